/*
 * Builds its layout in code in onCreate, so the message passed to the constructor is fixed for the
 * dialog's life.
 */
package com.prileto.lifetaste.mygsonlibrary.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "working…" dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    private final String message;

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is 16 dp in pixels: at density 2.0 it gives 32 px of padding, and the text gets 16
        // px above it.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Touches outside do not dismiss it, but back can still cancel it, because cancelable is
        // left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }
}
