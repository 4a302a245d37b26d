/*
 * The layout is built in two steps: onCreate sets up an empty RelativeLayout, the billing client
 * and the rewarded-ad listener, and the first window focus adds the purchase view sized to that
 * layout. Taps in the view arrive through buttonClick, which starts a purchase, a restore query or
 * an ad load. Billing answers come back through onPurchases and ad answers through the listener.
 * Both write the result to the preferences, to Utility's static fields and to the view, then
 * refresh the view or show its buttons again.
 */
package net.dordavio.pocketnotefreemium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.ads.MaxRewardedAdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Purchase screen hosting BuyInAppPurchaseView: buy or restore through the billing service, or
 * watch a rewarded ad to move the due date.
 */
public class BuyInAppPurchase extends Activity implements BaseListener, BillingClient.PurchasesListener {

    /**
     * The id sent to launchBillingFlow and searched for in the ids onPurchases receives; a
     * purchase counts only when this exact id is in the list.
     */
    private final static String PRODUCT_ID = "pocketnote_unlimited";
    private RelativeLayout _relativeLayout;
    private BuyInAppPurchaseView _buyView;
    private BillingClient _billingClient;
    private MaxRewardedAd _rewardedAd;
    /**
     * Set at the first focus gain so the view is built once; later focus changes, such as after an
     * alert closes, are ignored.
     */
    private boolean _loadFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            _relativeLayout = new RelativeLayout(this);
            setContentView(_relativeLayout);

            _billingClient = new BillingClient(this);

            _rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", this);
            // Both callbacks use _buyView, which onWindowFocusChanged creates, so they rely on the
            // view having been placed.
            _rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoadFailed(String adUnitId, String message) {
                    Utility.showAlert(BuyInAppPurchase.this, "", message);
                    // Buttons are shown again after a failed load so the user can try again or
                    // pick another action.
                    _buyView.setButtonVisible(true);
                }

                @Override
                public void onUserRewarded() {
                    // The reward gives the same 30 days from today as the first launch.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_MONTH, 30);
                    // yyyyMMdd gives an eight-digit year-month-day string; it is kept in
                    // Utility._freeDate and in the freeDate preference, then the view's message is
                    // redrawn from it.
                    Utility._freeDate = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
                    CommonClass.saveStringPreference(getApplicationContext(), "freeDate", Utility._freeDate);
                    _buyView.setMessage();
                    _buyView.setButtonVisible(true);
                }
            });
        } catch (Exception e) {
            Utility.catchError("BuyInAppPurchase_onCreate", e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // Layout width and height are zero until the window has been laid out, so the view is
        // sized only once focus arrives.
        if (!focus || _loadFlag) return;
        _loadFlag = true;
        try {
            _buyView = new BuyInAppPurchaseView(this);
            // The view's fields are filled before initialize(this), which also hands it this
            // activity as its BaseListener.
            _buyView._appPurchase = CommonClass.getIntPreferences(getApplicationContext(), "appPurchase");
            _buyView._viewWidthValue = _relativeLayout.getWidth();
            _buyView._viewHeightValue = _relativeLayout.getHeight();
            _buyView.setBuyRestoreButtonVisible = true;
            _relativeLayout.addView(_buyView, Utility.getLayoutParams(0, 0, _buyView._viewWidthValue, _buyView._viewHeightValue));
            _buyView.initialize(this);
        } catch (Exception e) {
            Utility.catchError("BuyInAppPurchase_onWindowFocusChanged", e);
        }
    }

    @Override
    public void buttonClick(int buttonType) {
        try {
            switch (buttonType) {
                case 1: //戻る
                    // Back returns RESULT_OK with an empty Intent, so the caller gets no data.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                case 2: //購入
                    // The purchase result arrives later in onPurchases, with this activity as the
                    // listener; the restore query below reports the same way.
                    _billingClient.launchBillingFlow(PRODUCT_ID, this);
                    break;
                case 3: //復元
                    _billingClient.queryPurchases(this);
                    break;
                case 4: //広告
                    _rewardedAd.loadAd();
                    break;
            }
        } catch (Exception e) {
            Utility.catchError("BuyInAppPurchase_buttonClick", e);
        }
    }

    @Override
    public void onPurchases(int responseCode, String message, List<String> productIds) {
        try {
            Utility.showAlert(this, "", message);
            // Only an OK response whose id list holds PRODUCT_ID counts; a restore that returns
            // other ids or none takes the else branch and just shows the buttons again.
            if (responseCode == BillingClient.OK && productIds.contains(PRODUCT_ID)) {
                // The purchase flag is written to the preference, to Utility's static copy and to
                // the view, then the view redraws its message and screen.
                CommonClass.saveIntPreference(getApplicationContext(), "appPurchase", 1);
                Utility._appPurchase = 1;
                _buyView._appPurchase = 1;
                _buyView.setMessage();
                _buyView.renewalScreen();
            } else {
                _buyView.setButtonVisible(true);
            }
        } catch (Exception e) {
            Utility.catchError("BuyInAppPurchase_onPurchases", e);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the back button: RESULT_OK, then finish.
        buttonClick(1);
    }
}
