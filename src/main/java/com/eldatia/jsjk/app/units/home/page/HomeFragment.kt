/*
 * Shows the home tab: top-bar fields and one swipeable page per subject under a styled tab strip.
 * onConstructUnitData loads the view model and fills the top bar. It then builds the pager the
 * first time, or refreshes the existing HomeItemFragment pages. The fragment registers with
 * EventBus in onResume and unregisters in onDestroy. A sticky ExercisesEvent refreshes the visible
 * page. A sticky SubjectSortEvent, posted by EditSubjectActivity, rebuilds every page in the new
 * order. The selected page index is kept in the view model and reapplied on rebuild and when the
 * fragment becomes visible.
 */
package com.eldatia.jsjk.app.units.home.page

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.net.liantigou.pdu.Pdu
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.LinearIndicator
import com.loper7.tab_expand.text.BaseText
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseMainFragment
import com.eldatia.jsjk.app.event.SubjectSortEvent
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.utils.SubjectHelper
import com.eldatia.jsjk.app.units.home.Home
import com.eldatia.jsjk.app.units.home.viewmodel.HomeViewModel
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.StatusBarHelper
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.rtk3.app.event.ExercisesEvent
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMainFragment() {
    var viewModel: HomeViewModel = HomeViewModel()
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

    override fun unitInstance(): BaseUnit {
        return Home()
    }

    override fun loadingTarget(): View? {
        return null
    }

    override fun initData() {
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)

    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(view_status_bar)

        tv_profession_name.setTextColor(Theme.instance().color(R.color.common333))
        btn_search.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        btn_menu.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_menu))

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The selected state maps to common333. The empty state array matches any state, so every
        // other tab gets common666; it must stay last because the first matching entry wins.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333), Theme.instance().color(
                R.color.common666
            )
        )
        tabLayout.setTabTextColors(ColorStateList(states, colors))

        val indicator = LinearIndicator::class.java.newInstance()
        indicator.bindTabLayout(tabLayout)
        // Indicator height 4 and width 20, both passed through toPx.
        indicator.setHeight(4.toPx()).setWidth(20.toPx())
            .bind()
    }

    override fun initListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Stores the index so initViewPager and setUserVisibleHint can reopen the same
                // page.
                viewModel.savePosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        img_subject.setOnClickListener {
            // The sort screen posts SubjectSortEvent when it closes, which the handler below turns
            // into a pager rebuild.
            routeHelper.builder().setCls(EditSubjectActivity::class.java).setUnit(Home()).build()
                .forward()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ExercisesEvent) {
        if (adapter != null) {
            if (adapter.count > 0) {
                val fragmentList = adapter.fragments
                // The cast relies on initViewPager filling the adapter only with HomeItemFragment
                // pages.
                val fragment = fragmentList[viewPager.currentItem] as HomeItemFragment
                fragment.refresh()
            }
        }
        // Removing the sticky event stops it from being delivered again at the next registration
        // in onResume.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SubjectSortEvent) {
        // Removed before rebuilding, so a later registration does not rebuild the pages a second
        // time. SubjectHelper.saveUserSortChanged is then called with "1".
        EventBus.getDefault().removeStickyEvent(event)
        initViewPager()
        SubjectHelper.saveUserSortChanged("1")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus rejects registering the same subscriber twice, so each repeated resume checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Must run first, because topBar and subjectList below are read from what load fills in.
        viewModel.load()
        //职业
        tv_profession_name.text = viewModel.topBar.title.text
        tv_profession_name.setOnClickListener {
            Pdu.cmd.run(context, viewModel.topBar.title.cmd)
        }
        iv_profession_tag.setOnClickListener {
            Pdu.cmd.run(context, viewModel.topBar.title.cmd)
        }

        //进度
        btn_menu.visibility = if (viewModel.topBar.progress == null) View.GONE else View.VISIBLE
        // The listener is set even when progress is null, but the button is then GONE and cannot
        // be clicked.
        btn_menu.setOnClickListener {
            Pdu.cmd.run(context, viewModel.topBar.progress.cmd)
        }

        //剩余天数
        tv_exam_days.setText(viewModel.topBar.examDaysRemain)
        // Hides the field when the text it ended up showing is empty.
        tv_exam_days.visibility =
            if (TextUtils.isEmpty(HUtil.ValueOf(tv_exam_days))) View.GONE else View.VISIBLE

        // The first call builds the pages. Later calls keep the existing pages and their order,
        // and only refresh each one.
        if (adapter.count <= 0) {
            initViewPager()
        } else {
            for (fragment in adapter.fragments) {
                if (fragment is HomeItemFragment) {
                    fragment.refresh()
                }
            }
        }
    }

    fun initViewPager() {
        viewModel.refreshSubjectDate()
        adapter.clear()
        var index = 0
        val subjectList = viewModel.subjectList
        for (bean in subjectList) {
            // Only the first subject gets true. For example, subjects [A, B, C] produce A=true,
            // B=false and C=false.
            if (index == 0) {
                adapter.add(HomeItemFragment.newInstance(bean.key, true), bean.name)
            } else {
                adapter.add(HomeItemFragment.newInstance(bean.key, false), bean.name)
            }
            index += 1
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // Keeps every page alive, so the refresh loops above can reach all of them, not only the
        // neighbours of the current page.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)

        // Applied after setupWithViewPager, which creates the tabs from the adapter titles.
        val text = BaseText::class.java.newInstance()
        text.bindTabLayout(tabLayout)
        text.setSelectTextBold(true)
            .setNormalTextBold(false)
            .setNormalTextSize(15f)
            .setSelectTextSize(17f)
            .bind()
        // Passing false jumps to the saved page without a scroll animation.
        viewPager.setCurrentItem(viewModel.position, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists, so the synthetic viewPager may
        // still be null here.
        if (isVisibleToUser && null != viewPager) {
            viewModel.refreshPosition()
            viewPager.setCurrentItem(viewModel.position, false)
        }
    }

}
