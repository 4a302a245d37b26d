/*
 * Checks the reward dialog that the list screen shows under a Japanese default locale, and the
 * reward ad screen reached from settings. The dialog is found through its fragment tag. The tests
 * read the log, a preference flag and the result code to see what each button did.
 */
package net.dordavio.pocketnotefreemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import jp.co.rakuten.reward.rewardsdk.ui.ads.layout.RakutenADBannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

public class RakutenTest extends AppTest {

    /**
     * Returns null when no fragment with that tag is attached, so a test can assert that the
     * dialog is absent.
     */
    private static Dialog rewardDialog(ListActivity list) {
        DialogFragment fragment = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("RakutenDialog");
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void rewardDialogOpensThePortalAndCanBeHiddenForGood() {
        Locale.setDefault(Locale.JAPAN);
        ListActivity list = startList();
        // The positive button writes one log entry under the RakutenReward tag.
        press(rewardDialog(list), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ShadowLog.getLogsForTag("RakutenReward").size());

        list = startList();
        // The negative button stores rakutenDialogHidden as 1, and the next start shows no dialog.
        press(rewardDialog(list), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, context().getSharedPreferences("pocketnote", Context.MODE_PRIVATE).getInt("rakutenDialogHidden", 0));
        assertNull(rewardDialog(startList()));
    }

    @Test
    public void noRewardDialogInEnglish() {
        // Without the Japanese locale, starting the list shows no dialog.
        assertNull(rewardDialog(startList()));
    }

    @Test
    public void rewardAdScreenShowsTheAdAreaAndGoesBack() {
        Locale.setDefault(Locale.JAPAN);
        ListActivity list = startList();
        tap(list, 14);
        SettingActivity settings = follow(list, SettingActivity.class);
        // Under the Japanese locale, settings list position 3 opens the reward ad screen.
        tapItem(find(settings.getWindow().getDecorView(), ListView.class).get(0), 3);
        RakutenAdActivity ad = follow(settings, RakutenAdActivity.class);
        // The banner view is attached to a parent in the ad screen.
        assertNotNull(find(ad.getWindow().getDecorView(), RakutenADBannerView.class).get(0).getParent());
        // Leaving through the view with id 1 sets RESULT_OK.
        tap(ad, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
    }
}
