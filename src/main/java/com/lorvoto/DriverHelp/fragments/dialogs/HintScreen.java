/*
 * Shows a full-screen dimmed overlay with one hint panel, picked by the "scene" argument. onStart
 * reads the scene and makes the matching panel visible; each OK press either moves to a follow-up
 * panel or dismisses. "showAnalog" leads to "addAnalog", "proofAnalog" leads to "showNoteList",
 * and every other scene, including those two follow-ups, dismisses on the next OK. It uses the
 * framework DialogFragment, not the support one.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorvoto.DriverHelp.R;

public class HintScreen extends DialogFragment {

    private String scene;
    private RelativeLayout wrapSearch;
    private RelativeLayout wrapAnalog;
    private RelativeLayout wrapAddAnalog;
    private RelativeLayout wrapProofAnalog;
    private RelativeLayout wrapShowNoteList;

    /**
     * The scene string picks the first panel in onStart; only "search", "showAnalog" and
     * "proofAnalog" show one.
     */
    public static HintScreen newInstance(String scene) {
        HintScreen d = new HintScreen();
        Bundle m_bundle = new Bundle();
        m_bundle.putString("scene", scene);
        d.setArguments(m_bundle);
        return d;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.fragment_screen_obscured, container, false);

        wrapSearch = (RelativeLayout) v.findViewById(R.id.wrapSearch);
        wrapAnalog = (RelativeLayout) v.findViewById(R.id.wrapAnalog);
        wrapAddAnalog = (RelativeLayout) v.findViewById(R.id.wrapAddAnalog);
        wrapProofAnalog = (RelativeLayout) v.findViewById(R.id.wrapProofAnalog);
        wrapShowNoteList = (RelativeLayout) v.findViewById(R.id.wrapShowNoteList);

        v.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scene is already set by onStart before any click. From "showAnalog", the first
                // OK shows wrapAddAnalog and sets scene to "addAnalog", which matches no branch,
                // so the second OK dismisses.
                if (scene.equals("showAnalog")) {
                    hideAll();
                    wrapAddAnalog.setVisibility(View.VISIBLE);
                    scene = "addAnalog";
                } else if (scene.equals("proofAnalog")) {
                    hideAll();
                    wrapShowNoteList.setVisibility(View.VISIBLE);
                    scene = "showNoteList";
                } else {
                    dismiss();
                }
            }
        });

        return v;
    }

    /**
     * Hides all five panels so that only the one made visible next is shown.
     */
    private void hideAll() {
        wrapSearch.setVisibility(View.GONE);
        wrapAnalog.setVisibility(View.GONE);
        wrapAddAnalog.setVisibility(View.GONE);
        wrapProofAnalog.setVisibility(View.GONE);
        wrapShowNoteList.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog m_dialog = new Dialog(getActivity(), R.style.ObscuredScreen);
        m_dialog.setTitle(null);
        m_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Copies the window's attributes and widens them to MATCH_PARENT both ways. The copy is
        // applied after show, so the overlay fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(m_dialog.getWindow().getAttributes());
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

        m_dialog.show();
        m_dialog.setCancelable(true);
        m_dialog.getWindow().setAttributes(lp);
        return m_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(true);
        // The overlay can be dismissed with the back key or by touching outside it, as well as
        // with the OK button.
        getDialog().setCanceledOnTouchOutside(true);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.85f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        // scene is read once, so a hint shown again keeps the panel it had reached.
        if (scene == null && getArguments() != null)
            scene = getArguments().getString("scene");

        // Only makes the matching panel visible and hides none; any other scene value leaves the
        // panels as the layout defines them.
        switch (scene) {
            case "search":
                wrapSearch.setVisibility(View.VISIBLE);
                break;
            case "showAnalog":
                wrapAnalog.setVisibility(View.VISIBLE);
                break;
            case "proofAnalog":
                wrapProofAnalog.setVisibility(View.VISIBLE);
                break;
        }

    }


}
