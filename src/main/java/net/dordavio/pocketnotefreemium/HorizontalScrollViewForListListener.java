package net.dordavio.pocketnotefreemium;

/**
 * scrollHorizontal gets 1 or -1 from HorizontalScrollViewForList, depending on scroll direction.
 */
public interface HorizontalScrollViewForListListener {

    /**
     * ボタンラベル変更を指示する。
     *
     * @param listIndex ページ
     */
    void changeListButton(int listIndex);

    /**
     * スクロール変更を指示する。
     *
     * @param scrollType    スクロールタイプ
     */
    void scrollHorizontal(int scrollType);
}
