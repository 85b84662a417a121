/*
 * ActiveAndroid table "Title" with a single text column, also named "Title".
 */
package com.lorvoto.DriverHelp.databases.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Title")
public class Title extends Model {

    @Column(name = "Title")
    @Expose
    public String title;

}
