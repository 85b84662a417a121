/*
 * Gives fragments of MenuActivity a progress bar that slides in and out at the bottom of a given
 * layout. initProgressBar inflates the bar, adds it aligned to the bottom, and registers a
 * one-time layout listener that measures how far the bar's top sits above the screen bottom.
 * showProgressBar slides the bar up, and hideProgressBar slides it down by that measured distance.
 * pending_hide_progress, progressBarShowed and whether anim_show is still set together make a hide
 * that arrives during the show animation wait until that animation ends. initProgressBar must run
 * before show or hide, since both use progress_bar.
 */
package com.lorvoto.DriverHelp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.databinding.ActivityMenuBinding;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;

/**
 * Базовый фрагмент
 */
public abstract class BaseFragment extends Fragment  implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Lo Lo = new Lo(this);

    public View progress_bar;

    // animation
    public Animation animation_hide;
    public Animation animation_show;

    // animation
    private TranslateAnimation anim_hide;
    private TranslateAnimation anim_show;

    // расстояние от верха прогресс бара до низа экрана
    private int translate_size_progress_bar;

    // флаг для случая когда показ прогресс бара начался но анимация ещё не завершилась
    // а запрос на хайд уже пришел
    private boolean pending_hide_progress = false;
    private boolean progressBarShowed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add items to the options menu; without it, its menu callbacks are not
        // called.
        setHasOptionsMenu(true);
    }

    // Вызывается когда фрагмент начинает рисовать себя на экране
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Returns no view, so a fragment that needs a layout must override this.
        return null;
    }

    /**
     * Прогрес бар внизу переданного layout
     */
    protected void initProgressBar(View layout){
        LayoutInflater vi = (LayoutInflater)GlobalApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        animation_show =  AnimationUtils.loadAnimation(GlobalApplication.context, R.anim.show);
        animation_hide =  AnimationUtils.loadAnimation(GlobalApplication.context, R.anim.hide);

        // Inflated with no parent, so its layout params come only from rLParams below.
        progress_bar =  vi.inflate(R.layout.progress_bar, null);

        RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The layout passed in is cast to ViewGroup, and this bottom rule only applies when it is
        // a RelativeLayout.
        rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

       ((ViewGroup) layout).addView(progress_bar, rLParams);

        // onGlobalLayout measures the bar once it has been laid out; until then
        // translate_size_progress_bar stays 0.
        progress_bar.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }


    public ActivityMenuBinding getActivityBinding(){
        return  ((MenuActivity) getActivity()).getActivityMenuBinding();
    }

    /**
     * анимированное появление прогрессбара
     */
    protected void showProgressBar(String title) {

        ((TextView) progress_bar.findViewById(R.id.progress_title)).setText(title);

        // Slides the bar up from 100 px below its place to its own position.
        anim_show = new TranslateAnimation(0,0,100,0);
        anim_show.setInterpolator(new DecelerateInterpolator());
        anim_show.setDuration(Constants.DURATION_PROGRESS_BAR);

        // When the slide ends, anim_show is cleared and the bar counts as shown; a hide requested
        // in the meantime runs now.
        anim_show.setAnimationListener(new TranslateAnimation.AnimationListener() {
            public void onAnimationEnd(Animation _animation) {
                anim_show = null;
                progressBarShowed = true;
                if (pending_hide_progress) {
                    pending_hide_progress = false;
                    hideProgressBar();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The bar becomes visible only when the slide starts.
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        handleProgressBar(true);
    }

    /**
     * анимированное исчезание прогресс бара
     */

    protected void hideProgressBar() {
        Lo.g("# hideProgressBar "+progressBarShowed);


        // Runs only when the bar is shown or still sliding in; otherwise the call does nothing.
        if (progressBarShowed || anim_show != null) {
            // Moves the bar down from its place by the measured distance. Example: on a 1920 px
            // screen with the bar's top at 1800, it moves 120 px, so its top ends at the screen
            // bottom.
            anim_hide = new TranslateAnimation(0,0,0, translate_size_progress_bar);
            anim_hide.setInterpolator(new AccelerateInterpolator());
            anim_hide.setDuration(Constants.DURATION_PROGRESS_BAR);
            anim_hide.setStartTime(500);
            anim_hide.setAnimationListener(new TranslateAnimation.AnimationListener(){
                public void onAnimationStart(Animation _animation) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation _animation) {
                    // GONE after the slide, so the bar takes no space and stays out of view.
                    progress_bar.setVisibility(View.GONE);
                    progressBarShowed = false;
                }

            });
            handleProgressBar(false);
        }
    }

    /**
     * Показ или прятание прогрессбара в соответствии с флагом
     *
     *
     * @param show - если true показать прогрес бар
     */
    private void handleProgressBar(boolean show) {
        if (show) {
            progress_bar.startAnimation(anim_show);
        } else {

            // A non-null anim_show means the show slide is still running, so the hide waits
            // through pending_hide_progress and is started by the show listener's onAnimationEnd.
            if (anim_show == null)
                progress_bar.startAnimation(anim_hide);
            else
                pending_hide_progress = true;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // состояние не сохраняется
    }

    @Override
    public void onGlobalLayout() {

        // Removed first, so the measurement runs only once and later layout passes leave the
        // distance unchanged.
        progress_bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] location = new int[2];
        progress_bar.getLocationOnScreen(location);
        // Display height minus the bar's top position on screen gives the distance from its top to
        // the screen bottom.
        translate_size_progress_bar = Utils.getDisplayH() - location[1];
    }
}
