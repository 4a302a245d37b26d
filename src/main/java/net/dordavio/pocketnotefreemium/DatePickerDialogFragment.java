/*
 * Opens a DatePickerDialog preset from a "date" argument in yyyyMMdd form and passes the chosen
 * date back to the host activity in the same eight-digit form. The host activity must implement
 * DatePickerListener, and the fragment's arguments must hold the date string before it is shown.
 */
package net.dordavio.pocketnotefreemium;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DatePickerListener _listener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This cast throws ClassCastException if the host activity does not implement
        // DatePickerListener.
        _listener = (DatePickerListener) getActivity();
        // 親アクティビティからデータを受け取る
        String selectedDate = getArguments().getString("date");
        // 年の取得
        int year = Integer.parseInt(selectedDate.substring(0, 4));
        // 月の取得
        int month = Integer.parseInt(selectedDate.substring(4, 6)) - 1;
        // 日の取得
        int day = Integer.parseInt(selectedDate.substring(6, 8));
        // DatePickerDialog months are zero-based, which is why the month read above is reduced by
        // one; a month field of 03 becomes index 2.
        return new DatePickerDialog(getActivity(), this, year, month, day);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        String strYear = String.valueOf(year);

        // Turns the zero-based month back into a calendar month before formatting.
        monthOfYear++;
        // Prefixes two zeros and keeps the last two characters to pad to two digits: 3 gives "003"
        // and then "03"; 12 gives "0012" and then "12".
        String strMonth = "00" + Integer.valueOf(monthOfYear).toString();
        int monthLength = strMonth.length();
        strMonth = strMonth.substring(monthLength - 2, monthLength);

        String strDay = "00" + Integer.valueOf(dayOfMonth).toString();
        int dayLength = strDay.length();
        strDay = strDay.substring(dayLength - 2, dayLength);

        // 選択された日付をアクティビティに伝える
        _listener.selectDate(strYear + strMonth + strDay);
    }
}
