/*
 * Title bar built in code: a back icon on the left, a single-line centred title and a hidden icon
 * button on the right, each placed with RelativeLayout rules. Clicks on the back icon go to the
 * TopbarListener if one is set. The right button is shown and wired by setbtn2 and hidden again by
 * setBtn2Gone.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.lifetaste.R;

/**
 * 通用顶部标题栏：左侧返回，中间标题，右侧可选按钮。子控件在代码中创建。
 */
public class GlobalTopbar extends RelativeLayout {

    /**
     * 返回键回调
     */
    public interface TopbarListener {
        void goBack();
    }

    private ImageView backView;
    private TextView titleView;
    private ImageView btn2View;
    private TopbarListener listener;

    public GlobalTopbar(Context context) {
        this(context, null);
    }

    /**
     * XML inflation comes through here; the one-argument constructor passes null attrs.
     */
    public GlobalTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A background given in XML is kept; the default colour is used only when none is set.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.global_topbar));
        }
        // Both icons sit in 48 dp squares, centred vertically.
        int size = dp(48);

        backView = new ImageView(context);
        backView.setImageResource(R.mipmap.icon_find_back_white);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping back does nothing; the bar never closes a page by
                // itself.
                if (listener != null) {
                    listener.goBack();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not between the icons, so it stays centred
        // whether or not the right button shows.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        btn2View = new ImageView(context);
        btn2View.setScaleType(ImageView.ScaleType.CENTER);
        btn2View.setVisibility(GONE);
        LayoutParams btn2Params = new LayoutParams(size, size);
        btn2Params.addRule(ALIGN_PARENT_RIGHT);
        btn2Params.addRule(CENTER_VERTICAL);
        addView(btn2View, btn2Params);
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates: 48 dp at density 1.33 gives
        // 63.84, so 63 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTopbarListener(TopbarListener listener) {
        this.listener = listener;
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    /**
     * 显示右侧按钮
     * @param iconRes 图标
     * @param colorRes 图标着色
     * @param clickListener 点击事件
     */
    public void setbtn2(int iconRes, int colorRes, OnClickListener clickListener) {
        btn2View.setImageResource(iconRes);
        // colorRes is a colour resource id, resolved here; the filter tints the icon with that
        // colour.
        btn2View.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
        btn2View.setOnClickListener(clickListener);
        btn2View.setVisibility(VISIBLE);
    }

    public void setBtn2Gone() {
        // The click listener stays attached, and a later setbtn2 replaces it.
        btn2View.setVisibility(GONE);
    }
}
