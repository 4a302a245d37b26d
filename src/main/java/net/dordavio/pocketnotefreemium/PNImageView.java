/*
 * ImageView that only adds public fields for stacking order, screen position and size, for other
 * code to set and read; it has no drawing or layout code of its own.
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.widget.ImageView;

public class PNImageView extends ImageView {

    public int _frontBackType = 2;
    public String _frontBackDateTime = "20160101000000000";
    // 画面位置
    public float _realx = 0;
    public float _realy = 0;
    // サイズ
    public float _widthValue = 0;
    public float _heightValue = 0;

    /**
     * コンストラクタ
     *
     * @param context   コンテキスト
     */
    public PNImageView(Context context) {
        super(context);
    }
}
