package net.dordavio.pocketnotefreemium;

/**
 * Receives the date picked in DatePickerDialogFragment as yyyyMMdd, with month and day
 * zero-padded.
 */
public interface DatePickerListener {

    /**
     * 日付文字列を受け取る。
     *
     * @param strDate   日付文字列
     */
    void selectDate(String strDate);
}
