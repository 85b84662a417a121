/*
 * Exercises the app's helpers one by one: the Volley request wrapper, the SQLite data helper, the
 * preferences wrapper, the connection check, the custom fonts, and event tracking to both the
 * tracker log and Parse analytics. Apart from the app state AppCase sets up, each test stands
 * alone.
 */
package com.lorvoto.DriverHelp;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.content.Context;

import com.android.volley.VolleyError;
import com.lorvoto.DriverHelp.api.ApiRequests;
import com.lorvoto.DriverHelp.custom_views.SasoonBigTextView;
import com.lorvoto.DriverHelp.custom_views.SasoonSmallEditText;
import com.lorvoto.DriverHelp.databases.DBHelper;
import com.lorvoto.DriverHelp.databases.DataHelper;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppCase {

    @Test
    public void apiRequestsDeliversTheBodyOrTheError() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "ответ".getBytes(StandardCharsets.UTF_8);
            // The charset in the header lets the Cyrillic body decode intact.
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // One-element arrays hold the callbacks' results, because lambdas can only capture
            // effectively final locals.
            String[] answer = new String[1];
            VolleyError[] error = new VolleyError[1];
            GlobalApplication.requestQueue.add(new ApiRequests(base + "/ok", r -> answer[0] = r, e -> error[0] = e));
            waitFor("the answer", () -> answer[0] != null || error[0] != null);
            assertEquals("ответ", answer[0]);

            // No context is registered for this path, so the server answers 404 and the error
            // listener receives that response.
            GlobalApplication.requestQueue.add(new ApiRequests(base + "/missing", r -> answer[0] = r, e -> error[0] = e));
            waitFor("the error", () -> error[0] != null);
            assertEquals(404, error[0].networkResponse.statusCode);
        } finally {
            // Stopped even when an assertion fails, so the port is released.
            server.stop(0);
        }
    }

    @Test
    public void dataHelperWorksOnTheTablesOfDbHelper() {
        // The data helper works on the database DBHelper opens, so DBHelper must be initialised
        // first.
        DBHelper.init(RuntimeEnvironment.getApplication());
        DataHelper data = new DataHelper();
        assertTrue(data.createCatalogTable("tb_autoparts_catalog"));
        ContentValues row = new ContentValues();
        row.put("title", "Колодки");
        row.put("article", "A-1");
        // The insert runs between beginTransaction and endTransaction, and the row is readable
        // afterwards.
        data.beginTransaction();
        long id = data.insert("tb_autoparts_catalog", row);
        data.endTransaction();
        // The id goes in as an int argument bound to the placeholder.
        Cursor byId = data.rawQuery("SELECT article FROM tb_autoparts_catalog WHERE _id = ?", (int) id);
        assertTrue(byId.moveToFirst());
        assertEquals("A-1", byId.getString(0));

        row.put("article", "A-2");
        data.update("tb_autoparts_catalog", row, "_id = ?", new String[]{String.valueOf(id)});
        Cursor updated = data.getDataById("tb_autoparts_catalog", (int) id);
        assertTrue(updated.moveToFirst());
        assertEquals("A-2", updated.getString(updated.getColumnIndex("article")));
        assertEquals(1, data.query("tb_autoparts_catalog", null, "title = ?", new String[]{"Колодки"}, null, null, null).getCount());
        // Checks only that the car marks table exists with columns, not its contents.
        assertEquals(1, data.getAllData("car_marks", null).getColumnCount() > 0 ? 1 : 0);
        // A query on a missing table comes back as null instead of throwing.
        assertNull(data.rawQuery("SELECT * FROM no_such_table"));

        assertTrue(data.delRec("tb_autoparts_catalog", "_id = ?", new String[]{String.valueOf(id)}));
        // Deleting the same id a second time reports false, because no row matches any more.
        assertFalse(data.delRec("tb_autoparts_catalog", "_id = ?", new String[]{String.valueOf(id)}));
        data.insert("tb_autoparts_catalog", row);
        // clearTable removes every row, including the one inserted just before.
        data.clearTable("tb_autoparts_catalog");
        assertEquals(0, data.getAllData("tb_autoparts_catalog", null).getCount());
    }

    @Test
    public void preferencesReadMissingKeysAsEmptyAndLongsAsDoubleBits() {
        // Missing keys read as an empty string, false and zero.
        assertEquals("", SharedPreferences.getString("saved_id_model"));
        assertFalse(SharedPreferences.getBoolean("hint_shown"));
        assertEquals(0, (int) SharedPreferences.getInteger("countStart"));
        // The long slot carries a double's raw bits, and getLong hands back the double 50.45, so
        // callers of putLong must convert first.
        SharedPreferences.putLong("radius_map", Double.doubleToLongBits(50.45));
        assertEquals(50.45, SharedPreferences.getLong("radius_map"), 0);
    }

    @Test
    public void withoutANetworkTheConnectionCheckFailsAndSaysSo() {
        // The true argument asks for a toast on failure; the default test environment counts as
        // connected.
        assertTrue(Utils.isConnectingToInternet(true));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the check fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isConnectingToInternet(false));
        // With false, the failure stays silent.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(Utils.isConnectingToInternet(true));
        assertEquals("Нет подключения к интернету", texts(ShadowToast.getLatestToast().getView()).get(0));
    }

    @Test
    public void theSassoonViewsUseTheirFonts() {
        Typeface big = new SasoonBigTextView(RuntimeEnvironment.getApplication()).getTypeface();
        Typeface small = new SasoonSmallEditText(RuntimeEnvironment.getApplication()).getTypeface();
        // The two views' fonts differ from each other and from the default.
        assertFalse(big.equals(small));
        assertFalse(Typeface.DEFAULT.equals(big));
    }

    @Test
    public void aTrackedEventReachesParseAnalyticsAndTheTracker() throws Exception {
        Utils.setTracker("Menu", "Click", "Donate");
        // The tracker writes the event's parameters to the log under its tag.
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("{&ea=Click, &ec=Menu, &el=Donate, &t=event}"));
        waitFor("the analytics event", () -> {
            try {
                return ParseBackend.query("AnalyticsEvent", "{\"name\":\"Menu\"}").getJSONArray("results").length() == 1;
            } catch (Exception e) {
                // Query failures are rethrown as AssertionError, because the polling lambda cannot
                // throw checked exceptions.
                throw new AssertionError(e);
            }
        });
        JSONObject event = ParseBackend.query("AnalyticsEvent", "{}").getJSONArray("results").getJSONObject(0);
        // The category becomes the event name, and the action maps to the label as a dimension.
        assertEquals("Donate", event.getJSONObject("dimensions").getString("Click"));
    }
}
