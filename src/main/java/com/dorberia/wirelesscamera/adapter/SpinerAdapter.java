/*
 * Fills a dropdown list with TagContentData, showing each item's category name in a single
 * TextView. Rows are recycled with a view holder stored as each view's tag. refreshData replaces
 * the contents in place on the list that was passed to the constructor.
 */
package com.dorberia.wirelesscamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.TagContentData;

import java.util.List;

public class SpinerAdapter extends BaseAdapter {

    private List<TagContentData> mObjects;
    private LayoutInflater mInflater;

    public SpinerAdapter(Context context, List<TagContentData> objects) {
        this.mObjects = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears and refills the constructor's list object itself, so the caller's list changes too.
     * Passing that same list in as objects would leave it empty.
     */
    public void refreshData(List<TagContentData> objects) {
        mObjects.clear();
        mObjects.addAll(objects);
        notifyDataSetChanged();
    }


    public int getCount() {
        return mObjects.size();
    }

    public TagContentData getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Positions serve as ids, so an id follows the position and not the item after a refresh.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its TextView in a holder tag, while a recycled
        // row reuses that tag and skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagContentData res = getItem(position);
        holder.mTextView.setText(res.getCategoryname());
        return convertView;
    }


    public static class ViewHolder {
        public TextView mTextView;
    }

    public interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }
}
