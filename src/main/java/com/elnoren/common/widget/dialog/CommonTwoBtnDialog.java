/*
 * Shows a yes/no alert hosted in a DialogFragment. showWithButtons stores the message and the
 * positive-button listener in instance fields, then calls show, which leads the fragment to call
 * onCreateDialog. That method reads those fields to build an AlertDialog with a fixed title, the
 * stored message, a positive button that forwards to the caller's listener, and a negative button
 * that only dismisses.
 */
package com.elnoren.common.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CommonTwoBtnDialog extends DialogFragment {

    private String message;
    private DialogInterface.OnClickListener clickListener;

    public static CommonTwoBtnDialog newInstance() {
        return new CommonTwoBtnDialog();
    }

    /**
     * Both fields must be set before show, because onCreateDialog reads them when the fragment
     * builds its dialog, not when this method is called.
     */
    public void showWithButtons(String message,
                                FragmentManager fragmentManager,
                                DialogInterface.OnClickListener clickListener) {
        this.message = message;
        this.clickListener = clickListener;
        show(fragmentManager, "ButtonDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", clickListener);
        builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));

        return builder.create();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
