/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page's view is also its key
 * object, so adding the view in instantiateItem and the identity test in isViewFromObject must
 * stay paired.
 */
package com.eldatia.jsjk.app.units.startup_first.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Page views in display order, kept exactly as the caller passed them.
     */
    private List<View> list;

    public ViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the passed object; the two agree because each page
        // object is the view at that same position.
        container.removeView(list.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        // The view itself is returned as the page key, which is what lets isViewFromObject use a
        // plain identity comparison.
        return list.get(position);
    }

    public View getItem(int position) {
        return list.get(position);
    }

    /**
     * 返回 POSITION_NONE，使 notifyDataSetChanged() 时重新创建页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
