/*
 * Starts each activity declared in the app's manifest under Robolectric, after pointing the app at
 * the API server and storing a login id, and checks that each one puts a view into its content
 * frame. Every activity gets the same intent extras. Each one waits for its requests to finish
 * before it is paused, stopped and destroyed, so one screen's replies do not land in the next.
 */
package com.Zensavik.PDsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every activity of the manifest starts, shows its layout and closes again. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.loginAs("RT1001");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityStarts() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo("com.Zensavik.PDsk", PackageManager.GET_ACTIVITIES).activities;
        // The count makes the test fail whenever an activity is added to or removed from the
        // manifest, so it must change with it.
        assertEquals(22, activities.length);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().putExtra("url", System.getProperty("pdsk.api.url") + "/portal?loginId=DT2001")
                    .putExtra("utility_code", 5).putExtra("Operator", 5);
            ActivityController<Activity> controller = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(info.name), intent).setup();
            ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
            // Waits until the Retrofit client has no running calls and the main looper is idle.
            TestSupport.settle();
            controller.pause().stop().destroy();
        }
    }
}
