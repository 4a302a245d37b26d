/*
 * Builds a header, a back button and the reward service's banner in onCreate, but adds them to the
 * root layout only on the first window focus, when the root's width and height are known. The
 * header is as tall as the button length plus 20, the button sits at an inset of 10, and the
 * banner takes the rest of the height. The on-screen button and the system back key both end the
 * activity with RESULT_OK.
 */
package net.dordavio.pocketnotefreemium;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import jp.co.rakuten.reward.rewardsdk.ui.ads.layout.RakutenADBannerView;

/**
 * Shows the reward service's ad area under a header with a back button.
 */
public class RakutenAdActivity extends Activity implements View.OnClickListener {

    private RelativeLayout _relativeLayout;
    private PNView _viewHeader;
    private ImageButton _buttonBack;
    private RakutenADBannerView _rakutenView;
    /**
     * Set on the first focus gain, so that later focus changes do not add the same views a second
     * time.
     */
    private boolean _loadFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            _relativeLayout = new RelativeLayout(this);
            setContentView(_relativeLayout);

            _viewHeader = new PNView(this);
            _viewHeader.setBackground(CommonClass.getGradient1(Color.rgb(217, 217, 217)));

            _buttonBack = Utility.MakeImageButton(this);
            // The fixed id 1 is what onClick switches on.
            _buttonBack.setId(1);
            _buttonBack.setImageResource(R.drawable.buttonback);
            _buttonBack.setOnClickListener(this);

            _rakutenView = new RakutenADBannerView(this);
        } catch (Exception e) {
            Utility.catchError("RakutenAdActivity_onCreate", e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // Losing focus or regaining it after the first layout does nothing.
        if (!focus || _loadFlag) return;
        _loadFlag = true;
        try {
            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();
            _viewHeader._height = Utility.buttonLength + 20;
            _relativeLayout.addView(_viewHeader, Utility.getLayoutParams(0, 0, width, _viewHeader._height));
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(10, 10, Utility.buttonLength, Utility.buttonLength));
            // The banner starts below the header and gets the height left over; for example, a
            // root 1000 tall with a button length of 80 gives a header of 100 and a banner of 900.
            _relativeLayout.addView(_rakutenView, Utility.getLayoutParams(0, _viewHeader._height, width, height - _viewHeader._height));
        } catch (Exception e) {
            Utility.catchError("RakutenAdActivity_onWindowFocusChanged", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1: //戻るボタン
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same path as the back button, so both set the same result.
        onClick(_buttonBack);
    }
}
