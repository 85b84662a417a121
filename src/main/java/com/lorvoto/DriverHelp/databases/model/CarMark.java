/*
 * ActiveAndroid table "CarMark" storing a mark's title and Parse id. getModels returns the
 * CarModel rows whose "CarMark" column refers to this row.
 */
package com.lorvoto.DriverHelp.databases.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "CarMark")
public class CarMark extends Model {

    @Column(name = "Title")
    @Expose
    public String title;

    @Column(name = "IdMark")
    @Expose
    public String idMark;

    public CarMark() {
        super();
    }

    public List<CarModel> getModels() {
        return getMany(CarModel.class, "CarMark");
    }
}
