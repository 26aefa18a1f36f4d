/*
 * Shows a styled two-button confirmation dialog and routes its button clicks to one static
 * listener. Callers set the listener with setOnDialogClickListener before calling showDialog,
 * because dismissing any dialog clears it. Empty title or button texts fall back to fixed
 * defaults.
 */
package com.obvovik.yfl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovik.yfl.R;

public class DialogUtils {


    /**
     * Callbacks for the confirm and cancel buttons; each fires once after the dialog has been
     * dismissed.
     */
    public interface OnDialogClickListener {
        void onConfirmClick();

        void onCancleClick();
    }

    /**
     * Shared by every dialog this class shows, so two open dialogs report to the same listener,
     * and closing either one clears it for both.
     */
    public static OnDialogClickListener onDialogClickListener;


    /**
     * 点击监听
     *
     * @param listener
     */
    public static void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }


    //dialog 点击事件
    public static void showDialog(Context context, String title, String msg, String confirm, String cancel, boolean outCancle) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.pop_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_attention, null, false);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        final Button btn_confirm = contentView.findViewById(R.id.btn_confirm);
        // StringUtils.isEmpty picks the built-in default whenever the caller passes an empty
        // value; msg gets no fallback.
        String titleText = StringUtils.isEmpty(title) ? "温馨提示" : title;
        String confirmText = StringUtils.isEmpty(confirm) ? "确定" : confirm;
        String cancelText = StringUtils.isEmpty(cancel) ? "取消" : cancel;

        tvTitle.setText(titleText);
        tvMessage.setText(msg);
        btn_confirm.setText(confirmText);
        btn_cancel.setText(cancelText);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first still leaves the listener set for the callback, since Dialog
                // posts its dismiss notification instead of running it here.
                dialog.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancleClick();
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onConfirmClick();
                }
            }
        });


        dialog.setContentView(contentView);
        dialog.show();

        dialog.setCanceledOnTouchOutside(outCancle);
        // Clearing here stops a later dialog from reusing a stale listener; the next caller must
        // register again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDialogClickListener = null;
            }
        });
    }


}
