/*
 * Checks the settings screen reached from the list screen: its rows in English and Japanese, what
 * each row starts, the result the image button sets, and how the rows change after a purchase.
 * Each test opens settings through openSettings, reads the rows from the first ListView in the
 * window, and taps rows by position. tapRow returns the next activity Robolectric recorded as
 * started, so each assertion sees only the row it just tapped.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Locale;

public class SettingActivityTest extends AppTest {

    /**
     * Reassigned by each openSettings call.
     */
    private ListActivity _list;

    private SettingActivity openSettings() {
        _list = startList();
        tap(_list, 14);
        return follow(_list, SettingActivity.class);
    }

    private static ListView rows(SettingActivity settings) {
        return find(settings.getWindow().getDecorView(), ListView.class).get(0);
    }

    private static Intent tapRow(SettingActivity settings, int position) {
        tapItem(rows(settings), position);
        // getNextStartedActivity removes the intent it returns, so later taps do not see it, and
        // it gives null when the tap started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void rowsVersionAndEachRowsTargetInEnglish() {
        SettingActivity settings = openSettings();
        List<String> rows = items(rows(settings));
        // Eight rows in English: two lead to BuyInAppPurchase, then a contact page, a store page,
        // a chooser, the privacy policy, the licences screen and the developer page.
        assertEquals(8, rows.size());
        assertTrue(rows.get(0).startsWith("Due date : "));
        assertEquals("About the developer", rows.get(7));
        assertEquals(1, find(settings.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .filter(v -> v.getText().toString().equals("Ver.1.0")).count());

        assertEquals(BuyInAppPurchase.class.getName(), tapRow(settings, 0).getComponent().getClassName());
        assertEquals(BuyInAppPurchase.class.getName(), tapRow(settings, 1).getComponent().getClassName());
        assertEquals("https://www.app-maker.example/en/contact-us/pocketnote-android/", tapRow(settings, 2).getDataString());
        assertTrue(tapRow(settings, 3).getDataString().endsWith("id=net.dordavio.pocketnotefreemium"));
        assertEquals(Intent.ACTION_CHOOSER, tapRow(settings, 4).getAction());
        assertEquals("https://www.app-maker.example/en/privacy-policy/", tapRow(settings, 5).getDataString());
        assertEquals(OssLicensesMenuActivity.class.getName(), tapRow(settings, 6).getComponent().getClassName());
        assertEquals("https://www.app-maker.example/en/", tapRow(settings, 7).getDataString());

        find(settings.getWindow().getDecorView(), android.widget.ImageButton.class).get(0).performClick();
        // The first image button in the window sets RESULT_OK as the activity's result.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void japaneseHasTheTwoRewardRows() {
        Locale.setDefault(Locale.JAPAN);
        SettingActivity settings = openSettings();
        List<String> rows = items(rows(settings));
        // Two extra rows at positions 2 and 3 make 10 rows, so the contact page moves from
        // position 2 to 4.
        assertEquals(10, rows.size());
        assertEquals("楽天リワード", rows.get(2));
        // The reward row starts no activity, so the test checks the stub's single log line for it
        // instead.
        tapRow(settings, 2);
        assertEquals(1, ShadowLog.getLogsForTag("RakutenReward").size());
        assertEquals(RakutenAdActivity.class.getName(), tapRow(settings, 3).getComponent().getClassName());
        assertEquals("https://www.app-maker.example/jp/contactus/pocketnote-android/", tapRow(settings, 4).getDataString());
    }

    @Test
    public void dueDateRowIsGoneAfterAPurchaseWhenSettingsRegainsFocus() {
        SettingActivity settings = openSettings();
        tapItem(rows(settings), 1);
        BuyInAppPurchase purchase = follow(settings, BuyInAppPurchase.class);
        // Paying is on only for the click on the second PNButton2, and setPaysForTest(false) also
        // empties the stub's owned list, so queryPurchases reports nothing afterwards.
        BillingClient.setPaysForTest(true);
        find(purchase.getWindow().getDecorView(), PNButton2.class).get(1).performClick();
        BillingClient.setPaysForTest(false);
        purchase.onBackPressed();
        returnFrom(settings, purchase);
        // Focus is lost and then regained, because the test's name ties the refresh to settings
        // regaining focus.
        settings.onWindowFocusChanged(false);
        settings.onWindowFocusChanged(true);
        // The list can be laid out again at once, before any delayed refresh.
        ListView list = rows(settings);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        idle();
        List<String> rows = items(list);
        // Seven rows instead of eight: the due date row is gone and "In-app purchase" comes first.
        assertEquals(7, rows.size());
        assertEquals("In-app purchase", rows.get(0));
    }
}
