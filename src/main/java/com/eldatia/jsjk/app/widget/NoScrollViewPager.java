/*
 * Swiping stays off until setScroll(true). While scroll is false, both touch hooks return false
 * without passing the event to ViewPager. Once it is true, they pass it through.
 */
package com.eldatia.jsjk.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that can be swiped only after setScroll(true). */
public class NoScrollViewPager extends ViewPager {
    /**
     * Starts false, so a new pager can't be swiped.
     */
    private boolean scroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
