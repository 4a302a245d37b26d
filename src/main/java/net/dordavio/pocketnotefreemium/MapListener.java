package net.dordavio.pocketnotefreemium;

public interface MapListener {

    /**
     * マップを表示する
     */
    void selectMap(boolean flag);

    /**
     * 住所を検索し、マップを表示する
     * @param searchWord  検索文字列
     */
    void searchAddress(String searchWord);

    /**
     * マップ種別を変更する
     * @param menuTag メニュータグ
     */
    void changeMapType(int menuTag);

}
