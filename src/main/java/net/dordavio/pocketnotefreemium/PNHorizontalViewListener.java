package net.dordavio.pocketnotefreemium;

import android.view.MotionEvent;

/**
 * PNHorizontalScrollView のタッチイベントを中継する。
 */
public interface PNHorizontalViewListener {

    /**
     * タッチイベントを通知する。
     *
     * @param ev タッチイベント
     */
    void onHorizontalTouchEvent(MotionEvent ev);
}
