/*
 * Feeds a ViewPager with fragments and their tab titles, kept in two parallel lists. The lists are
 * filled one pair at a time with add, or replaced wholesale by bindData, setFragments or clear.
 * getItem, getCount and getPageTitle read those lists by position, and the two log-fragment
 * getters scan the pages by type. bindData, setFragments and clear call notifyDataSetChanged, and
 * since getItemPosition always answers POSITION_NONE the pager then rebuilds every page. add does
 * not notify.
 */
package com.eldatia.jsjk.app.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldatia.jsjk.app.units.course.page.CourseLogFragment;
import com.eldatia.jsjk.app.units.question_set.page.QuestionLogFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Index i here pairs with index i of mPageTitleList. add keeps the two aligned, while
     * setFragments replaces only this list.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    private List<String> mPageTitleList = new ArrayList<>();


    public FragmentTitlePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public FragmentTitlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the first page that is a CourseLogFragment, or null when no page is.
     */
    public Fragment getCourseLogFragment() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof CourseLogFragment) {
                return getItem(i);
            }
        }
        return null;
    }

    public Fragment getQuestionLogFragment() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof QuestionLogFragment) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same position as the fragments, so a title list shorter than the
        // fragment list throws IndexOutOfBoundsException here.
        if (mPageTitleList != null) {
            return mPageTitleList.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }


    public List<Fragment> getFragments() {
        return mFragments;
    }

    public FragmentTitlePagerAdapter add(Fragment f,String title) {
        mFragments.add(f);
        mPageTitleList.add(title);
        return this;
    }
    /**
     * Keeps the caller's lists themselves, so later add or clear calls change those same lists.
     */
    public FragmentTitlePagerAdapter bindData(List<Fragment> pages,List<String> titles) {
        this.mFragments = pages;
        this.mPageTitleList = titles;
        notifyDataSetChanged();
        return this;
    }

    public FragmentTitlePagerAdapter setFragments(List<Fragment> fragments) {
        this.mFragments = fragments;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Empties the current lists before swapping in fresh ones, so a list handed in through
     * bindData or setFragments is emptied too.
     */
    public void clear() {
        mFragments.clear();
        mPageTitleList.clear();
        mFragments = new ArrayList<>();
        mPageTitleList = new ArrayList<>();
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** Per fragment, so a replaced list gets its own pages instead of the old ones at those positions. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }


}
