/*
 * Drives the app from its launcher activity the way a device would, then prints what the main
 * screen shows for one GPS fix. Each step reads state left by the one before: the launcher's
 * pending permission request, the intent it starts after the grant, and the listeners MainActivity
 * registered during setup. The order of the steps therefore cannot change.
 */
package com.brisatec.gpslocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app on Robolectric as a device would: the launcher activity, the user granting the
 * location permission, then a GPS fix at -Dlat and -Dlng. Prints what the main screen shows.
 * Run: mvn -q test -Dtest=LaunchApp -Dlat=37.5665 -Dlng=126.978
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Follows whatever the manifest marks as the launcher, rather than naming a class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity intro = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();

        // Relies on the launcher activity having asked for a permission during setup; if none was
        // asked, request is null and the next line fails.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric shows no dialog, so the grant is recorded on the shadow application and the
        // activity's callback is invoked directly with one GRANTED entry per requested permission.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                granted(request.requestedPermissions.length));

        Intent next = shadowOf(intro).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Falls back to 37.5665 and 126.978 when -Dlat or -Dlng is not given; a value that is not
        // a number throws NumberFormatException.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "37.5665")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "126.978")));
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners MainActivity registered during setup;
        // idle then runs the callbacks they posted, so the views are current when read.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(main.getMainLooper()).idle();

        System.out.println("Latitude:  " + ((TextView) main.findViewById(R.id.txv_lai)).getText());
        System.out.println("Longitude: " + ((TextView) main.findViewById(R.id.txv_lng)).getText());
        System.out.println("Address:   " + ((TextView) main.findViewById(R.id.txv_address)).getText());
    }

    private static int[] granted(int count) {
        int[] results = new int[count];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        return results;
    }
}
