package com.eldatia.jsjk.app.widget.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;

import java.util.List;

/**
 * Pager adapter over a list supplied later through setFragments; until then it reports zero pages.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<BaseUnitFragment> mFragments;


    public FragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public BaseUnitFragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /** Every page counts as changed, so a new list shows its own pages. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** Per fragment, so a new list's pages are not taken for the old ones at those positions. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    public List<BaseUnitFragment> getFragments() {
        return mFragments;
    }

    /**
     * Keeps the given list without copying it, refreshes the pager, and returns this for chaining.
     */
    public FragmentPagerAdapter setFragments(List<BaseUnitFragment> fragments) {
        this.mFragments = fragments;
        notifyDataSetChanged();
        return this;
    }


}
