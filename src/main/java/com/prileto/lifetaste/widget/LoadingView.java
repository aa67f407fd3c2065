/*
 * Stacks a default ProgressBar above a centred TextView in a vertical, centred layout built in
 * code; the text stays empty until setLoadingText sets it.
 */
package com.prileto.lifetaste.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinning progress circle with a line of text below it, shown by LoadingHelper's dialog.
 */
public class LoadingView extends LinearLayout {

    /**
     * Kept so that setLoadingText can change the line under the progress circle at any time.
     */
    private final TextView loadingText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
