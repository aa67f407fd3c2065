// Stand-in for zhy's com.zhy.view.flowlayout.TagAdapter: the tags of a TagFlowLayout. As the code
// calls it: a() = the list of tag data, d() = notifyDataChanged (the layout rebuilds its tags).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> a() {
        return datas;
    }

    public void d() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable r) {
        onDataChanged = r;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
