/*
 * Shows the lessons of a play list from ClassBean items through the BGA base adapter, marking the
 * lesson whose id equals playingId with the playing icon. Callers change the marked lesson with
 * setPlayingId and then must refresh the list, because the mark is applied only when fillData
 * runs. Each row also shows the title, a duration as minutes and seconds, and a video marker when
 * the lesson has a non-empty video URL.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ClassBean;

import java.text.SimpleDateFormat;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class PlayListClassAdapter extends BGARecyclerViewAdapter<ClassBean> {
    private DisplayImageOptions imageOptions;
    /**
     * Starts at -1, so no row is marked until setPlayingId is called, provided no lesson has id
     * -1.
     */
    private int playingId = -1;
    /**
     * Only minutes and seconds are printed, so any hours in a duration do not appear in the text.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    public PlayListClassAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_play_list_class);
        this.imageOptions = imageOptions;

    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    public int getPlayingId() {
        return playingId;
    }

    /**
     * Only stores the id; rows change icon only after the adapter is notified and rebinds them.
     */
    public void setPlayingId(int playingId) {
        this.playingId = playingId;
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, ClassBean model) {
        if (playingId == model.getId()) {
            //正在播放
            helper.getImageView(R.id.iv_play_status).setImageResource(R.mipmap.playing);
        } else {
            helper.getImageView(R.id.iv_play_status).setImageResource(R.mipmap.play_gray);
        }
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_time, "时长  " + timeFormat.format(model.getTotalTime()));
        try {
            // Reset to INVISIBLE first so a recycled row does not keep the marker; INVISIBLE keeps
            // the marker's space so titles stay aligned.
            helper.getView(R.id.iv_has_video).setVisibility(View.INVISIBLE);
            if (model.getVideoUrl()!=null && !model.getVideoUrl().equals("")){
                helper.getView(R.id.iv_has_video).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception while toggling the marker is printed and swallowed, so the row still
            // shows its title and time.
            e.printStackTrace();
        }
    }
}
