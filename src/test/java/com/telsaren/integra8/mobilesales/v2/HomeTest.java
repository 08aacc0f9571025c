/*
 * Logs in to the home screen and drives two of its tiles: the birthday list, checked against a
 * contact stored with today's month and day, and the settings screen, where the language is
 * switched to Thai and back to English. Screen texts are compared as the "|"-joined strings that
 * texts(...) returns. Each step asserts which fragment holds the master pane before going on.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.ScreenDetail.TabletDetailSetting;
import com.telsaren.integra8.mobilesales.v2.ScreenDetail.TabletDetailSettingSelectLanguage;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterHBD;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    @Test
    public void birthdayListShowsContactBornToday() throws Exception {
        Activity home = loginToHome();
        // Keeps today's month and day but replaces the four-digit year with 1985, so "yyyy-MM-dd"
        // becomes "1985-MM-dd": the contact's birthday is today on whatever day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).replaceFirst("^\\d{4}", "1985");
        new ContactDatabaseHelper(home).addContact("C1", "Somchai", "Dee", "", "", today, "", "", "", "", "", "", "", "", "",
                "", 0, false, 0, "", "A1", false, true, "", 0L, "");

        click(home, R.id.home_birthday);
        // The birthday tile must put the birthday list into the master pane before its rows are
        // read.
        assertTrue(master(home) instanceof TabletMasterHBD);
        ListView list = (ListView) home.findViewById(R.id.list);
        String subtitle = null;
        // Each row is built straight from the adapter with getView(i, null, list), so the list
        // needs no layout pass. subtitle stays null when no row shows the name, and the assertion
        // below then fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Somchai Dee".equals(((TextView) row.findViewById(R.id.list_item_name)).getText().toString())) {
                subtitle = ((TextView) row.findViewById(R.id.list_item_subtitle)).getText().toString();
            }
        }
        assertEquals("Today", subtitle);
    }

    @Test
    public void settingsSwitchesLanguage() throws Exception {
        Activity home = loginToHome();
        click(home, R.id.home_setting);
        assertTrue(master(home) instanceof TabletDetailSetting);
        // The settings screen starts in English, and the language row shows the current language.
        assertTrue(texts(master(home).getView()).startsWith("Settings|Language|English|About|"));
        assertEquals("Language|English|", texts(home.findViewById(R.id.ln_select_lang)));
        click(home, R.id.ln_select_lang);
        assertTrue(master(home) instanceof TabletDetailSettingSelectLanguage);

        ListView languages = (ListView) home.findViewById(R.id.listView);
        // Position 1 of the language list is Thai and position 0 is English, as the assertions
        // after each click show.
        languages.performItemClick(null, 1, 1);
        assertTrue(master(home) instanceof TabletDetailSetting);
        // Both the running configuration's locale and the language stored in the user-config
        // preferences change.
        assertEquals("th", home.getResources().getConfiguration().locale.getLanguage());
        assertEquals("ไทย", new SharedPrefUserConfig(home.getSharedPreferences("myprefUserConfig", Context.MODE_PRIVATE), home).getLanguage());
        assertTrue(texts(master(home).getView()).startsWith("ตั้งค่า|ภาษา|ไทย|เกี่ยวกับ|"));
        // Back on home, the tile labels must already be in Thai, so screens built after the switch
        // use the new locale.
        click(home, R.id.LnLeft);
        assertTrue(texts(master(home).getView()).startsWith("แผนการเยี่ยม|ลูกค้า|"));

        click(home, R.id.home_setting);
        click(home, R.id.ln_select_lang);
        ((ListView) home.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertTrue(texts(master(home).getView()).startsWith("Settings|Language|English|"));
        click(home, R.id.LnLeft);
        assertTrue(texts(master(home).getView()).startsWith("Visit plan|Customers|"));
    }
}
