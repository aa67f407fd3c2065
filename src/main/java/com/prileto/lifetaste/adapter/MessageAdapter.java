/*
 * Binds MessageBean rows (title, content, formatted time) and gives each row a delete button
 * revealed by a long press. openedSwipeItems records the delete views currently shown; a long
 * press first hides every one of them, so at most one row shows its button at a time. Callers can
 * close them all with closeOpenedSwipeItems or inspect them through getOpenedSwipeItems, which
 * returns the live list, not a copy.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 消息列表。长按条目露出删除按钮(tv_item_swipe_delete)，该条目即为“打开”的条目。
 */
public class MessageAdapter extends BGARecyclerViewAdapter<MessageBean> {

    private final List<View> openedSwipeItems = new ArrayList<>();
    private SimpleDateFormat dateFormat;

    public MessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_message_notice_history);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        final View deleteView = helper.getView(R.id.tv_item_swipe_delete);
        // A layout without the delete view gets no long-press handling at all.
        if (deleteView == null) {
            return;
        }
        // Registering the delete view as an item child lets taps on it reach the adapter's child
        // click listener.
        helper.setItemChildClickListener(R.id.tv_item_swipe_delete);
        // The button starts hidden and only a long press reveals it.
        deleteView.setVisibility(View.GONE);
        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                closeOpenedSwipeItems();
                deleteView.setVisibility(View.VISIBLE);
                openedSwipeItems.add(deleteView);
                // Returning true consumes the long press, so lifting the finger does not also fire
                // a normal click on the row.
                return true;
            }
        });
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageBean model) {
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getContent())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getTime()));
    }

    public List<View> getOpenedSwipeItems() {
        return openedSwipeItems;
    }

    /**
     * Hides every recorded delete view and empties the list, so calling it twice in a row is
     * harmless.
     */
    public void closeOpenedSwipeItems() {
        for (View view : openedSwipeItems) {
            view.setVisibility(View.GONE);
        }
        openedSwipeItems.clear();
    }
}
