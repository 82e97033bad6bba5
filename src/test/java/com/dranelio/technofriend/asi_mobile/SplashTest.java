/*
 * Checks that a first start from the launcher, with no licence file, leads after 8 seconds of
 * looper time to the licence request screen.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
    @Test
    public void newUserFromLauncherEndsOnLicenceRequest() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The last activity reached is taken from StartApp.run, which follows each activity start
        // within the app's package.
        Activity last = StartApp.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 8);
        assertEquals(RequestoLicenseActivity.class, last.getClass());
    }
}
