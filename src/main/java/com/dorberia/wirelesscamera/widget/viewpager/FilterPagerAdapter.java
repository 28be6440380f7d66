/*
 * Shows a fixed list of ready-made views as ViewPager pages, mapping any position onto the list by
 * modulo so positions past its end reuse the same views.
 */
package com.dorberia.wirelesscamera.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class FilterPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> dataList;

    public FilterPagerAdapter(Context context, List<View> list){
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
       return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page key is the view itself, so an identity check matches a page to its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An empty list yields a blank view that is never added to the container.
        if (dataList.size() == 0){
            return new View(context);

        }else{
            // A view can have only one parent, so it is taken out of its current pager before
            // being added again; with three views, position 4 maps to index 1. Both the container
            // and the old parent are cast to ViewPager.
            if (dataList.get(position % dataList.size()).getParent() != null){
                ((ViewPager) dataList.get(position % dataList.size()).getParent()).removeView(dataList.get(position % dataList.size()));
            }
            ((ViewPager) container).addView(dataList.get(position % dataList.size()), 0);
            return dataList.get(position % dataList.size());
        }

    }

    // Pages are kept attached; they are detached again in instantiateItem when reused
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
