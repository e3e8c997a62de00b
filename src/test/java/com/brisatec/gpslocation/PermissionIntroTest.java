/*
 * Checks the permission gate on the first screen. With fine location already granted, it starts
 * MainActivity at once and finishes. Otherwise it requests the permission and acts on the answer
 * passed to onRequestPermissionsResult. Each test reads started activities through startedActivity
 * and toasts through ShadowToast.
 */
package com.brisatec.gpslocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionIntroTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void grantedPermissionOpensMainAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        PermissionIntro intro = Robolectric.setupActivity(PermissionIntro.class);

        // No request is made when the permission is already held.
        assertNull(shadowOf(intro).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), startedActivity(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedForAndAGrantOpensMain() {
        PermissionIntro intro = Robolectric.setupActivity(PermissionIntro.class);

        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // The test expects the same permission listed twice, under request code 100.
        assertArrayEquals(new String[]{FINE, FINE}, request.requestedPermissions);
        assertFalse(intro.isFinishing());
        assertNull(startedActivity(intro));

        intro.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), startedActivity(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void refusedOrEmptyAnswerShowsToastAndCloses() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.permission);
        // A denial and an empty result array, which a cancelled request delivers, are both treated
        // as refusal.
        int[][] answers = {{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}, {}};
        for (int[] answer : answers) {
            PermissionIntro intro = Robolectric.setupActivity(PermissionIntro.class);
            intro.onRequestPermissionsResult(100, new String[]{FINE, FINE}, answer);

            assertEquals(message, ShadowToast.getTextOfLatestToast());
            assertNull(startedActivity(intro));
            assertTrue(intro.isFinishing());
            // Clearing the toast record makes the next pass prove that it showed its own toast
            // rather than reading this one.
            ShadowToast.reset();
        }
    }

    /** The class of the next activity started, passing over the permission dialog's intent. */
    private static String startedActivity(Activity activity) {
        Intent intent;
        // Intents without a component are dropped from the queue as they are read; the first class
        // named is returned, or null once the queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }
}
