/*
 * Launches MenuActivity under instrumentation and checks that the activity started and that its
 * layout holds the toolbar view; setUp gathers both references before each test method reads them.
 */
package com.lorvoto.DriverHelp.test;

import android.test.ActivityInstrumentationTestCase2;
import android.support.v7.widget.Toolbar;

import com.lorvoto.DriverHelp.activities.MenuActivity;

public class MyFirstTestActivityTest extends ActivityInstrumentationTestCase2<MenuActivity> {
    private MenuActivity mFirstTestActivity;
    private Toolbar mFirstTestText;
    private Toolbar mFirstTestText2 = null;

    public MyFirstTestActivityTest() {
        super(MenuActivity.class);
    }


    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // getActivity starts the activity on its first call, so the view lookup must come after
        // it.
        mFirstTestActivity = getActivity();
        mFirstTestText = (Toolbar)mFirstTestActivity
                .findViewById(com.lorvoto.DriverHelp.R.id.toolbar);
    }

    public void testPreconditions() {
        assertNotNull("mFirstTestActivity is null", mFirstTestActivity);
        assertNotNull("mFirstTestText is null", mFirstTestText);
        assertNull(mFirstTestText2);
    }
}
