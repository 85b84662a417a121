/*
 * Tests choosing a car model. The first test seeds the demo backend and expands Toyota's models in
 * the menu's picker. It confirms the save dialog for Camry, then checks that the catalogue
 * replaces the picker, the mark and model ids are stored and the navigation item is titled with
 * both. The second test gives MarksModelsHelper.saveData hand-made ParseObjects, with no server,
 * and checks grouping by mark, skipping of models without a mark, lookups by id, and that empty or
 * null input keeps the stored marks while a non-empty list replaces them. mark and model build
 * those objects.
 */
package com.lorvoto.DriverHelp;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.databases.model.CarMark;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.fragments.SelectModelFragment;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectModelTest extends AppCase {

    @Test
    public void aModelFromParseIsSavedAsTheCarAndItsCatalogueOpens() throws Exception {
        DemoData.seed();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        SelectModelFragment select = (SelectModelFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The adapter is set only after the marks have loaded, which happens asynchronously.
        waitFor("the marks list", () -> select.explvView.getAdapter() != null);
        ExpandableListView list = select.explvView;
        assertEquals("Toyota", MarksModelsHelper.getMarksList().get(0).title);
        assertEquals(2, MarksModelsHelper.getMarksList().get(0).getModels().size());
        list.expandGroup(0);
        // Three rows: the Toyota group row and its two model rows.
        waitFor("the models", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Toyota", "Camry", "Corolla"), texts(list));

        // Flat position 1 is the first child under the expanded group, which is Camry.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The click raises a confirmation dialog; the latest dialog is that one.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Сохранить Camry как ваш автомобиль?"));
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the catalogue", () -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CatalogFragment);
        assertEquals(DemoData.camry, SharedPreferences.getString("saved_id_model"));
        assertEquals(DemoData.toyota, SharedPreferences.getString("saved_id_mark"));
        assertEquals("Toyota Camry", menu.getActivityMenuBinding().navigationView.getMenu()
                .findItem(R.id.navigation_item_catalog).getTitle().toString());
    }

    @Test
    public void savingModelsKeepsEachMarkOnceSkipsModelsWithoutAMarkAndKeepsTheStoreOnEmptyInput() {
        ParseObject toyota = mark("t1", "Toyota");
        new MarksModelsHelper().saveData(Arrays.asList(model("m1", "Camry", toyota),
                model("m2", "Corolla", toyota), model("m3", "Orphan", null), model("m4", "Accord", mark("h1", "Honda"))));
        List<CarMark> marks = MarksModelsHelper.getMarksList();
        // Orphan has no mark_id and is dropped. The remaining models group under Toyota and Honda,
        // in the order they were first seen.
        assertEquals(2, marks.size());
        assertEquals(Arrays.asList("Camry", "Corolla"), titles(marks.get(0)));
        assertEquals(Arrays.asList("Accord"), titles(marks.get(1)));
        assertEquals("Honda", MarksModelsHelper.getMarkNameById("h1"));
        assertEquals("Corolla", MarksModelsHelper.getModelNameById("m2"));
        // An empty id gives an empty name.
        assertEquals("", MarksModelsHelper.getModelNameById(""));

        new MarksModelsHelper().saveData(Collections.<ParseObject>emptyList());
        new MarksModelsHelper().saveData(null);
        // Both an empty list and null leave the two marks from before in place.
        assertEquals(2, MarksModelsHelper.getMarksList().size());

        new MarksModelsHelper().saveData(Arrays.asList(model("m5", "Prius", toyota)));
        // A non-empty list replaces the store as a whole: Honda is gone and Toyota holds only
        // Prius.
        assertEquals(1, MarksModelsHelper.getMarksList().size());
        assertEquals(Arrays.asList("Prius"), titles(MarksModelsHelper.getMarksList().get(0)));
    }

    private static List<String> titles(CarMark mark) {
        List<String> titles = new ArrayList<>();
        for (com.lorvoto.DriverHelp.databases.model.CarModel model : mark.getModels()) titles.add(model.title);
        return titles;
    }

    private static ParseObject mark(String id, String title) {
        // createWithoutData gives an object with just a class and id, so no network is involved.
        ParseObject mark = ParseObject.createWithoutData("Marks", id);
        mark.put("title", title);
        return mark;
    }

    private static ParseObject model(String id, String title, ParseObject mark) {
        ParseObject model = ParseObject.createWithoutData("Models", id);
        model.put("title", title);
        // The field is set only for a non-null mark, so Orphan has no mark_id at all.
        if (mark != null) model.put("mark_id", mark);
        return model;
    }
}
