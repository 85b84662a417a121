/*
 * Base for dialog fragments that share one layout pattern: a "content" container, a "wrap_fields"
 * group and a progress bar. A subclass passes its inflated view to setDialogView, which must run
 * before onStart, because onStart resizes content to 80% of the display width and dims the screen
 * behind the dialog. startProgress and stopProgress switch between the fields and the progress
 * bar, and closeDialogAnimated shrinks the content before dismissing.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.animation.Animator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;

public abstract class BaseDialog extends DialogFragment {
    private final Lo Lo = new Lo(this);

    private RelativeLayout content;
    private LinearLayout wrap_fields;
    private ProgressBar progressBar;

    /**
     * The view must hold these three ids with these exact types, or the casts throw
     * ClassCastException.
     */
    protected void setDialogView(View v) {
        content = (RelativeLayout) v.findViewById(R.id.content);
        wrap_fields = (LinearLayout) v.findViewById(R.id.wrap_fields);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog in the Popup style with no title; its content comes from the subclass's
        // view.
        Dialog m_dialog = new Dialog(getActivity(), R.style.Popup);
        m_dialog.setTitle(null);
        m_dialog.show();
        return m_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The width is truncated to int, so a 1080 px display gives 864 px and a 1081 px one gives
        // 864 rather than 864.8.
        ViewGroup.MarginLayoutParams params_frame = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        params_frame.width = (int) (Utils.getDisplayW() * 0.8);
        params_frame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params_frame);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.7f;
        // The flag is ORed in so the window's other flags are kept.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    protected void closeDialogAnimated() {
        // Shrinks content to zero over 500 ms, and the dialog is dismissed only when the animation
        // ends, by then perhaps after the activity's state was saved.
        content.animate().scaleX(0)
                .scaleY(0)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new android.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();

    }

    /**
     * The fields stay INVISIBLE, keeping their space, while the progress bar goes GONE when
     * hidden, as in stopProgress.
     */
    protected void startProgress() {
        wrap_fields.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void stopProgress() {
        wrap_fields.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
