/*
 * Binds the audio course screen's views into a ClassAudioFragment instance: bind looks up each
 * view by id in source through the ButterKnife finder, casts it to the field's declared widget
 * type and stores it on the target, and wires the seven clickable controls so that every click
 * lands in the target's single onViewClicked handler. unbind is the counterpart and clears each
 * field that bind set. The fragment triggers it through ButterKnife.unbind in onDestroyView, so
 * the fields are usable only between those two calls.
 */
package com.prileto.lifetaste.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * 请忽略自动生成的内容
 */
public class ClassAudioFragment$$ViewBinder<T extends com.prileto.lifetaste.activity.home.ClassAudioFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run after the fragment's layout has been inflated into source, because every lookup is
     * required. An id missing from the layout makes the finder throw, and the quoted string passed
     * along names the field (and handler) in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each listener below receives the
        // clicked view as its own doClick parameter, so reusing this variable does not mix up
        // click targets.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_music_bg, "field 'ivMusicBg'");
        target.ivMusicBg = (ImageView) finder.castView(view, R.id.iv_music_bg, "field 'ivMusicBg'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_left, "field 'tvTimeLeft'");
        target.tvTimeLeft = (TextView) finder.castView(view, R.id.tv_time_left, "field 'tvTimeLeft'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_right, "field 'tvTimeRight'");
        target.tvTimeRight = (TextView) finder.castView(view, R.id.tv_time_right, "field 'tvTimeRight'");
        // From here the clickable controls follow a fixed pattern: look up, cast, assign, then
        // attach a debouncing listener. The listener is set on the found view itself, so it stays
        // attached even after unbind nulls the field.
        view = (View) finder.findRequiredView(source, R.id.layout_back_off, "field 'layoutBackOff' and method 'onViewClicked'");
        target.layoutBackOff = (LinearLayout) finder.castView(view, R.id.layout_back_off, "field 'layoutBackOff'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // Every control forwards to the same method with the clicked view, and
                        // onViewClicked tells them apart by view.getId(), so any new clickable id
                        // also needs a case there.
                        target.onViewClicked(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.layout_the_last, "field 'layoutTheLast' and method 'onViewClicked'");
        target.layoutTheLast = (LinearLayout) finder.castView(view, R.id.layout_the_last, "field 'layoutTheLast'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.layout_play, "field 'layoutPlay' and method 'onViewClicked'");
        target.layoutPlay = (LinearLayout) finder.castView(view, R.id.layout_play, "field 'layoutPlay'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.layout_the_next, "field 'layoutTheNext' and method 'onViewClicked'");
        target.layoutTheNext = (LinearLayout) finder.castView(view, R.id.layout_the_next, "field 'layoutTheNext'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.layout_fast_forward, "field 'layoutFastForward' and method 'onViewClicked'");
        target.layoutFastForward = (LinearLayout) finder.castView(view, R.id.layout_fast_forward, "field 'layoutFastForward'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        // The progress bar, play icon and play label are bound without listeners. The fragment
        // writes to them from initData and from its periodic progress updater.
        view = (View) finder.findRequiredView(source, R.id.pb_play, "field 'pbPlay'");
        target.pbPlay = (ProgressBar) finder.castView(view, R.id.pb_play, "field 'pbPlay'");
        view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view = (View) finder.findRequiredView(source, R.id.tv_play, "field 'tvPlay'");
        target.tvPlay = (TextView) finder.castView(view, R.id.tv_play, "field 'tvPlay'");
        view = (View) finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
        target.tvRate = (TextView) finder.castView(view, R.id.tv_rate, "field 'tvRate'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tv_note, "field 'tvNote' and method 'onViewClicked'");
        target.tvNote = (TextView) finder.castView(view, R.id.tv_note, "field 'tvNote'");
        ((View) view)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        // The blur image is the last required view. bind stops at the first missing id, so any
        // fields after a failed lookup stay unset.
        view = (View) finder.findRequiredView(source, R.id.blurView, "field 'mBlurView'");
        target.mBlurView = (ImageView) finder.castView(view, R.id.blurView, "field 'mBlurView'");
    }

    /**
     * Nulls all sixteen fields assigned in bind, in the same order, so the fragment keeps no bound
     * view references after its view is destroyed. Click listeners on the views themselves are
     * left in place.
     */
    @Override
    public void unbind(T target) {
        target.ivMusicBg = null;
        target.tvTitle = null;
        target.tvName = null;
        target.tvTimeLeft = null;
        target.tvTimeRight = null;
        target.layoutBackOff = null;
        target.layoutTheLast = null;
        target.layoutPlay = null;
        target.layoutTheNext = null;
        target.layoutFastForward = null;
        target.pbPlay = null;
        target.ivPlay = null;
        target.tvPlay = null;
        target.tvRate = null;
        target.tvNote = null;
        target.mBlurView = null;
    }
}
