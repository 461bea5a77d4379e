/*
 * Shows one course product, lets the user collect, share, claim coupons, ask support and buy it,
 * and redraws itself after a payment. initData builds the view model and reads the route
 * parameters, and initView sizes and themes the static views. onConstructUnitData loads the
 * product and then fills the page: it builds the tabs once and picks an owned, limited-time or
 * normal purchase layout. buy and the group-buy helpers turn the product into an openUnit
 * transaction command. A sticky PayResultEvent triggers a reload and sets payResultBool, which
 * onResume reads to show the QQ group dialog once.
 */
package com.eldatia.jsjk.app.units.course.page

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lxj.xpopup.XPopup
import com.meiqia.meiqiasdk.util.MQUtils
import com.umeng.socialize.UMShareAPI
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.base.WebFragment
import com.eldatia.jsjk.app.event.PayResultEvent
import com.eldatia.jsjk.app.model.CouponBean
import com.eldatia.jsjk.app.model.MixedUserBean
import com.eldatia.jsjk.app.model.TeacherBean
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.course.Course
import com.eldatia.jsjk.app.units.course.adapter.ProductMixedAdapter
import com.eldatia.jsjk.app.units.course.dialog.JoinQQGroupDialog
import com.eldatia.jsjk.app.units.course.viewmodel.CourseViewModel
import com.eldatia.jsjk.app.units.user_transaction.page.ProductMixedSuccessActivity
import com.eldatia.jsjk.app.utils.ApiHelper
import com.eldatia.jsjk.app.utils.CommonTimer
import com.eldatia.jsjk.app.utils.CustomerService
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.StatusBarHelper
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils
import com.eldatia.jsjk.app.widget.NoScrollViewPager
import com.eldatia.jsjk.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.jsjk.app.widget.dialog.CouponDialog
import com.eldatia.jsjk.app.widget.dialog.ShareDialog

import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.schedulers.Schedulers

class CourseActivity : BaseActivity() {
    /**
     * Supplies the Course unit that the base activity works with for this page.
     */
    override fun unitInstance(): BaseUnit = Course()

    /**
     * Created in initData from routeHelper. It holds the loaded product, the group-buy state in
     * mixed and the shared dialog texts in common, and every later step reads them from here.
     */
    lateinit var viewModel: CourseViewModel

    lateinit var commonTimer: CommonTimer  //倒计时的控件
    override fun loadingTarget(): View? {
        return findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * Runs before initView. The adapters are made here so that initView can attach mixedAdapter
     * and onConstructUnitData can test adapter.count.
     */
    override fun initData(bundle: Bundle?) {
        viewModel = CourseViewModel(routeHelper)
        // jump and the product number are read from the param of the unit baseUnit holds at this
        // point, before the bundle's unit replaces it below. bundle must not be null, or the !!
        // throws.
        jump = JsonUtil.getJsonData(baseUnit.param, "jump");
        viewModel.productNo = JsonUtil.getJsonData(baseUnit.param, "no");
        baseUnit = bundle!!.getParcelable<BaseUnit>("unit");


        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        mixedAdapter = ProductMixedAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        StatusBarHelper.setStatusBar(this, StatusBarHelper.TRANSPARENT)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))

        // Both sides pass through the same dip2px scale, so the ratio stays about 750/430 ≈ 1.744
        // on any density. On a 1080 px wide window the picture gets about 1080 / 1.744 ≈ 619 px of
        // height.
        val w = DisplayUtil.dip2px(context, 750F).toFloat()
        val h = DisplayUtil.dip2px(context, 430F).toFloat()
        val ratio = w / h //计算宽高比

        val windowWidth = DisplayUtil.getWindowWidth(context)
        val ivHeight = windowWidth / ratio
        val layoutParams = findViewById<ImageView>(R.id.img_course_pic).layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = ivHeight.toInt();
        findViewById<ImageView>(R.id.img_course_pic).layoutParams = layoutParams

