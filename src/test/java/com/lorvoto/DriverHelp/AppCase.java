package com.lorvoto.DriverHelp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import android.widget.ListView;

import com.lorvoto.DriverHelp.activities.AnalogsActivity;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.databases.CatalogHelper;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.host.AndroidHost;
import com.lorvoto.DriverHelp.model.MenuDrawer;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs as its launcher starts it, against the local Parse
 * Server, whose app classes are emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /** What the screen is drawn on; a test's bitmaps die with it. */
    private static Canvas frame;

    @Before
    public void emptyBackend() throws Exception {
        ShadowLog.stream = System.out;
        ParseBackend.purgeAppClasses();
    }

    @After
    public void forgetProcessState() {
        ParseReset.reset();
        AndroidHost.reset();
        frame = null;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks and timers arrive on it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // the looper's clock moves on with the waiting, and the screen is drawn, as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                View screen = shown.getWindow().getDecorView();
                if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
                    frame = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
                }
                draw(screen, frame);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a window as a phone's frame does: its views' animations run on with the looper's clock. */
    protected static void draw(View screen, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
        if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        screen.draw(canvas);
    }

    /** Lets the given time pass on the main looper. */
    protected static void settle(long millis) {
        long until = android.os.SystemClock.uptimeMillis() + millis;
        waitFor("time to pass", () -> android.os.SystemClock.uptimeMillis() >= until);
    }

    /** Saves a car once the app has stored its model, and asks for its catalogue. */
    protected static MenuActivity chooseCar(String mark, String model) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor("the models to be stored", () -> MarksModelsHelper.getModelById(model) != null);
        MenuDrawer.getInstance().setIdMarkModel(mark, model);
        menu.startCatalog();
        return menu;
    }

    /** Opens the catalogue of a car saved as the app saves it, once its rows are stored. */
    protected static MenuActivity openCatalogue(String mark, String model) {
        MenuActivity menu = chooseCar(mark, model);
        waitFor("the catalogue", () -> CatalogHelper.catalogExists(model)
                && menu.findViewById(R.id.fab) != null && menu.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        return menu;
    }

    /** The catalogue of the demo Camry, searched for its brake pads. */
    protected static MenuActivity searchPads() throws Exception {
        DemoData.seed();
        MenuActivity menu = openCatalogue(DemoData.toyota, DemoData.camry);
        catalog(menu).setSearchResult("колод");
        waitFor("the results", () -> row(menu, DemoData.pads) != null);
        return menu;
    }

    /** The analogs screen of the demo brake pads, opened from their catalogue row. */
    protected static AnalogsActivity openPadsAnalogs() throws Exception {
        return padsAnalogsScreen().get();
    }

    protected static ActivityController<AnalogsActivity> padsAnalogsScreen() throws Exception {
        MenuActivity menu = searchPads();
        row(menu, DemoData.pads).findViewById(R.id.btn_analogs).performClick();
        waitFor("the analogs screen", () -> shadowOf(menu).peekNextStartedActivity() != null);
        ActivityController<AnalogsActivity> screen = launch(menu);
        waitFor("the analogs", () -> list(screen.get()).getChildCount() == 1);
        return screen;
    }

    protected static ListView list(Activity analogs) {
        return (ListView) analogs.findViewById(R.id.list_view);
    }

    protected static CatalogFragment catalog(MenuActivity menu) {
        return (CatalogFragment) menu.getSupportFragmentManager().findFragmentByTag("CatalogFragment");
    }

    /** The shown catalogue row of an article. */
    protected static View row(Activity activity, String article) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recycle_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(article)) return list.getChildAt(i);
        }
        return null;
    }

    /** Launches the activity that the given one started, as Android would. */
    protected static <T extends Activity> T follow(Activity from) {
        return AppCase.<T>launch(from).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started no activity");
        return launch(next);
    }

    /** Creates, starts and shows the activity that an intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown text views under a view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
