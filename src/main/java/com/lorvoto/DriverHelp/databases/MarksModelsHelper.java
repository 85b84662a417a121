/*
 * Rebuilds the local CarMark and CarModel tables from Parse model objects, each pointing to its
 * mark through "mark_id". saveData runs on the calling thread: it empties both tables, then, in
 * one transaction, saves each distinct mark once and one CarModel linked to it for every model.
 * Static lookups read those tables by Parse id, and the name getters return "" for null or empty
 * ids.
 */
package com.lorvoto.DriverHelp.databases;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.databases.model.CarMark;
import com.lorvoto.DriverHelp.databases.model.CarModel;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class MarksModelsHelper {
    public static final Lo Lo = new Lo(GlobalApplication.context);

    public MarksModelsHelper() {

    }

    /**
     * Null or empty input returns before anything is deleted, so the old data stays.
     */
    public void saveData(final List<ParseObject> modelsList) {
        if (modelsList == null || modelsList.size() == 0) {
            return;
        }
        new Delete().from(CarMark.class).execute();
        new Delete().from(CarModel.class).execute();
        ActiveAndroid.beginTransaction();
        try {
            // Marks saved during this call, so a mark shared by several models is stored once. For
            // example, models pointing to marks X, X and Y give two CarMark rows and three
            // CarModel rows.
            ArrayList<CarMark> marks_list = new ArrayList<>();
            for (ParseObject model : modelsList) {
                // If anything in this step throws, the model is skipped and the loop moves on to
                // the next one.
                try {

                    ParseObject mark = model.getParseObject("mark_id");
                    String mark_id = mark.getObjectId();
                    CarMark exists = getMark(marks_list, mark_id);

                    if (exists == null) {
                        CarMark carMark = new CarMark();
                        carMark.title = mark.getString("title");
                        carMark.idMark = mark_id;
                        carMark.save();
                        exists = carMark;
                        marks_list.add(carMark);
                    }

                    // A failure here still leaves the mark saved.
                    try {

                        CarModel carModel = new CarModel(exists);
                        carModel.idModel = model.getObjectId();
                        carModel.title = model.getString("title");
                        carModel.idMark = mark_id;
                        carModel.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Commits even when some items failed, because their exceptions were already caught
            // inside the loop.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // Looks up an already saved mark by its Parse id
    private CarMark getMark(ArrayList<CarMark> list, String id) {
        // Scans linearly in save order and returns the first match, or null when nothing matches.
        for (CarMark item : list) {
            if (item.idMark.equals(id))
                return item;
        }
        return null;
    }



    public static List<CarMark> getMarksList() {
        return new Select()
                .from(CarMark.class)
                .execute();
    }

    /**
     * executeSingle returns the first matching row, or null when there is none.
     */
    public static CarModel getModelById(String id_model) {
        return new Select()
                .from(CarModel.class)
                .where("IdModel =? ", id_model)
                .executeSingle();
    }

    /**
     * executeSingle returns the first matching row, or null when there is none.
     */
    public static CarMark getMarkById(String id_mark) {
        return new Select()
                .from(CarMark.class)
                .where("IdMark =? ", id_mark)
                .executeSingle();
    }

    /**
     * Null or empty ids give "". Any other id is looked up and its title returned.
     */
    public static String getMarkNameById(String id_mark) {
        return id_mark==null || id_mark.isEmpty() ? "" : getMarkById(id_mark).title;
    }


    /**
     * Null or empty ids give "". Any other id is looked up and its title returned.
     */
    public static String getModelNameById(String id_model) {
        return id_model==null || id_model.isEmpty() ? "" : getModelById(id_model).title;
    }
}
