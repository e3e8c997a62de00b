/*
 * Exercises MainActivity on Robolectric, with a shadow geocoder answering Geocoder lookups and the
 * shadow location manager supplying fixes. Each test saves theme, address and format values to the
 * preferences file, seeds or simulates fixes, and builds the activity. It then reads back the text
 * views, colours, toasts and started intents. showFix bundles the common path: save the
 * preferences, set up the activity, deliver one GPS fix and idle the looper. grantLocation runs
 * before every test, so location starts permitted and the geocoder answers.
 */
package com.brisatec.gpslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DeviceGeocoder.class)
public class MainActivityTest {
    /** The device's geocoder: answers every lookup with address, or fails when address is null. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so a test can set it without reaching the shadow instance; grantLocation resets
         * it before each test so a null set by one test does not carry into the next.
         */
        static String address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (address == null) {
                throw new IOException("no network");
            }
            Address result = new Address(Locale.getDefault());
            // Echoes the coordinates, so a lookup at 37.5,127.25 reads "1 Main St @ 37.5,127.25"
            // and an assertion shows which fix was geocoded.
            result.setAddressLine(0, address + " @ " + latitude + "," + longitude);
            return Collections.singletonList(result);
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences preferences() {
        return app().getSharedPreferences("gps_location", Context.MODE_PRIVATE);
    }

    static void savePreferences(int theme, int address, int format) {
        // commit writes before returning, so an activity set up on the next line already sees
        // these values.
        preferences().edit()
                .putInt("saveTheme", theme).putInt("address", address).putInt("format", format).commit();
    }

    static ShadowLocationManager device() {
        return shadowOf(app().getSystemService(LocationManager.class));
    }

