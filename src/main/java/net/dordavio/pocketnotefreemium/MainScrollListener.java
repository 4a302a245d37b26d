package net.dordavio.pocketnotefreemium;

import java.util.EventListener;

public interface MainScrollListener extends EventListener {

    /**
     * 選択ボックスを表示する
     */
    void showSelectBox();

    /**
     * ソフトキーボードを閉じる
     */
    void hideSoftKeyboard();

    /**
     * ソフトキーボードを開く
     */
    void showSoftKeyboard();

    /**
     * マップを表示する
     *
     * @param srcFlag     ソースフラグ
     * @param leftMargin  左座標
     * @param topMargin   上座標
     */
    void showMap(boolean srcFlag, int leftMargin, int topMargin);

    /**
     * 住所を検索し、アドレスを表示する
     *
     * @param adr  アドレス文字列
     */
    void searchAddress(String adr);

    /**
     * マップの場所を表示
     *
     * @param width     幅
     * @param leftMargin  左余白
     * @param topMargin   上余白
     * @param latitude    緯度
     * @param longitude   経度
     * @param mapType     マップ種別
     * @param zoomLevel   ズームレベル
     * @param devLatitude 偏差緯度
     * @param devLongitude 偏差経度
     * @param saveImageFlag 表示保存フラグ
     * @param mapInfo       マップ情報
     */
    void showMapPlace(int width, int leftMargin, int topMargin, double latitude, double longitude, int mapType, int zoomLevel, double devLatitude, double devLongitude, int saveImageFlag, String mapInfo);

    /**
     * マップのピンを表示する
     *
     * @param latitude    緯度
     * @param longitude   経度
     * @param onDrag      ドラッグ中
     */
    void showMapPin(double latitude, double longitude, boolean onDrag);

    /**
     * マップ種別を変更する
     *
     * @param mapType マップ種別
     */
    void changeMapType(int mapType);

    /**
     * マップイメージを保存する
     *
     */
    void getMapBitmap();

    /**
     * マップを削除する
     *
     */
    void deleteMap();

    /**
     * 操作ボタンを非表示にする
     *
     */
    void hideOperateButton();

    /**
     * 操作ボタンを表示する
     *
     */
    void showOperateButton();

    /**
     * 画像選択
     *
     */
    void showGallery();

    /**
     * ツールバークリック時の処理
     *
     * @param menuTag メニュータグ
     */
    void touchToolbarButton(int menuTag);

}
