/*
 * Checks the settings screen against the preferences that MainActivity reads. The screen is opened
 * from the main screen's button for a result, and its controls reflect the saved values. Each
 * click writes its value at once, and the returned result redraws the main screen. Preference and
 * view helpers come from MainActivityTest, so both suites share keys and the sample fix.
 */
package com.brisatec.gpslocation;

import static com.brisatec.gpslocation.MainActivityTest.backgroundColour;
import static com.brisatec.gpslocation.MainActivityTest.installBrowserFor;
import static com.brisatec.gpslocation.MainActivityTest.preferences;
import static com.brisatec.gpslocation.MainActivityTest.savePreferences;
import static com.brisatec.gpslocation.MainActivityTest.showFix;
import static com.brisatec.gpslocation.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static int checkMark(Activity settings, int button) {
        // Reads, through the drawable's shadow, which resource it was built from, telling the
        // check image from the transparent one.
        return shadowOf(((ImageButton) settings.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void changesAreSavedShownAndRedrawTheMainScreen() {
        MainActivity main = showFix(30, 37.5, 127.25);
        main.findViewById(R.id.imgb_setting).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, opened.requestCode);
        assertEquals(SettingActivity.class.getName(), opened.intent.getComponent().getClassName());

        // Built with the intent that main sent, as the system would launch it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened.intent).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_address_show)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_format_dd)).isChecked());
        assertEquals(R.drawable.check, checkMark(settings, R.id.btn_theme1));
        // showFix saved theme 11, which shows as the theme1 check and the theme1_sub toolbar
        // colour.
        assertEquals(settings.getColor(R.color.theme1_sub), backgroundColour(settings, R.id.toolbar_setting));

        // Each click is checked against the stored value right away, so a setting is written on
        // click rather than on leaving; switching back to hidden shows that a reversal is saved
        // too.
        int[][] addresses = {{R.id.rb_address_hidden, 32}, {R.id.rb_address_show, 31}, {R.id.rb_address_hidden, 32}};
        for (int[] address : addresses) {
            settings.findViewById(address[0]).performClick();
            assertEquals(address[1], preferences().getInt("address", 0));
        }
        int[][] formats = {{R.id.rb_format_dmm, 31}, {R.id.rb_format_utm, 33}, {R.id.rb_format_dd, 30}, {R.id.rb_format_dms, 32}};
        for (int[] format : formats) {
            settings.findViewById(format[0]).performClick();
            assertEquals(format[1], preferences().getInt("format", 0));
        }
        settings.findViewById(R.id.btn_theme5).performClick();
        // Theme button 5 stores 15; the toolbar takes the theme5 colour, and the check moves off
        // theme 1, whose drawable becomes transparent.
        assertEquals(15, preferences().getInt("saveTheme", 0));
        assertEquals(settings.getColor(R.color.theme5), backgroundColour(settings, R.id.toolbar_setting));
        assertEquals(R.drawable.check, checkMark(settings, R.id.btn_theme5));
        assertEquals(android.R.color.transparent, checkMark(settings, R.id.btn_theme1));

        settings.findViewById(R.id.imgbtn_setting_back).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Feeds the settings result back to main as the system would. The last choices (format 32,
        // address hidden, theme 15) redraw 37.5 as 37°30'0"N, hide the address and recolour the
        // background.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("37°30'0\"N", text(main, R.id.txv_lai));
        assertEquals(View.GONE, main.findViewById(R.id.txv_address).getVisibility());
        assertEquals(main.getColor(R.color.theme5), backgroundColour(main, R.id.rl_main));
    }

    @Test
    public void closingWithoutChangeLeavesMainScreen() {
        MainActivity main = showFix(30, 37.5, 127.25);
        main.findViewById(R.id.imgb_setting).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        // Preferences are changed outside the settings screen, with no control clicked.
        savePreferences(12, 32, 33);

        settings.findViewById(R.id.imgbtn_setting_back).performClick();
        shadowOf(main).receiveResult(opened, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Neither the result settings set itself nor a bare RESULT_OK with an empty intent is
        // expected to redraw, so the screen still shows format 30 and the shown address.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, new Intent());
        assertEquals("37.5", text(main, R.id.txv_lai));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txv_address).getVisibility());
    }

    @Test
    public void unknownSavedValuesCheckNothing() {
        savePreferences(99, 50, 77);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        assertFalse(((RadioButton) settings.findViewById(R.id.rb_address_show)).isChecked());
        assertFalse(((RadioButton) settings.findViewById(R.id.rb_format_dd)).isChecked());
        // Unknown values leave the shown radios unchecked and give theme 1 no drawable at all,
        // unlike the transparent one it shows when another known theme is chosen.
        assertNull(((ImageButton) settings.findViewById(R.id.btn_theme1)).getDrawable());
    }

    @Test
    public void linksOpenStorePages() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.txv_review).performClick();
        // The review link first tries the store app's own scheme; without checkActivities, nothing
        // has to resolve it.
        assertEquals(Uri.parse("market://details?id=com.brisatec.gpslocation"), shadowOf(settings).getNextStartedActivity().getData());

        settings.findViewById(R.id.txv_brisatec_app).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=example-dev",
                shadowOf(settings).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brisatec.gpslocation"));
        installBrowserFor(web);
        // Now the store scheme has no handler, so the review link is expected to fall back to the
        // web store page that the browser takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.txv_review).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }
}