    static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Stamps both the wall clock and elapsed realtime with now, so the fix carries a current
        // age by either measure.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int backgroundColour(Activity activity, int id) {
        // Throws ClassCastException if the view's background is not a plain colour drawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Lets a browser app take the given view intent. */
    static void installBrowserFor(Intent web) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers the resolve info so the shadow package manager resolves this intent; once
        // checkActivities is on, starting it succeeds while intents with no match throw.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
    }

    /** Opens the main screen with the given format and shows a GPS fix at the given position. */
    static MainActivity showFix(int format, double latitude, double longitude) {
        // Theme 11 and address 31 give the theme1 colour and a shown address, so only the format
        // varies between callers.
        savePreferences(11, 31, format);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        device().simulateLocation(fix(LocationManager.GPS_PROVIDER, latitude, longitude));
        // Runs the location callbacks queued on the main looper; without this the views would
        // still show the opening state.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Enables the network provider for every test; the GPS provider keeps the shadow's setting
        // unless a test turns it off.
        device().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        DeviceGeocoder.address = "1 Main St";
    }

    @Test
    public void openShowsLastGpsFixInSavedFormatAndTheme() {
        savePreferences(13, 31, 31);
        device().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 37.5, 127.25));
        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 2));
        // Both providers hold a last fix, and the GPS one at 37.5,127.25 is expected over the
        // network one at 1,2. Format 31 gives degrees and decimal minutes: 0.5 degree times 60 is
        // 30.000 minutes, and 0.25 degree is 15.000.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals("37°30.000'N", text(main, R.id.txv_lai));
        assertEquals("127°15.000'E", text(main, R.id.txv_lng));
        assertEquals("1 Main St @ 37.5,127.25", text(main, R.id.txv_address));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txv_address).getVisibility());
        // Saved theme 13 shows as the theme3 colour on the main layout.
        assertEquals(main.getColor(R.color.theme3), backgroundColour(main, R.id.rl_main));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void openWithGpsOffTakesNetworkFixWarnsAndHidesAddress() {
        savePreferences(11, 32, 30);
        device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -33.8688, 151.2093));
        DeviceGeocoder.address = null;
        // Format 30 prints plain decimal degrees, address setting 32 hides the address view, and
        // the failing geocoder leaves its text empty.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals("-33.8688", text(main, R.id.txv_lai));
        assertEquals("151.2093", text(main, R.id.txv_lng));
        assertEquals("", text(main, R.id.txv_address));
        assertEquals(View.GONE, main.findViewById(R.id.txv_address).getVisibility());
        assertEquals(app().getString(R.string.gps_status), ShadowToast.getTextOfLatestToast());
        // With GPS off, the screen warns by toast and listens to the network provider only.
        assertTrue(device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, device().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void openBeforePermissionAsksAndListensOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        device().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 37.5, 127.25));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", text(main, R.id.txv_lai));
        assertTrue(device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming with the permission now held is what registers the GPS listener;
        // granting alone does not.
        controller.pause().resume();
        assertEquals(1, device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void liveFixesRedrawUntilPaused() {
        savePreferences(11, 31, 30);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(1, device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // Fixes from the network provider are also drawn and geocoded, even though the listener
        // count above is for GPS.
        device().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 10.5, 20.5));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("10.5", text(main, R.id.txv_lai));
        assertEquals("1 Main St @ 10.5,20.5", text(main, R.id.txv_address));

        device().simulateLocation(fix(LocationManager.GPS_PROVIDER, 11.5, 21.5));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("11.5", text(main, R.id.txv_lai));
        assertEquals("21.5", text(main, R.id.txv_lng));
        assertEquals("", text(main, R.id.txv_address));

        controller.pause();
        // Advances the looper one second past pause, so any delayed work posted there has run
        // before the next fixes arrive; neither fix may then change the screen.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device().simulateLocation(fix(LocationManager.GPS_PROVIDER, 50, 60));
        device().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 50, 60));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("11.5", text(main, R.id.txv_lai));
        assertEquals("", text(main, R.id.txv_address));
    }

    @Test
    public void formatsShowHemispheresAndCarries() {
        MainActivity main = showFix(30, -33.8688, -70.25);
        assertEquals("-33.8688", text(main, R.id.txv_lai));
        assertEquals("-70.25", text(main, R.id.txv_lng));

        // Between 0 and -1 degree the letters still say south and west.
        main = showFix(31, -0.5, -0.25);
        assertEquals("0°30.000'S", text(main, R.id.txv_lai));
        assertEquals("0°15.000'W", text(main, R.id.txv_lng));

        // 59.6 seconds carry into the minutes.
        main = showFix(32, 10 + 59.6 / 3600, -(0.5 + 10.0 / 3600));
        assertEquals("10°1'0\"N", text(main, R.id.txv_lai));
        // The longitude is 0.5 degree plus 10 seconds, which is 30 minutes and 10 seconds west,
        // with the degree part shown as 0.
        assertEquals("0°30'10\"W", text(main, R.id.txv_lng));

        main = showFix(33, 37.5665, 126.978);
        // Format 33 is UTM. Longitude 126.978 gives zone floor((126.978 + 180) / 6) + 1 = 52, and
        // latitude 37.5665 falls in band S. Zone, band and easting go in the latitude view, and
        // the northing goes in the longitude view.
        assertEquals("52S 321424.29", text(main, R.id.txv_lai));
        assertEquals("4159640.63", text(main, R.id.txv_lng));

        // Band M lies south of the equator and takes the false northing.
        main = showFix(33, -4.05, 39.67);
        assertEquals("37M 574370.98", text(main, R.id.txv_lai));
        // Here the zone is floor((39.67 + 180) / 6) + 1 = 37. The projected northing is -447684.88
        // m, and adding 10,000,000 gives 9552315.12.
        assertEquals("9552315.12", text(main, R.id.txv_lng));
    }

    @Test
    public void shareSendsPositionInSavedFormat() {
        MainActivity main = showFix(32, -0.5, 127.25);
        main.findViewById(R.id.imgb_share).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share starts a chooser wrapping an ACTION_SEND whose text uses the saved format, here 32
        // (degrees, minutes, seconds), so -0.5 reads 0°30'0"S.
        assertEquals("- My location -\nLatitude : 0°30'0\"S\nLongitude : 127°15'0\"E", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mapOpensMapsAppElseWebElseToast() {
        MainActivity main = showFix(30, 37.5, 127.25);
        main.findViewById(R.id.imgb_map).performClick();
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The first choice is the maps app's package, with a geo URI whose coordinates carry six
        // decimals.
        assertTrue(maps.getDataString().startsWith("geo:37.500000,127.250000?z=16&q=37.500000,127.250000"));

        // From here Robolectric throws for any intent with no resolving activity, so the maps
        // intent fails; with no browser either, the click ends in the install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.imgb_map).performClick();
        assertEquals("Install Google maps", ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://maps.google.com/maps?daddr=37.5,127.25"));
        installBrowserFor(web);
        // With a browser able to take the web map intent, the click falls back to it instead of
        // toasting.
        main.findViewById(R.id.imgb_map).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void unknownSavedValuesAreIgnored() {
        savePreferences(99, 50, 77);
        device().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 37.5, 127.25));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // Theme 99, address 50 and format 77 match no known value; the test expects the same text
        // that format 30 gives and the address left visible.
        assertEquals("37.5", text(main, R.id.txv_lai));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txv_address).getVisibility());
    }
}
