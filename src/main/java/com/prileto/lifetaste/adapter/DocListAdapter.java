/*
 * Reuses DocAdapter's rows for the document list inside a home card and adds only setData, which
 * forwards a new document list to DocAdapter.setDocs.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.bean.CardBean;

import java.util.List;

/**
 * 首页资讯卡片里的资讯列表，条目与DocAdapter相同；换一换时用setData换成新的一组。
 */
public class DocListAdapter extends DocAdapter {

    public DocListAdapter(Context context, List<CardBean.DocList> list, DisplayImageOptions options) {
        super(context, list, options);
    }

    public void setData(List<CardBean.DocList> docs) {
        setDocs(docs);
    }
}
