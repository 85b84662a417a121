/*
 * Launches MenuActivity and checks that the activity and its toolbar view exist, running the same
 * checks inside setUp as well.
 */
package com.lorvoto.DriverHelp.test;

import android.support.v7.widget.Toolbar;
import android.test.ActivityInstrumentationTestCase2;

import com.lorvoto.DriverHelp.activities.MenuActivity;

public class Test extends ActivityInstrumentationTestCase2<MenuActivity> {
    private MenuActivity mFirstTestActivity;
    private Toolbar mFirstTestText;
    private Toolbar mFirstTestText2 = null;

    public Test() {
        super(MenuActivity.class);
    }


    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mFirstTestActivity = getActivity();
        mFirstTestText = (Toolbar)mFirstTestActivity
                .findViewById(com.lorvoto.DriverHelp.R.id.toolbar);
        // Running the checks here fails setUp, before any test body, if either reference is null;
        // JUnit also runs this method as a test because its name starts with test.
        testPreconditions();
    }
    public void testPreconditions() {
        assertNotNull("mFirstTestActivity is null", mFirstTestActivity);
        assertNotNull("mFirstTestText is null", mFirstTestText);
        assertNull(mFirstTestText2);
    }
}
