/*
 * The grid reads a list owned by the caller through one inner adapter; getView builds or reuses a
 * cell and binds it to the ImageBean at its position. The fragment never sets an image's checked
 * state itself. A click on the mark asks the listener to do so, then redraws the mark from the
 * bean, so the mark only changes if the listener updates the bean. displayOptions is set only by
 * newInstance.
 */
package com.ns.mutiphotochoser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.mutiphotochoser.R;
import com.ns.mutiphotochoser.model.ImageBean;

import java.util.ArrayList;

/**
 * The gallery's grid: three square thumbnails a row, each with a check mark in its corner.
 * Clicking a thumbnail reports onImageClick; clicking the mark asks the listener to check or
 * uncheck the image. The views are built in code.
 */
public class ImageGridFragment extends Fragment {

    public interface OnImageCheckListener {
        void onImageClick(int position);

        /**
         * This fragment ignores the boolean that onImageChecked and onImageUnchecked return; the
         * bean's isChecked alone decides which mark is drawn afterwards.
         */
        boolean onImageChecked(ImageBean image);

        boolean onImageUnchecked(ImageBean image);
    }

    private static final int COLUMNS = 3;
    private DisplayImageOptions displayOptions;
    private OnImageCheckListener listener;
    private ArrayList<ImageBean> images;
    /**
     * There is one adapter for the fragment's lifetime, so setImages can notify it even before
     * onCreateView has attached it to a grid.
     */
    private final ImageAdapter adapter = new ImageAdapter();

    public static ImageGridFragment newInstance(DisplayImageOptions options) {
        ImageGridFragment fragment = new ImageGridFragment();
        fragment.displayOptions = options;
        return fragment;
    }

    public void setOnImageCheckListener(OnImageCheckListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied, so later edits to it show after the next
     * notifyDataSetChanged. A null list gives an empty grid.
     */
    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        // The spacing is 2 dp converted to pixels; at density 3.0 that is 6 px.
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        // Stretched columns give a real column width, which getView uses as the cell height, so
        // the cells come out square.
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(adapter);
        return grid;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public ImageBean getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is always one this adapter built: a FrameLayout with the photo at
            // child 0 and the mark at child 1. The lookups below depend on that order.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                ImageView photo = new ImageView(parent.getContext());
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView check = new ImageView(parent.getContext());
                // The 6 dp padding around the mark enlarges its touch area; at density 2.0 it is
                // 12 px.
                int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
                check.setPadding(pad, pad, pad, pad);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            int size = ((GridView) parent).getColumnWidth();
            // Before the first layout getColumnWidth can be 0, so the height falls back to a third
            // of the grid's width; for a 1080 px grid that is 360 px.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : parent.getWidth() / COLUMNS));
            final ImageBean image = getItem(position);
            ImageView photo = (ImageView) cell.getChildAt(0);
            final ImageView check = (ImageView) cell.getChildAt(1);
            // The image is loaded from the local file path using the options passed to
            // newInstance.
            ImageLoader.getInstance().displayImage("file://" + image.getPath(), photo, displayOptions);
            check.setImageResource(image.isChecked() ? R.drawable.image_check_on : R.drawable.image_check_off);
            // Both click listeners are replaced on every bind, so a reused cell reports its
            // current position and bean, not those of its previous position.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (image.isChecked()) {
                        listener.onImageUnchecked(image);
                    } else {
                        listener.onImageChecked(image);
                    }
                    // Only this cell's mark is redrawn, from the bean's state after the listener
                    // has run.
                    check.setImageResource(image.isChecked() ? R.drawable.image_check_on : R.drawable.image_check_off);
                }
            });
            return cell;
        }
    }
}
