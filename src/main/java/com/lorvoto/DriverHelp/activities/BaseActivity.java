/*
 * Base for the app's screens. A subclass supplies its layout id, and onCreate sets that layout and
 * adds a sliding progress bar at the bottom of the view with id content. showProgressBar slides
 * the bar in and hideProgressBar slides it out. A hide requested while the show animation is still
 * running is held in a flag and run when that animation ends. The distance needed to slide the bar
 * off screen is measured once, after the first layout. The options handler finishes the screen for
 * the item whose order is 0.
 */
package com.lorvoto.DriverHelp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;

public abstract class BaseActivity extends AppCompatActivity implements
        ViewTreeObserver.OnGlobalLayoutListener {

    public final Lo Lo = new Lo(this);
    public Animation animation_show, animation_hide;
    protected ActionBar mActionBar;
    /**
     * Supplies the layout that onCreate sets as the content view.
     */
    public abstract int getContentLayout();
    public View progress_bar;
    private TextView progress_title;
    private String text;
    /**
     * Set when a hide arrives during the show animation; cleared when that animation ends and the
     * hide runs.
     */
    private boolean pending_hide_progress = false;
    /**
     * Pixels from the bar's top edge to the bottom of the display; stays 0 until onGlobalLayout
     * runs, so an earlier hide slides by 0.
     */
    private int translate_size_progress_bar;
    private TranslateAnimation anim_show, anim_hide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        // Runs after setContentView because it looks up the content view, which every subclass
        // layout must provide.
        initProgressBar();
    }


    protected void initProgressBar() {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parent = (ViewGroup) findViewById(R.id.content);
        // Inflated without a parent; its layout params are supplied when it is added below.
        progress_bar = vi.inflate(R.layout.progress_bar, null);
        progress_title = (TextView) progress_bar.findViewById(R.id.progress_title);
        RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Pins the bar to the bottom; this rule only applies when the content view is a
        // RelativeLayout.
        rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        parent.addView(progress_bar, rLParams);
        // The listener removes itself on its first call, so the measurement happens once.
        progress_bar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Appends the percent to the text from the last showProgressBar, e.g. "Loading" and 40 give
     * "Loading 40%".
     */
    public void updateProgressBar(Integer persent) {
        Lo.g("# updateProgressBar: " + text + " " + persent + "%");
        progress_title.setText(text + " " + persent + "%");
    }

    public void showProgressBar(String text) {
        Lo.g("# showProgressBar ");
        this.text = text;
        progress_title.setText(text);
        // Slides the bar up from 100 px below its place to its place.
        anim_show = new TranslateAnimation(0, 0, 100, 0);
        anim_show.setInterpolator(new DecelerateInterpolator());
        anim_show.setDuration(Constants.DURATION_PROGRESS_BAR);
        anim_show.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Clearing anim_show marks the show as finished, so later hides start at once.
                anim_show = null;
                // a hide requested during the show animation runs once it ends
                if (pending_hide_progress) {
                    pending_hide_progress = false;
                    hideProgressBar();
                }
            }
        });
        handleProgressBar(true);
    }

    public void hideProgressBar() {
        Lo.g("# hideProgressBar ");
        // Slides the bar down by the measured distance, which takes it off the bottom of the
        // screen.
        anim_hide = new TranslateAnimation(0, 0, 0, translate_size_progress_bar);
        anim_hide.setInterpolator(new AccelerateInterpolator());
        anim_hide.setDuration(Constants.DURATION_PROGRESS_BAR);
        anim_hide.setStartTime(500);
        anim_hide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removed from layout once the slide-out finishes.
                progress_bar.setVisibility(View.GONE);
            }
        });
        handleProgressBar(false);
    }

    private void handleProgressBar(boolean state_show) {
        Lo.g("# handleProgressBar: " + state_show);
        // A show always starts. A hide starts at once when no show is pending; otherwise it is
        // deferred to the end of the show.
        if (state_show) {
            progress_bar.startAnimation(anim_show);
        } else if (anim_show == null) {
            progress_bar.startAnimation(anim_hide);
        } else {
            pending_hide_progress = true;
        }
    }


    protected void setActionBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // Shows the up arrow; taps on it reach onOptionsItemSelected below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Chooses by menu order rather than id, so any item with order 0 closes the screen and
        // plays the right-side transition.
        switch (item.getOrder()) {
            case 0:
                finish();
                Utils.showRightAnimation(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onGlobalLayout() {
        progress_bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] location = new int[2];
        progress_bar.getLocationOnScreen(location);
        // E.g. a 1920 px display with the bar's top at y = 1800 gives a slide distance of 120 px.
        translate_size_progress_bar = Utils.getDisplayH() - location[1];
    }

}// class : end
