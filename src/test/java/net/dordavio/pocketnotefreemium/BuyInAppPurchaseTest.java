/*
 * Tests the purchase screen, which the list opens through the view with id 14. The billing client
 * and the rewarded-ad class have test switches that pick the answer each button gets, and the
 * service's answer is read from the message of the latest dialog. The switches are cleared after
 * each test so that a paid or rewarded state does not carry over.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BuyInAppPurchaseTest extends AppTest {

    @After
    public void unpaid() {
        BillingClient.setPaysForTest(false);
        MaxRewardedAd.setRewardForTest(false);
    }

    /**
     * Kept so that the list activity stays referenced while the purchase screen is open.
     */
    private ListActivity _list;

    private BuyInAppPurchase openPurchase() {
        // Replaces the US default set in resetProcess, so the screen is built under an Italian
        // locale while the tests still look for English labels.
        Locale.setDefault(Locale.ITALY);
        _list = startList();
        tap(_list, 14);
        return follow(_list, BuyInAppPurchase.class);
    }

    private static TextView text(Activity activity, String text) {
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            // Exact match on the whole text; the first match in layout order wins, and null means
            // no view shows it.
            if (view.getText().toString().equals(text)) return view;
        }
        return null;
    }

    private static String tapAndReadAnswer(Activity activity, String button) {
        text(activity, button).performClick();
        idle();
        // Assumes the click opened a dialog with a standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void buyRestoreAndAdsShowTheServicesAnswerAndTheButtonsAgain() {
        BuyInAppPurchase purchase = openPurchase();
        assertTrue(text(purchase, "Due date:" + Utility.formatDate(Utility._freeDate, purchase)) != null);
        assertEquals("Billing is not available.", tapAndReadAnswer(purchase, "Buy"));
        assertEquals(View.VISIBLE, text(purchase, "Buy").getVisibility());
        assertEquals("0 purchases owned.", tapAndReadAnswer(purchase, "Restore"));
        assertEquals(View.VISIBLE, text(purchase, "Restore").getVisibility());
        assertEquals("No ad is available.", tapAndReadAnswer(purchase, "Watch an ad"));
        assertEquals(View.VISIBLE, text(purchase, "Watch an ad").getVisibility());
        // None of the three failed or empty answers stores a purchase.
        assertEquals(0, CommonClass.getIntPreferences(context(), "appPurchase"));

        purchase.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
    }

    @Test
    public void aPurchaseIsStoredAndShowsTheCompletedScreen() {
        BuyInAppPurchase purchase = openPurchase();
        BillingClient.setPaysForTest(true);
        assertEquals("Purchased.", tapAndReadAnswer(purchase, "Buy"));
        assertEquals(1, CommonClass.getIntPreferences(context(), "appPurchase"));
        assertTrue(text(purchase, "Purchase has been completed.").isShown());
        assertTrue(text(purchase, "Buy") == null || !text(purchase, "Buy").isShown());

        // After a reinstall, Restore finds the owned purchase.
        CommonClass.saveIntPreference(context(), "appPurchase", 0);
        // Opens a fresh list and purchase screen, which the stored flag of 0 leaves unpaid.
        assertEquals("1 purchases owned.", tapAndReadAnswer(openPurchase(), "Restore"));
        assertEquals(1, CommonClass.getIntPreferences(context(), "appPurchase"));
    }

    @Test
    public void aRewardMovesTheDueDateThirtyDaysFromToday() {
        // A due date far in the past shows that the reward counts from today and not from the old
        // date.
        CommonClass.saveStringPreference(context(), "freeDate", "20000101");
        BuyInAppPurchase purchase = openPurchase();
        MaxRewardedAd.setRewardForTest(true);
        text(purchase, "Watch an ad").performClick();
        idle();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 30);
        // The expected date is today plus 30 days in the yyyyMMdd form the preference stores.
        String due = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
        assertEquals(due, CommonClass.getStringPreferences(context(), "freeDate"));
        assertTrue(text(purchase, "Due date:" + Utility.formatDate(due, purchase)) != null);
    }
}
