/*
 * Keeps the chosen car mark and model in one shared observable for data binding. setIdMarkModel
 * saves both ids to preferences, resolves their names through MarksModelsHelper, sends the drawer
 * listener a combined label and then calls notifyChange so bound views re-read every getter. The
 * getters ignore the name fields and resolve the names from the saved ids on each call.
 */
package com.lorvoto.DriverHelp.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;

public class MenuDrawer extends BaseObservable {

    private static MenuDrawer instance;

    public String nameMark, nameModel;

    private MenuActivity.IDrawerMenuChanging drawerListener;


    private MenuDrawer() {
    }

    public static synchronized MenuDrawer getInstance() {
        if (instance == null) instance = new MenuDrawer();
        return instance;
    }

    /**
     * Only one listener is held, and a new call replaces the earlier one.
     */
    public void addOnDrawerMenuChanging(MenuActivity.IDrawerMenuChanging drawerListener) {
        this.drawerListener = drawerListener;
    }

    public void setIdMarkModel(String idMark, String idModel) {

        SharedPreferences.putString("saved_id_mark", idMark);
        SharedPreferences.putString("saved_id_model", idModel);

        nameMark = MarksModelsHelper.getMarkNameById(idMark);
        nameModel = MarksModelsHelper.getModelNameById(idModel);

        if (drawerListener != null) {
            // An empty mark name yields an empty label, not a label made of a lone space and the
            // model name.
            if (nameMark.isEmpty())
                drawerListener.onModelSeleceted("");
            else
                drawerListener.onModelSeleceted(nameMark.concat(" ").concat(nameModel));
        }

        notifyChange();
    }

    @Bindable
    public String getNameMark() {
        return MarksModelsHelper.getMarkNameById(SharedPreferences.getString("saved_id_mark"));
    }

    @Bindable
    public String getNameModel() {
        return MarksModelsHelper.getModelNameById(SharedPreferences.getString("saved_id_model"));
    }

    @Bindable
    public int getShowSavedMarkView() {
        return SharedPreferences.getString("saved_id_model").isEmpty() ? View.GONE : View.VISIBLE;
    }

}
