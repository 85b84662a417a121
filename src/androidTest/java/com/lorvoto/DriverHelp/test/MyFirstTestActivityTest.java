package com.lorvoto.DriverHelp.test;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.Toolbar;

import com.lorvoto.DriverHelp.activities.MenuActivity;

public class MyFirstTestActivityTest extends ActivityInstrumentationTestCase2<MenuActivity> {
    private MenuActivity mFirstTestActivity;
    private Toolbar mFirstTestText;
    private Toolbar mFirstTestText2 = null;

    public MyFirstTestActivityTest(Class<MenuActivity> activityClass) throws Exception {
        super(activityClass);
    }


    /**
     * super.setUp() runs first; getActivity() then launches MenuActivity for each test and returns
     * it.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mFirstTestActivity = getActivity();
        // The cast expects android.widget.Toolbar; a view of another type under this id throws
        // ClassCastException.
        mFirstTestText = (Toolbar)mFirstTestActivity
                .findViewById(com.lorvoto.DriverHelp.R.id.toolbar);
    }

    public void testPreconditions() {
        assertNotNull("mFirstTestActivity is null", mFirstTestActivity);
        assertNotNull("mFirstTestText2 is null", mFirstTestText2);
        assertNull(mFirstTestText2);
    }
}
