package com.lorvoto.DriverHelp.holders;

/**
 * Model for one mark group row of the select-model list.
 */
public class ExpndListMarksHolder {
    private String id;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
