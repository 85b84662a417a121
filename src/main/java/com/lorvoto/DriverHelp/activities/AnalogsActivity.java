/*
 * Shows the analogs held in AnalogsParser's static data, titled with the parser's article title.
 * The original article id comes from the launching intent and is passed on when the user adds an
 * analog or when the screen is returned to. On restart the screen asks GetAnalogsService for an
 * update. The list is rebuilt only when a "receiver_analogs" broadcast named
 * receiver_action_update_analogs arrives. The receiver is registered in onCreate and must stay
 * paired with the unregister in onDestroy.
 */
package com.lorvoto.DriverHelp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.adapter.AnalogsAdapter;
import com.lorvoto.DriverHelp.fragments.dialogs.AddAnalogDialog;
import com.lorvoto.DriverHelp.fragments.dialogs.HintScreen;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.holders.AnalogsParser;
import com.lorvoto.DriverHelp.services.GetAnalogsService;

public class AnalogsActivity extends BaseActivity {

    private final Lo Lo = new Lo(this);
    private ListView list_view;
    private RelativeLayout content;
    private String orig_article,title;

    @Override
    public int getContentLayout() {
        return R.layout.activity_analogs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are optional; without them orig_article stays null and is passed on as null to
        // the dialog and the service.
        if (getIntent().getExtras() != null) {
            Lo.g("# getIntent().getExtras() " + getIntent().getExtras());
            orig_article = getIntent().getExtras().getString("original_article");
            title = getIntent().getExtras().getString("title");
        }
        // Registered here and released in onDestroy; moving either call without the other leaves
        // the receiver leaked or unregisters one that was never registered.
        registerReceiver(receiver, new IntentFilter("receiver_analogs"));

        list_view = (ListView) findViewById(R.id.list_view);
        content = (RelativeLayout) findViewById(R.id.content);
        // The title shown comes from the parser, not from the "title" extra.
        setActionBar(AnalogsParser.getArticle_title());

        AnalogsAdapter adapter = new AnalogsAdapter(AnalogsParser.getAnalogs_list());
        list_view.setAdapter(adapter);

        // The flag is saved before the hint is shown, so the hint appears on the first visit only.
        if(!SharedPreferences.getBoolean("hint_shown")){
            SharedPreferences.putBoolean("hint_shown",true);
            HintScreen.newInstance("proofAnalog").show(getFragmentManager(), "ObscuredScreen");
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_analogs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add_analog:
                Utils.setTracker("AddAnalog", "Click", "AnalogList");
                // The dialog gets the article id from the intent extras and the title from the
                // parser.
                AddAnalogDialog aad = AddAnalogDialog.newInstance(orig_article,AnalogsParser.getArticle_title());
                aad.show(getSupportFragmentManager(), "AddAnalogDialog");
                break;
        }

        // Unhandled items fall through to BaseActivity, which finishes the activity for any item
        // whose menu order is 0.
        return super.onOptionsItemSelected(item);
    }



    /**
     * A field initialiser, so the receiver exists before onCreate registers it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if(b != null) {
                Lo.g("# RECEIVER_NAME: " + b.getString("receiver_name"));
                if (b.containsKey("receiver_name")) {
                    // Only receiver_action_update_analogs is acted on; any other name is ignored.
                    switch (b.getString("receiver_name")) {

                        case "receiver_action_update_analogs":
                            // A fresh adapter is built so that the list re-reads whatever
                            // AnalogsParser holds now, rather than reusing the old list.
                            list_view.setAdapter(new AnalogsAdapter(AnalogsParser.getAnalogs_list()));
                            break;

                    }
                }
            }

        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen asks the service for an update, using the parser's title and
        // the original article id.
        startService(new Intent(this, GetAnalogsService.class).putExtra("action_type", "update")
                .putExtra("title", AnalogsParser.getArticle_title()).putExtra("article", orig_article));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-side transition runs after super has started closing the screen.
        Utils.showRightAnimation(this);
    }
}// class : end
