/*
 * Splash screen that checks for Google Play Services and then plays a falling-card animation
 * before opening MenuActivity. onCreate runs the services check first: on success the installation
 * id is stored as "device_id", and on an unrecoverable error the activity finishes, so the
 * animation never starts. Two rows of four suit images are placed across the width, then dropped
 * below the screen with staggered delays. The end listener of the second row's animation starts
 * MenuActivity and finishes the splash.
 */
package com.lorvoto.DriverHelp.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Installation;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SplashActivity extends Activity {
	private final Lo Lo = new Lo(this);
	private final int SPLASH_DISPLAY_LENGTH = 500;
	/**
	 * Length of each falling image's move in ms; AnimatorSet.setDuration applies it to every
	 * animator in the set.
	 */
	private final int DURATION_ANIMATION = 1500;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initNetworkTasks();
		// An unsupported device has finished the splash: no animation opens the menu then.
		if (!isFinishing()) startSuitAnim();
	}

	private void initNetworkTasks() {
		Lo.g("# initNetworkTasks ");
		if (checkPlayServices()) {
			Lo.g("# checkPlayServices ");
			SharedPreferences.putString("device_id", Installation.id(SplashActivity.this));
		}
	}

    /*
     * Check the device to make sure it has the Google Play Services APK. If
     * the error is not user-recoverable, show a toast and close the activity.
     */
	private boolean checkPlayServices() {
		Lo.g("checkPlayServices ");
		boolean checkSuccessful = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		Lo.g("resultCode " + resultCode);

		// A recoverable error returns false without finishing, so the splash goes on but
		// "device_id" is not saved. Only an unrecoverable result shows the toast and closes the
		// activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Lo.g("=> This device is  supported.");
			} else {
				Toast.makeText(this, "This device is not supported.", Toast.LENGTH_SHORT).show();
				Lo.ge("=> This device is not supported.");
				finish();
			}
		} else {
			checkSuccessful = true;
		}

		return checkSuccessful;
	}

	private void startApplicationWithSplash() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(SplashActivity.this, MenuActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	private void startSuitAnim() {
		Lo.g("# startSuitAnim");
		ImageView mSpades = (ImageView) findViewById(R.id.spades);
		ImageView mClubs = (ImageView) findViewById(R.id.clubs);
		ImageView mDiamonds = (ImageView) findViewById(R.id.diamonds);
		ImageView mHearts = (ImageView) findViewById(R.id.hearts);

		ImageView mSpades2 = (ImageView) findViewById(R.id.spades2);
		ImageView mClubs2 = (ImageView) findViewById(R.id.clubs2);
		ImageView mDiamonds2 = (ImageView) findViewById(R.id.diamonds2);
		ImageView mHearts2 = (ImageView) findViewById(R.id.hearts2);

		// Each image falls to the display height plus 400 px so it fully leaves the bottom edge,
		// e.g. 1920 gives an end of 2320.
		final int h = Utils.getDisplayH();
		// start animation move
		ObjectAnimator move1 = ObjectAnimator.ofFloat(mSpades, "translationY", 0, h + 400);
		ObjectAnimator move2 = ObjectAnimator.ofFloat(mClubs, "translationY", 0, h + 400);
		ObjectAnimator move3 = ObjectAnimator.ofFloat(mDiamonds, "translationY", 0, h + 400);
		ObjectAnimator move4 = ObjectAnimator.ofFloat(mHearts, "translationY", 0, h + 400);

		ObjectAnimator move5 = ObjectAnimator.ofFloat(mSpades2, "translationY", 0, h + 400);
		ObjectAnimator move6 = ObjectAnimator.ofFloat(mClubs2, "translationY", 0, h + 400);
		ObjectAnimator move7 = ObjectAnimator.ofFloat(mDiamonds2, "translationY", 0, h + 400);
		ObjectAnimator move8 = ObjectAnimator.ofFloat(mHearts2, "translationY", 0, h + 400);

		// The delays stagger the drops. Row 1 starts at 0, 100, 500 and 1000 ms. Row 2 starts
		// hearts at 0, then diamonds at 500, clubs at 750 and spades at 1100 ms.
		move2.setStartDelay(100);
		move3.setStartDelay(500);
		move4.setStartDelay(1000);

		move7.setStartDelay(500);
		move6.setStartDelay(750);
		move5.setStartDelay(1100);
		// new position
		moveSuitNewPosition(mSpades, mClubs, mDiamonds, mHearts, 1);
		final AnimatorSet animMatch = new AnimatorSet();
		animMatch.setDuration(DURATION_ANIMATION);
		animMatch.playTogether(move1, move2, move3, move4);

		// row 2
		moveSuitNewPosition(mSpades2, mClubs2, mDiamonds2, mHearts2, 2);
		final AnimatorSet animMatch2 = new AnimatorSet();
		animMatch2.setDuration(DURATION_ANIMATION);
		animMatch2.playTogether(move5, move6, move7, move8);

		// Only the second row's set moves on to the menu. With 1500 ms moves, its last image
		// (spades, delayed 1100 ms) ends at about 2600 ms, just after row 1's last image ends at
		// 2500 ms.
		animMatch2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// open the main menu once the second row has finished falling
				Intent mainIntent = new Intent(SplashActivity.this, MenuActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		animMatch.start();
		animMatch2.start();

		mSpades.setVisibility(View.VISIBLE);
		mClubs.setVisibility(View.VISIBLE);
		mHearts.setVisibility(View.VISIBLE);
		mDiamonds.setVisibility(View.VISIBLE);
		// row 2
		mSpades2.setVisibility(View.VISIBLE);
		mClubs2.setVisibility(View.VISIBLE);
		mHearts2.setVisibility(View.VISIBLE);
		mDiamonds2.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets each image's left margin to a quarter-width column. A 1080 px width gives 10, 270, 540
	 * and 810. Both row values give the same margins. Each view's layout params must be
	 * RelativeLayout params for the cast to work.
	 */
	private void moveSuitNewPosition(final ImageView mSpades, final ImageView mClubs, final ImageView mDiamonds, final ImageView mHearts, int row) {
		Lo.g("# moveSuitNewPosition");
		final int w = Utils.getDisplayW();
		int pos_x1 = 10;
		int pos_x2 = w / 4;
		int pos_x3 = pos_x2 + w / 4;
		int pos_x4 = pos_x3 + w / 4;

		if (row == 1) {
			pos_x1 = 10;
			pos_x2 = w / 4;
			pos_x3 = pos_x2 + w / 4;
			pos_x4 = pos_x3 + w / 4;
		} else {
			pos_x1 = 10;
			pos_x2 = w / 4;
			pos_x3 = pos_x2 + w / 4;
			pos_x4 = pos_x3 + w / 4;
		}

		RelativeLayout.LayoutParams lay_spades = (RelativeLayout.LayoutParams) mSpades.getLayoutParams();
		RelativeLayout.LayoutParams lay_clubs = (RelativeLayout.LayoutParams) mClubs.getLayoutParams();
		RelativeLayout.LayoutParams lay_diamonds = (RelativeLayout.LayoutParams) mDiamonds.getLayoutParams();
		RelativeLayout.LayoutParams lay_hearts = (RelativeLayout.LayoutParams) mHearts.getLayoutParams();

		lay_spades.leftMargin = pos_x1;
		lay_clubs.leftMargin = pos_x2;
		lay_diamonds.leftMargin = pos_x3;
		lay_hearts.leftMargin = pos_x4;

		mDiamonds.setLayoutParams(lay_diamonds);
		mClubs.setLayoutParams(lay_clubs);
		mSpades.setLayoutParams(lay_spades);
		mHearts.setLayoutParams(lay_hearts);

	}
}