        //计算倒计时控件的宽度
        val width = windowWidth / 3;
        val priceWidth = windowWidth - width;
        val layoutParamsTimer = findViewById<LinearLayout>(R.id.linear_rob_timer).layoutParams as LinearLayout.LayoutParams
        layoutParamsTimer.width = width
        layoutParamsTimer.height = (width * 0.4).toInt()
        val height = layoutParamsTimer.height
        findViewById<LinearLayout>(R.id.linear_rob_timer).layoutParams = layoutParamsTimer

        //矫正价格的宽度
        val layoutParamsPrice = findViewById<LinearLayout>(R.id.linear_rob_price).layoutParams as LinearLayout.LayoutParams
        layoutParamsPrice.width = priceWidth
        layoutParamsPrice.height = height
        findViewById<LinearLayout>(R.id.linear_rob_price).layoutParams = layoutParamsPrice;

        findViewById<TextView>(R.id.tv_buy_number).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_my_mixed).setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(findViewById(R.id.iv_my_mixed_arrow), Theme.instance().color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_course_add).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        findViewById<RecyclerView>(R.id.recycler_mixed).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_mixed).adapter = mixedAdapter;


        // The init callback is the only place that sets meiQInitSuccess. The ask button checks
        // that flag and does nothing until init reports true.
        customerService = CustomerService.newInstance(this)
        customerService?.init(object : CustomerService.onInitListener {
            override fun getInitStatus(initStatus: Boolean) {
                meiQInitSuccess = initStatus
            }
        })

        // The status bar stays visible only while the app bar is within 2 px of fully expanded.
        // Any further scroll sets the fullscreen flag and hides it.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (abs(verticalOffset) <= 2) {
                    showStatusBar()
                } else {
                    hideStatusBar()
                }
            }
        })


    }

    override fun bindLayout(): Int {
        return R.layout.activity_course;
    }

    /**
     * 异步加载
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Everything below dereferences viewModel.product. If load leaves it null, the page goes
        // back at once and draws nothing.
        viewModel.load();

        if (viewModel.product == null) {
            routeHelper.backward()
            return
        }


        ApiHelper.getInstance(this).addHistoryQueue(viewModel.product)

        if (viewModel.product.isOwn(jump)) {
            if (viewModel.product.single_source != null) {
                val openUnit = "openUnit://study?id=" + viewModel.product.single_source.no + "&type=" + viewModel.product.single_source.type + "&live_status=" + viewModel.product.single_source.live_status
                Pdu.cmd.run(context, openUnit)
                routeHelper.backward()
                return
            }
        }

        findViewById<TextView>(R.id.tv_mixed_label).text = viewModel.mixed.label
        findViewById<TextView>(R.id.tv_my_mixed).text = viewModel.mixed.right_text

        findViewById<TextView>(R.id.tv_total_time).text = "共 " + viewModel.product.total_lesson + " 课时"
        // Only the collected state changes the label here. When the product isn't collected, the
        // label keeps whatever text the layout gives it.
        findViewById<ImageView>(R.id.img_bottom_collect).setImageBitmap(viewModel.getCollectBitmap());
        if (viewModel.product.isCollect()) {
            findViewById<TextView>(R.id.tv_bottom_collect).text = "已收藏"

        }

        //收藏、分享、优惠券
        findViewById<ImageView>(R.id.img_bottom_collect).setOnClickListener {
            // An empty stored mobile number counts as not logged in, so the login unit opens
            // instead. The coupon icon and buy use the same check.
            if (TextUtils.isEmpty(Pdu.dp.get("p.user.profile.mobile"))) {
                Pdu.cmd.run(context, "openUnit://otplogin?from=course")
            } else {
                ApiHelper.getInstance(activity).collect(viewModel.product, ApiResult { result ->
                    if (viewModel.product.isCollect()) {
                        findViewById<ImageView>(R.id.img_bottom_collect).setImageResource(R.drawable.ic_menu_collect_selected)
                        findViewById<TextView>(R.id.tv_bottom_collect).text = "已收藏"
                    } else {
                        findViewById<ImageView>(R.id.img_bottom_collect).setImageResource(R.drawable.ic_menu_collect_normal)
                        findViewById<TextView>(R.id.tv_bottom_collect).text = "收藏"
                    }
                })
            }
        }
        findViewById<ImageView>(R.id.img_share).setOnClickListener {
            XPopup.Builder(context).asCustom(ShareDialog(activity, viewModel.product)).show()
        }
        findViewById<ImageView>(R.id.img_coupon).setOnClickListener {
            if (TextUtils.isEmpty(Pdu.dp.get("p.user.profile.mobile"))) {
                Pdu.cmd.run(context, "openUnit://otplogin?from=course")
            } else {
                // The product's coupons are sent to coupon/canGetCoupon. The reply's rt.d.data is
                // parsed into CouponBean items, and a null or empty list only shows an alert
                // instead of the dialog.
                val params = LinkedHashMap<String, Any>();
                params["coupons"] = viewModel.product.coupons;
                doApi("coupon/canGetCoupon", JSON.toJSONString(params), ApiResult { result ->
                    val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), CouponBean::class.java);
                    if (list.isNullOrEmpty()) {
                        Alert.open("无可领取优惠券");
                        return@ApiResult
                    }
                    val couponDialog = CouponDialog(this@CourseActivity, viewModel.productNo, list)
                    XPopup.Builder(this@CourseActivity).asCustom(couponDialog).show();
                })
            }
        }
        findViewById<LinearLayout>(R.id.layout_back).setOnClickListener { routeHelper.backward() }

        //咨询
        findViewById<LinearLayout>(R.id.layout_ask).setOnClickListener {
            // If support init has not succeeded yet, the tap is silently ignored.
            if (meiQInitSuccess) {
                conversationWrapper()
            }
        }

        findViewById<TextView>(R.id.tv_desc).text = viewModel.product.summary
        findViewById<LinearLayout>(R.id.linear_desc_container).setOnClickListener {
            // Toggles the detail block. Expanded shows up to 5 summary lines with a down arrow,
            // and collapsed shows one line with a right arrow.
            if (findViewById<LinearLayout>(R.id.linear_desc).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.linear_desc).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_desc_arrow).setImageResource(R.drawable.ic_desc_arrow_down)
                findViewById<TextView>(R.id.tv_desc).maxLines = 5
            } else {
                findViewById<LinearLayout>(R.id.linear_desc).visibility = View.GONE
                findViewById<ImageView>(R.id.img_desc_arrow).setImageResource(R.drawable.ic_desc_arrow_right)
                findViewById<TextView>(R.id.tv_desc).maxLines = 1
            }
        }

        //教师
        var description = ""
        // Teacher ids with no "p.teacher.<id>" entry in Pdu.dp are skipped. The names found are
        // joined with "、", so ids for 张 and 李 give "张、李", and one name gives just that name with
        // no separator.
        for (i in viewModel.product.teachers.indices) {
            val jb = Pdu.dp.getJsonObject("p.teacher." + viewModel.product.teachers[i]) ?: continue
            val teacherBean = JSON.parseObject(jb.toJSONString(), TeacherBean::class.java)
            description = if (!description.equals("")) "$description、" + teacherBean.name else "" + description + teacherBean.name
        }
        findViewById<TextView>(R.id.tv_teachers).text = description

        findViewById<TextView>(R.id.tv_name).text = viewModel.product.name;
        // The count is hidden when it is null, empty or exactly "0". Otherwise it shows as
        // "<count>人已购买".
        findViewById<TextView>(R.id.tv_buy_number).visibility = if (viewModel.product.view_number.isNullOrEmpty() || TextUtils.equals(viewModel.product.view_number, "0")) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_buy_number).text = viewModel.product.view_number + "人已购买"

        // Both original-price views get a strike-through by OR-ing the flag into the paint's
        // existing flags, so the other paint flags are kept.
        findViewById<TextView>(R.id.tv_pay_ori_amount_rob).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_pay_ori_amount_rob).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }

        findViewById<TextView>(R.id.tv_pay_ori_amount_rob_top).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_pay_ori_amount_rob_top).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // The coupon icon shows only when the view model allows coupons and the product isn't
        // owned.
        findViewById<ImageView>(R.id.img_coupon).visibility = if (viewModel.getCoupon && !viewModel.product.isOwn(jump)) View.VISIBLE else View.GONE

        ImageLoad.load(context,
            findViewById<ImageView>(R.id.img_course_pic),
            viewModel.product.pic,
            R.drawable.ic_default_icon
        );

        //加载课程
        if (adapter.count == 0) {

            //产品简介
            for (introBean in viewModel.product.intro) {
                // The break keeps just the first intro here. The second loop below adds the rest,
                // so intros A, B, C with no single source give the tab order A, course log, B, C.
                adapter.add(WebFragment.newInstance(introBean), introBean.name);
                break
            }

            if (viewModel.product.single_source == null) {
                // The course log tab is titled with viewModel.source. It is left out when the
                // product has a single source.
                adapter.add(CourseLogFragment.newInstance(viewModel.product), viewModel.source)
            }

            //跳过第一个简介，前面已添加
            var introCount = 0;
            for (introBean in viewModel.product.intro) {
                if (introCount > 0) {
                    adapter.add(WebFragment.newInstance(introBean), introBean.name);
                }
                introCount++
            }

            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter;
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
            // The limit equals the number of tabs, so the pager keeps every tab's fragment alive
            // instead of recreating them on swipes.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))

            //已购买时切换到第二个选项卡
            if (viewModel.product.isOwn(jump)) {
                if (viewModel.product.intro.size > 0) {
                    findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 1
                }
            }

        } else {
            if (adapter.courseLogFragment != null) {
                (adapter.courseLogFragment as CourseLogFragment).refresh()
            }
        }


        //尊享内容
        findViewById<TextView>(R.id.tv_tag_inner).text = viewModel.product.tag_inner

        //处理已购买，有效期显示等信息
        if (viewModel.product.isOwn(jump)) {
            // The owned state hides both the bottom buy bar and the limited-time strip, leaving
            // only the expiry text.
            findViewById<TextView>(R.id.tv_expiry).text = viewModel.product.getExpiry();

            findViewById<LinearLayout>(R.id.linear_bottom).visibility = View.GONE

            findViewById<LinearLayout>(R.id.linear_rob).visibility = View.GONE
        } else {
            //其他销售情况
            val productCase = DataStructureHelper.getInstance(context).buildProductCase(viewModel.product);
            disposeMixedProduct()

            val period = productCase.period
            // With no period, or a null or empty value, the text says unlimited. type "period"
            // shows "<value>天", and "deadline" shows "有效期至<value>". Any other type leaves the text
            // as it was.
            if (period == null) {
                findViewById<TextView>(R.id.tv_expiry).text = "无限期、无限次"
            } else {
                val type = period.type
                val value = period.value
                if (value == null || value == "") {
                    findViewById<TextView>(R.id.tv_expiry).text = "无期限、无限次"
                } else {
                    if (type.equals("period")) {
                        findViewById<TextView>(R.id.tv_expiry).text = period.value + "天"
                    } else if (type.equals("deadline")) {
                        findViewById<TextView>(R.id.tv_expiry).text = "有效期至" + period.value
                    }
                }
            }

            findViewById<LinearLayout>(R.id.linear_bottom).visibility = View.VISIBLE

            //限时购买
            val productLimitTime = DataStructureHelper.getInstance(context).getProductLimitTime(viewModel.product);
            // A positive remaining time switches the page to the limited-time layout: the strip is
            // shown, the rob buy button replaces the normal one, and a countdown starts.
            if (productLimitTime > 0) {

                var oriPrice = "";
                var price = ""

                try {
                    // Only digits and dots are kept before parsing, and the result is cut to a
                    // whole number: "¥99.90" becomes "99.90", then 99.0, then "99". If parsing
                    // fails, the exception is caught and any price not yet set stays "", so only
                    // "¥" is shown.
                    price = DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product).filter { it.isDigit() || it == '.' }.toDouble().toInt().toString()
                    oriPrice = DataStructureHelper.getInstance(context).buildOriginalPrice(baseUnit, viewModel.product).filter { it.isDigit() || it == '.' }.toDouble().toInt().toString()
                } catch (e: Exception) {
                }
                findViewById<TextView>(R.id.tv_pay_amount_rob).text = "¥" + price
                findViewById<TextView>(R.id.tv_pay_amount_rob_top).text = price
                findViewById<TextView>(R.id.tv_pay_ori_amount_rob).text = "¥" + oriPrice
                findViewById<TextView>(R.id.tv_pay_ori_amount_rob_top).text = "¥" + oriPrice

                findViewById<LinearLayout>(R.id.linear_rob).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linear_buy_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linear_buy_rob).visibility = View.VISIBLE
                drawProductTimer(productLimitTime);
                // The timer writes into the four day/hour/minute/second views. onDestroy cancels
                // it only if this branch ever ran.
                commonTimer = CommonTimer.getInstance(findViewById<TextView>(R.id.tv_timer_day), findViewById(R.id.tv_timer_hour), findViewById(R.id.tv_timer_minute), findViewById(R.id.tv_timer_second))
                commonTimer.countdown(productLimitTime)

                commonTimer.setTimeViewListener(object : CommonTimer.OnTimeViewListener {
                    override fun onTimeStart() {

                    }

                    // When the countdown ends, constructUnitData runs again, the same call reload
                    // makes, so the page can be redrawn without the limited-time offer.
                    override fun onTimeEnd() {
                        constructUnitData()
                    }

                })


            } else {
                //正常售卖
                if (viewModel.product.isFree()) {
                    findViewById<TextView>(R.id.tv_pay_amount_normal).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_pay_text_normal).text = "免费领取";
                } else {
                    var price = ""
                    try {
                        price = DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product).filter { it.isDigit() || it == '.' }.toDouble().toInt().toString()
                    } catch (e: Exception) {
                    }
                    findViewById<TextView>(R.id.tv_pay_amount_normal).visibility = View.VISIBLE;
                    findViewById<TextView>(R.id.tv_pay_amount_normal).text = "仅需支付 ¥" + price
                }
                findViewById<LinearLayout>(R.id.linear_buy_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linear_buy_rob).visibility = View.GONE


                findViewById<LinearLayout>(R.id.linear_rob).visibility = View.GONE
            }

        }


        //选项卡标签小于等于1隐藏标签
        findViewById<XTabLayout>(R.id.tabLayout).visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE

        // Both buy layouts share one handler. Setting the listeners on each load replaces the
        // earlier ones rather than adding to them.
        findViewById<LinearLayout>(R.id.linear_buy_rob).setOnClickListener {
            buy();
        }
        findViewById<LinearLayout>(R.id.linear_buy_normal).setOnClickListener {
            buy();
        }

    }

    /**
     * Picks the purchase path in order: login check, free claim, share-to-unlock, the user's own
     * group, and then a normal order.
     */
    private fun buy() {

        //是否登陆
        if (TextUtils.isEmpty(Pdu.dp.get("p.user.profile.mobile"))) {
            Pdu.cmd.run(context, "openUnit://otplogin?from=course");
            return;
        }

        val product = viewModel.product;

        if (product.isFree()) {
            //免费领取
            val params = LinkedHashMap<String, Any>();
            params["no"] = viewModel.product.no;
            params["item_no"] = viewModel.product.item_no;
            // A free claim adds the product through course/addVirtual with its no and item_no,
            // then reloads and offers the QQ dialog.
            doApi("course/addVirtual", JSON.toJSONString(params), ApiResult { result ->
                reload("")
                showOpenQQDialog()
            })
        } else {
            //分享领取
            if (product.isShare()) {
                // Share-unlock calls share/unlock with the product number only after ShareDialog
                // reports that sharing succeeded. A cancelled share sends nothing.
                XPopup.Builder(context).asCustom(ShareDialog(activity, viewModel.product).setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                    override fun onShareSuccess() {
                        val params = LinkedHashMap<String, Any>();
                        params["no"] = viewModel.productNo;
                        doApi("share/unlock", JSON.toJSONString(params), ApiResult { result ->
                            reload("")
                            showOpenQQDialog()
                        })
                    }
                })).show();
            } else {
                //真正购买
                if (viewModel.mixed.mixed()) {
                    // When viewModel.mixed.mixed() is true, buying goes to the group-buy result
                    // page with the product number, selfMixedKey and the case's people count,
                    // instead of starting a new order.
                    routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java).addParams("no", viewModel.productNo).addParams("mixedKey", viewModel.mixed.selfMixedKey).addParams("mixedPeople", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people).build().forward();
                } else {
                    // The order is a one-item JSON array in key order no, case, count, e.g.
                    // [{"no":"P1","case":"3","count":1}]. It is appended to the transaction
                    // command as text.
                    val products = JSONArray()
                    val params2 = LinkedHashMap<String, Any>()
                    params2.put("no", viewModel.product.no)
                    params2.put("case", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id)
                    params2.put("count", 1)
                    products.add(JSON.toJSON(params2))


                    Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=$products")
                }
            }
        }


    }


    /**
     * The options string is ignored, so every reload redoes the whole data build.
     */
    override fun reload(options: String?) {
        constructUnitData();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, with a sticky subscriber, means a PayResultEvent posted while this
        // page was not registered is delivered during this call.
        EventBus.getDefault().register(this);


    }

    override fun onDestroy() {
        // commonTimer is lateinit and is only set in the limited-time branch. The check avoids the
        // exception thrown when an unset lateinit is read.
        if (this::commonTimer.isInitialized) {
            commonTimer.cancle()
        }

        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // This is posted after unregistering, so this activity does not receive it. Being sticky,
        // it stays until some subscriber removes it, so another registered or later registering
        // page can reload on it. It reports no payment, so that page offers no group dialog.
        EventBus.getDefault().postSticky(PayResultEvent(false))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: PayResultEvent) {
        // The sticky event is removed once handled, so it is not delivered again to this or a
        // later registration. changed is kept for onResume.
        reload("")
        EventBus.getDefault().removeStickyEvent(event)
        payResultBool = event.changed;

    }


    private fun drawProductTimer(timeRemaining: Long) {

    }


    /**
     * Set from PayResultEvent.changed and cleared by onResume after one scheduled dialog, so each
     * event that reports a change shows the QQ dialog once.
     */
    var payResultBool = false;

    override fun onResume() {
        super.onResume()
        if (payResultBool) {
            // The dialog is shown 500 ms later, back on the UI thread through runOnUiThread,
            // because the timer fires off the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe({
                runOnUiThread { showOpenQQDialog() }
            })
            payResultBool = false;
        }
    }

    /**
     * Built in initData. A count of zero is what tells onConstructUnitData to build the tabs.
     */
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //三方分享
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    fun showOpenQQDialog() {
        // Products without a qq entry show no dialog. type "group" picks the group button text and
        // joins through qq.android, and any other type uses qq.value for a direct QQ chat.
        if (viewModel.product.qq == null) return;
        val btn_text = if (viewModel.product.qq.type == "group") {
            viewModel.common.succeed.btn.group;
        } else {
            viewModel.common.succeed.btn.qq;
        }

        XPopup.Builder(context)
            .asCustom(
                JoinQQGroupDialog(
                    context,
                    viewModel.common.succeed.text,
                    btn_text
                ).setOnClickListener(object : JoinQQGroupDialog.OnClickListener {
                    override fun onClick() {
                        if (viewModel.product.qq.type == "group") {
                            HUtil.joinQQGroup(context, viewModel.product.qq.android)
                        } else {
                            HUtil.joinQQMessage(context, viewModel.product.qq.value)
                        }
                    }

                })
            )
            .show();
    }


    /**
     * Filled from the mixedInfo reply in disposeMixedProduct. Each load clears it before adding,
     * so reloads don't duplicate rows.
     */
    lateinit var mixedAdapter: ProductMixedAdapter


    private fun disposeMixedProduct() {
        val productCase = DataStructureHelper.getInstance(context).buildProductCase(viewModel.product);
        // Only a product case of type "mixed" shows the group-buy section. For any other type it
        // is hidden and no request is made.
        if (productCase.type != "mixed") {
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
            return
        }

        findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.VISIBLE

        val params = HashMap<String, Any>()
        params.put("no", viewModel.productNo)
        // The mixedInfo reply supplies the user's own group key in rt.d.selfmixed and the open
        // groups in rt.d.list. A null or empty list hides the section again.
        doApi(false, "stores_product/mixedInfo", JSON.toJSONString(params), ApiResult { result ->
            viewModel.mixed.selfMixedKey = JsonUtil.getJsonData(result, "rt.d.selfmixed")

            findViewById<LinearLayout>(R.id.btn_my_mixed).visibility = if (viewModel.mixed.mixed()) View.VISIBLE else View.GONE

            val allUsers = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.list"), MixedUserBean::class.java)
            if (allUsers.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
            } else {
                // Each row is told the case's required people count and whether the user is
                // already in a group, before the rows are reloaded.
                mixedAdapter.allNumber = DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people;
                mixedAdapter.isMixed = viewModel.mixed.mixed()
                mixedAdapter.clear()
                mixedAdapter.addAll(allUsers)
                mixedAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    // Tapping a row starts the normal one-item order, with that row's key sent as
                    // mixed_key in extras, so the purchase joins that group.
                    override fun onItemClick(position: Int) {
                        val products = JSONArray()
                        val params2 = LinkedHashMap<String, Any>()
                        params2.put("no", viewModel.product.no)
                        params2.put("case", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id)
                        params2.put("count", 1)
                        products.add(JSON.toJSON(params2))

                        //根据用户获取到mixed_key
                        val mixedUserBean = mixedAdapter.getItem(position)
                        val params3 = LinkedHashMap<String, Any>()
                        params3.put("mixed_key", mixedUserBean.key)

                        Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&extras=" + JSON.toJSON(params3) + "&products=" + products)
                    }
                })
                // Called only after the group list has loaded and is not empty, so an auto-join
                // can only happen on a page that shows groups.
                disposeMixedPay()
            }


            // The my-group button opens the same result page as buy's group path. Its visibility
            // was set above from viewModel.mixed.mixed().
            findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener {
                routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java).addParams("no", viewModel.productNo).addParams("mixedKey", viewModel.mixed.selfMixedKey).addParams("mixedPeople", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people).build().forward();
            }

        });


    }

    /**
     * Opening the page with a mixedKey param starts the join purchase at once. It returns without
     * acting when the key is null or empty, the product is owned, or viewModel.mixed.mixed() is
     * true.
     */
    fun disposeMixedPay() {
        //查看是否有mixedKey，如果有，则申请购买
        var mixedKey = JsonUtil.getJsonData(baseUnit.param, "mixedKey")

        if (mixedKey.isNullOrEmpty()) return

        if (viewModel.product.isOwn()) return
        if (viewModel.mixed.mixed()) return

        val products = JSONArray()
        val params2 = LinkedHashMap<String, Any>()
        params2.put("no", viewModel.product.no)
        params2.put("case", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id)
        params2.put("count", 1)
        products.add(JSON.toJSON(params2))

        val params3 = LinkedHashMap<String, Any>()
        params3.put("mixed_key", mixedKey)

        Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&extras=" + JSON.toJSON(params3) + "&products=" + products)
    }

    /**
     * Set in initView. meiQInitSuccess stays false until its init callback reports success.
     */
    private var customerService: CustomerService? = null
    private var meiQInitSuccess = false

    /**
     * Read from the route param in initData and passed to every isOwn check on this page.
     */
    private var jump: String = ""

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An array of Permission: [Manifest.permission.WRITE_EXTERNAL_STORAGE], corresponding to this requestCode: 1001
        if (requestCode == 1001) {
            // An empty grantResults, as when the request is cancelled, is treated like a denial
            // and only shows the message.
            if (grantResults.size > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                conversationWrapper()
            } else {
                MQUtils.show(this, R.string.mq_sdcard_no_permission)
            }
        }
    }

    private fun conversationWrapper() {
        // Support chat opens only once write storage is granted. Otherwise permission is requested
        // with code 1001, and the result handler retries this method when it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
        } else {
            // The chat is opened with a fixed source label and the product name.
            customerService?.goMeiQ("安卓 - 课程详情", viewModel.product.name)
        }
    }

    /**
     * The fullscreen window flag hides the status bar, and showStatusBar clears the same flag to
     * bring it back.
     */
    private fun hideStatusBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
