/*
 * A single test walks the app from its launcher intent through model choice, car saving, catalogue
 * download, search, the drawer and the donate list. After each action it waits on the main looper
 * for the state that the next step needs. Each screen or dialog it reaches goes to show, which
 * prints its visible texts, lays it out if needed and draws it into a PNG. The numbered names keep
 * the files in walk order. Native graphics mode and the fixed 360dp by 640dp xhdpi qualifiers
 * render the pictures in real pixels at phone size.
 */
package com.lorvoto.DriverHelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.fragments.DonateFragment;
import com.lorvoto.DriverHelp.fragments.SelectModelFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches DriverHelp from its launcher activity against the local Parse Server (with
 * a small demo car and catalogue seeded), walks through its screens as a user would, prints what
 * each screen shows and saves a picture of it under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppCase {

    @Test
    public void start() throws Exception {
        // The demo car and catalogue are seeded before launch, so the first screens already find
        // them on the server.
        DemoData.seed();
        // until the catalogue downloads, frames come with the clock, as on a phone, so that the
        // splash's suits and the download's progress bar can be seen
        ShadowChoreographer.setPaused(true);
        // The launch intent comes from the package manager, so the activity started is the one the
        // manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppCase.<Activity>launch(launch).get();
        // 900 ms of looper time let the splash animation run partway before its picture.
        settle(900);
        show(splash, "1-splash");
        waitFor("the splash animation", splash::isFinishing);

        // follow builds the activity that the finishing splash started, which is expected to be
        // the menu.
        MenuActivity menu = follow(splash);
        // The marks list counts as ready only once its adapter exists and has at least one group.
        waitFor("the marks list", () -> fragment(menu) instanceof SelectModelFragment
                && ((SelectModelFragment) fragment(menu)).explvView.getAdapter() != null
                && ((SelectModelFragment) fragment(menu)).explvView.getAdapter().getCount() > 0);
        ExpandableListView list = ((SelectModelFragment) fragment(menu)).explvView;
        list.expandGroup(0);
        // More than one child means the expanded group shows its header plus at least one model
        // row.
        waitFor("the models", () -> list.getChildCount() > 1);
        show(menu, "2-select-model");

        // Position 1 is the first model under the expanded mark; clicking it opens the save-car
        // dialog shown next.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Dialog save = ShadowDialog.getLatestDialog();
        show(save, "3-save-car");
        ((android.support.v7.app.AlertDialog) save).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The catalogue fragment with its progress title shown marks the download as under way.
        waitFor("the catalogue download", () -> fragment(menu) instanceof CatalogFragment
                && menu.findViewById(R.id.progress_title) != null && menu.findViewById(R.id.progress_title).isShown());
        // The picture waits until the fragment's slide-in has ended, or until there is no
        // animation at all, so it is not caught mid-slide.
        waitFor("the catalogue's slide-in", () -> fragment(menu).getView().getAnimation() == null
                || fragment(menu).getView().getAnimation().hasEnded());
        show(menu, "4-catalogue-download");
        // From here frames run freely again, instead of only when waitFor draws them.
        ShadowChoreographer.setPaused(false);
        // The search button showing is taken as the end of the download, the same sign
        // openCatalogue waits for.
        waitFor("the search button", () -> menu.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        // The query goes straight to the fragment's listener rather than being typed into a search
        // view.
        catalog(menu).onQueryTextChange("колод");
        waitFor("the search results", () -> ((android.support.v7.widget.RecyclerView) menu.findViewById(R.id.recycle_view)).getChildCount() > 1);
        show(menu, "5-search");

        shadowOf(menu).clickMenuItem(android.R.id.home);
        waitFor("the drawer", () -> menu.getActivityMenuBinding().drawerLayout.isDrawerOpen(android.support.v4.view.GravityCompat.START));
        show(menu, "6-drawer");
        menu.getActivityMenuBinding().navigationView.getMenu().performIdentifierAction(R.id.navigation_item_donate, 0);
        waitFor("the donate list", () -> fragment(menu) instanceof DonateFragment
                && fragment(menu).getView().findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        show(menu, "7-donate");
    }

    private static android.support.v4.app.Fragment fragment(MenuActivity menu) {
        // Each screen of the menu activity is the fragment placed in content_frame, so the type
        // found tells which screen is shown.
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void show(Activity activity, String name) throws Exception {
        show(activity.getWindow().getDecorView(), name);
    }

    private static void show(Dialog dialog, String name) throws Exception {
        show(dialog.getWindow().getDecorView(), name);
    }

    private static void show(View screen, String name) throws Exception {
        System.out.println("== " + name + ": " + texts(screen));
        // A width of 0 means the view was never laid out. It is measured at most screen-wide with
        // an unlimited height, so a dialog takes its natural size.
        if (screen.getWidth() == 0) {
            // a dialog's window is not laid out here: give it the screen's width
            int width = screen.getResources().getDisplayMetrics().widthPixels;
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        } else if (screen.isLayoutRequested()) {
            // the layout pass of the next frame, before the picture
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            // Otherwise a pending layout is run at the current size, as the next frame would do.
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        }
        // The bitmap takes the laid-out size, so the picture matches what the texts were read
        // from.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        draw(screen, new Canvas(picture));
        // The path is relative to the working directory, and mkdirs creates target/screens on
        // first use. PNG is lossless, so the quality argument of 100 has no effect.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
