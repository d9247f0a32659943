/*
 * A DialogFragment whose Builder stores the title, content and two button labels in a Bundle set
 * as the fragment's arguments. onCreateDialog reads them back into an AlertDialog and makes this
 * fragment the click handler of both buttons. Each click is forwarded to the optional listener:
 * positive to onConfirm, anything else to onCancel.
 */
package com.ixsatix.okscreen.wiget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 带标题、内容、确定和取消按钮的对话框
 */
public class CustomDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * The listener is a plain field rather than an argument, so it is not restored when the
     * fragment is recreated from saved state. Clicks after such a recreation do nothing.
     */
    private OnDialogListener listener;

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be made through Builder.build, since getArguments is null otherwise.
        // Keys never set on the Builder read back as null here.
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("content"))
                .setPositiveButton(args.getString("confirm"), this)
                .setNegativeButton(args.getString("cancel"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setContent(String content) {
            args.putString("content", content);
            return this;
        }

        public Builder setConfirmText(String text) {
            args.putString("confirm", text);
            return this;
        }

        public Builder setCancelText(String text) {
            args.putString("cancel", text);
            return this;
        }

        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
