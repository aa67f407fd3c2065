/*
 * Builds a bottom sheet in code: builder() creates the dialog, a white column holding a hidden
 * title row, and a separate cancel row below it; later calls fill the column, and show() opens it.
 * builder() must run before any other method, because they all use the views and the dialog it
 * creates. Every row gets the same look from row(), with 14 dp of padding.
 */
package com.prileto.lifetaste.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet at the bottom of the screen: a title, one row per item (numbered from 1 in the
 * order added) and a cancel row. Picking an item closes the sheet and calls its listener.
 */
public class ActionSheetDialog {

    /**
     * The only colour; addSheetItem falls back to Blue when given null.
     */
    public enum SheetItemColor {
        Blue(Color.rgb(0x03, 0x7b, 0xff));

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface SheetItemListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private TextView titleView;
    private int pad;
    /**
     * How many items have been added so far; each new item takes the count after it is incremented
     * as its number.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Set first because row() reads it: at density 2 it comes to 28 px.
        pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.WHITE);
        // The title row always sits at the top of the column, kept GONE until setTitle shows it.
        titleView = row("", Color.GRAY);
        titleView.setVisibility(View.GONE);
        itemsLayout.addView(titleView);
        root.addView(itemsLayout);

        TextView cancel = row("取消", Color.BLACK);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half the padding, 14 px at density 2, leaves a gap between the items and the cancel row.
        lp.topMargin = pad / 2;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pinned to the bottom edge, full width, as tall as its rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final SheetItemListener listener) {
        // Numbers start at 1 and follow the order of calls: the third item added gets 3.
        final int which = ++itemCount;
        TextView item = row(text, (color == null ? SheetItemColor.Blue : color).color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener is called; with a null listener a tap only
                // closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        // Each item brings a 1 px grey line above it, so lines fall below the title and between
        // items, never under the last one.
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        itemsLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
