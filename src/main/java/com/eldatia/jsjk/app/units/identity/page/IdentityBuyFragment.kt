/*
 * Shows the purchase page for a single identity product, passed in as a serialized ProductBean. It
 * fills in the name and prices, and gives each intro entry its own web page tab. The buy button
 * sends users who have no mobile number in Pdu.dp to the OTP login unit. Otherwise it builds a
 * one-item product list, opens the transaction unit with it, and leaves this page.
 */
package com.eldatia.jsjk.app.units.identity.page

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseFragment
import com.eldatia.jsjk.app.base.WebFragment
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.units.identity.Identity
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils
import com.eldatia.jsjk.app.widget.adapter.FragmentTitlePagerAdapter

import cn.net.liantigou.pdu.Pdu

import kotlinx.android.synthetic.main.fragment_identity_buy.*

import java.util.LinkedHashMap

class IdentityBuyFragment : BaseFragment() {
    lateinit var adapter: FragmentTitlePagerAdapter
    private lateinit var identity: ProductBean

    override fun getLayout() = R.layout.fragment_identity_buy

    override fun initData() {
        // The cast throws if the "identity" argument is missing or has another type.
        this.identity = requireArguments().getSerializable("identity") as ProductBean
        // Built here because initView, which runs later, fills it with pages before attaching it
        // to the pager.
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()
        val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))
        tv_amount.setTextColor(Theme.instance().color(R.color.secondary)) //声明价格样式
        tv_pay_amount.setTextColor(Theme.instance().color(R.color.secondary)) //声明价格支付样式
        btn_buy.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
                .setUseShape()//使用ShapeSelector
        // The product already owned shows the renew label, which is padded with spaces; otherwise
        // the open-now label is shown.
        btn_buy.text = if (identity.isOwn()) "    续费    " else "立即开通"
        tv_name.text = identity.title
        tv_amount.text = DataStructureHelper.getInstance(context)
                .buildStoresPrice(identity)
        // Uses the same buildStoresPrice value as tv_amount, so the listed price and the amount to
        // pay always match.
        tv_pay_amount.text = DataStructureHelper.getInstance(context)
                .buildStoresPrice(identity) //设置实付款
        // A fresh Identity() is passed together with the product to build the original price.
        tv_amount_original.text = DataStructureHelper.getInstance(context).buildOriginalPrice(Identity(), identity)
        tv_amount_original.paint.isAntiAlias = true
        // Draws the original price with a line through it.
        tv_amount_original.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // One tab per intro entry, titled with the entry's name, in list order.
        for (item in identity.intro) {
            adapter.add(WebFragment.newInstance(item), item.name)
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // The limit equals the page count, so every web tab stays loaded while the user swipes
        // between them.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
        // With zero or one intro entry, the tab strip is hidden because there is nothing to switch
        // between.
        tabLayout.visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        btn_buy.setOnClickListener(View.OnClickListener {
            // A missing or empty mobile number routes to login tagged with from=identity, and
            // nothing is bought.
            if (TextUtils.isEmpty(Pdu.dp["p.user.profile.mobile"])) {
                Pdu.cmd.run(context, "openUnit://otplogin?from=identity")
            } else {
                // The array holds exactly one entry, for example [{"no":…,"case":…,"count":1}],
                // and its JSON text is appended to the transaction URL.
                val products = JSONArray()
                //待购产品的属性
                val productMap = LinkedHashMap<String, Any>()
                productMap["no"] = identity.no
                // The case id is taken from the case that DataStructureHelper picks for this
                // product.
                val productCase = DataStructureHelper.getInstance(context).buildProductCase(identity)
                productMap["case"] = productCase.id
                productMap["count"] = 1//购买数量只会是1
                products.add(JSON.toJSON(productMap))
                Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=" + products)
                // Goes back from this page right after the transaction unit is launched.
                routeHelper.backward()
            }
        })
    }

    companion object {
        /**
         * The Bundle key must match the one read in initData.
         */
        fun newInstance(identity: ProductBean): IdentityBuyFragment {
            val bundle = Bundle()
            val fragment = IdentityBuyFragment()
            bundle.putSerializable("identity", identity)
            fragment.arguments = bundle
            return fragment
        }
    }
}
