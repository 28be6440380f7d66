/*
 * Sets up an existing ViewPager inside a RelativeLayout so pages beside the current one stay
 * visible. Values are gathered in the nested Builder, copied into the instance by the constructor,
 * and applied once by initViewPager. The setters afterwards change only fields and do not
 * reconfigure the pager. Touches on the container are forwarded to the pager, so swipes outside
 * the pager's bounds also move it.
 */
package com.dorberia.wirelesscamera.widget.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TransformerViewPager {

    private Context context;
    private ViewPager viewPager;
    private RelativeLayout viewPagerContainer;
    /**
     * Passed to RelativeLayout.LayoutParams and setPageMargin, so sizes are pixels or the
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    private int width, height, topMargin, bottonMargin, pageMargin;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private ViewPager.PageTransformer pageTransformer;
    /**
     * Read only once during setup to pick the starting page.
     */
    private int currentItem;

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Like the other setters here, this only replaces the field; the pager keeps the setup applied
     * in the constructor.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public RelativeLayout getViewPagerContainer() {
        return viewPagerContainer;
    }

    public void setViewPagerContainer(RelativeLayout viewPagerContainer) {
        this.viewPagerContainer = viewPagerContainer;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottonMargin() {
        return bottonMargin;
    }

    public void setBottonMargin(int bottonMargin) {
        this.bottonMargin = bottonMargin;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }

    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    /**
     * Copies every builder value and then configures the pager at once, so the pager and container
     * must be set on the builder or initViewPager throws on null.
     */
    public TransformerViewPager(TransformerViewPager.Builder builder){
        this.context = builder.context;
        this.viewPager = builder.viewPager;
        this.viewPagerContainer = builder.viewPagerContainer;
        this.width = builder.width;
        this.height = builder.height;
        this.topMargin = builder.topMargin;
        this.bottonMargin = builder.bottonMargin;
        this.pageMargin = builder.pageMargin;
        this.currentItem = builder.currentItem;
        this.pagerAdapter = builder.pagerAdapter;
        this.onPageChangeListener = builder.onPageChangeListener;
        this.pageTransformer = builder.pageTransformer;
        initViewPager();
    }

    private void initViewPager(){
        // Width and height left unset on the builder are 0, which gives the pager a zero size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.bottomMargin = bottonMargin;

        // Both the pager and its container stop clipping children, so neighbouring pages drawn
        // outside the pager's bounds remain visible.
        viewPager.setClipChildren(false);
        viewPagerContainer.setClipChildren(false);
        viewPager.setLayoutParams(params);
        // The adapter is attached before setCurrentItem because ViewPager ignores a current-item
        // change while it has no adapter or no pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setCurrentItem(this.currentItem);
        // Passing true draws pages from last to first, the order the transformer is applied with.
        viewPager.setPageTransformer(true, pageTransformer);
        // Keeps two pages on each side of the current one attached, so visible neighbours are
        // already laid out.
        viewPager.setOffscreenPageLimit(2);
        // Gap between adjacent pages in pixels.
        viewPager.setPageMargin(pageMargin);

        // Forward touches on the container to the pager so the side pages can be swiped too
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pager's result tells the container whether the event was consumed.
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }


    /**
     * Collects settings through chained setters; unset ints stay 0 and unset references stay null.
     */
    public static class Builder{
        private Context context;
        private ViewPager viewPager;
        private RelativeLayout viewPagerContainer;
        private int width, height, topMargin, bottonMargin, pageMargin;
        private int currentItem;
        private PagerAdapter pagerAdapter;
        private ViewPager.OnPageChangeListener onPageChangeListener;
        private ViewPager.PageTransformer pageTransformer;

        public TransformerViewPager.Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public TransformerViewPager.Builder setViewPager(ViewPager viewPager){
            this.viewPager = viewPager;
            return this;
        }

        /**
         * The container whose clipping is turned off and whose touches reach the pager; required,
         * as initViewPager uses it directly.
         */
        public TransformerViewPager.Builder setViewPgaerContainer(RelativeLayout viewPagerContainer){
            this.viewPagerContainer = viewPagerContainer;
            return this;
        }

        public TransformerViewPager.Builder setWidth(int width){
            this.width = width;
            return this;
        }

        public TransformerViewPager.Builder setHeight(int height){
            this.height = height;
            return this;
        }

        public TransformerViewPager.Builder setTopMargin(int topMargin){
            this.topMargin = topMargin;
            return this;
        }

        public TransformerViewPager.Builder setBottomMargin(int bottonMargin){
            this.bottonMargin = bottonMargin;
            return this;
        }

        public TransformerViewPager.Builder setPageMargin(int pageMargin){
            this.pageMargin = pageMargin;
            return this;
        }

        /**
         * ViewPager clamps this index into the range of pages, so a value past the end selects the
         * last page.
         */
        public TransformerViewPager.Builder setCurrentItem(int currentItem){
            this.currentItem = currentItem;
            return this;
        }

        public TransformerViewPager.Builder setPagerAdapter(PagerAdapter pagerAdapter){
            this.pagerAdapter = pagerAdapter;
            return this;
        }

        public TransformerViewPager.Builder setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener){
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public TransformerViewPager.Builder setPageTransformer(ViewPager.PageTransformer pageTransformer){
            this.pageTransformer = pageTransformer;
            return this;
        }

        /**
         * Each call builds a new instance that configures the same pager again, adding the
         * listener once more.
         */
        public TransformerViewPager builder(){
            return new TransformerViewPager(this);
        }
    }
}
