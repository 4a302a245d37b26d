/*
 * Builds a settings menu screen entirely in code: a header with a close button, a title and a
 * version label above a list whose rows depend on two shared flags, Utility._appPurchase and
 * Utility.isRakuten. makeSettingList fills _settingName, the inner adapter renders it, and the
 * item-click handler maps a tapped row back to a fixed action number by shifting the position past
 * rows the current mode leaves out. Child positions come from the root layout's measured size, so
 * changeScreen runs only after the window gains focus or shortly after a configuration change.
 * While the app is unpurchased it also starts the mobile ads library and may prepare a reward-SDK
 * interstitial.
 */
package net.dordavio.pocketnotefreemium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.safedk.android.utils.Logger;

import java.util.Locale;

import jp.co.rakuten.reward.rewardsdk.api.RakutenReward;
import jp.co.rakuten.reward.rewardsdk.api.activity.RakutenRewardBaseActivity;
import jp.co.rakuten.reward.rewardsdk.api.status.RewardButtonColorType;
import jp.co.rakuten.reward.rewardsdk.api.ui.RewardButton;
import jp.co.rakuten.reward.rewardsdk.ui.ads.layout.RakutenADInterstitial;

public class SettingActivity extends RakutenRewardBaseActivity {

	private ListView _listView;
	private TextView _textViewTitle,_textViewVersion;
	private ImageButton _buttonClose;
	/**
	 * Row labels rebuilt by makeSettingList; its length is the adapter's count, so it must be
	 * replaced before any notifyDataSetChanged call.
	 */
	private String[] _settingName;
	private SettingAdapter _settingAdapter = new SettingAdapter();
	private RelativeLayout _relativeLayout;
	private View _viewHeader;
	private Activity _activity;
	private Context _context; 
	/**
	 * Measured size of the root layout, zero until changeScreen runs; row widths in getView are
	 * derived from _screenWidth.
	 */
	private int _screenWidth=0,_screenHeight=0;
	private int _rakutenAdCount = 0;
	private RakutenADInterstitial _rakutenADInterstitial;
	/**
	 * False until the first focus gain has positioned the views; after that, focus gains only
	 * rebuild the list.
	 */
	private boolean _loadFlag = false;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		try {
			_activity = this;
			_context = getApplicationContext();
	
			// Must come before the adapter is attached below, because getCount reads the array's
			// length.
			makeSettingList();
						
			_relativeLayout = new RelativeLayout(this);
			_relativeLayout.setFitsSystemWindows(true); 
			// The root stays empty here; changeScreen adds the children once the layout has a
			// measured size, which is still zero at this point.
			setContentView(_relativeLayout);
			
			_viewHeader = new View(_context);
			GradientDrawable gradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
			gradient.setStroke(1, Color.GRAY);
			_viewHeader.setBackground(gradient);

			_textViewTitle = new TextView(_context);
			_textViewTitle.setTextColor(Color.BLACK);
			_textViewTitle.setTextSize(18);
			_textViewTitle.setGravity(Gravity.CENTER);
			_textViewTitle.setText(getResources().getString(R.string.Menu));	
			
			_textViewVersion = new TextView( _context);
			_textViewVersion.setTextColor(Color.BLACK);
			_textViewVersion.setTextSize(16);
			_textViewVersion.setGravity(Gravity.CENTER);
			_textViewVersion.setText("Ver."+getVersionName());				

			_buttonClose = new ImageButton(_context);
			_buttonClose.setPadding(0, 0, 0, 0);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.backblack);
			_buttonClose.setImageBitmap(bitmap);
			_buttonClose.setAdjustViewBounds(true);
			GradientDrawable gray = new GradientDrawable();
			gray.setCornerRadius(10);
			gray.setColor(Color.WHITE);
			_buttonClose.setBackground(gray);
			// Closing hands RESULT_OK with an empty intent back to the caller.
			_buttonClose.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View v) {		
					Intent intent = new Intent();			
					setResult(Activity.RESULT_OK,intent);
					finish();				
				}
			});

			_listView = new ListView(_context);
			_listView.setScrollingCacheEnabled(false);
			_listView.setAdapter(_settingAdapter);		
			GradientDrawable gradient2 = new GradientDrawable();
			gradient2.setColor(Color.WHITE);
			_listView.setBackground(gradient2);
			_listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Normalises the row index to a fixed action number. Without purchase the
					// due-date row is row 0, so purchased mode shifts by one; without the reward
					// rows, actions 2 and 3 are skipped. Example: purchased, no reward rows,
					// tapping row 1 (contact) gives 2, then 4, so case 4 runs. The shift applies
					// only when the flag equals 1.
					if(Utility._appPurchase == 1)position++;
					if(!Utility.isRakuten && position >= 2)position = position + 2;
					
					switch (position) {
						// Action 0 is the due-date row; it opens the same purchase screen as
						// action 1.
						case 0: {
							Intent intent = new Intent(getApplication(),BuyInAppPurchase.class);
							safedk_SettingActivity_startActivityForResult(SettingActivity.this,intent,1);	
							break; 
						}
						case 1: {
							Intent intent = new Intent(getApplication(),BuyInAppPurchase.class);
							safedk_SettingActivity_startActivityForResult(SettingActivity.this,intent,1);
							break; 
						}
						// Actions 2 and 3 occur only in reward mode: the portal from the SDK and a
						// separate ad screen.
						case 2: {
							RakutenReward.getInstance().openPortal();
							break;							
						}
						case 3: {
							Intent intent = new Intent(getApplication(),RakutenAdActivity.class);
							safedk_SettingActivity_startActivityForResult(SettingActivity.this,intent,1);
							break; 
						}
						case 4: {
							Intent intent;
							// A Japanese locale gets the Japanese contact page; every other
							// language gets the English one.
							if(Locale.getDefault().getLanguage().equals("ja")) {
								intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/jp/contactus/pocketnote-android/"));
							}
							else {
								intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/en/contact-us/pocketnote-android/"));					
							}
							safedk_SettingActivity_startActivity(SettingActivity.this,intent);
							break;
						}
						case 5: {				
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.dordavio.pocketnotefreemium"));						
							safedk_SettingActivity_startActivity(SettingActivity.this,intent);
							break;
						}
						case 6: {		
							// Opens a system chooser that shares the store link as plain text,
							// with the app name as the subject.
							ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(SettingActivity.this); 
							builder.setSubject(getResources().getString(R.string.app_name)); 
							builder.setText("https://play.google.com/store/apps/details?id=net.dordavio.pocketnotefreemium"); 
							builder.setType("text/plain"); 
							builder.startChooser();
							break;	
						}
						case 7: {		
							Intent intent;
							if(Locale.getDefault().getLanguage().equals("ja")) {
								intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/jp/privacy-policy/"));
							}
							else {
								intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/en/privacy-policy/"));					
							}
							safedk_SettingActivity_startActivity(SettingActivity.this,intent);
							break;
						}
						case 8: {		
							Intent intent = new Intent(getApplication(), OssLicensesMenuActivity.class);
							safedk_SettingActivity_startActivityForResult(SettingActivity.this,intent,1);							
							break;
						}
						case 9: {		
								String url = "https://www.app-maker.example";
								 		
								// 言語設定に合わせてURLを選択
								Locale locale = Locale.getDefault();
								String language = locale.getLanguage();
								// Languages not listed keep the top-level URL set above.
								switch (language) {
									case "en" :
										url = "https://www.app-maker.example/en/";
										break;
									case "de" : 					
										url = "https://www.app-maker.example/de/";
										break;
									case "fr" : 				
										url = "https://www.app-maker.example/fr/";
										break;
									case "zh" : 
										url = "https://www.app-maker.example/cn/";
										break; 
									case "es" : 
										url = "https://www.app-maker.example/es/";
										break;
									case "ja" : 
										url = "https://www.app-maker.example/jp/";
										break;
								}

								// Checked after the language switch so that a locale string
								// containing TW, such as zh_TW, overrides the generic Chinese
								// page.
								if(locale.toString().contains("TW")) {		
									url = "https://www.app-maker.example/tw/";
								}

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							safedk_SettingActivity_startActivity(SettingActivity.this,intent);
							break;
						}
					}
				}
			});			
			
			// Only in unpurchased mode: the ads library is initialised with an empty completion
			// callback, and the interstitial object exists only in reward mode.
			if(Utility._appPurchase == 0) {
				
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
		            @Override
		            public void onInitializationComplete(InitializationStatus initializationStatus) {                    
		            }
		        });		
				
				if(Utility.isRakuten) {
					_rakutenADInterstitial = new RakutenADInterstitial(this);
					_rakutenADInterstitial.setLocationId("PocketNoteSettingInterstitial");
				}
				Utility.isShowInterstitial = true;
				
			}  	 
		
		}
		catch(Exception e) {
			// Any failure while building is passed to Utility.catchError, leaving the screen
			// partly built rather than crashing.
			Utility.catchError("onCreate", e);			
		}
	
	}

	/**
	 * Reads the installed package's versionName; if the lookup throws, it returns the empty
	 * string, so the label shows just "Ver.".
	 */
	private String getVersionName()
	{
	    String versionName = "";	 
	    PackageManager packageManager = _context.getPackageManager();
	 
	    try
	    {
	        PackageInfo packageInfo = packageManager.getPackageInfo(_context.getPackageName(), 0);
	        versionName = packageInfo.versionName;
	    }
	    catch (Exception e)
	    {
	 
	    }
	 
	    return versionName;
	}
	
	/**
	 * Sizes the array to the exact row count: 1 due-date row in unpurchased mode, 1 purchase row,
	 * 2 reward rows in reward mode, plus 6 fixed rows. Example: reward mode and unpurchased gives
	 * 1+1+2+6 = 10. Every slot is filled in the same order the click mapping expects.
	 */
	private void makeSettingList() {	
		
		if(Utility.isRakuten) {
			if(Utility._appPurchase == 0)
				_settingName = new String[10]; 
			else
				_settingName = new String[9];
		}
		else {
			if(Utility._appPurchase == 0)
				_settingName = new String[8]; 
			else
				_settingName = new String[7]; 				
		}
		int i  =0; 
		// The due-date row is present only when unpurchased, which is why the click handler shifts
		// by one when purchased.
		if(Utility._appPurchase == 0)_settingName[i++] = getResources().getString(R.string.Due_date)+" : "+Utility.formatDate(Utility._freeDate,_context); 
		_settingName[i++] = getResources().getString(R.string.InAppPurchaseTitle);
		
		if(Utility.isRakuten) {
			_settingName[i++] = "楽天リワード";
			_settingName[i++] = "楽天のお得情報をチェック";
		}
		_settingName[i++] = getResources().getString(R.string.Contact_us);
		_settingName[i++] = getResources().getString(R.string.Review);
		_settingName[i++] = getResources().getString(R.string.Share_this_application);		
		_settingName[i++] = getResources().getString(R.string.Privacy_Policy);		
		_settingName[i++] = getResources().getString(R.string.Open_Source_Licenses);		
		_settingName[i++] = getResources().getString(R.string.About_Studio_Ks);		
	}
	
	/**
	 * Each focus gain, including a return from the purchase screen, reloads the purchase flag from
	 * preferences, so the row set can change while this screen is open.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!hasFocus)return;
		
		Utility._appPurchase = CommonClass.getIntPreferences(_context, "appPurchase");		
		 
		if(_loadFlag) {
			makeSettingList();
			// The row count can change here, so the list is told at once; a layout before the
			// delayed refresh would throw.
			_settingAdapter.notifyDataSetChanged();
			// A second refresh after 300 ms redraws the rows once the list has settled.
			Handler handler = new Handler();
			 handler.postDelayed(new Runnable(){
			     public void run(){
			    	 _settingAdapter.notifyDataSetChanged();  	
			     }
			 }, 300);
		}
		else {
			// First focus: the root now has a real size, so the children can be placed.
			changeScreen();
	
			// Rows bound before changeScreen used a zero _screenWidth; this delayed refresh
			// rebinds them with the measured width.
			Handler handler2 = new Handler();
			 handler2.postDelayed(new Runnable(){
			     public void run(){
			     	_settingAdapter.notifyDataSetChanged();  	
			     }
			 }, 300);
			_loadFlag = true;
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
 		try { 		
        
     		// changeScreen reads the root's current size, so it is deferred 100 ms to give the
     		// layout time to take on the new dimensions.
     		Handler handler = new Handler();
   		 	handler.postDelayed(new Runnable(){
   		 		public void run(){
   		 			changeScreen();
   		 		}
   		 	}, 100);
		
 		}
 		catch(Exception e) {
 			Utility.catchError("onConfigurationChanged", e);		
 		}
    }	
	
	/**
	 * Positions every child in absolute pixels from the root's size and Utility.buttonLength; it
	 * can be called repeatedly.
	 */
	private void changeScreen() {

		try {
							
			_screenWidth = _relativeLayout.getWidth();
			_screenHeight = _relativeLayout.getHeight();
			
			// Example: buttonLength 100 gives margin 20, header height 140, a 400-wide title
			// centred at screenWidth/2-200, the version label at y=140, and the list from y=240 to
			// the bottom.
			int marginHeight = Utility.buttonLength / 5;
			
			// Clearing first is required, because adding a view that already has a parent throws
			// an IllegalStateException.
			_relativeLayout.removeAllViews();
			_relativeLayout.addView(_viewHeader,Utility.getLayoutParams(0, 0, _screenWidth, Utility.buttonLength + marginHeight*2));
			_relativeLayout.addView(_textViewTitle,Utility.getLayoutParams(_screenWidth /2 - Utility.buttonLength*4/2, marginHeight, Utility.buttonLength*4, Utility.buttonLength));				
			_relativeLayout.addView(_buttonClose, Utility.getLayoutParams(10, marginHeight, Utility.buttonLength, Utility.buttonLength));
						
			_relativeLayout.addView(_textViewVersion,Utility.getLayoutParams(_screenWidth /2 - Utility.buttonLength*4/2, Utility.buttonLength + marginHeight*2, Utility.buttonLength*4, Utility.buttonLength));				

			_relativeLayout.addView(_listView, Utility.getLayoutParams(0, Utility.buttonLength*2+marginHeight*2, _screenWidth, _screenHeight- (Utility.buttonLength*2+marginHeight*2)));
			
		} catch (Exception e) {
			Utility.catchError("changeScreen", e);		
		}			
	} 
	
	  /**
	   * Loads the interstitial only when the purchase flag is not 1 and the interstitial was
	   * created in onCreate.
	   */
	  private void showRakutenAdInterstitial() {
		  
		  if(Utility._appPurchase == 1)return;
		  if(_rakutenADInterstitial == null) return; 
		  _rakutenADInterstitial.loadAd();
	  	
	  }
	  
	/**
	 * Builds a fresh row on every call without reusing convertView; the reward row gets an SDK
	 * button and two text lines.
	 */
	private class SettingAdapter extends BaseAdapter   {

		@Override
		public int getCount() {
			return _settingName.length;
		}

		@Override
		public String getItem(int position) {
			return _settingName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout linearLayout = null;
			// Index of the first reward row: 2 after the due-date row when unpurchased, otherwise
			// 1.
			int rakuten1Number = 1; 
			if(Utility._appPurchase != 1) rakuten1Number = 2;

			try {
				linearLayout = new LinearLayout(SettingActivity.this);
				linearLayout.setPadding(0, 0, 0, 0);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				// Blocking descendant focus, together with the unfocusable reward button, lets
				// taps reach the list's item-click listener.
				linearLayout.setDescendantFocusability( ViewGroup.FOCUS_BLOCK_DESCENDANTS );
			} catch (Exception e) {
				Utility.catchError("getView", e);
				// If the container cannot be created, the recycled view, possibly null, is
				// returned.
				return convertView;
			}

			try {
					if(Utility.isRakuten && position == rakuten1Number) {
						LinearLayout rewardRow = new LinearLayout(SettingActivity.this);
						rewardRow.setOrientation(LinearLayout.HORIZONTAL);
						rewardRow.setPadding(0,0, 0, 0);	
						
						LinearLayout rewardTexts = new LinearLayout(SettingActivity.this);
						rewardTexts.setOrientation(LinearLayout.VERTICAL);
						rewardTexts.setPadding(0, 0, 0, 0);	
								
	        			RewardButton rewardButton = new RewardButton(SettingActivity.this);
	        			rewardButton.setButtonColor(RewardButtonColorType.DARK);
	        			rewardButton.setFocusable(false);
	        			rewardButton.setFocusableInTouchMode(false);		        			
	        			rewardRow.addView(rewardButton);

	        		    TextView textView = new TextView(SettingActivity.this);
	        		    textView.setTag("text");
	        		    textView.setTextColor(Color.BLACK);
	        		    textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        		    textView.setPadding(0, 0, 0, 0);
	        		    textView.setWidth(_screenWidth - Utility.buttonLength);
	        		    textView.setHeight(Utility.buttonLength);		
	        		    rewardTexts.addView(textView);        		    
	        		    
	        		    TextView textView2 = new TextView(SettingActivity.this);
	        		    textView2.setTag("text2");
	        		    textView2.setTextColor(Color.BLACK);
	        		    textView2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        		    textView2.setPadding(0, 0, 0, 0);
	        		    textView2.setWidth(_screenWidth - Utility.buttonLength);
	        		    textView2.setHeight(Utility.buttonLength);	        		    
	        		    rewardTexts.addView(textView2);
	        		    
	        		    rewardRow.addView(rewardTexts);
	        		    linearLayout.addView(rewardRow);
					}
					else {
	        		    TextView textView = new TextView(SettingActivity.this);
	        		    textView.setTag("text");
	        		    textView.setTextColor(Color.BLACK);
	        		    textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        		    textView.setPadding(5, 0, 0, 0);
	        		    textView.setWidth(_screenWidth - Utility.buttonLength);
	        		    textView.setHeight(Utility.buttonLength);		
	        		    linearLayout.addView(textView);
					}
					
		    		// Both layouts tag their main label "text", so one lookup serves either row
		    		// type.
		    		TextView tv = (TextView)linearLayout.findViewWithTag("text");		    		
		    		tv.setText(_settingName[position]);
		    		
	        		// The reward row's second line shows the unclaimed count from the SDK's
	        		// current user.
	        		if(Utility.isRakuten && position == rakuten1Number) {
	        			TextView tv2 = (TextView)linearLayout.findViewWithTag("text2");
	        		
	        			if(tv2 != null) {
	        				tv2.setText("楽天ポイント未獲得件数 : "+RakutenReward.getInstance().getUser().getUnclaimed()+"件");
	        			}
	        		}
				    		
			} catch (Exception e) {
				Utility.catchError("getView", e);		
			}		    		
			
			return linearLayout;

		}
	}

/**
 * Logs the call, silently drops a null intent, then forwards to startActivityForResult; the row
 * actions use it to launch their screens.
 */
public static void safedk_SettingActivity_startActivityForResult(SettingActivity settingActivity, Intent intent, int requestCode){
    Logger.d("SafeDK-Special|SafeDK: Call> Lnet/dordavio/pocketnotefreemium/SettingActivity;->startActivityForResult(Landroid/content/Intent;I)V");
    if(intent == null){
        return;
    }
    settingActivity.startActivityForResult(intent, requestCode);
    }

/**
 * Same as the wrapper above, forwarding to startActivity.
 */
public static void safedk_SettingActivity_startActivity(SettingActivity settingActivity, Intent intent){
    Logger.d("SafeDK-Special|SafeDK: Call> Lnet/dordavio/pocketnotefreemium/SettingActivity;->startActivity(Landroid/content/Intent;)V");
    if(intent == null){
        return;
    }
    settingActivity.startActivity(intent);
    }
}
