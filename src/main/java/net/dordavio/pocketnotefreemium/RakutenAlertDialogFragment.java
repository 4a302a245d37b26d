/*
 * Builds a two-button AlertDialog on the host activity. The positive button asks the reward SDK's
 * singleton to open its portal. The negative button stores the integer 1 in the private
 * "pocketnote" preferences. Any exception from either button goes to Utility.catchError instead of
 * propagating, and the dialog closes after a click as AlertDialog buttons do.
 */
package net.dordavio.pocketnotefreemium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import jp.co.rakuten.reward.rewardsdk.api.RakutenReward;

/**
 * Tells of the reward programme at start (Japanese only). One button opens the portal, the other
 * hides the dialog for good through "rakutenDialogHidden", which ListActivity reads.
 */
public class RakutenAlertDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("楽天リワード");
        builder.setMessage("アプリを使うと楽天ポイントが貯まります。");
        builder.setPositiveButton("楽天のお得情報をチェック", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    RakutenReward.getInstance().openPortal();
                } catch (Exception e) {
                    Utility.catchError("RakutenAlertDialogFragment_openPortal", e);
                }
            }
        });
        builder.setNegativeButton("今後表示しない", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // getActivity() is read when the click happens, not when the dialog is built.
                    SharedPreferences sp = getActivity().getSharedPreferences("pocketnote", Context.MODE_PRIVATE);
                    // The flag is stored as an int, so readers must use getInt. commit() writes it
                    // synchronously before the dialog closes.
                    sp.edit().putInt("rakutenDialogHidden", 1).commit();
                } catch (Exception e) {
                    Utility.catchError("RakutenAlertDialogFragment_hide", e);
                }
            }
        });
        return builder.create();
    }
}
