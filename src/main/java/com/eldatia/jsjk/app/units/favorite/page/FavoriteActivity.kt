/*
 * Shows the user's favourites in one RecyclerView whose adapter is swapped for each tab. Tabs are
 * built once from viewModel.tab after viewModel.load. Selecting a tab sets key and tabName, picks
 * the course, question or exam adapter, and fills it. Product tabs read
 * viewModel.getFavorite(key), while the question tab pages through favorite/questions by the last
 * row's id, with busy and noMore guarding scroll-triggered loads. Each removal calls the server
 * and then rebuilds the shown list, and showEmpty toggles the empty text after every change.
 */
package com.eldatia.jsjk.app.units.favorite.page

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jsjk.app.units.favorite.Favorite
import com.eldatia.jsjk.app.units.favorite.adapter.FavoriteCouresAdapter
import com.eldatia.jsjk.app.units.favorite.adapter.FavoriteExamAdapter
import com.eldatia.jsjk.app.units.favorite.adapter.FavoriteQuestionAdapter
import com.eldatia.jsjk.app.units.favorite.model.QuestionBean
import com.eldatia.jsjk.app.units.favorite.viewmodel.FavoriteViewModel
import com.eldatia.jsjk.app.utils.ApiHelper
import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.JsonUtil

/**
 * The user's favourites, one tab per u.favorite.tab entry: "course" and other product types from
 * p.user.favorite.<key>, "question" from the server page by page.
 */
class FavoriteActivity : BaseActivity() {
    lateinit var viewModel: FavoriteViewModel
    lateinit var courseAdapter: FavoriteCouresAdapter
    lateinit var examAdapter: FavoriteExamAdapter
    lateinit var questionAdapter: FavoriteQuestionAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * The selected tab's tag, empty until a tab is selected. It decides the adapter, the loading
     * path and what onRestart refreshes.
     */
    private var key = ""
    private var tabName = ""
    /**
     * busy blocks overlapping page loads; noMore is set once a page comes back empty.
     */
    private var busy = false
    private var noMore = false

    override fun unitInstance(): BaseUnit = Favorite()

    override fun bindLayout() = R.layout.activity_favorite

    override fun initData(bundle: Bundle?) {
        viewModel = FavoriteViewModel()
        courseAdapter = FavoriteCouresAdapter(context)
        examAdapter = FavoriteExamAdapter(context)
        questionAdapter = FavoriteQuestionAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        recyclerView = findViewById(R.id.recycler_favorite)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(FavoriteCouresAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 10f)))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll event while the list sits at its bottom; loadQuestions
                // drops the repeats through busy and noMore.
                if (key == "question" && !rv.canScrollVertically(1)) loadQuestions(true)
            }
        })
        val productListener = object : FavoriteCouresAdapter.OnOperationListener {
            override fun onRemove(position: Int) {
                // The course and exam adapters share this listener, so it reads whichever adapter
                // is currently on the list.
                val adapter = recyclerView.adapter as RecyclerArrayAdapter<ProductBean>
                // Once the request returns, the list is redrawn from viewModel.getFavorite for the
                // current key.
                ApiHelper.getInstance(activity).collect(adapter.getItem(position), ApiResult { showProducts() })
            }

            override fun onClick(position: Int) = open((recyclerView.adapter as RecyclerArrayAdapter<ProductBean>).getItem(position))

            override fun onClickStart(position: Int) = onClick(position)
        }
        courseAdapter.setOnOperationListener(productListener)
        examAdapter.setOnOperationListener(productListener)
        questionAdapter.setOnOperationListener(object : FavoriteQuestionAdapter.OnOperationListener {
            override fun onRemove(position: Int) {
                val question = questionAdapter.getItem(position)
                // On success the row is dropped locally instead of reloading, so pages already
                // loaded stay in place.
                DoExerciseViewModel(activity).collect(question.qid, false, ApiResult {
                    // Compares by identity, so only this exact row goes even if another row holds
                    // equal data.
                    val rest = questionAdapter.allData.filter { it !== question }
                    questionAdapter.clear()
                    questionAdapter.addAll(rest)
                    showEmpty()
                })
            }

            override fun onClick(position: Int) {
                // qid and the tab name are URI-encoded so characters such as & or ? cannot break
                // the command's query.
                Pdu.cmd.run(context, "openUnit://do_exercises?type=question&no=${Uri.encode(questionAdapter.getItem(position).qid)}" +
                        "&title=${Uri.encode(tabName)}")
            }
        })
        findViewById<TabLayout>(R.id.tab_favorite).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabName = tab.text.toString()
                // The tag is the tab's key string set in onConstructUnitData.
                select(tab.tag as String)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<TextView>(R.id.tv_exercise_title).text = viewModel.title
        val tabs = findViewById<TabLayout>(R.id.tab_favorite)
        // Tabs are added only when none exist, so a later pass keeps the current tabs instead of
        // duplicating them. They are added unselected, and then tab 0 is selected explicitly.
        if (tabs.tabCount == 0) {
            viewModel.tab.orEmpty().forEach { tabs.addTab(tabs.newTab().setText(it.name).setTag(it.key), false) }
            // Selecting tab 0 fires onTabSelected, which loads the first list. With no tabs,
            // nothing loads.
            tabs.getTabAt(0)?.select()
        }
    }

    private fun select(key: String) {
        this.key = key
        // Any key other than course and question uses examAdapter.
        recyclerView.adapter = when (key) {
            "course" -> courseAdapter
            "question" -> questionAdapter
            else -> examAdapter
        }
        if (key == "question") loadQuestions(false) else showProducts()
    }

    private fun showProducts() {
        val adapter = recyclerView.adapter as RecyclerArrayAdapter<ProductBean>
        adapter.clear()
        adapter.addAll(viewModel.getFavorite(key))
        showEmpty()
    }

    /** The first page, or with more the page after the last row. */
    private fun loadQuestions(more: Boolean) {
        // A first-page load always proceeds; only follow-up pages are blocked by busy or noMore.
        if (more && (busy || noMore)) return
        busy = true
        // An empty last_id asks for the first page; otherwise paging continues after
        // questionAdapter.lastId.
        val params = JSON.toJSONString(mapOf("last_id" to if (more) questionAdapter.lastId else ""))
        doApi(!more, "favorite/questions", params, object : ApiErrorResult {
            override fun onSuccess(json: String) {
                busy = false
                val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(json, "rt.d.data"), QuestionBean::class.java).orEmpty()
                if (!more) questionAdapter.clear()
                questionAdapter.addAll(list)
                // Example: a 20-row page leaves noMore false, and a following empty page sets it
                // true, stopping scroll loads. A first-page load recomputes it too.
                noMore = list.isEmpty()
                showEmpty()
            }

            override fun onError(message: String) {
                // Only busy is cleared, so the next scroll to the bottom retries the same page.
                busy = false
            }
        })
    }

    private fun showEmpty() {
        // With no adapter, itemCount is null rather than 0, so the empty text stays hidden.
        findViewById<View>(R.id.tv_favorite_empty).visibility = if (recyclerView.adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun open(product: ProductBean) {
        // The product's type picks the unit to open; when it is null, the current tab key is used.
        Pdu.cmd.run(context, "openUnit://${product.type ?: key}?no=${product.no}")
    }

    override fun reload(options: String?) = constructUnitData()

    override fun onRestart() {
        super.onRestart()
        // Product tabs are redrawn from the view model on return. The question tab is left alone,
        // so its loaded pages are kept.
        if (key.isNotEmpty() && key != "question") showProducts()
    }
}
