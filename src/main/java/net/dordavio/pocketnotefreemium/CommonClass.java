/*
 * Provides static helpers that save, read and delete string and integer settings by tag, and
 * factory methods that build rounded-rectangle GradientDrawable backgrounds. Every preference
 * helper opens the same private preference file by name, so a value saved with a tag is read back
 * by the matching get method with that tag. The readers return "" or 0 when the tag is absent or
 * reading fails. The four drawable factories all take their corner radius from
 * Utility.cornerRadius, so changing that value changes every shape they build. The color and
 * text-size fields are mutable statics shared by all callers.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 共通メソッドを定義する。
 */
public class CommonClass {

    /** 背景色1 */
    public static int COLOR_BACKGROUND1 = Color.argb(100, 115, 252, 212);
    /** 背景色2 */
    public static int COLOR_BACKGROUND2 = Color.argb(100, 115, 252, 51);
    /** フォントサイズ基準値 */
    public static int textSizeValue = 16;

    /**
     * 設定ファイルに文字列設定値を保存する。
     *
     * @param context       コンテキスト
     * @param tag           設定名
     * @param stringValue   設定文字列
     */
    public static void saveStringPreference(Context context, String tag, String stringValue) {

        // Any exception is caught and handed to Utility.catchError, so it never reaches the
        // caller; the value is then simply not stored.
        try {
            SharedPreferences settings = context.getSharedPreferences("pocketnotefreemium", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(tag, stringValue);
            // commit writes synchronously before returning, so a later get sees the value; its
            // boolean result is not checked.
            editor.commit();

        } catch (Exception e) {
            Utility.catchError("saveStringPreference", e);
        }
    }

    /**
     * 設定ファイルから文字列設定値を取得する。
     *
     * @param context   コンテキスト
     * @param tag       設定名
     * @return          設定文字列
     */
    public static String getStringPreferences(Context context, String tag) {

        // The same default is returned when the tag is missing and when reading throws, so callers
        // cannot tell a missing value from a stored empty string.
        String stringValue = "";
        try {
            SharedPreferences settings = context.getSharedPreferences("pocketnotefreemium", Context.MODE_PRIVATE);
            // If the tag holds a non-string value, such as one saved with saveIntPreference,
            // getString throws ClassCastException; it is caught and "" is returned.
            stringValue = settings.getString(tag, "");

        } catch (Exception e) {
            Utility.catchError("getStringPreferences", e);
        }

        return stringValue;
    }

    /**
     * 設定ファイルに整数設定値を保存する。
     *
     * @param context   コンテキスト
     * @param tag       設定名
     * @param intValue  設定整数値
     */
    public static void saveIntPreference(Context context, String tag, int intValue) {

        try {
            SharedPreferences settings = context.getSharedPreferences("pocketnotefreemium", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(tag, intValue);
            editor.commit();

        } catch (Exception e) {
            Utility.catchError("saveIntPreference", e);
        }
    }

    /**
     * 設定ファイルから整数設定値を取得する。
     *
     * @param context   コンテキスト
     * @param tag       設定名
     * @return          設定整数値
     */
    public static int getIntPreferences(Context context, String tag) {

        // 0 is returned both for a missing tag and after any exception, including a tag that holds
        // a string.
        int intValue = 0;
        try {
            SharedPreferences settings = context.getSharedPreferences("pocketnotefreemium", Context.MODE_PRIVATE);
            intValue = settings.getInt(tag, 0);

        } catch (Exception e) {
            Utility.catchError("getIntPreferences", e);
        }
        return intValue;
    }

    /**
     * 設定ファイルからデータを削除する。
     *
     * @param context   コンテキスト
     * @param tag       設定名
     */
    public static void deletePreferences(Context context, String tag) {

        // Unlike the other helpers there is no try/catch, so an exception here reaches the caller;
        // removing a tag that does not exist is harmless.
        SharedPreferences settings = context.getSharedPreferences("pocketnotefreemium", Context.MODE_PRIVATE);
        settings.edit().remove(tag).commit();
    }

    /**
     * 角丸四角形を表すグラデーションデータを返却する。
     *
     * @param color 設定色
     * @return  グラデーション
     */
    public static GradientDrawable getGradient1(int color) {
        // The stroke is 0 wide and fully transparent, so only the fill color and the rounded
        // corners show.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 角丸四角
        gradientDrawable.setColor(color);
        // 線の幅
        gradientDrawable.setStroke(0, Color.argb(0, 255, 255, 255));
        // 角の半径
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * 角丸四角形を表すグラデーションデータを返却する。  透明色
     *
     * @return  グラデーション
     */
    public static GradientDrawable getGradient2() {

        // No fill color is set, so only the corner radius and an invisible stroke are applied.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 線の幅
        gradientDrawable.setStroke(0, Color.argb(0, 255, 255, 255));
        // 角の半径
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * 角丸四角形を表すグラデーションデータを返却する。
     *
     * @param color 設定色1
     * @param color2 設定色2
     * @return  グラデーション
     */
    public static GradientDrawable getGradient3(int color, int color2) {

        int[] gradientColor = new int[]{color, color2};
        // The fill runs from color at the top-left corner to color2 at the bottom-right.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColor);
        gradientDrawable.setStroke(0, Color.argb(0, 255, 255, 255));
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * 角丸四角形を表すグラデーションデータを返却する。
     *
     * @param lineSize  線の幅
     * @param color 設定色1
     * @return  グラデーション
     */
    public static GradientDrawable getGradient4(int lineSize, int color) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        // No fill color is set, so only an outline lineSize pixels wide in the given color is
        // drawn.
        gradientDrawable.setStroke(lineSize, color);
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }
}
