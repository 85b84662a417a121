/*
 * Main screen: a navigation drawer beside one content frame that shows the catalog,
 * model-selection or donate fragment. Drawer taps run the matching start method 250 ms after the
 * drawers begin closing, and each start method swaps the frame only when a different fragment type
 * is in front. The front fragment's class name is saved in the instance state and read back in
 * onCreate to rebuild the same screen. The shared MenuDrawer instance calls back with a model name
 * to retitle or hide the catalog item. A purchase result is held in purchaseData from
 * onActivityResult until onPostResume consumes it through the donate fragment's billing service.
 */
package com.lorvoto.DriverHelp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.databinding.ActivityMenuBinding;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.fragments.DonateFragment;
import com.lorvoto.DriverHelp.fragments.SelectModelFragment;
import com.lorvoto.DriverHelp.fragments.dialogs.FeedbackDialogFragment;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.model.MenuDrawer;
import com.badoo.mobile.util.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MenuActivity extends AppCompatActivity {

	private final Lo Lo = new Lo(this);
	public String checkedIdModel = "";
	public String checkedIdMark = "";
	private FragmentManager fragmentManager;
	private ActivityMenuBinding binding;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Raw purchase JSON from the last successful purchase result; set in onActivityResult and
	 * cleared at the end of every onPostResume.
	 */
	private String purchaseData;
	/**
	 * Posts the delayed drawer actions.
	 */
	private WeakHandler handlerDrawer = new WeakHandler();

	public ActivityMenuBinding getActivityMenuBinding() {
		return binding;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		binding = DataBindingUtil.setContentView(this, R.layout.activity_menu);
		binding.setMenuDrawer(MenuDrawer.getInstance());

		binding.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// An empty name hides the catalog item; any other name becomes its title and shows it, so
		// the item names the chosen car.
		MenuDrawer.getInstance().addOnDrawerMenuChanging(new IDrawerMenuChanging() {
			@Override
			public void onModelSeleceted(String name) {
				if (name.isEmpty()) {
					binding.navigationView.getMenu().findItem(R.id.navigation_item_catalog).setVisible(false);
				} else {
					binding.navigationView.getMenu().findItem(R.id.navigation_item_catalog).setTitle(name);
					binding.navigationView.getMenu().findItem(R.id.navigation_item_catalog).setVisible(true);
				}

			}
		});

		binding.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(final MenuItem menuItem) {
				// The item's action is not run now: the drawers close first and the switch below
				// runs 250 ms later.
				binding.drawerLayout.closeDrawers();
				handlerDrawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (menuItem.getItemId()) {
                            case R.id.navigation_item_catalog:
                                startAutopartsFrag();
                                break;
                            case R.id.navigation_item_select_model:
                                startSelectModel();
                                break;
                            case R.id.navigation_item_share:
                                shareApp();
                                break;
                            case R.id.navigation_item_mail:
                                Utils.setTracker("Email", "Email_Menu", "");
                                Utils.sendEmail(MenuActivity.this);
                                break;
                            case R.id.navigation_item_donate:
                                Utils.setTracker("Menu", "Click", "Donate");
                                startDonateFragment();
                                break;
                        }
                    }
                }, 250);
				return true;
			}
		});

		initProgressBar(R.layout.activity_menu);
		createActionBar();
		setDrawerLayot();

		// A fresh start opens the model picker or the catalog and counts the launch. A restore
		// instead reads the "fragment" key that onSaveInstanceState wrote and reopens that
		// fragment directly, without the stored-model check or the launch count.
		if (savedInstanceState == null) {
			startAutopartsFrag();
			handleFeedbackDialog();
		} else {
			if (savedInstanceState.getString("fragment").equals("SelectModelFragment")) {
				startSelectModel();
			} else if (savedInstanceState.getString("fragment").equals("DonateFragment")) {
				startDonateFragment();
			} else if (savedInstanceState.getString("fragment").equals("CatalogFragment")) {
				startCatalog();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (fragmentManager != null) {
			// Only the three known fragment classes are recorded; if the frame holds anything
			// else, the "fragment" key is not written.
			Fragment fragment_container = fragmentManager.findFragmentById(R.id.content_frame);
			if (fragment_container instanceof SelectModelFragment) {
				outState.putString("fragment", "SelectModelFragment");
			} else if (fragment_container instanceof DonateFragment) {
				outState.putString("fragment", "DonateFragment");
			} else if (fragment_container instanceof CatalogFragment) {
				outState.putString("fragment", "CatalogFragment");
			}
			super.onSaveInstanceState(outState);
		}
	}

	/**
	 * The "countStart" value grows by one on each fresh launch while it is below 999. When it
	 * reads exactly 10, the feedback dialog is shown and the count is not raised, so it stays at
	 * 10.
	 */
	private void handleFeedbackDialog() {
		if (SharedPreferences.getInteger("countStart") == 10) {
			FeedbackDialogFragment.newInstance().show(getSupportFragmentManager(), "FeedbackDialogFragment");
		} else if (SharedPreferences.getInteger("countStart") < 999) {
			SharedPreferences.putInteger("countStart", SharedPreferences.getInteger("countStart") + 1);
		}
	}

	/**
	 * Inflates the given layout and the progress bar, then adds the bar to that inflated root at
	 * full width, pinned to the bottom. The cast to ViewGroup needs the layout's root to be a
	 * ViewGroup.
	 */
	protected void initProgressBar(int layout) {
		Lo.g("# initProgressBar #");
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = vi.inflate(layout, null);
		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		View progress_bar = vi.inflate(R.layout.progress_bar, null);
		((ViewGroup) parent).addView(progress_bar, rLParams);
	}

	private void createActionBar() {
		setToolbarTitle(getString(R.string.app_name));
		// The toolbar becomes the action bar here, so getSupportActionBar in setDrawerLayot
		// depends on this running first. The status bar background is set to opaque red in ARGB.
		setSupportActionBar(binding.toolbar);
		binding.drawerLayout.setStatusBarBackgroundColor(0xffff0000);
	}

	/**
	 * Ties a drawer toggle to the toolbar and shows the drawer icon as the home button. When both
	 * a mark id and a model id are stored, it also shows the catalog item titled with the mark
	 * name joined straight to the model name, with no separator: mark "A" and model "B" give "AB".
	 */
	private void setDrawerLayot() {
		mDrawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.app_name, R.string.app_name);
		binding.drawerLayout.setFocusableInTouchMode(false);
		binding.drawerLayout.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(!SharedPreferences.getString("saved_id_mark").isEmpty()
				&& !SharedPreferences.getString("saved_id_model").isEmpty()){
			String selectedCar = MarksModelsHelper.getMarkNameById(SharedPreferences.getString("saved_id_mark"))
					.concat(MarksModelsHelper.getModelNameById(SharedPreferences.getString("saved_id_model")));
			binding.navigationView.getMenu().findItem(R.id.navigation_item_catalog).setTitle(selectedCar);
			binding.navigationView.getMenu().findItem(R.id.navigation_item_catalog).setVisible(true);
		}
	}

	public void setToolbarTitle(String title) {
		binding.toolbar.setTitle(title);
	}


	/**
	 * Opens the system chooser to send the app's share URL as plain text, with the app name as
	 * subject.
	 */
	private void shareApp() {
		Utils.setTracker("Share", "Share_App", "");
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_share_app));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

		startActivity(Intent.createChooser(sharingIntent, "Поделиться ссылкой на приложение " + getString(R.string.app_name)));
	}


	/**
	 * With no stored model id, the user is sent to pick a model first. Otherwise the catalog
	 * opens.
	 */
	private void startAutopartsFrag() {
		Utils.setTracker("Menu", "Click", "Autoparts");
		if (SharedPreferences.getString("saved_id_model").isEmpty()) {
			startSelectModel();
		} else {
			startCatalog();
		}
	}

	/**
	 * The toolbar title is set even when the donate fragment is already in front; only the
	 * fragment swap is skipped then.
	 */
	private void startDonateFragment() {
		setToolbarTitle(getString(R.string.menu_item_title_donate));
		if (!isFragmentInFront(DonateFragment.class)) {
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
					.replace(R.id.content_frame, DonateFragment.newInstance(), "DonateFragment").commit();
		}
	}

	public void startSelectModel() {
		if (!isFragmentInFront(SelectModelFragment.class)) {
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
					.replace(R.id.content_frame, SelectModelFragment.newInstance(), "SelectModelFragment").commit();
		}
	}

	public void startCatalog() {
		if (!isFragmentInFront(CatalogFragment.class)) {
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
					.replace(R.id.content_frame, CatalogFragment.newInstance(), "CatalogFragment").commit();
		}
	}

	/**
	 * Class.isInstance returns false for null, so an empty frame counts as "not in front" and the
	 * caller's transaction goes ahead.
	 */
	private boolean isFragmentInFront(Class fragment) {
		FragmentManager manager = getSupportFragmentManager();
		if (manager != null) {
			Fragment fragment_container = manager.findFragmentById(R.id.content_frame);
			return (fragment.isInstance(fragment_container));
		}

		return false;
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the toggle's indicator in line with the drawer's open or closed state once the
		// activity's own restore has finished.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Lo.g("onConfigurationChanged " + newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens the drawer. The settings item is consumed without any action.
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				binding.drawerLayout.openDrawer(GravityCompat.START);
				return true;
			case R.id.action_settings:
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Lo.g(" onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Only the purchase flow's request code with RESULT_OK is kept. The purchase JSON waits
		// for onPostResume, where the donate fragment's billing service is reachable.
		if (requestCode == DonateFragment.RC_REQUEST && resultCode == RESULT_OK) {
			purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			Lo.g("# purchase purchaseData:  " + purchaseData);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Lo.g(" # onPostResume purchaseData: " + purchaseData);
		DonateFragment fragment = (DonateFragment) getSupportFragmentManager().findFragmentByTag("DonateFragment");
		if (purchaseData != null && fragment != null && fragment.billingService != null) {
			try {
				Utils.setTracker("Donate", "Purchased", new Gson().fromJson(purchaseData, JsonObject.class).get("productId").getAsString());
				fragment.billingService.consumePurchase(3, getPackageName(), new Gson().fromJson(purchaseData, JsonObject.class).get("purchaseToken").getAsString());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Cleared on every resume, even when no fragment or service was found, so a stored
		// purchase is tried at most once.
		purchaseData = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		binding.drawerLayout.setDrawerListener(null);
		// Passes null to the shared MenuDrawer when this activity is torn down.
		MenuDrawer.getInstance().addOnDrawerMenuChanging(null);
	}

    /**
     * Callback the MenuDrawer instance invokes with a model name; MenuActivity uses it to retitle
     * or hide the catalog item.
     */
    public interface IDrawerMenuChanging {
        void onModelSeleceted(String name);
    }
}
