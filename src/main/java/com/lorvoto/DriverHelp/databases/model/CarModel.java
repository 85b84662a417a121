/*
 * ActiveAndroid table "CarModel" storing the title, Parse model id and mark id as text, plus a
 * "CarMark" foreign key. Deleting or updating the referenced mark cascades to its models.
 */
package com.lorvoto.DriverHelp.databases.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "CarModel")
public class CarModel extends Model {

    @Column(name = "Title")
    @Expose
    public String title;

    @Column(name = "IdModel")
    @Expose
    public String idModel;
    @Column(name = "IdMark")
    @Expose
    public String idMark;

    @Column(name = "CarMark", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public CarMark carMark;

    public CarModel() {
        super();
    }

    /**
     * MarksModelsHelper uses this constructor to set the mark link before saving.
     */
    public CarModel(CarMark carMark) {
        super();
        this.carMark = carMark;
    }
}
