/*
 * ListView adapter that highlights one selected conflict item. getView reuses rows through a
 * ViewHolder held in the view's tag, sets each row's text from the item's content, and styles the
 * selected row differently from the rest. The selection starts at 0 and changes only through
 * setSelectedPosition, which redraws nothing until the caller notifies the adapter.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ConflictBean;

import java.util.List;

public class ConflictAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ConflictBean> conflicts;
    private int selectedPosition = 0;

    public ConflictAdapter(Context context, List<ConflictBean> conflicts) {
        this.conflicts = conflicts;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * There is no range check, so a value outside 0..count-1 leaves every row unhighlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return conflicts == null ? 0 : conflicts.size();
    }

    @Override
    public Object getItem(int position) {
        return conflicts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_conflict, null);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Both branches set the background and the text color, because a reused row may still
        // carry the selected styling of another position.
        if (selectedPosition == position){
            holder.tvName.setBackgroundResource(R.drawable.white_yellow_fill_5);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.red_btn));
        }else{
            holder.tvName.setBackgroundResource(R.drawable.gray_fill);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.textColor3));
        }

        holder.tvName.setText(conflicts.get(position).getContent());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }


}
