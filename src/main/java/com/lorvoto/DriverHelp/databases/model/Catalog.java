/*
 * ActiveAndroid table "Catalog" holding one part entry per row: article, note, title and the Parse
 * mark and model ids it was saved under, plus two helpers for displaying the note.
 */
package com.lorvoto.DriverHelp.databases.model;

import android.view.View;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Catalog")
public class Catalog extends Model {

    @Column(name = "Article")
    @Expose
    public String article;

    @Column(name = "Note")
    @Expose
    public String note;

    @Column(name = "Title")
    @Expose
    public String title;

    @Column(name = "IdModel")
    @Expose
    public String idModel;

    @Column(name = "IdMark")
    @Expose
    public String idMark;

    public Catalog() {
        super();
    }

    /**
     * Wraps the note in parentheses. A null note gives "(null)".
     */
    public String getNote() {
        return "(" + note + ")";
    }

    // View visibility for the note: VISIBLE when present, INVISIBLE otherwise
    public int checkNote() {
        // An empty note also counts as absent. INVISIBLE hides the view but keeps its layout
        // space.
        return this.note == null || this.note.isEmpty() ? View.INVISIBLE : View.VISIBLE;
    }

}
