/*
 * Builds a scrolling purchase screen whose children sit at computed coordinates inside one
 * RelativeLayout. It shows a status card with the free period's due date and a back button. Only
 * while _appPurchase is 0 it adds an ads card with its button and a purchase card with buy and
 * restore buttons. Callers set _appPurchase, _viewWidthValue, _viewHeightValue and optionally
 * _title before initialize, which creates every view, fills the texts through setMessage and
 * setScreen, then places them with changeScreen. renewalScreen clears the layout and runs
 * changeScreen again with the current field values. Each button reports a code to the
 * BaseListener: 1 back, 2 buy, 3 restore, 4 ads.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BuyInAppPurchaseView extends ScrollView {
	private Context _context;
	private RelativeLayout _layout;
	private BaseListener _listener;
	private ImageButton _buttonBack;
	private PNButton2 _buttonAds,_buttonBuy,_buttonRestore;
	private TextView   _textView1,_textView2,_textView3,_textInAppPurchase1,_textInAppPurchase2,_textInAppPurchase3;
	private TextView _textAdsTitle,_textAds,_textInAppPurchaseTitle;
	public int _viewWidthValue = 0;	// setLayoutParamsのWidthプロパティの値
	public int _viewHeightValue = 0;  // setLayoutParamsのHeightプロパティの値
	public String _title = "";
	public String _description = "";
	public String _price = "";
	/**
	 * 0 builds the purchase buttons and the ads and purchase cards; any other value shows only the
	 * completed message and the back button.
	 */
	public int _appPurchase = 0;
	/**
	 * Read only by setButtonVisible(true): when false the buy and restore buttons stay hidden,
	 * while the ads button is shown either way.
	 */
	Boolean setBuyRestoreButtonVisible = false;
	/**
	 * White gradient panels behind each card; changeScreen adds each panel before its texts, so
	 * the panel is drawn underneath them.
	 */
	private View _backWhite1,_backWhite2,_backWhite3;

	public BuyInAppPurchaseView(Context context) {
		super(context);
		_context = context;
	}

	/**
	 * Must run once, after the public fields are set, because _appPurchase decides whether the
	 * buttons are created and changeScreen reads the width and height. Any exception goes to
	 * Utility.catchError, which can leave the screen partly built.
	 */
	public void  initialize(BaseListener listener) {
	  try {
      // Used for every text and button: 9 on smartphones, 14 otherwise.
      int fontSize = Utility.smartphoneFlag ? 9 : 14;
		_listener = listener;

		_layout = new RelativeLayout(_context);
		this.addView(_layout);

		  _backWhite1 = new View(_context);
		  _backWhite1.setBackground(CommonClass.getGradient1(Color.WHITE));
		  _backWhite2 = new View(_context);
		  _backWhite2.setBackground(CommonClass.getGradient1(Color.WHITE));
		  _backWhite3 = new View(_context);
		  _backWhite3.setBackground(CommonClass.getGradient1(Color.WHITE));
		  _textView1 = new TextView(_context);
		  _textView1.setPadding(0, 0, 0, 0);
		  _textView1.setTextSize(fontSize);
		  _textView1.setTextColor(Color.BLACK);
		  _textView1.setGravity(Gravity.LEFT | Gravity.CENTER);
		  _textView2 = new TextView(_context);
		  _textView2.setPadding(0, 0, 0, 0);
		  _textView2.setTextSize(fontSize);
		  _textView2.setTextColor(Color.BLACK);
		  _textView2.setGravity(Gravity.CENTER);
		  _textView3 = new TextView(_context);
		  _textView3.setPadding(0, 0, 0, 0);
		  _textView3.setTextSize(fontSize);
		  _textView3.setTextColor(Color.BLACK);
		  _textView3.setGravity(Gravity.LEFT | Gravity.CENTER);

		  // setMessage writes into _textView1 to _textView3, so it has to come after they are
		  // created.
		  setMessage();

		  _textAdsTitle = new TextView(_context);
		  _textAdsTitle.setPadding(0, 0, 0, 0);
		  _textAdsTitle.setTextSize(fontSize);
		  _textAdsTitle.setTextColor(Color.BLACK);
		  _textAdsTitle.setGravity(Gravity.LEFT | Gravity.CENTER);
		  _textAdsTitle.setText(_context.getString(R.string.AdsTitle));

		  _textAds = new TextView(_context);
		  _textAds.setPadding(0, 0, 0, 0);
		  _textAds.setTextSize(fontSize);
		  _textAds.setTextColor(Color.BLACK);
		  _textAds.setGravity(Gravity.LEFT | Gravity.CENTER);
		  _textAds.setText(_context.getString(R.string.Ads));

		  _textInAppPurchaseTitle = new TextView(_context);
		  _textInAppPurchaseTitle.setPadding(0, 0, 0, 0);
		  _textInAppPurchaseTitle.setTextSize(fontSize);
		  _textInAppPurchaseTitle.setTextColor(Color.BLACK);
		  _textInAppPurchaseTitle.setGravity(Gravity.LEFT | Gravity.CENTER);
		  _textInAppPurchaseTitle.setText("2." + _context.getString(R.string.InAppPurchaseTitle));

		  _textInAppPurchase1 = new TextView(_context);
		  _textInAppPurchase1.setPadding(0,0,0,0);
		  _textInAppPurchase1.setTextSize(fontSize);
		  _textInAppPurchase1.setTextColor(Color.BLACK);
		  _textInAppPurchase1.setGravity(Gravity.LEFT | Gravity.CENTER);
		  _textInAppPurchase2 = new TextView(_context);
		  _textInAppPurchase2.setPadding(0,0,0,0);
		  _textInAppPurchase2.setTextSize(fontSize);
		  _textInAppPurchase2.setTextColor(Color.BLACK);
		  _textInAppPurchase2.setGravity(Gravity.CENTER);
		  _textInAppPurchase3 = new TextView(_context);
		  _textInAppPurchase3.setPadding(0,0,0,0);
		  _textInAppPurchase3.setTextSize(fontSize);
		  _textInAppPurchase3.setTextColor(Color.BLACK);
		  _textInAppPurchase3.setGravity(Gravity.LEFT | Gravity.CENTER);

		  _buttonBack = Utility.MakeImageButton(_context);
		_buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
		_buttonBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				_listener.buttonClick(1);
			}
            });


		// The three purchase buttons exist only in this case; changeScreen's purchase branch and
		// setButtonVisible rely on them.
		if(_appPurchase==0) {

		  	  _buttonAds = getButton(Color.BLUE);
		_buttonAds.setText(getResources().getString(R.string.AdsButton));
		_buttonAds.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// All three buttons are hidden before the listener runs, so a second tap cannot
				// send another code until setButtonVisible(true) shows them again.
				setButtonVisible(false);
				_listener.buttonClick(4);
			}
            });
			_buttonAds.setTextSize(fontSize);

			  _buttonBuy = getButton(Color.BLUE);
			_buttonBuy.setText(getResources().getString(R.string.Buy));
			_buttonBuy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					setButtonVisible(false);
					_listener.buttonClick(2);
				}
			});
			  _buttonBuy.setTextSize(fontSize);

			  _buttonRestore = getButton(Utility.Color_DarkGreen);
			_buttonRestore.setText(getResources().getString(R.string.Restore));
			_buttonRestore.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					setButtonVisible(false);
					_listener.buttonClick(3);
				}
			});
			  _buttonRestore.setTextSize(fontSize);

		}

		setScreen();

		  changeScreen();

	}  catch (Exception e) {
		Utility.catchError("initialize", e);
	}
	}

	/**
	 * Returns a button with white text on a gradient of the given color; if styling throws, the
	 * error is logged and the button is still returned.
	 */
	private PNButton2 getButton(int color) {
		PNButton2 button = new PNButton2(_context);
		try {
			  button.setPadding(0, 0, 0, 0);
			  button.setTextColor(Color.WHITE);
			  button.setBackground(CommonClass.getGradient1(color));
			}  catch (Exception e) {
				Utility.catchError("getButton", e);
			} 
		return button;
	}


	/**
	 * Rebuilds the layout from scratch: removing all children first lets changeScreen add the same
	 * view objects again at positions recomputed from the current width, height and _appPurchase.
	 */
	public void renewalScreen() {
		try {
			_layout.removeAllViews();
			changeScreen();
		}  catch (Exception e) {
			Utility.catchError("renewalScreen", e);
		}  

	}

	/**
	 * When not purchased, fills an empty _title or _description with default strings and shows the
	 * due date formatted from Utility._freeDate; otherwise shows the completed message and blanks
	 * the other two lines.
	 */
	public void setMessage() {
		if(_appPurchase==0) {
			  if(_title.length()==0)_title = getResources().getString(R.string.appPurchase);
			  if(_description.length()==0)_description = getResources().getString(R.string.appPurchaseDescription);
			  _textView1.setText(getResources().getString(R.string.You_can_use_30));
			  _textView2.setText(getResources().getString(R.string.Due_date) + ":"+ Utility.formatDate(Utility._freeDate,_context));
			  _textView3.setText(getResources().getString(R.string.AdsOrInAppPurchase));
		  } else {
			_textView1.setText(getResources().getString(R.string.Purchases_has_been_completed));
			_textView2.setText("");
			_textView3.setText("");
		}
  }

	/**
	 * Needs the views from initialize; _title falls back to the default purchase name when empty,
	 * so the second purchase line never shows a blank title.
	 */
	public void setScreen() {
		if(_title.length()==0) _title = getResources().getString(R.string.appPurchase);
		_textInAppPurchase1.setText(getResources().getString(R.string.Do_you_buy_this_Purchase)); 
		_textInAppPurchase2.setText(_title); 
		_textInAppPurchase3.setText(getResources().getString(R.string.If_you_have_already_purchased));
	}

	private void changeScreen() {
		try {
		  // Horizontal margin of one fifth of Utility.buttonLength, for example 90 gives 18.
		  int buttonStringLength = Utility.buttonLength / 5;
		  int buttonLength1 = Utility.buttonLength / 5;

		  // Row height: on smartphones integer division runs first, so 90 gives 60 and 100 gives
		  // 33 * 2 = 66.
		  int buttonLength = Utility.smartphoneFlag ? Utility.buttonLength / 3 * 2: Utility.buttonLength;
		  // views are placed at top + 20
		  int top = 10;
		  // The panel starts 5 px left of the text margin and 5 px above the first row; its height
		  // of 4 rows plus 10 covers textView1, textView2 and the two-row textView3 with 5 px to
		  // spare at each end.
		  _layout.addView(_backWhite1, Utility.getLayoutParams(buttonStringLength - 5, top + 15, _viewWidthValue - (buttonStringLength - 5) * 2, buttonLength*4 + 10));
		  int left = buttonStringLength;
		  int width = _viewWidthValue - (buttonStringLength) * 2;
		  _layout.addView(_textView1, Utility.getLayoutParams(left, top + 20, width, buttonLength));
		  top += buttonLength;
		  
		  _layout.addView(_textView2, Utility.getLayoutParams(left, top + 20, width, buttonLength));
		  top += buttonLength;
		  
		  _layout.addView(_textView3, Utility.getLayoutParams(left, top + 20, width, buttonLength * 2));
		  
		  if(_appPurchase==0) {
			  // Steps past the two-row textView3, then one blank row and a margin-sized gap,
			  // before the ads card begins.
			  top += (buttonLength * 3 + buttonLength1);

			int w1 = buttonLength1 * 2;
			int top1 = top + 15;
			  _layout.addView(_backWhite2, Utility.getLayoutParams(buttonStringLength - 5, top1, _viewWidthValue - (buttonStringLength - 5) * 2, buttonLength*4 + 10+w1));

			  _layout.addView(_textAdsTitle,Utility.getLayoutParams(buttonStringLength, top + 20, _viewWidthValue - buttonStringLength * 2, buttonLength));
			  top += buttonLength;

			int x = buttonStringLength + buttonLength1;
			  _layout.addView(_textAds,Utility.getLayoutParams(x, top + 20, _viewWidthValue - x * 2, buttonLength));
			  top += buttonLength * 2 + buttonLength1;

			// Right-aligns the ads button 7 rows wide with its right edge 50 px from the view's
			// edge, for example width 1080 and row 90 give x = 1080 - 50 - 630 = 400.
			int width1 = _viewWidthValue - 50 - buttonLength * 7;
			  _layout.addView(_buttonAds,Utility.getLayoutParams(width1, top + 20, buttonLength*7, buttonLength));
			  top += buttonLength * 2 + buttonLength1;

			top1 = top + 15;
			  _layout.addView(_backWhite3, Utility.getLayoutParams(buttonStringLength - 5, top1, _viewWidthValue - (buttonStringLength - 5) * 2, buttonLength * 6 + buttonLength1+10));
			width1 = buttonStringLength;
			 _layout.addView(_textInAppPurchaseTitle,Utility.getLayoutParams(width1, top + 20, _viewWidthValue - buttonStringLength * 2, buttonLength));
			  top += buttonLength;

			int x1 = buttonStringLength+buttonLength1;
			  _layout.addView(_textInAppPurchase1,Utility.getLayoutParams(x1, top + 20, _viewWidthValue - x1 * 2, buttonLength));
			  top += buttonLength;
			  _layout.addView(_textInAppPurchase2,Utility.getLayoutParams(x1, top + 20, _viewWidthValue - x1 * 2, buttonLength));
			  top += buttonLength;
			  _layout.addView(_textInAppPurchase3,Utility.getLayoutParams(x1, top + 20, _viewWidthValue - x1 * 2, buttonLength));
			  top += buttonLength * 2 + buttonLength1;

			  width1 = _viewWidthValue - 50 - buttonLength * 3;
			  _layout.addView(_buttonBuy,Utility.getLayoutParams(width1, top + 20, buttonLength * 3, buttonLength));
			  // Buy spans from width - 50 - 3 rows to width - 50; Restore, also 3 rows wide, ends
			  // at width - 100 - 3 rows, leaving a 50 px gap to the left of Buy.
			  width1 = _viewWidthValue - 100 - buttonLength * 6;
			  _layout.addView(_buttonRestore,Utility.getLayoutParams(width1, top + 20, buttonLength * 3, buttonLength));
		  }

		  top += 20 + buttonLength * 2;
		  // When the content ends within the visible height, the back button is pinned near the
		  // bottom, for example height 1000 and Utility.buttonLength 90 give 900. Otherwise it
		  // stays below the content and is reached by scrolling. Its size uses the unscaled
		  // Utility.buttonLength.
		  if(top<=_viewHeightValue) top = _viewHeightValue-Utility.buttonLength-10;
		  _layout.addView(_buttonBack, Utility.getLayoutParams(10, top, Utility.buttonLength, Utility.buttonLength));
			}  catch (Exception e) {
				Utility.catchError("changeScreen", e);
			}
	}

	/**
	 * Requires the buttons built by initialize with _appPurchase at 0. true shows the ads button,
	 * and shows buy and restore only when setBuyRestoreButtonVisible is set; false hides all
	 * three.
	 */
	public void setButtonVisible(Boolean flag) {
		if(flag) {
			if(setBuyRestoreButtonVisible) {
				_buttonBuy.setVisibility(View.VISIBLE);
				_buttonRestore.setVisibility(View.VISIBLE);
			}
			_buttonAds.setVisibility(View.VISIBLE);
		}else {
			_buttonAds.setVisibility(View.INVISIBLE);
			_buttonBuy.setVisibility(View.INVISIBLE);
			_buttonRestore.setVisibility(View.INVISIBLE);
		}

	}


}
