/*
 * Builds a rounded white dialog in code: builder() lays out the title, the message, a 1 px line
 * and a row of two buttons, negative on the left and positive on the right, then wraps them in a
 * Dialog 80% of the screen wide. builder() must come first, because every setter writes to the
 * views it creates. bind() shows a button and links it to its listener, which runs before the
 * dialog closes.
 */
package com.prileto.lifetaste.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centered confirm dialog: new AlertDialogBuilder(context).builder().setTitle(..).setMessage(..)
 * .setPositiveButton(..).setNegativeButton(..).show(). Either button runs its listener and closes
 * the dialog; a button without text stays hidden.
 */
public class AlertDialogBuilder {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder builder() {
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp, which is 32 px at density 2.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        // The title view is always shown, so with no title it still adds its top padding above the
        // message.
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        // Added negative first, so the negative button sits on the left.
        negativeButton = newButton(buttons, pad);
        positiveButton = newButton(buttons, pad);
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 80% of the screen width: a screen 1080 px wide gives 864 px; the height follows the
        // content.
        dialog.setContentView(root, new LinearLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            // Replaces the window's default background, so only the root's rounded white shape
            // frames the dialog.
            dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        return this;
    }

    private TextView newButton(LinearLayout parent, int pad) {
        TextView button = new TextView(context);
        button.setTextSize(16);
        button.setTextColor(Color.rgb(0x33, 0x7a, 0xf0));
        button.setGravity(Gravity.CENTER);
        // Integer division: pad 32 gives 16 + 8 = 24 px above and below, and pad 42 gives 21 + 10
        // = 31.
        button.setPadding(0, pad / 2 + pad / 4, 0, pad / 2 + pad / 4);
        // Hidden until bound; a GONE button takes no space, so a single bound button spans the
        // whole row through its weight of 1.
        button.setVisibility(View.GONE);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public AlertDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        bind(positiveButton, text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        bind(negativeButton, text, listener);
        return this;
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A new click listener replaces any earlier one, so calling a setter twice keeps only the
        // last binding.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
