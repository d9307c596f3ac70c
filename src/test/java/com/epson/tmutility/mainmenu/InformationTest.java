/*
 * Drives the information screen under Robolectric and follows each of its four menu rows in order,
 * 0 to 3. The tap helper clicks a row of the menu list and pops the intent that click started, so
 * each later activity is built from the exact intent the screen sent, extras included. The first
 * three rows open screens of the app itself, while the last only yields an intent to view a web
 * address, which is checked without being resolved.
 */
package com.epson.tmutility.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.LicenseAgreementActivity;
import com.epson.tmutility.mainmenu.information.InformationActivity;
import com.epson.tmutility.mainmenu.information.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The information screen: app version, the licence terms (read only), OSS licences, trademarks, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * Returns null when the click started no activity, since getNextStartedActivity hands back the
     * oldest queued intent and removes it from the queue.
     */
    private static Intent tap(InformationActivity info, int row) {
        ListView menu = info.findViewById(R.id.information_list_menu);
        shadowOf(menu).performItemClick(row);
        return shadowOf(info).getNextStartedActivity();
    }

    @Test
    public void informationShowsTheVersionAndOpensEachPage() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ListView versions = info.findViewById(R.id.version_list);
        // Row 1 of the version list holds the version text; it is read straight from the adapter
        // rather than from a drawn child of the list.
        View version = versions.getAdapter().getView(1, null, versions);
        assertEquals("1.0", ((TextView) version.findViewById(R.id.information_listitem_textVersion)).getText().toString());

        LicenseAgreementActivity terms = Robolectric.buildActivity(LicenseAgreementActivity.class, tap(info, 0)).setup().get();
        // The agreement layout being GONE means the terms screen shows no accept controls when
        // opened with the intent from row 0.
        assertEquals(View.GONE, terms.findViewById(R.id.layout_agreement).getVisibility());
        WebView page = terms.findViewById(R.id.lisence_epson_html);
        // The WebView's last loaded URL must be the licence page bundled under android_res/raw.
        assertEquals("file:///android_res/raw/seiko_epson_license.htm", shadowOf(page).getLastLoadedUrl());

        // Rows 1 and 2 open the same LicenseActivity; only the intent differs, and the opening
        // words of the text tell which page it chose.
        LicenseActivity oss = Robolectric.buildActivity(LicenseActivity.class, tap(info, 1)).setup().get();
        assertTrue(((TextView) oss.findViewById(R.id.license_textView)).getText().toString()
                .startsWith("Open source software used in this application"));
        LicenseActivity trademarks = Robolectric.buildActivity(LicenseActivity.class, tap(info, 2)).setup().get();
        assertTrue(((TextView) trademarks.findViewById(R.id.license_textView)).getText().toString().startsWith("Trademarks"));

        // Row 3 starts no screen of the app: the intent is a plain ACTION_VIEW of an https
        // address.
        Intent privacy = tap(info, 3);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("https://"));
    }
}
