/*
 * Shows car makes and their models in an expandable list and records the user's choice.
 * getMarksList shows the makes cached in MarksModelsHelper at once and then refreshes them from
 * the Parse class Models. After the download, the list is rebuilt only when the cache was empty.
 * Tapping a model stores its ids on MenuActivity, asks whether to save them in MenuDrawer, and
 * opens the catalog when the dialog closes. onChildClick indexes into the groups field that
 * createExpandList builds, so that list must exist before any click.
 */
package com.lorvoto.DriverHelp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.adapter.ExpListAdapter;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.databases.model.CarMark;
import com.lorvoto.DriverHelp.databases.model.CarModel;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.ExpndListMarksHolder;
import com.lorvoto.DriverHelp.holders.ExpndListModelsHolder;
import com.lorvoto.DriverHelp.model.MenuDrawer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class SelectModelFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    private View view;

    public MenuActivity menu_activity;
    public final Lo Lo = new Lo(this);
    private String markNameChose;
    private String modelNameChose;
    public ExpandableListView explvView;
    /**
     * Holds one inner list per make, in the same order as the group headers passed to
     * ExpListAdapter.
     */
    public ArrayList<ArrayList<ExpndListModelsHolder>> groups;

    // for choising option
    private String mark_object_id;
    private String model_object_id;
    private String idMark;
    private String idModel;
    private String mark_name;

    private Integer page_index;

    /**
     * Retaining the instance keeps this object, along with its cached view and groups, across
     * configuration changes.
     */
    public SelectModelFragment() {
        // Required empty public constructor
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    public static SelectModelFragment newInstance() {
        SelectModelFragment f = new SelectModelFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A retained fragment reuses the view it inflated before, so the list and its listener
        // survive recreation; the progress bar is initialised on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_select_model, container, false);

            explvView = (ExpandableListView) view.findViewById(R.id.expLV);
            explvView.setOnChildClickListener(this);
        }
        initProgressBar(view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Lo.g("onActivityCreated: " + savedInstanceState);
        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.menu_item_title_select_model));
        // Marks are loaded only on a fresh start; on a restore the list is not rebuilt here.
        if (savedInstanceState == null) {
            getMarksList();
        }
    }

    public void getMarksList() {
        Lo.g("getMarksList: ");
        // With a non-empty cache the list appears at once, and the network load below then only
        // updates the stored data.
        List<CarMark> listMarks = MarksModelsHelper.getMarksList();
        if (!listMarks.isEmpty()) {
            createExpandList();
        }

        if (Utils.isConnectingToInternet(listMarks.isEmpty())) {
            loadModelsList(listMarks.isEmpty());
        }
    }

    private void loadModelsList(final boolean empty) {
        Lo.g("# Start load Marks list from Net " + empty);
        // The progress message appears only on the first load, when there is nothing to display
        // yet; hideProgressBar runs on every response regardless.
        if (empty) {
            showProgressBar("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0441\u043f\u0438\u0441\u043a\u0430 \u043c\u0430\u0440\u043e\u043a..");
        }
        ParseQuery<ParseObject> query_models = ParseQuery.getQuery("Models");
        // include fetches each model's mark_id pointer in the same query, so saveData receives the
        // related mark objects along with the models.
        query_models.include("mark_id");
        query_models.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> modelsList, ParseException e) {
                Lo.g("# findInBackground e:  " + e + " /modelsList:  " + new Gson().toJson(modelsList));
                hideProgressBar();
                if (e == null) {
                    // On error nothing is saved, and the list on screen stays as it was.
                    new MarksModelsHelper().saveData(modelsList);
                    if (empty) {
                        createExpandList();
                    }
                } else {
                    Utils.showDevToast("Error response");
                }

            }
        });

    }

    public void createExpandList() {
        List<CarMark> list_marks = MarksModelsHelper.getMarksList();
        Lo.g("=> createExpandList:  " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(list_marks));

        // groups and marks_groups are filled in the same loop, one entry per make, so index i of
        // one matches index i of the other; a make with no models gets an empty child list.
        groups = new ArrayList<ArrayList<ExpndListModelsHolder>>();
        ArrayList<ExpndListModelsHolder> models_child;
        ArrayList<ExpndListMarksHolder> marks_groups = new ArrayList<ExpndListMarksHolder>();

        ExpndListMarksHolder expndListMarksHolder;
        for (CarMark carMark : list_marks) {
            models_child = new ArrayList<ExpndListModelsHolder>();

            expndListMarksHolder = new ExpndListMarksHolder();
            String id_mark = carMark.idMark;
            String title_mark = carMark.title;
            expndListMarksHolder.setId(id_mark);
            expndListMarksHolder.setTitle(title_mark);
            marks_groups.add(expndListMarksHolder);

            List<CarModel> list_models = carMark.getModels();
            for (CarModel carModel : list_models) {
                ExpndListModelsHolder holder;
                try {
                    holder = new ExpndListModelsHolder();
                    holder.setMarkTitle(title_mark);
                    holder.setIdMark(id_mark);
                    holder.setIdModel(carModel.idModel);
                    holder.setModelTitle(carModel.title);
                    models_child.add(holder);
                } catch (Exception e) {
                    // A model whose holder cannot be built is logged and left out of its group.
                    Lo.ge("!!!: " + e.getMessage());
                }

            }
            groups.add(models_child);

        }

        ExpListAdapter adapter = new ExpListAdapter(getActivity(), groups, marks_groups);
        explvView.setAdapter(adapter);

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // Without a connection the click does nothing except return false.
        if (Utils.isConnectingToInternet(true)) {

            // groupPosition and childPosition index directly into groups, which relies on groups
            // matching the adapter's layout.
            idMark = groups.get(groupPosition).get(childPosition).getIdMark();
            mark_object_id = groups.get(groupPosition).get(childPosition).getMarkObjectId();
            idModel = groups.get(groupPosition).get(childPosition).getIdModel();
            model_object_id = groups.get(groupPosition).get(childPosition).getObjectId();
            // The names are looked up again in the local store by id, for the tracker events and
            // the dialog title.
            markNameChose = MarksModelsHelper.getMarkById(idMark).title;
            modelNameChose = MarksModelsHelper.getModelById(idModel).title;

            Utils.setTracker("Marks", "Click",
                    markNameChose);
            Utils.setTracker("Models", "Click",
                    modelNameChose);
            ((MenuActivity) getActivity()).checkedIdMark = idMark;
            ((MenuActivity) getActivity()).checkedIdModel = idModel;
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(String.format(getString(R.string.title_dialog_save_model), modelNameChose));

                // Yes saves the chosen ids in MenuDrawer; No stores empty strings, which clears
                // any saved choice.
                builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MenuDrawer.getInstance().setIdMarkModel(idMark, idModel);
                    }
                });

                builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MenuDrawer.getInstance().setIdMarkModel("", "");
                    }
                });
                AlertDialog alert = builder.create();
                // The catalog opens on any dismissal, whichever button closed the dialog; the null
                // check covers the fragment having left its activity while the dialog was open.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (Utils.isConnectingToInternet(true) && getActivity() != null) {
                            ((MenuActivity) getActivity()).startCatalog();
                        }
                    }
                });
                alert.show();
            }
        }

        // Returning false reports that this listener did not handle the click.
        return false;
    }
}
