/*
 * A set of static helpers and process-wide static fields. Other code reads and writes these fields
 * directly, because the class has no instance state. The methods cover several jobs: Sentry error
 * reporting, timestamp strings built with SimpleDateFormat, dp/px conversion, builders for layout
 * params, image buttons and an OK-only alert, and three parallel lookup tables. The date helpers
 * chain together: getTodayDate produces the yyyyMMdd shape that isShowRakutenAdActivity slices,
 * and formatDate expects the same shape. getColor, getFillColorImageId, getPen1ImageName and
 * getPen2ImageName share one numbering from 1 to 25, so a single color tag picks a matching color
 * int and matching drawables.
 */
package net.dordavio.pocketnotefreemium;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.sentry.Sentry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility  {
    /**
     * Static booleans start false and static ints start 0 unless initialized here, so this flag
     * reads false until some caller sets it.
     */
    public static boolean isFinishInterstitial;
    public static boolean isShowInterstitial = false;
    public static boolean isRakuten = false;
    public static boolean isShowRakutenInterstitial = false;
    public static boolean smartphoneFlag;
    public static int _currentObjectTag = 0;
    public static int _appPurchase = 0;

    /**
     * These three sizes are never set in this class, so readers get 0 until a caller assigns them.
     */
    public static int baseLength;
    public static int buttonLength;
    public static int cornerRadius;


    /**
     * Starts as an empty string, not null, so string calls on it do not throw before it is
     * assigned.
     */
    public static String _freeDate = "";
    public static float _fontSize;
    public static int maxPhotoCnt = 20;
    public static boolean mapTouch;
    /**
     * Color.rgb packs full opacity (alpha 255); Color_DarkGreen is reused by getColor for tag 11,
     * so changing it changes that tag too.
     */
    public static int Color_Orange = Color.rgb(237,125,49);
    public static int Color_DarkGreen = Color.rgb(0,128,0);

    /**
     * Only text reaches Sentry, as the exception message, a colon, then msg; the stack trace is
     * not sent. If getMessage() returns null, concatenation yields "null:" followed by msg, and a
     * null e throws here.
     */
    public static void catchError(String msg, Exception e)  {
        Sentry.captureMessage(e.getMessage() + ":" + msg);
    }

    /**
     * Alpha 0 makes the fill fully transparent whatever the RGB values are. Each call builds a new
     * drawable, so a caller can change its copy without affecting other views.
     */
    public static GradientDrawable getUnselectDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.argb(0,255,255,255));
        return d;
    }

    /**
     * Alpha 100 out of 255 gives a light blue at roughly 39% opacity over whatever lies behind it.
     */
    public static GradientDrawable getSelectDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.argb(100,102,204,255));
        return d;
    }



    /**
     * Builds a 17-character string from year(4), month, day, hour (00 to 23), minute, second and
     * milliseconds(3) in the default time zone. Two calls within the same millisecond return equal
     * strings.
     */
    public static String getMyId() {
        Date d = new Date();
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(d);
    }


    /**
     * Returns 8 characters in yyyyMMdd form; isShowRakutenAdActivity and formatDate both depend on
     * this exact layout.
     */
    public static String getTodayDate() {
        Date d = new Date();
        return new SimpleDateFormat("yyyyMMdd").format(d);
    }

    /**
     * Parses an 8-digit yyyyMMdd string and re-renders it in the device's locale date format. On
     * ParseException the result stays the empty string. Only ParseException is caught, so a null
     * date throws to the caller. SimpleDateFormat is lenient by default, so an out-of-range month
     * or day rolls over into a later date rather than failing.
     */
    public static String formatDate( String date, Context context) {
        String yyyyMMdd = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date d = sdf.parse(date);
            java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
            // 文字列に変換する
            yyyyMMdd = dateFormat.format(d);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return yyyyMMdd;
    }


    /**
     * The month comes from getTodayDate. Any exception is reported through catchError and turns
     * into false, so a failure never shows the ad. The return type is the boxed Boolean.
     */
    public static Boolean isShowRakutenAdActivity() {
        try{
            // Shown only in even-numbered months
            String today = getTodayDate();
            // From the 8-character yyyyMMdd, the first cut keeps yyyyMM and the second keeps
            // characters 4 and 5, which is the zero-padded month that the string switch below
            // matches.
            today = today.substring(0,6);
            today = today.substring(4,6);

            switch (today){
                case "02":
                    return true;
                case "04":
                    return true;
                case "06":
                    return true;
                case "08":
                    return true;
                case "10":
                    return true;
                case "12":
                    return true;
                default:
                    return false;
            }
        }catch (Exception e) {
            Utility.catchError("isShowRakutenAdActivity",e);
            return false;
        }




    }

    /**
     * Multiplies by the display density factor. For example, 16dp at density 2.0 gives 32.0px.
     */
    public static float convertDp2Px(float dp, Context context){
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * scale is a float, so this is float division and not integer division. For example, 45px at
     * density 3.0 gives 15.0dp.
     */
    public static float convertPx2Dp(int px, Context context){
        float scale = context.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * Maps a color tag from 1 to 25 to an ARGB int. Any other tag leaves ret at 0, which as a
     * color is fully transparent black. The tag numbering must stay aligned with the three
     * drawable tables below.
     */
    public static int getColor(int colorTagInput) {
        int ret = 0;
        switch (colorTagInput) {
            case 1:
                ret = Color.BLACK;
                break;
            case 2:
                ret = Color.DKGRAY;
                break;
            case 3:
                ret = Color.GRAY;
                break;
            case 4:
                ret = Color.LTGRAY;
                break;
            case 5:
                ret = Color.WHITE;
                break;
            case 6:
                ret = Color.rgb(0,0, 128);
                break;
            case 7:
                ret = Color.rgb(128,0, 255);
                break;
            case 8:
                ret = Color.BLUE;
                break;
            case 9:
                ret = Color.rgb(0,125, 252);
                break;
            case 10:
                ret = Color.CYAN;
                break;
            case 11:
                ret = Color_DarkGreen;
                break;
            case 12:
                ret = Color.GREEN;
                break;
            case 13:
                ret = Color.rgb(196,255,102);
                break;
            case 14:
                ret = Color.rgb(252,252,102);
                break;
            case 15:
                ret = Color.YELLOW;
                break;
            case 16:
                ret = Color.rgb(125,0,0);
                break;
            case 17:
                ret = Color.rgb(128,64,0);
                break;
            case 18:
                ret = Color.rgb(255,128,0);
                break;
            case 19:
                ret = Color.rgb(255,204,102);
                break;
            case 20:
                ret = Color.rgb(255,191,0);
                break;
            case 21:
                ret = Color.rgb(112,48,160);
                break;
            case 22:
                ret = Color.rgb(216,131,255);
                break;
            case 23:
                ret = Color.rgb(255,138,216);
                break;
            case 24:
                ret = Color.rgb(255,102,102);
                break;
            case 25:
                ret = Color.RED;
                break;
            default:
                break;
        }
        return ret;
    }


    /**
     * Blocks the calling thread for the given time. An interruption is swallowed, so the method
     * returns early and Thread.sleep has already cleared the thread's interrupt flag.
     */
    public static void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
        }
    }



    /**
     * Expects a two-digit, zero-padded month such as the MM slice of getTodayDate. "1" or "13"
     * match no case and return the empty string, and a null num throws NullPointerException from
     * the string switch.
     */
    public static String getMonthName(String num, Context context) {
        String ret = "";
        switch (num) {
            case "01":
                ret = context.getString(R.string.January);
                break;
            case "02":
                ret = context.getString(R.string.February);
                break;
            case "03":
                ret = context.getString(R.string.March);
                break;
            case "04":
                ret = context.getString(R.string.April);
                break;
            case "05":
                ret = context.getString(R.string.May);
                break;
            case "06":
                ret = context.getString(R.string.June);
                break;
            case "07":
                ret = context.getString(R.string.July);
                break;
            case "08":
                ret = context.getString(R.string.August);
                break;
            case "09":
                ret = context.getString(R.string.September);
                break;
            case "10":
                ret = context.getString(R.string.October);
                break;
            case "11":
                ret = context.getString(R.string.November);
                break;
            case "12":
                ret = context.getString(R.string.December);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * The sizes and margins are in pixels, as LayoutParams takes them. x and y become left and top
     * margins, which place the child at that offset from the parent's top-left corner.
     */
    public static RelativeLayout.LayoutParams getLayoutParams(int x, int y, int w, int h) {
        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(w, h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        rlp.addRule(RelativeLayout.ALIGN_TOP);
        return rlp;
    }

    /**
     * Only the top and bottom margins are set, so children stacked in a vertical LinearLayout get
     * a gap of twice the margin between neighbours, while left and right stay 0.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParams(int margin, int w, int h) {
        LinearLayout.LayoutParams rlp =
                new LinearLayout.LayoutParams(w, h);
        rlp.topMargin = margin;
        rlp.bottomMargin = margin;
        return rlp;
    }


    /**
     * Zero padding lets the image fill the button, and adjustViewBounds keeps its aspect ratio.
     */
    public static ImageButton MakeImageButton(Context context) {
        ImageButton ib = new ImageButton(context);
        ib.setPadding(0,0,0,0);
        ib.setAdjustViewBounds(true);
        ib.setBackgroundColor(Color.argb(0,255,255,255));
        // setBackground runs after setBackgroundColor and replaces it. The GradientDrawable has no
        // fill and a zero-width transparent stroke, so the platform's default button background
        // does not show.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(0, Color.argb(0,255,255,255));
        ib.setBackground(gd);
        return ib;
    }

    /**
     * The Context must be able to host a window, such as an Activity. Passing null as the listener
     * means the OK button only dismisses the dialog.
     */
    public static void showAlert(Context context, String title,String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.OK), null);
        AlertDialog dialog  = builder.create();
        dialog.show();
    }


    /**
     * Returns a drawable resource id for the same 1 to 25 tags as getColor. Any other tag returns
     * 0, which is not a valid resource id.
     */
    public static int getFillColorImageId(int colorTagInput) {
        int ret = 0;
        switch (colorTagInput) {
            case 1:
                ret = R.drawable.fillcolorblack;
                break;
            case 2:
                ret = R.drawable.fillcolordarkgray;
                break;
            case 3:
                ret = R.drawable.fillcolorgray;
                break;
            case 4:
                ret = R.drawable.fillcolorlightgray;
                break;
            case 5:
                ret = R.drawable.fillcolorwhite;
                break;
            case 6:
                ret = R.drawable.fillcolordarkblue;
                break;
            case 7:
                ret = R.drawable.fillcolordarkblue2;
                break;
            case 8:
                ret = R.drawable.fillcolorblue;
                break;
            case 9:
                ret = R.drawable.fillcolorskyblue;
                break;
            case 10:
                ret = R.drawable.fillcolorcyan;
                break;
            case 11:
                ret = R.drawable.fillcolordarkgreen;
                break;
            case 12:
                ret = R.drawable.fillcolorgreen;
                break;
            case 13:
                ret = R.drawable.fillcolorlightgreen;
                break;
            case 14:
                ret = R.drawable.fillcolorlightyellow;
                break;
            case 15:
                ret = R.drawable.fillcoloryellow;
                break;
            case 16:
                ret = R.drawable.fillcolordarkbrown;
                break;
            case 17:
                ret = R.drawable.fillcolorbrown;
                break;
            case 18:
                ret = R.drawable.fillcolororange;
                break;
            case 19:
                ret = R.drawable.fillcolorlightbrown;
                break;
            case 20:
                ret = R.drawable.fillcolorgold;
                break;
            case 21:
                ret = R.drawable.fillcolordarkpurple;
                break;
            case 22:
                ret = R.drawable.fillcolorpurple;
                break;
            case 23:
                ret = R.drawable.fillcolorpink;
                break;
            case 24:
                ret = R.drawable.fillcolorsalmon;
                break;
            case 25:
                ret = R.drawable.fillcolorred;
                break;
            default:
                break;
        }
        return ret;
    }



    /**
     * Same tag numbering and 0-for-unknown rule as getFillColorImageId. The result is a drawable
     * resource id, not a name string.
     */
    public static int getPen1ImageName(int colorTagInput) {
        int ret = 0;
        switch (colorTagInput) {
            case 1:
                ret = R.drawable.pen1black;
                break;
            case 2:
                ret = R.drawable.pen1darkgray;
                break;
            case 3:
                ret = R.drawable.pen1gray;
                break;
            case 4:
                ret = R.drawable.pen1lightgray;
                break;
            case 5:
                ret = R.drawable.pen1white;
                break;
            case 6:
                ret = R.drawable.pen1darkblue;
                break;
            case 7:
                ret = R.drawable.pen1darkblue2;
                break;
            case 8:
                ret = R.drawable.pen1blue;
                break;
            case 9:
                ret = R.drawable.pen1skyblue;
                break;
            case 10:
                ret = R.drawable.pen1cyan;
                break;
            case 11:
                ret = R.drawable.pen1darkgreen;
                break;
            case 12:
                ret = R.drawable.pen1green;
                break;
            case 13:
                ret = R.drawable.pen1lightgreen;
                break;
            case 14:
                ret = R.drawable.pen1lightyellow;
                break;
            case 15:
                ret = R.drawable.pen1yellow;
                break;
            case 16:
                ret = R.drawable.pen1darkbrown;
                break;
            case 17:
                ret = R.drawable.pen1brown;
                break;
            case 18:
                ret = R.drawable.pen1orange;
                break;
            case 19:
                ret = R.drawable.pen1lightbrown;
                break;
            case 20:
                ret = R.drawable.pen1gold;
                break;
            case 21:
                ret = R.drawable.pen1darkpurple;
                break;
            case 22:
                ret = R.drawable.pen1purple;
                break;
            case 23:
                ret = R.drawable.pen1pink;
                break;
            case 24:
                ret = R.drawable.pen1salmon;
                break;
            case 25:
                ret = R.drawable.pen1red;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Mirrors getPen1ImageName case by case with the pen2 drawables, so a new color needs a
     * matching case in all four tag tables.
     */
    public static int getPen2ImageName(int colorTagInput) {
        int ret = 0;
        switch (colorTagInput) {
            case 1:
                ret = R.drawable.pen2black;
                break;
            case 2:
                ret = R.drawable.pen2darkgray;
                break;
            case 3:
                ret = R.drawable.pen2gray;
                break;
            case 4:
                ret = R.drawable.pen2lightgray;
                break;
            case 5:
                ret = R.drawable.pen2white;
                break;
            case 6:
                ret = R.drawable.pen2darkblue;
                break;
            case 7:
                ret = R.drawable.pen2darkblue2;
                break;
            case 8:
                ret = R.drawable.pen2blue;
                break;
            case 9:
                ret = R.drawable.pen2skyblue;
                break;
            case 10:
                ret = R.drawable.pen2cyan;
                break;
            case 11:
                ret = R.drawable.pen2darkgreen;
                break;
            case 12:
                ret = R.drawable.pen2green;
                break;
            case 13:
                ret = R.drawable.pen2lightgreen;
                break;
            case 14:
                ret = R.drawable.pen2lightyellow;
                break;
            case 15:
                ret = R.drawable.pen2yellow;
                break;
            case 16:
                ret = R.drawable.pen2darkbrown;
                break;
            case 17:
                ret = R.drawable.pen2brown;
                break;
            case 18:
                ret = R.drawable.pen2orange;
                break;
            case 19:
                ret = R.drawable.pen2lightbrown;
                break;
            case 20:
                ret = R.drawable.pen2gold;
                break;
            case 21:
                ret = R.drawable.pen2darkpurple;
                break;
            case 22:
                ret = R.drawable.pen2purple;
                break;
            case 23:
                ret = R.drawable.pen2pink;
                break;
            case 24:
                ret = R.drawable.pen2salmon;
                break;
            case 25:
                ret = R.drawable.pen2red;
                break;
            default:
                break;
        }
        return ret;
    }
}
