/*
 * Shows the list of saved notes. It reads groups and documents from a local SQLite database and
 * lets the user browse documents by group or by year and month, narrow the titles with a search
 * string, and open, delete or create documents through other activities. onCreate builds the views
 * and loads the data. The first window focus measures the root layout and calls changeScreen,
 * which removes the views and re-adds them for one of four screen ids. readGroup and readDocument
 * fill shared arrays, setMonth and setTitle build the month and title lists from them, and four
 * BaseAdapters draw those lists with the selected row highlighted. On phones a horizontal scroll
 * view puts a chooser list and the title list on two pages and scrolling switches the screen id;
 * tablets show both panes at once, and ads, a free-period check, an update check and a store
 * prompt also run from here.
 */
package net.dordavio.pocketnotefreemium;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.rakuten.reward.rewardsdk.ui.ads.layout.RakutenADBannerView;

/**
 * Besides its own click handlers, the class implements HorizontalScrollViewForListListener, so the
 * phone scroll view can call back into scrollHorizontal and changeListButton to slide between the
 * chooser page and the title page.
 */
public class ListActivity extends FragmentActivity
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        HorizontalScrollViewForListListener {
        /**
         * Passed to DBHelper. onUpgrade is empty, so raising this number would run no migration on
         * existing tables.
         */
        private final static int DB_VERSION = 1;
        private final static String DB_NAME = "pocketnote.db";
        private final static String DB_TABLE_DOCUMENT = "documentList";
        private final static String DB_TABLE_GROUP = "groupList";
        private final static String DB_TABLE_OBJECT = "objectList";
        /**
         * Opened in onCreate, opened again by readGroup or readDocument when it is null, and
         * closed in onDestroy. deleteDocumentData opens and closes a connection of its own and
         * does not use this one.
         */
        private SQLiteDatabase _db;

        //内部変数

        /* 広告 */
        private MaxAdView _adView1;
        private MaxInterstitialAd _interstitialAd;

        /* Rakuten Ad */
        private RakutenADBannerView _rakutenView;

        /**
         * _groupName and _groupId are parallel arrays built by readGroup in name order, with the
         * Others entry (id "-1") last. A position in the group list indexes both arrays.
         */
        private String[] _groupName;
        private String[] _groupId;
        private String[] _dateName;
        /**
         * Display strings of the current title list. _titleIndex always has the same length and
         * holds, as a string, the row of _data behind each title; clicks and deletes parse that
         * index back.
         */
        private ArrayList<String> _titleName = new ArrayList<String>();
        private ArrayList<String> _titleIndex = new ArrayList<String>();
        /**
         * Distinct years in the order readDocument meets them. The query sorts by date, so the
         * years come out in ascending order.
         */
        private ArrayList<String> _yearName = new ArrayList<String>();
        /**
         * _monthName holds the display labels and _monthValue the two-digit month strings for the
         * selected year. Both are rebuilt together by setMonth and share indexes.
         */
        private ArrayList<String> _monthName = new ArrayList<String>();
        private ArrayList<String> _monthValue = new ArrayList<String>();
        /**
         * One row per document with columns id, name, date, groupid and linetype, in the order of
         * the select in readDocument. _dataRecordCount is its row count and bounds every loop over
         * it.
         */
        private String[][] _data;
        private int _dataRecordCount = 0;
        /**
         * Selected rows of the four lists. Each adapter highlights the row whose position equals
         * its index. A title index of -1 means no row is selected, and the trash button then does
         * nothing.
         */
        private int _groupSelectedIndex = 0;
        private int _yearSelectedIndex = 0;
        private int _monthSelectedIndex = 0;
        private boolean _listEditMode = false;
        private int _titleSelectedIndex = -1;
        private GroupAdapter _groupAdapter = new GroupAdapter();
        private TitleAdapter _titleAdapter = new TitleAdapter();
        private YearAdapter _yearAdapter = new YearAdapter();
        private MonthAdapter _monthAdapter = new MonthAdapter();

        private int _screenHeight;
        private int _screenWidth;
        /**
         * Current screen: 1 group list, 2 titles of a group, 3 year and month lists, 4 titles of a
         * month. changeScreen sets it, and searchTitle, the trash handler and changeListButton
         * branch on it.
         */
        private int _screenId = 1;
        private GradientDrawable _gradient_buttonGroupOn = new GradientDrawable();
        private GradientDrawable _gradient_buttonGroupOff = new GradientDrawable();
        private GradientDrawable _gradient_buttonDateOn = new GradientDrawable();
        private GradientDrawable _gradient_buttonDateOff = new GradientDrawable();
        /**
         * Current search text. Both setTitle methods keep only documents whose name contains it.
         */
        private String _whereString = "";
        private int _buttonLength = 0;
        /**
         * Heights of the list areas: the screen height minus the header and the footer, each
         * _buttonLength + 20 tall. _listView1Width is the left pane width on tablets and stays 0
         * on phones.
         */
        private int _listViewLength = 0;
        private int _listView1Length = 0;
        private int _segmentedLength = 0;
        private int _listView1Width = 0;
        /**
         * _loadFlag makes the first-focus work in onWindowFocusChanged run once per activity
         * instance. _initialLoad is set only on the launch that created the free period, and
         * onConfigurationChanged clears it.
         */
        private boolean _loadFlag = false;
        private boolean _initialLoad = false;

        private boolean _isAd1Error = false;
        private boolean _isRakutenError = true;
        /**
         * Set while changeScreen rebuilds the layout. A nested call that arrives meanwhile returns
         * early instead of clearing views that are being added.
         */
        private boolean _changeScreen = false;

    /**
     * Used to post scroll animations, so they start after the event being handled has finished.
     */
    private Handler _handler = new Handler();

        //画面部品
        private PNView _viewHeader;
        private ImageButton _buttonAdd;
        private Button _buttonGroup;
        private Button _buttonDate;
        private SearchView _searchView;
        private HorizontalScrollViewForList _horizontalScrollView;
        RelativeLayout relativeLayout_scrollView;
        private ListView _listView1;
        private ListView _listView2;
        private ListView _listView3;
        private ListView _listView4;
        private PNView _viewFooter;
        private ImageButton _buttonGroupAdd;
        private PNTextView _textGroupAdd;
        private ImageButton _buttonBack;
        private ImageButton _buttonEdit;
        private ImageButton _buttonTrash;
        private Button _buttonListEdit;

        RelativeLayout relativeLayout;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            //メモリクラスで写真の最大枚数を決定
            ActivityManager am = (ActivityManager)getSystemService(
                    Context.ACTIVITY_SERVICE);
            // getLargeMemoryClass reports megabytes. A device with at least 100 gets a photo limit
            // of 20; any smaller one gets 4.
            int memClass = am.getLargeMemoryClass();
            if(memClass >= 100){
                Utility.maxPhotoCnt = 20;
            }else{
                Utility.maxPhotoCnt = 4;
            }

            //画面サイズを取得
            Display defaultDisplay = getWindowManager().getDefaultDisplay();

            Point point = new Point();
            defaultDisplay.getSize(point);
            _screenWidth = point.x;
            _screenHeight = point.y;

            if (isTablet(this)) {
                Utility.smartphoneFlag = false;
            }else{
                Utility.smartphoneFlag = true;
            }

            // baseLength is the shorter screen side, so sizes taken from it stay the same when the
            // device turns. A 1080 x 1920 display gives 1080.
            if(_screenWidth < _screenHeight){
                Utility.baseLength = _screenWidth;
            }else{
                Utility.baseLength = _screenHeight;
            }

            // アプリ課金データ取得
            Utility._appPurchase = CommonClass.getIntPreferences(getApplicationContext(), "appPurchase");

            //無料期間
            Utility._freeDate = CommonClass.getStringPreferences(getApplicationContext(), "freeDate");
            // An empty stored value means no free period exists yet. The end is set to today plus
            // 30 days in yyyyMMdd form and saved, so later launches keep the same end.
            if (Utility._freeDate.length() == 0) {
                //ダウンロード日＋30日＝無料期間
                //無料期間の取得
                Calendar cal = Calendar.getInstance();
                //無料期間は30日
                cal.add(Calendar.DAY_OF_MONTH,30);
                Date freeDate =cal.getTime();

                ////無料期間
                Utility._freeDate = new SimpleDateFormat("yyyyMMdd").format(freeDate);

                CommonClass.saveStringPreference(getApplicationContext(), "freeDate",Utility._freeDate);
                _initialLoad = true;
            }

            String language = Locale.getDefault().getLanguage();
            // Only a Japanese locale sets Utility.isRakuten, which decides whether
            // onWindowFocusChanged shows the RakutenAlertDialogFragment.
            if(language.equals("ja")){
                Utility.isRakuten = true;
            }

            // The data is loaded before any view exists. The adapters read the arrays only once
            // their lists are attached and drawn later.
            try {
                DBHelper hlpr = new DBHelper(ListActivity.this);
                _db = hlpr.getWritableDatabase();

                getData();
            }
            catch (Exception e) {
                Utility.catchError("onCreate1", e);
            }

            relativeLayout = new RelativeLayout(this);
            setContentView(relativeLayout);

            // createAdView must run before loadAd, because loadAd uses the two ad objects it
            // creates. loadAd is called only from the SDK initialization callback, so nothing is
            // requested before the SDK reports that it is ready.
            try {
                createAdView();

                //Ad初期化
                AppLovinSdk.getInstance( this.getApplicationContext() ).setMediationProvider( "max" );
                AppLovinSdk.initializeSdk( this.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        loadAd();
                    }
                } );
            }
            catch (Exception e) {
                Utility.catchError("onCreate2", e);
            }

            //各ボタンの縦横
            if (Utility.smartphoneFlag) {
                // Button side: phones use a tenth of baseLength, tablets a twentieth, and neither
                // goes under 60. A phone with baseLength 1080 gets 108. A tablet with 1600 gets
                // 80, and its left pane gets 1600 / 3 = 533.
                _buttonLength = Utility.baseLength / 10;
                if(_buttonLength < 60){
                    _buttonLength = 60;
                }
            }else{
                _buttonLength = Utility.baseLength / 20;
                if(_buttonLength < 60){
                    _buttonLength = 60;
                }
                _listView1Width = Utility.baseLength / 3;
            }

            // Shared through Utility so other screens can size their buttons the same way. The
            // corner radius is a tenth of the side, so a side of 108 gives 10.
            Utility.buttonLength = _buttonLength;
            Utility.cornerRadius = _buttonLength / 10;

            //Header
            _viewHeader = new PNView(this);
            // View ids are small fixed numbers. onClick and onItemClick switch on them, and the
            // Date button is placed with a RIGHT_OF rule that refers to id 3, so each id must stay
            // unique.
            _viewHeader.setId(1);
            int[] headerColors = {Color.rgb(217, 217, 217), Color.rgb(255, 255, 255)};
            GradientDrawable headerGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, headerColors);
            _viewHeader.setBackground(headerGradient);
            _viewHeader._width = _screenWidth;
            // The header is the button height plus 10 px of margin above and below, so 108 gives
            // 128.
            _viewHeader._height = _buttonLength + 20;


            //＋ボタン
            _buttonAdd = new ImageButton(this);
            _buttonAdd.setId(2);
            _buttonAdd.setPadding(4, 4, 4, 4);
            _buttonAdd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pluswhite));
            _buttonAdd.setScaleType(ImageView.ScaleType.FIT_CENTER);

            GradientDrawable gradient1 = new GradientDrawable();
            gradient1.setCornerRadius(10);
            gradient1.setColor(Color.BLUE);
            _buttonAdd.setBackground(gradient1);
            _buttonAdd.setOnClickListener(this);

            //形状をセット
            //左上、右上、末端右上、末端右下、末端左下、末端左上、左下、右下
            _gradient_buttonGroupOn.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
            _gradient_buttonGroupOn.setColor(Color.BLUE);

            _gradient_buttonGroupOff.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
            _gradient_buttonGroupOff.setColor(Color.WHITE);

            //左上、右上、末端右上、末端右下、末端左下、末端左上、左下、右下
            _gradient_buttonDateOn.setCornerRadii(new float[]{0, 0, 5, 5, 5, 5, 0, 0});
            _gradient_buttonDateOn.setColor(Color.BLUE);

            _gradient_buttonDateOff.setCornerRadii(new float[]{0, 0, 5, 5, 5, 5, 0, 0});
            _gradient_buttonDateOff.setColor(Color.WHITE);

            if (Utility.smartphoneFlag) {
                // Width of each half of the Group/Date control: a fifth of baseLength on phones
                // (216 for 1080), an eighth on tablets.
                _segmentedLength = Utility.baseLength / 5;
            }else{
                _segmentedLength = Utility.baseLength / 8;
            }


            //Folder、Date
            _buttonGroup = new Button(this);
            // Group and Date form one two-part control. Group has rounded left corners and Date
            // rounded right corners, and changeScreen swaps the On and Off drawables and text
            // colours so that only the active half is blue.
            _buttonGroup.setId(3);
            _buttonGroup.setText(getString(R.string.Group));
            _buttonGroup.setGravity(Gravity.CENTER);

            //ボタンの余白を０にする
            _buttonGroup.setPadding(0, 0, 0, 0);
            _buttonGroup.setTextColor(Color.WHITE);
            _buttonGroup.setOnClickListener(this);
            _buttonGroup.setBackground(_gradient_buttonGroupOn);

            _buttonDate = new Button(this);
            _buttonDate.setId(4);
            _buttonDate.setGravity(Gravity.CENTER);

            //ボタンの余白を０にする
            _buttonDate.setPadding(0, 0, 0, 0);
            _buttonDate.setText(getString(R.string.Date));
            _buttonDate.setTextColor(Color.BLUE);
            _buttonDate.setOnClickListener(this);
            _buttonDate.setBackground(_gradient_buttonDateOff);


            _searchView = new SearchView(this);
            _searchView.setId(5);
            GradientDrawable gradientSearchView = new GradientDrawable();
            gradientSearchView.setColor(Color.LTGRAY);
            gradientSearchView.setCornerRadius(10);
            _searchView.setBackground(gradientSearchView);
            _searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Each keystroke and each submit sets the filter and rebuilds the title list for the
            // current screen through searchTitle. An empty query matches every name, because
            // indexOf of an empty string is 0.
            _searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    searchTitle(newText); //titleのリスト再取得

                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchTitle(query); //titleのリスト再取得
                    return true;
                }
            });


            //Horizontal ScrollView
            if (Utility.smartphoneFlag) {
                // Only phones build the scroll view. changeScreen fills its inner RelativeLayout
                // with the chooser list at x 0 and the title list at x screenWidth, and the view
                // calls back scrollHorizontal and changeListButton.
                _horizontalScrollView = new HorizontalScrollViewForList(this);
                relativeLayout_scrollView = new RelativeLayout(this);
                _horizontalScrollView.addView(relativeLayout_scrollView);
                _horizontalScrollView.setListener(this);
                _horizontalScrollView.base_width = _screenWidth / 3;
            }


            //List1
            try {
                // Provisional sizes taken from the display. renewalScreen recomputes both from the
                // measured root layout. A height of 1920 with a 128 px header and footer leaves
                // 1664.
                _listViewLength = _screenHeight - ((_viewHeader._height) * 2);
                _listView1Length = _screenHeight - (_viewHeader._height * 2);
                _listView1 = new ListView(this);
                _listView1.setId(100);
                _listView1.setScrollingCacheEnabled(false);
                // Each list keeps one adapter for its whole life. To refresh it, change the
                // backing collection and call notifyDataSetChanged.
                _listView1.setAdapter(_groupAdapter);

                GradientDrawable gradient2 = new GradientDrawable();
                gradient2.setStroke(1, Color.LTGRAY);
                gradient2.setColor(Color.WHITE);
                _listView1.setBackground(gradient2);

                ColorDrawable dr = new ColorDrawable();
                dr.setColor(Color.LTGRAY);
                _listView1.setDivider(dr);
                _listView1.setDividerHeight(1);

                // All four lists report to onItemClick, which tells them apart by their ids 100 to
                // 103.
                _listView1.setOnItemClickListener(this);

            }catch (Exception e) {
                Utility.catchError("onCreate3", e);
            }
            //List2
            try {
                _listView2 = new ListView(this);
                _listView2.setId(101);
                _listView2.setScrollingCacheEnabled(false);
                _listView2.setAdapter(_titleAdapter);

                GradientDrawable gradient2 = new GradientDrawable();
                gradient2.setStroke(1, Color.LTGRAY);
                gradient2.setColor(Color.WHITE);
                _listView2.setBackground(gradient2);

                ColorDrawable dr = new ColorDrawable();
                dr.setColor(Color.LTGRAY);
                _listView2.setDivider(dr);
                _listView2.setDividerHeight(1);

                _listView2.setOnItemClickListener(this);
            } catch (Exception e) {
                Utility.catchError("onCreate4", e);
            }
            //List3
            try {
                _listView3 = new ListView(this);
                _listView3.setId(102);
                _listView3.setScrollingCacheEnabled(false);
                _listView3.setAdapter(_yearAdapter);

                GradientDrawable gradient2 = new GradientDrawable();
                gradient2.setStroke(1, Color.LTGRAY);
                gradient2.setColor(Color.WHITE);
                _listView3.setBackground(gradient2);

                ColorDrawable dr = new ColorDrawable();
                dr.setColor(Color.LTGRAY);
                _listView3.setDivider(dr);
                _listView3.setDividerHeight(1);

                _listView3.setOnItemClickListener(this);
            } catch (Exception e) {
                Utility.catchError("onCreate5", e);
            }
            //List4
            try {
                _listView4 = new ListView(this);
                _listView4.setId(103);
                _listView4.setScrollingCacheEnabled(false);
                _listView4.setAdapter(_monthAdapter);

                GradientDrawable gradient2 = new GradientDrawable();
                gradient2.setStroke(1, Color.LTGRAY);
                gradient2.setColor(Color.WHITE);
                _listView4.setBackground(gradient2);

                ColorDrawable dr = new ColorDrawable();
                dr.setColor(Color.LTGRAY);
                _listView4.setDivider(dr);
                _listView4.setDividerHeight(1);

                _listView4.setOnItemClickListener(this);
            } catch (Exception e) {
                Utility.catchError("onCreate6", e);
            }

            //フッターの作成
            try {
                _viewFooter = new PNView(this);
                _viewFooter.setId(10);

                int[] footerColors = {Color.rgb(217, 217, 217), Color.rgb(255, 255, 255)};
                GradientDrawable footerGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, footerColors);
                _viewFooter.setBackground(footerGradient);
            } catch (Exception e) {
                Utility.catchError("onCreate7", e);
            }
            //追加ボタンの作成
            try {
                _buttonGroupAdd = new ImageButton(this);
                _buttonGroupAdd.setId(11);
                _buttonGroupAdd.setPadding(0, 0, 0, 0);
                _buttonGroupAdd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.edit));
                _buttonGroupAdd.setAdjustViewBounds(true);
                GradientDrawable gradient5 = new GradientDrawable();
                gradient5.setCornerRadius(10);
                gradient5.setColor(Color.rgb(0, 173, 0));
                _buttonGroupAdd.setBackground(gradient5);
                _buttonGroupAdd.setOnClickListener(this);
            } catch (Exception e) {
                Utility.catchError("onCreate8", e);
            }
            //追加ラベルの作成
            try {
                _textGroupAdd = new PNTextView(this);
                _textGroupAdd.setId(12);
                _textGroupAdd.setText(getString(R.string.Group_Setting));
                _textGroupAdd.setTextColor(Color.BLACK);
                _textGroupAdd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if (Utility.smartphoneFlag) {
                    _textGroupAdd.setTextSize(16);
                    // The label sits to the right of the group settings button, so its width
                    // leaves room for that button and about 40 px of margins within the screen or
                    // the tablet pane.
                    _textGroupAdd.setWidth(_screenWidth - 40 - _buttonLength);
                }else{
                    _textGroupAdd.setTextSize(16);
                    _textGroupAdd.setWidth(_listView1Width - 40 - _buttonLength);
                }
                _textGroupAdd.setHeight(_buttonLength);

            } catch (Exception e) {
                Utility.catchError("onCreate9", e);
            }

            if (Utility.smartphoneFlag) {
                try {
                    // Only phones build the back button. changeScreen adds it on screens 2 and 4,
                    // outside edit mode.
                    _buttonBack = new ImageButton(this);
                    _buttonBack.setId(13);
                    _buttonBack.setPadding(4, 4, 4, 4);
                    _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.back));
                    _buttonBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    _buttonBack.setOnClickListener(this);

                    GradientDrawable gradient12 = new GradientDrawable();
                    gradient12.setCornerRadius(10);
                    gradient12.setColor(Color.GRAY);
                    _buttonBack.setBackground(gradient12);

                } catch (Exception e) {
                    Utility.catchError("onCreate10", e);
                }
            }
            //設定ボタンの作成
            try {
                _buttonEdit = new ImageButton(this);
                _buttonEdit.setId(14);
                _buttonEdit.setPadding(0, 0, 0, 0);
                _buttonEdit.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.humburger));
                _buttonEdit.setAdjustViewBounds(true);
                GradientDrawable gradient13 = new GradientDrawable();
                gradient13.setCornerRadius(10);
                gradient13.setColor(Color.BLUE);
                _buttonEdit.setBackground(gradient13);
                _buttonEdit.setOnClickListener(this);
            } catch (Exception e) {
                Utility.catchError("onCreate11", e);
            }

            try {
                _buttonTrash = new ImageButton(this);
                _buttonTrash.setId(15);
                _buttonTrash.setPadding(0, 0, 0, 0);
                _buttonTrash.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trash));
                _buttonTrash.setAdjustViewBounds(true);
                GradientDrawable gradient5 = new GradientDrawable();
                gradient5.setCornerRadius(10);
                gradient5.setColor(Color.BLUE);
                _buttonTrash.setBackground(gradient5);
                _buttonTrash.setOnClickListener(this);
            }catch (Exception e) {
                Utility.catchError("Initial_buttonTrasn", e);
            }

            try {

                _buttonListEdit = new Button(this);
                _buttonListEdit.setId(16);
                _buttonListEdit.setText(getString(R.string.edit));
                _buttonListEdit.setTextSize(16);
                _buttonListEdit.setTextColor(Color.BLUE);
                //ボタンの余白を０にする
                _buttonListEdit.setPadding(0, 0, 0, 0);
                _buttonListEdit.setGravity(Gravity.CENTER);
                _buttonListEdit.setOnClickListener(this);

                GradientDrawable gradient12 = new GradientDrawable();
                gradient12.setCornerRadius(10);
                // Alpha 0 makes the background fully transparent, so only the blue text of the
                // edit button shows.
                gradient12.setColor(Color.argb(0, 255, 255, 255));
                _buttonListEdit.setBackground(gradient12);
            }catch (Exception e) {
                Utility.catchError("Initial_buttonListEdit", e);
            }
        }

        @Override
        public void onWindowFocusChanged(boolean focus) {
            super.onWindowFocusChanged(focus);
            // Layout waits for the first focus, because only then does relativeLayout have a
            // measured width and height for renewalScreen to use.
            if (!focus) return;
            if (_loadFlag) return;

            renewalScreen();
            _loadFlag = true;//2回目作業をしない

            try {
                // These counters live in the "pocketnote" preferences that savePreferences writes.
                // Their defaults (count 1, date 0, clear 0) apply on the first launch.
                SharedPreferences sp = getSharedPreferences("pocketnote", MODE_PRIVATE);
                int rakutenDialogHidden = sp.getInt("rakutenDialogHidden", 0);
                int appStoreCount = sp.getInt("appStoreCount", 1);
                int appStoreDate = sp.getInt("appStoreDate", 0);
                int appStoreClear = sp.getInt("appStoreClear", 0);

                // Creates instance of the manager.
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

                // Checks for an update.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

                    // Checks that an update is available.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                        // An available update starts the immediate in-app update flow with request
                        // code 999. onActivityResult recognises that code and leaves the list
                        // untouched.
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    // Immediate flow.
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    // Request code to monitor this update request.
                                    999);
                        }catch(Exception e){
                            Utility.catchError("startUpdateFlowForResult", e);
                        }

                    }
                });

                //Rakuten Optimize
                if (Utility.isRakuten && rakutenDialogHidden == 0) {
                    // The dialog is shown after each first focus while the rakutenDialogHidden
                    // preference is still 0.
                    FragmentManager fm = getSupportFragmentManager();
                    final RakutenAlertDialogFragment dialog = new RakutenAlertDialogFragment();
                    dialog.show(fm, "RakutenDialog");
                }

                // An appStoreClear value of exactly 1 jumps the counter to 18 and stores 2, so the
                // jump happens once and the store prompt follows after only a few more launches.
                if(appStoreClear > 0 && appStoreClear < 2){
                    appStoreCount = 18;
                    savePreferences("appStoreClear",2);
                }

                // The counter rises by one on each first focus. Past 20, the prompt also needs
                // today's integer date to be at least 600 above appStoreDate, which is 0 until the
                // user accepts; otherwise counting goes on. A negative count matches neither
                // branch, so it is never changed here again.
                if(appStoreCount > 20){
                    int intTodayDate = Integer.parseInt(Utility.getTodayDate());
                    int dif = intTodayDate - appStoreDate;
                    if(dif >= 600){
                        gotoGooglePlay();
                    }else{
                        savePreferences("appStoreCount", (appStoreCount+1));
                    }
                }else if(appStoreCount >= 0){
                    savePreferences("appStoreCount", (appStoreCount+1));
                }
            }catch (Exception e) {
                Utility.catchError("onWindowFocusChanged", e);
            }
        }

        private void renewalScreen(){
            try {
                // The measured size of the root layout replaces the display size read in onCreate,
                // so the layout matches the area the content view actually gets.
                _screenHeight = relativeLayout.getHeight();
                _screenWidth = relativeLayout.getWidth();

                _listViewLength = _screenHeight - ((_viewHeader._height) * 2);
                _listView1Length = _screenHeight - (_viewHeader._height * 2);

                // Rebuilds whichever screen was showing. The lists keep their data and selections.
                changeScreen(_screenId);
            }catch (Exception e) {
                Utility.catchError("renewalScreen", e);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);

            try {
                // Views are removed only once the first layout has happened. The rebuild is posted
                // 100 ms later, so relativeLayout has its new size when renewalScreen measures it.
                if(_loadFlag){
                    relativeLayout.removeAllViews();
                }
                //画面の再描画は１００ミリ秒遅らせる。
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        renewalScreen();
                    }
                }, 100);

                if(_initialLoad){
                    _initialLoad = false;
                }
            }catch (Exception e) {
                Utility.catchError("onConfigurationChanged", e);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Null when opening the database failed in onCreate.
            if (_db != null) _db.close();
        }

        //---------------------------------------------------------------------------------
        //スマートフォンかタブレットかを判定する
        //---------------------------------------------------------------------------------
        public boolean isTablet(Context context)
        {
            // Uses the smallest width in dp, so the result is the same in both orientations. It
            // decides Utility.smartphoneFlag and through it every phone or tablet branch below.
            return (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
        }


        //---------------------------------------------------------------------------------
        //ボタンクリックイベント
        //---------------------------------------------------------------------------------
        @Override
        public void onClick(View v) {
            // The view ids set in onCreate pick the action. Buttons that open another activity
            // first clear the list selections and hide the keyboard. All of them use request code
            // 1, so onActivityResult handles every return in the same way.
            switch (v.getId()) {
                case 2: //＋ボタン
                    try {
                        allListFocusOut();
                        Intent intent = new Intent(getApplication(), MainActivity.class);
                        startActivityForResult(intent, 1);
                    }catch (Exception e){
                        e.toString();
                    }
                    break;
                case 3: //Groupボタン
                    changeScreen(1);
                    // Group mode always starts on the first group, and that group's titles replace
                    // whatever the date mode was showing.
                    _groupSelectedIndex = 0;
                    _groupAdapter.notifyDataSetChanged();
                    setTitle(_groupId[_groupSelectedIndex]);

                    break;
                case 4: //Dateボタン
                    changeScreen(3);
                    _yearSelectedIndex = 0;
                    _monthSelectedIndex = 0;
                    _yearAdapter.notifyDataSetChanged();
                    // Without documents there are no years or months, and get(0) would throw.
                    if (_yearName.size() > 0) {
                        setMonth(_yearName.get(_yearSelectedIndex));
                        setTitle(_yearName.get(_yearSelectedIndex),
                                _monthValue.get(_monthSelectedIndex));
                    }
                    break;
                case 11: //グループ設定ボタン
                    try {
                        allListFocusOut();
                        Intent groupIntent = new Intent(getApplication(), GroupActivity.class);
                        startActivityForResult(groupIntent, 1);
                    }catch (Exception e){
                        e.toString();
                    }
                    break;
                case 13: //戻るボタン
                    try {
                        scrollAnimation(0);
                    }catch (Exception e){
                        e.toString();
                    }
                    break;
                case 14: //設定ボタン
                    try {
                        allListFocusOut();

                        // The language code decides where the menu button goes: the settings
                        // screen for six languages, and the purchase screen for any other locale.
                        String language = Locale.getDefault().getLanguage();
                        if (language.contains("ja") ||
                                language.contains("en") ||
                                language.contains("de") ||
                                language.contains("fr") ||
                                language.contains("es") ||
                                language.contains("zh")) {
                            Intent settingIntent = new Intent(getApplication(), SettingActivity.class);
                            startActivityForResult(settingIntent, 1);
                        } else {
                            Intent buyIntent = new Intent(getApplication(), BuyInAppPurchase.class);
                            startActivityForResult(buyIntent, 1);
                        }
                    }catch (Exception e){
                        e.toString();
                    }

                    break;
                case 15: //ゴミ箱ボタン
                    // The trash button needs a selected title. Only edit mode keeps a selection,
                    // because outside it a title click clears the selection and opens the
                    // document.
                    if(_titleName.size() == 0) return;
                    if ((_titleSelectedIndex < 0) || (_titleSelectedIndex > _titleName.size())) return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage(getString(R.string.delete_this_document));
                    builder.setPositiveButton(
                            getString(R.string.OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // _titleIndex maps the list row to the row in _data, and
                                        // column 0 holds the document id. The years and the
                                        // deleted document's months are listed again, and the
                                        // titles are rebuilt for the current group or month.
                                        int index = Integer.parseInt(_titleIndex.get(_titleSelectedIndex));
                                        // The date is read before deletion, because readDocument
                                        // replaces _data and the row would no longer be there.
                                        String date = _data[index][2];
                                        deleteDocumentData(_data[index][0]);
                                        readDocument();
                                        _yearAdapter.notifyDataSetChanged();
                                        setMonth(date.substring(0, 4));
                                        if (_screenId == 1 || _screenId == 2) setTitle(_groupId[_groupSelectedIndex]);
                                        else setTitle(date.substring(0, 4), date.substring(4, 6));
                                        _titleAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        Utility.catchError("buttonTrash_onClick", e);
                                    }
                                }
                            }
                    );
                    builder.setNegativeButton(
                            getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }

                            }
                    );
                    builder.create().show();
                    break;
                case 16: //リスト編集ボタン
                    try {
                        // Edit mode hides the add, menu, Group/Date, search, back and group
                        // settings controls and shows the trash button. On phones it also locks
                        // horizontal scrolling. The full relayout that follows applies the change.
                        if (_listEditMode) {
                            _listEditMode = false;
                            _buttonListEdit.setText(R.string.edit);

                            if (Utility.smartphoneFlag) {
                                _horizontalScrollView.scrollDisabled = false;
                            }
                        } else {
                            _listEditMode = true;
                            _buttonListEdit.setText(R.string.done);

                            if (Utility.smartphoneFlag) {
                                _horizontalScrollView.scrollDisabled = true;
                            }
                        }

                        relativeLayout.removeAllViews();
                        renewalScreen();
                    }catch (Exception e) {
                        Utility.catchError("_buttonListEdit_onClick", e);
                    }
                    break;
            }

        }
        //------------------------------------------------------------------------------------------
        //画面の切り替え（1:Group、2:Groupのタイトル、3:Date、4:Dateのタイトル）
        //------------------------------------------------------------------------------------------
        private void changeScreen(int screenType) {
            // The keyboard is hidden even when the re-entry guard below makes the call return
            // early.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(_searchView.getWindowToken(), 0);

            if(_changeScreen)return;

            _changeScreen = true;

            int adviewHeight = 0;
            // The banner is shown only in portrait and only while nothing is purchased. Its height
            // keeps the 320 x 50 banner ratio at full width, so a width of 1080 gives floor(1080 /
            // 320 * 50) = 168. When _rakutenView exists it is shown in place of _adView1.
            if(isShowAdView() && _screenWidth < _screenHeight){
                adviewHeight=(int)Math.floor(_screenWidth / 320.0f * 50.0f);
                _adView1.setVisibility(View.VISIBLE);
                if(_rakutenView != null) {
                    _rakutenView.setVisibility(View.VISIBLE);
                    _adView1.setVisibility(View.GONE);
                }
            }else{
                _adView1.setVisibility(View.GONE);
                if(_rakutenView != null) {
                    _rakutenView.setVisibility(View.GONE);
                }
            }

            _screenId = screenType;
            // Each call starts from an empty root, so every branch below must add all the views
            // its screen shows. The phone scroll content is only replaced on screens 1 and 3,
            // which clear that container first.
            relativeLayout.removeAllViews();


            try {
                relativeLayout.addView(_viewHeader, _screenWidth, _buttonLength + 20);

                if (!_listEditMode) {
                    RelativeLayout.LayoutParams buttonAddParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                    // Right-aligned by margin: a width of 1080 with a button of 108 puts the add
                    // button at x 962.
                    buttonAddParams.leftMargin = _screenWidth - _buttonLength - 10;
                    buttonAddParams.topMargin = 10;
                    buttonAddParams.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_buttonAdd, buttonAddParams);
                }
            }catch (Exception e){
                Utility.catchError("changeScreen1", e);
            }

            //タブレット、またはスマートフォンのGroup・Date画面ではボタンを設置
            if (!Utility.smartphoneFlag || screenType == 1 || screenType == 3) {
                // Tablets always show the Group/Date control. Phones show it only on the list
                // screens, because screens 2 and 4 use the header for back and search.
                try {
                    if (!_listEditMode) {
                        RelativeLayout.LayoutParams buttonGroupParams = new RelativeLayout.LayoutParams(_segmentedLength, _buttonLength);
                        buttonGroupParams.leftMargin = 10;
                        buttonGroupParams.topMargin = 10;
                        buttonGroupParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_buttonGroup, buttonGroupParams);

                        RelativeLayout.LayoutParams buttonDateParams = new RelativeLayout.LayoutParams(_segmentedLength, _buttonLength);
                        buttonDateParams.leftMargin = 0;
                        buttonDateParams.topMargin = 10;
                        buttonDateParams.addRule(RelativeLayout.RIGHT_OF, 3);
                        relativeLayout.addView(_buttonDate, buttonDateParams);
                    }
                } catch (Exception e) {
                    Utility.catchError("changeScreen2", e);
                }
            }

            if (Utility.smartphoneFlag) {
                // On phones the scroll view fills the space between header and footer, made
                // shorter by the banner height.
                RelativeLayout.LayoutParams horizontalScrollViewParams = new RelativeLayout.LayoutParams(_screenWidth, _listView1Length - adviewHeight);
                horizontalScrollViewParams.leftMargin = 0;
                horizontalScrollViewParams.topMargin = _viewHeader._height;
                horizontalScrollViewParams.addRule(RelativeLayout.ALIGN_TOP);
                relativeLayout.addView(_horizontalScrollView, horizontalScrollViewParams);
            }else{
                //タブレット
                try {
                    if (!_listEditMode) {
                        // The tablet search box fills the header between the Group/Date control
                        // and the menu and add buttons. A width of 2560 with segments of 200 and a
                        // button of 80 gives 2560 - 400 - 160 - 50 = 1950 px, starting at x 420
                        // and centred vertically in the header.
                        RelativeLayout.LayoutParams searchViewParams = new RelativeLayout.LayoutParams(_screenWidth - _segmentedLength * 2 - _buttonLength * 2 - 50, _buttonLength - 20);
                        searchViewParams.leftMargin = _segmentedLength * 2 + 20;
                        searchViewParams.topMargin = (_viewHeader._height - (_buttonLength - 20)) / 2;
                        searchViewParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_searchView, searchViewParams);
                    }

                    // The tablet title pane takes the right side, next to the left pane of width
                    // _listView1Width, and is added on every tablet screen.
                    RelativeLayout.LayoutParams listView2Params = new RelativeLayout.LayoutParams(_screenWidth - _listView1Width, _listView1Length - adviewHeight);
                    listView2Params.leftMargin = _listView1Width;
                    listView2Params.topMargin = _viewHeader._height;
                    listView2Params.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_listView2, listView2Params);
                } catch (Exception e) {
                    Utility.catchError("changeScreen3", e);
                }
            }


            try {
                if (_listEditMode){
                    RelativeLayout.LayoutParams buttonTrashParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                    buttonTrashParams.leftMargin = _screenWidth - _buttonLength - 10;
                    buttonTrashParams.topMargin = 10;
                    buttonTrashParams.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_buttonTrash, buttonTrashParams);
                }
            }catch (Exception e) {
                Utility.catchError("Initialize_buttonTrash", e);
            }


            try {
                _viewFooter._width = _screenWidth;
                _viewFooter._height = (_buttonLength + 20);
                RelativeLayout.LayoutParams viewFooterParams = new RelativeLayout.LayoutParams(_screenWidth, _viewFooter._height);
                viewFooterParams.leftMargin = 0;
                // The footer is pinned to the bottom by a top margin equal to the screen height
                // minus its own height.
                viewFooterParams.topMargin = _screenHeight - _viewFooter._height;
                viewFooterParams.addRule(RelativeLayout.ALIGN_TOP);
                relativeLayout.addView(_viewFooter, viewFooterParams);
            }catch (Exception e) {
                Utility.catchError("Initialize_Footer", e);
            }

            if (Utility.smartphoneFlag) {
                if (screenType == 1 || screenType == 3) {
                    try {
                        if (_screenId != 1 && _screenId != 3 && !_listEditMode) {
                            RelativeLayout.LayoutParams buttonGroupParams = new RelativeLayout.LayoutParams(_segmentedLength, _buttonLength);
                            buttonGroupParams.leftMargin = 10;
                            buttonGroupParams.topMargin = 5;
                            buttonGroupParams.addRule(RelativeLayout.ALIGN_TOP);
                            relativeLayout.addView(_buttonGroup, buttonGroupParams);

                            RelativeLayout.LayoutParams buttonDateParams = new RelativeLayout.LayoutParams(_segmentedLength, _buttonLength);
                            buttonDateParams.leftMargin = 0;
                            buttonDateParams.topMargin = 5;
                            buttonDateParams.addRule(RelativeLayout.RIGHT_OF, 3);
                            relativeLayout.addView(_buttonDate, buttonDateParams);
                        }
                    } catch (Exception e) {
                        Utility.catchError("changeScreen4", e);
                    }
                }
            }

            if (screenType == 1) {
                try {
                    _buttonGroup.setTextColor(Color.WHITE);
                    _buttonGroup.setBackground(_gradient_buttonGroupOn);
                    _buttonDate.setTextColor(Color.BLUE);
                    _buttonDate.setBackground(_gradient_buttonDateOff);

                    if (!_listEditMode) {
                        RelativeLayout.LayoutParams buttonEditParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                        buttonEditParams.leftMargin = _screenWidth - _buttonLength * 2 - 20;
                        buttonEditParams.topMargin = 10;
                        buttonEditParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_buttonEdit, buttonEditParams);
                    }

                    if(Utility.smartphoneFlag) {
                        // The chooser list goes on the first page and the titles one screen width
                        // to the right, so scrolling by screenWidth shows the titles.
                        relativeLayout_scrollView.removeAllViews();

                        RelativeLayout.LayoutParams listView1Params = new RelativeLayout.LayoutParams(_screenWidth, _listView1Length - adviewHeight);
                        listView1Params.leftMargin = 0;
                        listView1Params.topMargin = 0;
                        listView1Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout_scrollView.addView(_listView1, listView1Params);

                        RelativeLayout.LayoutParams listView2Params = new RelativeLayout.LayoutParams(_screenWidth, _listView1Length - adviewHeight);
                        listView2Params.leftMargin = _screenWidth;
                        listView2Params.topMargin = 0;
                        listView2Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout_scrollView.addView(_listView2, listView2Params);
                    }else {
                        RelativeLayout.LayoutParams listView1Params = new RelativeLayout.LayoutParams(_listView1Width, _listView1Length - adviewHeight);
                        listView1Params.leftMargin = 0;
                        listView1Params.topMargin = _viewHeader._height;
                        listView1Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_listView1, listView1Params);

                        RelativeLayout.LayoutParams buttonListEditParams = new RelativeLayout.LayoutParams(_buttonLength * 2, _buttonLength);
                        buttonListEditParams.leftMargin = _screenWidth - _buttonLength * 2 - 20;
                        // Centred vertically in the footer: a height of 1920, a footer of 128 and
                        // a button of 108 give 1920 - 128 + 10 = 1802.
                        buttonListEditParams.topMargin = _screenHeight - _viewFooter._height + ((_viewFooter._height - _buttonLength) / 2);
                        buttonListEditParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_buttonListEdit, buttonListEditParams);
                    }

                    if (!_listEditMode) {
                        RelativeLayout.LayoutParams buttonGroupAddParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                        buttonGroupAddParams.leftMargin = 10;
                        buttonGroupAddParams.topMargin = _screenHeight - _viewFooter._height + ((_viewFooter._height - _buttonLength) / 2);
                        buttonGroupAddParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_buttonGroupAdd, buttonGroupAddParams);

                        RelativeLayout.LayoutParams textGroupAddParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The label starts just right of the group settings button and shares its
                        // top edge.
                        textGroupAddParams.leftMargin = _buttonLength + 20;
                        textGroupAddParams.topMargin = _screenHeight - _viewFooter._height + ((_viewFooter._height - _buttonLength) / 2);
                        textGroupAddParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_textGroupAdd, textGroupAddParams);
                    }
                }catch(Exception e){
                    Utility.catchError("changeScreen5", e);
                }
            } else if(screenType == 2){
                try {
                    _buttonGroup.setTextColor(Color.WHITE);
                    _buttonGroup.setBackground(_gradient_buttonGroupOn);
                    _buttonDate.setTextColor(Color.BLUE);
                    _buttonDate.setBackground(_gradient_buttonDateOff);

                    if(!_listEditMode) {
                        RelativeLayout.LayoutParams buttonBackParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                        buttonBackParams.leftMargin = 10;
                        buttonBackParams.topMargin = 10;
                        relativeLayout.addView(_buttonBack, buttonBackParams);

                        // On phone title screens the search box sits between the back button and
                        // the add button. A width of 1080 with a button of 108 gives 824 px,
                        // starting at x 128.
                        RelativeLayout.LayoutParams searchViewParams = new RelativeLayout.LayoutParams(_screenWidth - _buttonLength * 2 - 40, _buttonLength - 20);
                        searchViewParams.leftMargin = _buttonLength + 20;
                        searchViewParams.topMargin = 20;
                        searchViewParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_searchView, searchViewParams);
                    }

                    RelativeLayout.LayoutParams buttonListEditParams = new RelativeLayout.LayoutParams(_buttonLength * 2, _buttonLength);
                    buttonListEditParams.leftMargin = _screenWidth - _buttonLength * 2 - 20;
                    buttonListEditParams.topMargin = _screenHeight - _viewFooter._height + ((_viewFooter._height - _buttonLength) / 2);
                    buttonListEditParams.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_buttonListEdit, buttonListEditParams);
                }catch(Exception e){
                    Utility.catchError("changeScreen6", e);
                }
            }else if (screenType == 3) {
                try {
                    _buttonGroup.setTextColor(Color.BLUE);
                    _buttonGroup.setBackground(_gradient_buttonGroupOff);
                    _buttonDate.setTextColor(Color.WHITE);
                    _buttonDate.setBackground(_gradient_buttonDateOn);

                    if (!_listEditMode) {
                        RelativeLayout.LayoutParams buttonEditParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                        buttonEditParams.leftMargin = _screenWidth - _buttonLength * 2 - 20;
                        buttonEditParams.topMargin = 10;
                        buttonEditParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_buttonEdit, buttonEditParams);
                    }

                    if(Utility.smartphoneFlag) {
                        relativeLayout_scrollView.removeAllViews();

                        // Year and month lists split the first page into halves, with the month
                        // list starting 1 px past the middle. The titles again take the second
                        // page.
                        RelativeLayout.LayoutParams listView3Params = new RelativeLayout.LayoutParams(_screenWidth / 2, _listViewLength - adviewHeight);
                        listView3Params.leftMargin = 0;
                        listView3Params.topMargin = 0;
                        listView3Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout_scrollView.addView(_listView3, listView3Params);

                        RelativeLayout.LayoutParams listView4Params = new RelativeLayout.LayoutParams(_screenWidth - _screenWidth / 2, _listViewLength - adviewHeight);
                        listView4Params.leftMargin = _screenWidth / 2 + 1;
                        listView4Params.topMargin = 0;
                        listView4Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout_scrollView.addView(_listView4, listView4Params);

                        RelativeLayout.LayoutParams listView2Params = new RelativeLayout.LayoutParams(_screenWidth, _listViewLength - adviewHeight);
                        listView2Params.leftMargin = _screenWidth;
                        listView2Params.topMargin = 0;
                        listView2Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout_scrollView.addView(_listView2, listView2Params);
                    }else {
                        // On tablets the left pane is split into a year half and a month half.
                        RelativeLayout.LayoutParams listView3Params = new RelativeLayout.LayoutParams(_listView1Width / 2, _listViewLength - adviewHeight);
                        listView3Params.leftMargin = 0;
                        listView3Params.topMargin = _viewHeader._height;
                        listView3Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_listView3, listView3Params);

                        RelativeLayout.LayoutParams listView4Params = new RelativeLayout.LayoutParams(_listView1Width / 2, _listViewLength - adviewHeight);
                        listView4Params.leftMargin = _listView1Width / 2;
                        listView4Params.topMargin = _viewHeader._height;
                        listView4Params.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_listView4, listView4Params);

                        RelativeLayout.LayoutParams buttonListEditParams = new RelativeLayout.LayoutParams(_buttonLength * 2, _buttonLength);
                        buttonListEditParams.leftMargin = _screenWidth - _buttonLength * 2 - 20;
                        buttonListEditParams.topMargin = _screenHeight - _viewFooter._height + ((_viewFooter._height - _buttonLength) / 2);
                        buttonListEditParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_buttonListEdit, buttonListEditParams);
                    }
                }catch(Exception e){
                    Utility.catchError("changeScreen7", e);
                }
            } else if(screenType == 4){
                try {
                    _buttonGroup.setTextColor(Color.BLUE);
                    _buttonGroup.setBackground(_gradient_buttonGroupOff);
                    _buttonDate.setTextColor(Color.WHITE);
                    _buttonDate.setBackground(_gradient_buttonDateOn);

                    if(!_listEditMode) {
                        RelativeLayout.LayoutParams buttonBackParams = new RelativeLayout.LayoutParams(_buttonLength, _buttonLength);
                        buttonBackParams.leftMargin = 10;
                        buttonBackParams.topMargin = 10;
                        relativeLayout.addView(_buttonBack, buttonBackParams);

                        RelativeLayout.LayoutParams searchViewParams = new RelativeLayout.LayoutParams(_screenWidth - _buttonLength * 2 - 40, _buttonLength - 20);
                        searchViewParams.leftMargin = _buttonLength + 20;
                        searchViewParams.topMargin = 15;
                        searchViewParams.addRule(RelativeLayout.ALIGN_TOP);
                        relativeLayout.addView(_searchView, searchViewParams);
                    }

                    RelativeLayout.LayoutParams buttonListEditParams = new RelativeLayout.LayoutParams(_buttonLength * 2, _buttonLength);
                    buttonListEditParams.leftMargin = _screenWidth - _buttonLength * 2 - 20;
                    buttonListEditParams.topMargin = _screenHeight - _viewFooter._height + ((_viewFooter._height - _buttonLength) / 2);
                    buttonListEditParams.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_buttonListEdit, buttonListEditParams);
                }catch(Exception e){
                    Utility.catchError("changeScreen8", e);
                }
            }

            // The banner sits just above the footer, in the space the lists leave free by being
            // adviewHeight shorter.
            if (adviewHeight > 0) {
                if(_rakutenView != null){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_screenWidth, adviewHeight);
                    params.leftMargin = 0;
                    params.topMargin = _screenHeight - _viewFooter._height - adviewHeight;
                    params.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_rakutenView, params);
                }else{
                    RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bannerLayoutParams.leftMargin = 0;
                    bannerLayoutParams.topMargin = _screenHeight - _viewFooter._height - adviewHeight;
                    bannerLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
                    relativeLayout.addView(_adView1, bannerLayoutParams);
                }
            }

            _screenId = screenType;
            _changeScreen = false;
        }

        //---------------------------------------------------------------------------------
        //画面遷移時のイベントハンドラー
        //---------------------------------------------------------------------------------
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 999 is the update flow started in onWindowFocusChanged. Returning here leaves the
            // data, the screen and the search text as they were.
            if (requestCode == 999) {
                //app updateの場合
                return;
            }
            // Only RESULT_OK rereads groups, documents, months and titles, and it resets the month
            // and title lists to the first year and the first group. Any other result keeps the
            // cached arrays.
            if (resultCode == RESULT_OK) {
                getData(); //yearのリストを再生成
            }
            changeScreen(_screenId);
            _searchView.setQuery("", false);

            if (Utility.smartphoneFlag) {
                // Phones slide back to the list page after this event has finished. On tablets,
                // changeListButton(1) turns screen 2 or 4 back into 1 or 3.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollAnimation(0);
                    }
                });
            }else{
                changeListButton(1);
            }

            // The interstitial is offered on return only while Utility.isShowInterstitial is set,
            // and showInterstitial clears that flag.
            if(Utility.isShowInterstitial){
                showInterstitial();
            }
        }

        //---------------------------------------------------------------------------------
        //データ取得
        //---------------------------------------------------------------------------------
        private void getData(){
            //Group、Document（title用）、year取得
            try {
                //group(listView1)
                readGroup();
                // The order matters. Groups come first because setTitle reads _groupId; documents
                // come before setMonth and setTitle because both scan _data. The lists start on
                // the first year and the first group.
                _groupAdapter.notifyDataSetChanged();

                //document
                readDocument();
                _yearAdapter.notifyDataSetChanged();

                //month(listView3,4)
                setMonth(_yearName.get(0));
                //title
                setTitle(_groupId[0]);
                _titleAdapter.notifyDataSetChanged();
            }catch(Exception e){
                Utility.catchError("getData", e);
            }
        }

        //---------------------------------------------------------------------------------
        //逐次処理メソッド
        //---------------------------------------------------------------------------------
        public void readGroup() {
            // Rebuilt from scratch each time. If the query fails, both arrays stay null rather
            // than keeping old values.
            _groupName = null;
            _groupId = null;

            try {
                if (_db == null) {
                    DBHelper hlpr = new DBHelper(ListActivity.this);
                    _db = hlpr.getWritableDatabase();
                }

                String sql = "select id,name from " + DB_TABLE_GROUP + " order by name";
                Cursor c = _db.rawQuery(sql, null);
                //取得件数を取得
                int recsu = c.getCount();
                // Even an empty group table yields one row, Others with id "-1", so after a
                // successful read _groupId[0] exists and Others is always the last entry.
                if (recsu == 0) {
                    _groupName = new String[1];
                    _groupId = new String[1];
                    _groupName[0] = getString(R.string.Others);
                    _groupId[0] = "-1";
                } else {
                    //その他を加える。
                    _groupName = new String[recsu + 1];
                    _groupId = new String[recsu + 1];
                    c.moveToFirst();
                    for (int i = 0; i < recsu; i++) {
                        _groupId[i] = c.getString(0);
                        _groupName[i] = c.getString(1);
                        c.moveToNext();
                    }
                    _groupName[recsu] = getString(R.string.Others);
                    _groupId[recsu] = "-1";
                }
                c.close();
            } catch (Exception e) {
                Utility.catchError("readGroup", e);
            }
        }

        private void readDocument() {
            _data = null;
            _yearName.clear();
            _monthName.clear();
            _dateName = null;
            _dataRecordCount = 0;

            Cursor c;

            try {
                if (_db == null) {
                    DBHelper hlpr = new DBHelper(ListActivity.this);
                    _db = hlpr.getWritableDatabase();
                }

                // Sorting by date and then name makes titles, years and months come out in
                // ascending order without any further sort.
                String sql = "select id,name,date,groupid,linetype from " + DB_TABLE_DOCUMENT + " order by date,name";
                c = _db.rawQuery(sql, null);

                //取得件数を取得
                int recsu = c.getCount();
                // With no documents the arrays are empty and _dataRecordCount stays 0, so every
                // loop over _data does nothing.
                if (recsu == 0) {
                    _data = new String[0][0];
                    _dateName = new String[0];
                } else {
                    //カーソルを先頭に移動
                    c.moveToFirst();

                    _data = new String[recsu][5];
                    _dateName = new String[recsu];
                    _dataRecordCount = recsu;

                    for (int i = 0; i < recsu; i++) {
                        _data[i][0] = c.getString(0);
                        _data[i][1] = c.getString(1);
                        _data[i][2] = c.getString(2);
                        _data[i][3] = c.getString(3);
                        _data[i][4] = c.getString(4);

                        // Years are collected in the same pass. The first four characters of the
                        // date text are the year.
                        setYearName(_data[i][2]);
                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                Utility.catchError("readDocument", e);
            }
        }

        private void setYearName(String date) {
            try {
                // A linear search keeps _yearName free of duplicates. A date shorter than four
                // characters throws here and is reported, so that document adds no year.
                String year = date.substring(0, 4);
                //yearがdatasに存在するか検索
                boolean isNewYear = true;
                for (int i = 0, length = _yearName.size(); i < length; i++) {
                    if(_yearName.get(i).equals(year)){
                        isNewYear = false;
                        break;
                    }
                }

                if(isNewYear){
                    _yearName.add(year);
                }
            } catch (Exception e) {
                Utility.catchError("setYearName", e);
            }
        }

        //---------------------------------------------------------------------------------
        //リストビュークリックイベント
        //---------------------------------------------------------------------------------
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case 100:
                    // Picking a group highlights it, slides a phone to the title page, and then
                    // lists that group's titles.
                    _groupSelectedIndex = position;
                    _groupAdapter.notifyDataSetChanged();
                    if(Utility.smartphoneFlag) {
                        try {
                            scrollHorizontal(1);
                        }catch (Exception e){
                            e.toString();
                        }
                    }
                        setTitle(_groupId[position]);
                    break;
                case 101:
                    try {
                        // In edit mode a click only marks the title for the trash button. Outside
                        // it, allListFocusOut clears the mark again, but the position still maps
                        // to its document through _titleIndex, which allListFocusOut does not
                        // change.
                        _titleSelectedIndex = position;
                        _titleAdapter.notifyDataSetChanged();
                        if (_listEditMode == false) {
                            allListFocusOut();
                            // Within the free period, or once purchased, the document opens with
                            // its id, name, date and type. Otherwise the purchase screen opens
                            // instead.
                            if(CheckFreeDate()) {
                                Intent intent = new Intent(getApplication(), MainActivity.class);
                                int index = Integer.parseInt(_titleIndex.get(position));
                                intent.putExtra("documentId", _data[index][0]);
                                intent.putExtra("documentName", _data[index][1]);
                                intent.putExtra("documentDate", _data[index][2]);
                                intent.putExtra("documentType", _data[index][4]);
                                intent.putExtra("currentObjectTag", 0);
                                intent.putExtra("inputMode", 0);
                                startActivityForResult(intent, 1);
                            }else{
                                Intent buyIntent = new Intent(getApplication(), BuyInAppPurchase.class);
                                startActivityForResult(buyIntent, 1);
                            }
                        }
                    }catch(Exception e){
                        Utility.catchError("onItemClick(101)",e);
                    }
                    break;
                case 102:
                    // Picking a year resets to its first month and rebuilds the month list. The
                    // title list stays as it was until a month is picked.
                    _yearSelectedIndex = position;
                    _monthSelectedIndex = 0;
                    _yearAdapter.notifyDataSetChanged();
                    setMonth(_yearName.get(position));
                    break;
                case 103:
                    // Picking a month highlights it, slides a phone to the titles, and lists the
                    // documents of the selected year and that month.
                    _monthSelectedIndex = position;
                    _monthAdapter.notifyDataSetChanged();
                    try {
                        if(Utility.smartphoneFlag) {
                            scrollHorizontal(1);
                        }
                    }catch (Exception e){
                        Utility.catchError("onItemClick",e);
                    }
                    setTitle(_yearName.get(_yearSelectedIndex),
                            _monthValue.get(position));
                    break;
                default:
            }

        }

        private void allListFocusOut(){
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(_searchView.getWindowToken(), 0);

                // Resets the group, year and month selections to their first rows and clears the
                // title selection. The adapters then redraw the highlights.
                _groupSelectedIndex = 0;
                _yearSelectedIndex = 0;
                _monthSelectedIndex = 0;
                _titleSelectedIndex = -1;

                _groupAdapter.notifyDataSetChanged();
                _titleAdapter.notifyDataSetChanged();
                _yearAdapter.notifyDataSetChanged();
                _monthAdapter.notifyDataSetChanged();
            }catch (Exception e){
                Utility.catchError("allListFocusOut", e);
            }
        }

        //---------------------------------------------------------------------------------
        //逐次処理メソッド
        //---------------------------------------------------------------------------------
        private void setTitle(String groupId) {
            // Rebuilds the title list for one group id from the whole of _data, applying the
            // search filter as it goes.
            _titleIndex.clear();
            _titleName.clear();

            try {
                for (int i = 0; i < _dataRecordCount; i++) {
                    String groupIdString = _data[i][3];
                    // A document with no group counts as Others. The column may hold several group
                    // ids separated by commas.
                    if (groupIdString == null || groupIdString.length() == 0) {
                        groupIdString = "-1";
                    }
                    String[] groupIdArray = groupIdString.split(",");

                    // Others collects documents where none of the ids names an existing group, so
                    // ids of groups that are no longer in the table also end up here. With groups
                    // a and b plus Others, a document tagged "c" is listed and one tagged "a,c" is
                    // not, because "a" matches.
                    if (groupId.equals("-1")) {
                        //Othersの場合
                        boolean matched = false;
                        for (int j = 0, length = groupIdArray.length; j < length; j++) {
                            //groupIdArrayの要素がgroupIdに含まれていない場合
                            for (int k = 0, length2 = _groupId.length; k < length2; k++) {
                                if (!_groupId[k].equals("-1") && groupIdArray[j].equals(_groupId[k])) {
                                    matched = true;
                                    break;
                                }
                                // Reaching the last index of the last id means no real group broke
                                // the loop. readGroup always puts "-1" last, and the break test
                                // skips "-1", so only this last step can add the document, once.
                                if (k == _groupId.length - 1 && j == length - 1 && !matched) {
                                    if (_whereString == "" || _data[i][1].indexOf(_whereString) != -1) {
                                        // The row text is the formatted date, a space and the
                                        // name. The _data row is stored at the same position of
                                        // _titleIndex.
                                        _titleName.add(Utility.formatDate(_data[i][2], this) + " " + _data[i][1]);
                                        _titleIndex.add(String.valueOf(i));
                                    }
                                }
                            }

                        }
                    } else {
                        //Othersでない場合
                        for (int j = 0, length = groupIdArray.length; j < length; j++) {
                            // A real group lists a document when one of its ids equals the group
                            // id exactly, so "1" does not match "12".
                            if (groupIdArray[j].equals(groupId)) {
                                if (_whereString == "" || _data[i][1].indexOf(_whereString) != -1) {
                                    _titleName.add(Utility.formatDate(_data[i][2], this) + " " + _data[i][1]);
                                    _titleIndex.add(String.valueOf(i));
                                }
                            }
                        }
                    }
                }

                // A rebuilt list has no selection, so an old index cannot reach the trash button.
                _titleSelectedIndex = -1;
                _titleAdapter.notifyDataSetChanged();
            }catch (Exception e){
                Utility.catchError("setTitle", e);
            }
        }

        private void setTitle(String year, String month) {
            try {
                _titleIndex.clear();
                _titleName.clear();

                for (int i = 0; i < _dataRecordCount; i++) {
                    // Compares the first six characters of the date with the year followed by the
                    // two-digit month, the same form that _monthValue stores.
                    if (_data[i][2].substring(0, 6).equals(year + month)) {
                        if (_whereString == "" || _data[i][1].indexOf(_whereString) != -1) {
                            _titleName.add(Utility.formatDate(_data[i][2], this) + " " + _data[i][1]);
                            _titleIndex.add(String.valueOf(i));
                        }
                    }
                }

                _titleSelectedIndex = -1;
                _titleAdapter.notifyDataSetChanged();
            }catch (Exception e){
                Utility.catchError("setTitle", e);
            }
        }

        private void searchTitle(String query) {
            try {
                _whereString = query;

                // Screens 1 and 2 filter the titles of the current group, screens 3 and 4 those of
                // the current year and month. With no years there is nothing to filter on the date
                // side.
                if (_screenId == 1 || _screenId == 2) {
                    setTitle(_groupId[_groupSelectedIndex]);
                } else {
                    if (_yearName.size() > 0) {
                        setTitle(_yearName.get(_yearSelectedIndex),
                                _monthValue.get(_monthSelectedIndex));
                    }
                }
            }catch (Exception e){
                Utility.catchError("searchTitle", e);
            }
        }

        private void setMonth(String year) {
            try {
                _monthName.clear();
                _monthValue.clear();

                for (int i = 0; i < _dataRecordCount; i++) {
                    // Collects the distinct months of one year in the order they first appear,
                    // which is ascending because _data is sorted by date. Each two-digit value
                    // gets its display name from Utility.getMonthName at the same index.
                    if (_data[i][2].substring(0, 4).equals(year)) {
                        String month = _data[i][2].substring(4, 6);
                        boolean isNewMonth = true;
                        if(_monthValue.size() > 0){
                            for(int j = 0; j < _monthValue.size(); j++){
                                if(_monthValue.get(j).equals(month)){
                                    isNewMonth = false;
                                }
                            }
                        }
                        if (isNewMonth) {
                            _monthValue.add(_data[i][2].substring(4, 6));
                            _monthName.add(Utility.getMonthName(_monthValue.get(_monthValue.size() - 1), this));
                        }
                    }
                }
                _monthAdapter.notifyDataSetChanged();
            }catch (Exception e){
                Utility.catchError("setMonth", e);
            }
        }

        private void savePreferences(String keyName,int intValue) {
            try {
                SharedPreferences sp = getSharedPreferences("pocketnote", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(keyName, intValue);
                // commit writes synchronously and only returns once the value is stored.
                editor.commit();
            }catch (Exception e){
                Utility.catchError("savePreferences", e);
            }
        }

        private void gotoGooglePlay(){
            try {
                // Counting restarts at 0 as soon as the prompt appears, so Cancel only waits for
                // another round of more than 20 launches.
                savePreferences("appStoreCount",0);

                androidx.appcompat.app.AlertDialog.Builder googleDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                googleDialog.setMessage(getString(R.string.Show_GooglePlay));
                googleDialog.setPositiveButton(getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting stores today's date and a count of -20.
                                // onWindowFocusChanged never changes a negative count, so the
                                // prompt does not return.
                                int intTodayDate = Integer.parseInt(Utility.getTodayDate());
                                savePreferences("appStoreDate",intTodayDate);
                                savePreferences("appStoreCount",-20);

                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=net.dordavio.pocketnotefreemium"));
                                startActivity(intent);
                            }
                        });
                googleDialog.setNegativeButton(getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        });
                googleDialog.create().show();
            } catch (Exception e) {
                Utility.catchError("gotoGooglePlay", e);
            }

        }

    private boolean CheckFreeDate() {
        boolean result = false;
        try {
            // A purchase always passes. Otherwise the stored yyyyMMdd end and today's date are
            // compared as integers, with the end day itself still counting as free. A parse
            // failure is reported and returns false.
            if (Utility._appPurchase  == 1) {
                return true;
            }else{
                int freeDate = Integer.parseInt(Utility._freeDate);
                int nowDate = Integer.parseInt(Utility.getTodayDate());
                if (freeDate >= nowDate){
                    return true;
                }
            }

        } catch (Exception e) {
            Utility.catchError("CheckFreeDate", e);
        }
        return result;
    }

    private void deleteDocumentData(String id) {
            // Uses a connection of its own, closed in finally, so _db stays open. Both the
            // document row and every object row with that document id are deleted. The caller
            // rereads _data afterwards.
            DBHelper hlpr = new DBHelper(ListActivity.this);
            SQLiteDatabase db = hlpr.getWritableDatabase();

            try {
                String[] arr = new String[1];
                arr[0] = id;
                db.delete(DB_TABLE_DOCUMENT, "id = ?", arr);
                db.delete(DB_TABLE_OBJECT, "id = ?", arr);
            } catch (SQLException e) {
                Utility.catchError("deleteDocumentData", e);
            } finally {
                db.close();
            }
        }

        @Override
        public void scrollHorizontal(int index){
            try {
                // Ignored in edit mode, so the page cannot slide while rows are being picked for
                // deletion. An index of 1 slides to the title page; any other value slides back to
                // the list.
                if(_listEditMode) return;

                if(index == 1){
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollAnimation(_screenWidth);
                        }
                    });
                }else{
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollAnimation(0);
                        }
                    });
                }
            }catch (Exception e) {
                Utility.catchError("scrollHorizontal", e);
            }
        }

        private void scrollAnimation(int index){
            try {
                // isAnimation blocks a new slide while one is running. The listener below clears
                // it when the animation ends or is cancelled.
                if (_horizontalScrollView.isAnimation) {
                    return;
                }

                // The target offset first picks the screen id: up to half the width means the list
                // side, two thirds or more the title side. For a width of 1080, 0 maps to screen 1
                // or 3 and 1080 to 2 or 4, while offsets from 541 to 719 change nothing.
                if(index >= 0 && index <= (_screenWidth / 2)){
                    changeListButton(1);
                }else if(index >= ((_screenWidth / 3) * 2)){
                    changeListButton(2);
                }

                int startX = (int)_horizontalScrollView.getX() ;

                // Animates scrollX over 300 ms to the target minus the view's own x position. For
                // a view at the left edge, that is just the target.
                ObjectAnimator animation = ObjectAnimator.ofInt(_horizontalScrollView, "scrollX", (index - startX));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.playTogether(animation);
                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        _horizontalScrollView.isAnimation = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        _horizontalScrollView.isAnimation = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        _horizontalScrollView.isAnimation = false;

                    }
                });
                animatorSet.start();
            }catch (Exception e) {
                Utility.catchError("scrollAnimation", e);
            }
        }

        //1:一覧側、2:タイトル側へ画面を切り替える
        @Override
        public void changeListButton(int index){
            try {
                // Maps list screens to their title screens and back, 1 to 2 and 3 to 4, and does
                // nothing when the requested side is already showing, which avoids a relayout for
                // repeated scroll callbacks.
                if (index == 2) {
                    if (_screenId == 2 || _screenId == 4) return;
                    if (_screenId == 1) {
                        changeScreen(2);
                    } else if (_screenId == 3) {
                        changeScreen(4);
                    }
                } else {
                    if (_screenId == 1 || _screenId == 3) return;
                    if (_screenId == 2) {
                        changeScreen(1);
                    } else if (_screenId == 4) {
                        changeScreen(3);
                    }
                }
            }catch (Exception e) {
                Utility.catchError("changeListButton", e);
            }
        }

        //---------------------------------------------------------------------------------
        //内部クラス　DBHelper SQlite
        //---------------------------------------------------------------------------------
        static class DBHelper extends SQLiteOpenHelper {
            //コンストラクタ
            public DBHelper(Context context) {
                // All three tables live in one database file. The SQLiteOpenHelper calls onCreate
                // only when that file is new, and "if not exists" makes the statements harmless
                // otherwise.
                super(context,DB_NAME,null,DB_VERSION);
            }
            public void onCreate(SQLiteDatabase db){
                // Document ids are text primary keys. groupid holds one or more group ids
                // separated by commas, which setTitle splits, and the date text begins with a
                // four-digit year and a two-digit month.
                String createDocument = new StringBuilder()
                        .append("create table if not exists ")
                        .append(DB_TABLE_DOCUMENT).append("(")
                        .append("id text primary key,")
                        .append("name text,")
                        .append("date text,")
                        .append("groupid text,")
                        .append("linetype integer,")
                        .append("other text)").toString();
                db.execSQL(createDocument);

                String createGroup = new StringBuilder()
                        .append("create table if not exists ")
                        .append(DB_TABLE_GROUP).append("(")
                        .append("id text primary key,")
                        .append("name text,")
                        .append("other text)").toString();
                db.execSQL(createGroup);

                // Object rows have no primary key. Their id links them to a document, so one
                // document can own many rows, and deleteDocumentData removes them together.
                String createObject = new StringBuilder()
                        .append("create table if not exists ")
                        .append(DB_TABLE_OBJECT).append("(")
                        .append("id text,")
                        .append("objectNo integer,")
                        .append("objectType integer,")
                        .append("positionMinX integer,")
                        .append("positionMinY integer,")
                        .append("width integer,")
                        .append("height integer,")
                        .append("lineMinX integer,")
                        .append("lineMinY integer,")
                        .append("lineMaxX integer,")
                        .append("lineMaxY integer,")
                        .append("frontBackType integer,")
                        .append("frontBackDateTime text,")
                        .append("data BLOB,")
                        .append("color integer,")
                        .append("arrowFlag integer,")
                        .append("latitude real,")
                        .append("latitudeDelta real,")
                        .append("longitude real,")
                        .append("longitudeDelta real,")
                        .append("annotationlatitude text,")
                        .append("annotationlongitude text,")
                        .append("other text)").toString();
                db.execSQL(createObject);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

        }


        //---------------------------------------------------------------------------------
        //内部クラス　GroupAdapter listViewのアダプター
        //---------------------------------------------------------------------------------
        private class GroupAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                // Count and items come straight from _groupName. After readGroup replaces the
                // array, notifyDataSetChanged must be called so the list sees the new length.
                return _groupName.length;
            }

            @Override
            public String getItem(int position) {
                return _groupName[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is built once, its TextView tagged "text", and reused through convertView.
                // Only the text and the highlight change from one position to the next.
                View view = convertView;
                if (view == null) {
                    //ListViewの１行分のレイアウトを作成
                    LinearLayout layout = new LinearLayout(ListActivity.this);
                    view = layout;
                    layout.setPadding(0,0,0,0);
                    layout.setGravity(Gravity.CENTER_VERTICAL);

                    TextView textView = new TextView(ListActivity.this);
                    textView.setTag("text");
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    textView.setPadding(5, 0, 0, 0);
                    if (Utility.smartphoneFlag) {
                        textView.setWidth(_screenWidth);
                        textView.setHeight(_buttonLength);
                    }else{
                        textView.setWidth(_listView1Width);
                        // Tablet rows are 90% of the button height rounded up, so 80 gives 72.
                        textView.setHeight((int)Math.ceil(_buttonLength * 0.9));
                    }
                    layout.addView(textView);
                }

                //ListのArrayとtextviewをバインド
                TextView textView = (TextView) view.findViewWithTag("text");
                textView.setText(_groupName[position]);

                // The highlight is tested on every bind, so changing _groupSelectedIndex takes
                // effect only after notifyDataSetChanged redraws the rows.
                if (position == _groupSelectedIndex) {
                    textView.setBackground(Utility.getSelectDrawable());
                }else{
                    textView.setBackground(Utility.getUnselectDrawable());
                }

                return view;
            }

        }

        //---------------------------------------------------------------------------------
        //内部クラス　TitleAdapter listViewのアダプター
        //---------------------------------------------------------------------------------
        private class TitleAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                // Backed by _titleName. Row i opens the _data row whose index is stored at
                // _titleIndex.get(i).
                return _titleName.size();
            }

            @Override
            public String getItem(int position) {
                return _titleName.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    //ListViewの１行分のレイアウトを作成
                    LinearLayout layout = new LinearLayout(ListActivity.this);
                    view = layout;
                    layout.setPadding(0,0,0,0);
                    layout.setGravity(Gravity.CENTER_VERTICAL);

                    TextView textView = new TextView(ListActivity.this);
                    textView.setTag("text");
                    textView.setTextColor(Color.BLACK);
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    textView.setPadding(5, 0, 0, 0);
                    if (Utility.smartphoneFlag) {
                        textView.setWidth(_screenWidth);
                        textView.setHeight(_buttonLength);
                    }else{
                        // Tablet title rows span the right pane, the full width minus the left
                        // pane.
                        textView.setWidth(_screenWidth - _listView1Width);
                        textView.setHeight((int) Math.ceil(_buttonLength * 0.9));
                    }
                    layout.addView(textView);
                }

                //ListのArrayとtextviewをバインド
                TextView textView = (TextView) view.findViewWithTag("text");
                textView.setText(_titleName.get(position));

                if (position == _titleSelectedIndex) {
                    textView.setBackground(Utility.getSelectDrawable());
                }else{
                    textView.setBackground(Utility.getUnselectDrawable());
                }

                return view;
            }

        }


    //---------------------------------------------------------------------------------
    //内部クラス　YearAdapter listViewのアダプター
    //---------------------------------------------------------------------------------
    private class YearAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Backed by _yearName, so the list is empty when there are no documents.
            return _yearName.size();
        }

        @Override
        public String getItem(int position) {
            return _yearName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                //ListViewの１行分のレイアウトを作成
                LinearLayout layout = new LinearLayout(ListActivity.this);
                view = layout;
                layout.setPadding(0,0,0,0);
                layout.setGravity(Gravity.CENTER_VERTICAL);

                TextView textView = new TextView(ListActivity.this);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(5, 0, 0, 0);
                if (Utility.smartphoneFlag) {
                    // Year and month rows are half a page wide on phones and half the left pane on
                    // tablets, matching the list sizes set in changeScreen.
                    textView.setWidth(_screenWidth / 2);
                    textView.setHeight(_buttonLength);
                }else{
                    textView.setWidth(_listView1Width / 2);
                    textView.setHeight((int) Math.ceil(_buttonLength * 0.9));
                }
                layout.addView(textView);
            }

            //ListのArrayとtextviewをバインド
            TextView textView = (TextView) view.findViewWithTag("text");
            textView.setText(_yearName.get(position));

            if (position == _yearSelectedIndex) {
                textView.setBackground(Utility.getSelectDrawable());
            }else{
                textView.setBackground(Utility.getUnselectDrawable());
            }

            return view;
        }

    }

    //---------------------------------------------------------------------------------
    //内部クラス　MonthAdapter listViewのアダプター
    //---------------------------------------------------------------------------------
    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Backed by _monthName, which setMonth rebuilds whenever the year changes or a
            // document is deleted.
            return _monthName.size();
        }

        @Override
        public String getItem(int position) {
            return _monthName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                //ListViewの１行分のレイアウトを作成
                LinearLayout layout = new LinearLayout(ListActivity.this);
                view = layout;
                layout.setPadding(0,0,0,0);
                layout.setGravity(Gravity.CENTER_VERTICAL);

                TextView textView = new TextView(ListActivity.this);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(5, 0, 0, 0);
                if (Utility.smartphoneFlag) {
                    textView.setWidth(_screenWidth / 2);
                    textView.setHeight(_buttonLength);
                }else{
                    textView.setWidth(_listView1Width / 2);
                    textView.setHeight((int) Math.ceil(_buttonLength * 0.9));
                }
                layout.addView(textView);
            }

            //ListのArrayとtextviewをバインド
            TextView textView = (TextView) view.findViewWithTag("text");
            textView.setText(_monthName.get(position));

            if (position == _monthSelectedIndex) {
                textView.setBackground(Utility.getSelectDrawable());
            }else{
                textView.setBackground(Utility.getUnselectDrawable());
            }

            return view;
        }

    }

    //---------------------------------------------------------------------------------
    //広告
    //---------------------------------------------------------------------------------
    private void createAdView(){
        try {
            // Creates the banner and the interstitial objects without loading them. loadAd
            // requests both once the SDK has initialized.
            _adView1 = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this);

            //Initial Interstitial
            _interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);

        }catch (Exception e){
            Utility.catchError("createAdView", e);
        }
    }

    private void loadAd(){
        try {
            // Called from the SDK initialization callback. Any failure is reported, and the views
            // are still laid out later without ad content.
            _adView1.loadAd();

            _interstitialAd.loadAd();
        }catch (Exception e){
            Utility.catchError("loadAd", e);
        }
    }

    private boolean isShowAdView() {
        // Reads the stored purchase flag on every call instead of Utility._appPurchase, so a value
        // stored after onCreate is seen the next time the layout is built.
        if (CommonClass.getIntPreferences(getApplicationContext(), "appPurchase") == 1) {
            return false;
        } else {
            return true;
        }
    }

    private void showInterstitial() {
        try {
            // The request flag is cleared first, so one request shows at most one ad.
            // isFinishInterstitial then blocks further ads for as long as it stays set. An ad that
            // has not finished loading is skipped, not waited for.
            Utility.isShowInterstitial = false;

            if (isShowAdView() &&
                    !Utility.isFinishInterstitial &&
                    _interstitialAd.isReady()) {
                // Show the ad
                _interstitialAd.showAd();

                Utility.isFinishInterstitial = true;
            }
        }catch (Exception e){
            Utility.catchError("showInterstitial", e);
        }
    }
}
