package com.mivinor.zlbum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivinor.zlbum.widget.pull.OnPullProgressListener;

import java.util.ArrayList;

/**
 * A full-screen pager of pictures. Each page shows its small url at once and the large url over
 * it when there is one ("" or "noLargeImage" mean none). A vertical drag pulls the pager away;
 * pulled far enough, the listener hears onPullFinished.
 */
public class AlbumFragment extends Fragment implements OnPullProgressListener {

    private static final String ARG_SMALL_URLS = "smallUrls";
    private static final String ARG_LARGE_URLS = "largeUrls";
    private static final String ARG_INDEX = "index";
    private static final String NO_LARGE_IMAGE = "noLargeImage";

    private ArrayList<String> smallUrls;
    private ArrayList<String> largeUrls;
    private int currentIndex = -1;
    private ViewPager viewPager;
    private PullLayout pullLayout;
    private OnAlbumEventListener onAlbumEventListener;

    public static AlbumFragment newInstance(ArrayList<String> smallUrls, ArrayList<String> largeUrls, int index) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_SMALL_URLS, smallUrls);
        args.putStringArrayList(ARG_LARGE_URLS, largeUrls);
        args.putInt(ARG_INDEX, index);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAlbumEventListener(OnAlbumEventListener listener) {
        this.onAlbumEventListener = listener;
    }

    /**
     * Moves the pager; onPageChanged follows as for a swipe. Before the view exists the index is
     * kept and used when it is built.
     */
    public void setCurrentItem(int index) {
        currentIndex = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        smallUrls = args.getStringArrayList(ARG_SMALL_URLS);
        largeUrls = args.getStringArrayList(ARG_LARGE_URLS);
        if (smallUrls == null) {
            smallUrls = new ArrayList<>();
        }
        if (currentIndex < 0) {
            currentIndex = args.getInt(ARG_INDEX);
        }
        Context context = requireContext();
        pullLayout = new PullLayout(context, this);
        pullLayout.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new AlbumPagerAdapter());
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (onAlbumEventListener != null) {
                    onAlbumEventListener.onPageChanged(position);
                }
            }
        });
        pullLayout.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pullLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewPager = null;
        pullLayout = null;
    }

    @Override
    public void startPull() {
        if (onAlbumEventListener != null) {
            onAlbumEventListener.onStartPull();
        }
    }

    @Override
    public void onProgress(float percent) {
        pullLayout.getBackground().setAlpha((int) (255 * (1f - percent)));
    }

    @Override
    public void stopPull(boolean loader) {
        if (loader) {
            if (onAlbumEventListener != null) {
                onAlbumEventListener.onPullFinished();
            }
        } else {
            pullLayout.getBackground().setAlpha(255);
        }
    }

    private class AlbumPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return smallUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String largeUrl = largeUrls == null || position >= largeUrls.size() ? null : largeUrls.get(position);
            if (TextUtils.isEmpty(largeUrl) || NO_LARGE_IMAGE.equals(largeUrl)) {
                Glide.with(AlbumFragment.this).load(smallUrls.get(position)).into(imageView);
            } else {
                Glide.with(AlbumFragment.this).load(largeUrl)
                        .thumbnail(Glide.with(AlbumFragment.this).load(smallUrls.get(position)))
                        .into(imageView);
            }
            imageView.setOnClickListener(v -> {
                if (onAlbumEventListener != null) {
                    onAlbumEventListener.onClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Takes vertical drags from its child: the child follows the finger, progress is the drag
     * over a quarter of the height (at most 1), and a release at full progress finishes the pull.
     */
    private static class PullLayout extends FrameLayout {

        private final OnPullProgressListener listener;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean pulling;
        private float progress;

        PullLayout(Context context, OnPullProgressListener listener) {
            super(context);
            this.listener = listener;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    pulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        pulling = true;
                        listener.startPull();
                    }
                    break;
            }
            return pulling;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!pulling || getChildCount() == 0) {
                return false;
            }
            View child = getChildAt(0);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    child.setTranslationY(dy);
                    progress = Math.min(1f, Math.abs(dy) / Math.max(1f, getHeight() / 4f));
                    listener.onProgress(progress);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pulling = false;
                    boolean finished = progress >= 1f;
                    progress = 0;
                    if (!finished) {
                        child.animate().translationY(0).start();
                    }
                    listener.stopPull(finished);
                    break;
            }
            return true;
        }
    }

    public interface OnAlbumEventListener {

        void onClick(int currentposition);

        void onPageChanged(int pagePosition);

        void onPullFinished();

        void onStartPull();
    }
}
