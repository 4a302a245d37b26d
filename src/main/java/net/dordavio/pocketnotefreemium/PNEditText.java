/*
 * EditText that adds public fields for color, font size, stacking order, position and width, for
 * other code to set and read, and can copy its current image to a bitmap.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

public class PNEditText extends EditText {

    public int _frontBackType = 2;
    public String _frontBackDateTime = "20160101000000000";
    public int _colorTag = 1;
    public float _fontSize = 20.0F;
    public int _realX = 0;
    public int _realY = 0;
    public int _width = 0;

    public PNEditText(Context context) {
        super(context);
    }
    /**
     * 入力フィールドのイメージを作成して取得する。
     *
     * @return ビットマップ
     */
    public Bitmap getBitmap() {

        Bitmap bitmap = null;
        try {
            this.setDrawingCacheEnabled(true);
            // Any exception, such as one from a missing drawing cache, is caught, and null is
            // returned, so callers must handle null.
            bitmap = Bitmap.createBitmap(this.getDrawingCache());
            this.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.toString();
        }
        return bitmap;
    }

}
