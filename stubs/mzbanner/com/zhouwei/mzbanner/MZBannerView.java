// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served here), written from the app's calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager of pages made by an MZHolderCreator, with dot indicators and timed auto-switching. */
public class MZBannerView<T> extends RelativeLayout {
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> indicators = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private BannerPageClickListener pageClickListener;
    private int delayedTime = 3000;
    private int indicatorNormal, indicatorSelected;
    private boolean playing;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!playing || data.size() <= 1) {
                return;
            }
            // The next page wraps by index, so after the last page the pager scrolls back across
            // every page to the first; the library instead loops through an adapter whose count
            // repeats the pages many times over.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout indicatorParent = new RelativeLayout(context);
        LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorParent, parentParams);
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_HORIZONTAL);
        indicatorParent.addView(indicatorContainer, containerParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    public void setPages(List<T> pages, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        data = pages == null ? new ArrayList<T>() : new ArrayList<>(pages);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, data.get(position));
                view.setOnClickListener(v -> {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicatorContainer.removeAllViews();
        indicators.clear();
        int gap = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicators.add(dot);
            indicatorContainer.addView(dot);
        }
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            int res = i == position ? indicatorSelected : indicatorNormal;
            // With a resource of 0 a dot gets no image, and both resources stay 0 until
            // setIndicatorRes is called; the library starts with indicator drawables of its own.
            if (res != 0) {
                indicators.get(i).setImageResource(res);
            }
        }
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        indicatorNormal = unSelectRes;
        indicatorSelected = selectRes;
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public LinearLayout getIndicatorContainer() {
        return indicatorContainer;
    }

    public void start() {
        pause();
        if (data.size() > 1) {
            playing = true;
            handler.postDelayed(loop, delayedTime);
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(loop);
    }

    public boolean isPlaying() {
        return playing;
    }
}
