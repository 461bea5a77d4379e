// Stand-in for tab_expand (com.loper7.tab_expand, not served here), written from the app's calls.
package com.loper7.tab_expand.text;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/** Gives each tab a text view whose size and weight follow the tab's selection. */
public class BaseText {
    private TabLayout tabLayout;
    private boolean selectBold = true;
    private boolean normalBold;
    private float selectSize = 14f;
    private float normalSize = 14f;

    public void bindTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public BaseText setSelectTextBold(boolean bold) {
        selectBold = bold;
        return this;
    }

    public BaseText setNormalTextBold(boolean bold) {
        normalBold = bold;
        return this;
    }

    public BaseText setSelectTextSize(float sp) {
        selectSize = sp;
        return this;
    }

    public BaseText setNormalTextSize(float sp) {
        normalSize = sp;
        return this;
    }

    public void bind() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView text = new TextView(tabLayout.getContext());
            text.setId(android.R.id.text1);
            text.setGravity(Gravity.CENTER);
            text.setMaxLines(1);
            if (tabLayout.getTabTextColors() != null) {
                text.setTextColor(tabLayout.getTabTextColors());
            }
            tab.setCustomView(text);
            style(tab, tab.isSelected());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                style(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                style(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void style(TabLayout.Tab tab, boolean selected) {
        if (tab.getCustomView() instanceof TextView) {
            TextView text = (TextView) tab.getCustomView();
            text.setTextSize(selected ? selectSize : normalSize);
            text.setTypeface(Typeface.DEFAULT, (selected ? selectBold : normalBold) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
