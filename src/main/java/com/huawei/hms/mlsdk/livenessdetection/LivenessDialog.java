/*
 * Dialog type for the liveness flow. Its builder creates the dialog with a fixed style, inflates a
 * fixed layout and attaches that layout as full-size content, all in the constructor.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LivenessDialog extends Dialog {
    public LivenessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builder for Liveness Dialog
     */
    public static class Builder {
        public LivenessDialog dialog;
        public View view;
        public View.OnClickListener listener;

        /**
         * Constructor
         * @param context context
         */
        public Builder(Context context) {
            dialog = new LivenessDialog(context, R.style.Dialog);
            // The layout is inflated with a null parent, so its root layout params are dropped and
            // the explicit fill-parent params passed to addContentView decide its size.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_layout, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

    }
}
