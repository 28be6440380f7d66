/*
 * Shows current and history bills as two fragments in a ViewPager under a CommonTabLayout. The tab
 * strip and the pager keep each other in step. Selecting a tab moves the pager, and swiping to a
 * page marks its tab. Three header items are bound to viewClick, which opens the notification
 * screen when that item is clicked.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.TabLayoutAdapter;
import com.dorberia.wirelesscamera.fragment.CurrBillFragment;
import com.dorberia.wirelesscamera.fragment.HistoryBillFragment;
import com.dorberia.wirelesscamera.http.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class DataPlanActivity extends BaseActivity {
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTitles;
    private ArrayList<Fragment> fragmentList;
    private CurrBillFragment currBillFragment;
    private HistoryBillFragment historyBillFragment;
    private TabLayoutAdapter tabLayoutAdapter;
    private String token;
    private Context mContext;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tablayout)
    CommonTabLayout tabLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_data_plan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        initAppBar(R.mipmap.icon_left_white_arrow);
        // The title order fixes the index order: index 0 is the current bill and index 1 is the
        // history bill, for the tabs, the fragment list and the adapter.
        mTitles = new String[]{"Current Bill", "History Bill"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }

        fragmentList = new ArrayList<>();
        currBillFragment = CurrBillFragment.newInstance();
        historyBillFragment = HistoryBillFragment.newInstance();
        fragmentList.add(currBillFragment);
        fragmentList.add(historyBillFragment);

        // The adapter gets the same titles array, so the page titles match the tab labels.
        tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        viewPager.setAdapter(tabLayoutAdapter);

        tabLayout.setTabData(mTabEntities);
        // Tab-to-page sync; the page-change listener below handles the reverse direction.
        tabLayout.setOnTabSelectListener(new onTabSelectListener());
        viewPager.addOnPageChangeListener(new onPageChangeListener());

    }

    @OnClick({R.id.tv_subscription, R.id.tv_support, R.id.tv_notification})
    void viewClick(View view) {
        // Compares the clicked view's id and starts NotificationActivity for the notification
        // item.
        if (view.getId() == R.id.tv_notification) {
            startActivity(NotificationActivity.class);
        }
    }

    private class onTabSelectListener implements OnTabSelectListener {

        @Override
        public void onTabSelect(int position) {
            // Moves the pager to the tapped tab, which in turn fires onPageSelected and sets the
            // same tab again.
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    }

    private class onPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("LogUtil", "onPageSelected: " + position);
            // Keeps the highlighted tab matched to the page after a swipe.
            tabLayout.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public String setTitle() {
        return "Data Plan";
    }


}
