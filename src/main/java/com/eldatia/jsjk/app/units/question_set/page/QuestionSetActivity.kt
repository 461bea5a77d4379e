/*
 * Shows one question set, chosen by the no in the unit's param, with a header, a price, a buy bar
 * and a tabbed pager. Each construct reloads QuestionSetViewModel and redraws the header. The
 * pager is built on the first construct only; later constructs just refresh its catalogue
 * fragment. Ownership, judged by product.isOwn with the jump param, decides the expiry line, the
 * buy bar and the first tab. Collecting and buying both need a stored mobile number, or they send
 * the user to one-time-code sign-in.
 */
package com.eldatia.jsjk.app.units.question_set.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.base.WebFragment
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.question_set.Question_set
import com.eldatia.jsjk.app.units.question_set.viewmodel.QuestionSetViewModel
import com.eldatia.jsjk.app.utils.ApiHelper
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.jsjk.app.widget.dialog.ShareDialog

/** A question set (param no): name, price, collect, share, its intro and catalogue tabs, and buying. */
class QuestionSetActivity : BaseActivity() {
    lateinit var viewModel: QuestionSetViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * The jump param from the unit, empty when absent; its only use is as the argument to
     * product.isOwn.
     */
    private var jump = ""

    override fun unitInstance(): BaseUnit = Question_set()

    override fun bindLayout() = R.layout.activity_question_set

    override fun initData(bundle: Bundle?) {
        viewModel = QuestionSetViewModel(routeHelper)
        jump = JsonUtil.getJsonData(baseUnit.param, "jump") ?: ""
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_qs_back).setOnClickListener { routeHelper.backward() }
        findViewById<View>(R.id.btn_qs_share).setOnClickListener {
            XPopup.Builder(context).asCustom(ShareDialog(activity, viewModel.product)).show()
        }
        findViewById<View>(R.id.img_qs_collect).setOnClickListener {
            if (signedIn()) ApiHelper.getInstance(activity).collect(viewModel.product, ApiResult { showCollect() })
        }
        findViewById<View>(R.id.btn_qs_buy).setOnClickListener { buy() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load(JsonUtil.getJsonData(baseUnit.param, "no"))
        // Without a product, nothing is drawn or built.
        val product = viewModel.product ?: return
        val own = product.isOwn(jump)
        findViewById<TextView>(R.id.tv_qs_title).text = viewModel.title
        findViewById<View>(R.id.btn_qs_share).visibility = if (viewModel.share) View.VISIBLE else View.GONE
        findViewById<View>(R.id.img_qs_collect).visibility = if (viewModel.collect) View.VISIBLE else View.GONE
        showCollect()
        findViewById<TextView>(R.id.tv_qs_name).text = product.name
        findViewById<TextView>(R.id.tv_qs_summary).text = product.summary
        // One price string fills both the header and the buy bar.
        val price = DataStructureHelper.getInstance(context).buildPrice(baseUnit, product)
        findViewById<TextView>(R.id.tv_qs_price).text = price
        findViewById<TextView>(R.id.tv_qs_expiry).text = if (own) viewModel.common.expiry.orEmpty() + product.getExpiry() else ""
        findViewById<View>(R.id.linear_qs_bottom).visibility = if (own) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_qs_bottom_price).text = price
        findViewById<TextView>(R.id.btn_qs_buy).text = viewModel.getButtonAddText()

        // An empty adapter marks the first construct. Only then is the set added to the history
        // queue and the pages created, so reruns add no duplicates.
        if (adapter.count == 0) {
            ApiHelper.getInstance(this).addHistoryQueue(product)
            // First intro, catalogue, then the other intros.
            product.intro.take(1).forEach { adapter.add(WebFragment.newInstance(it), it.name) }
            adapter.add(QuestionLogFragment.newInstance(product), viewModel.source)
            product.intro.drop(1).forEach { adapter.add(WebFragment.newInstance(it), it.name) }
            val pager = findViewById<ViewPager>(R.id.pager_qs)
            pager.adapter = adapter
            // Every page is kept alive, so switching tabs does not rebuild the web pages.
            pager.offscreenPageLimit = adapter.count
            findViewById<TabLayout>(R.id.tab_qs).setupWithViewPager(pager)
            // Owners start on the catalogue. Example: intros A and B give the tabs A, catalogue,
            // B, and index 1 is the catalogue. With no intros the catalogue is the only page, at
            // index 0.
            if (own && product.intro.isNotEmpty()) pager.currentItem = 1
        } else {
            (adapter.questionLogFragment as QuestionLogFragment?)?.takeIf { it.view != null }?.refresh()
        }
        // A single page, as when there are no intros, needs no tab bar.
        findViewById<View>(R.id.tab_qs).visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE
    }

    override fun reload(options: String?) = constructUnitData()

    override fun onRestart() {
        super.onRestart()
        constructUnitData()
    }

    private fun showCollect() {
        findViewById<ImageView>(R.id.img_qs_collect).setImageBitmap(viewModel.getCollectBitmap())
    }

    private fun signedIn(): Boolean {
        // Here a stored mobile number counts as signed in. Without one, the one-time-code page
        // opens tagged from=question_set and the caller stops.
        if (TextUtils.isEmpty(Pdu.dp.get("p.user.profile.mobile"))) {
            Pdu.cmd.run(context, "openUnit://otplogin?from=question_set")
            return false
        }
        return true
    }

    private fun buy() {
        if (!signedIn()) return
        val product = viewModel.product
        // Free sets are added at once, and share-locked sets unlock after a successful share; both
        // reload the page when their call returns. Any other set goes to the transaction unit.
        if (product.isFree()) {
            doApi("course/addVirtual", JSON.toJSONString(mapOf("no" to product.no, "item_no" to product.item_no)), ApiResult { reload("") })
        } else if (product.isShare()) {
            XPopup.Builder(context).asCustom(ShareDialog(activity, product).setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                override fun onShareSuccess() {
                    doApi("share/unlock", JSON.toJSONString(mapOf("no" to product.no)), ApiResult { reload("") })
                }
            })).show()
        } else {
            val products = JSONArray()
            // Builds a single order line. linkedMapOf keeps the keys in the order no, case, count,
            // and the count is 1.
            products.add(JSON.toJSON(linkedMapOf("no" to product.no,
                "case" to DataStructureHelper.getInstance(context).buildProductCase(product).id, "count" to 1)))
            // The array goes into the command as its JSON text.
            Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=$products")
        }
    }
}
