/*
 * Every unit data build and every reload calls message/user_message. The list at rt.d.data.list is
 * parsed into JSONObjects, which replace the adapter's content, and the page shows the empty state
 * or the list. Tapping a message opens a dialog with its full text. If the message is unread,
 * message/read is posted with its id, and on success the same object is marked read and its row is
 * redrawn.
 */
package com.eldatia.jsjk.app.units.message.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.message.Message
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * The user's messages (message/user_message). Opening one shows it whole and, when unread, marks
 * it read on the server (message/read), which clears its dot.
 */
class MessageActivity : BaseActivity() {
    private lateinit var adapter: MessageAdapter

    override fun unitInstance(): BaseUnit = Message()

    override fun bindLayout() = R.layout.activity_home_list

    /**
     * Loading and empty states cover only the list container, so the title bar and back button
     * stay usable.
     */
    override fun loadingTarget(): View? = findViewById(R.id.fl_page_list)

    override fun initData(bundle: Bundle?) {
        // The adapter is made in initData because initView attaches it and sets its click
        // listener.
        adapter = MessageAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_page_title).setText(R.string.home_message)
        findViewById<View>(R.id.btn_page_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_page_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { position -> open(adapter.getItem(position), position) }
    }

    private fun open(item: JSONObject, position: Int) {
        // The dialog opens straight away and does not wait for the read call.
        AlertDialog.Builder(this).setTitle(item.getString("title")).setMessage(item.getString("content"))
            .setPositiveButton(R.string.dialog_confirm, null).show()
        // A message counts as read only when read is the string "1"; a missing field counts as
        // unread.
        if (item.getString("read") != "1") {
            // The request body is a JSON object with only the message id, e.g. {"id":"7"}.
            doApi(false, "message/read", JSON.toJSONString(mapOf("id" to item.getString("id"))), object : ApiResult {
                override fun onSuccess(json: String?) {
                    // The object held by the adapter is changed in place, and the row at the
                    // tapped position is redrawn so its dot goes away.
                    item["read"] = "1"
                    adapter.notifyItemChanged(position)
                }
            })
        }
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        doApi("message/user_message", "", object : ApiResult {
            override fun onSuccess(json: String?) {
                // If the path is missing or the list is empty, the page shows the empty state.
                val list = JSON.parseArray(JsonUtil.getJsonData(json, "rt.d.data.list"), JSONObject::class.java)
                // The adapter is cleared first so a reload replaces the rows rather than adding
                // them again.
                adapter.clear()
                adapter.addAll(list)
                if (list.isNullOrEmpty()) loadService?.showCallback(EmptyCallback::class.java) else loadService?.showSuccess()
            }
        })
    }

    class MessageAdapter(context: Context) : RecyclerArrayAdapter<JSONObject>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            object : BaseViewHolder<JSONObject>(parent, R.layout.item_home_message) {
                override fun setData(data: JSONObject) {
                    itemView.findViewById<TextView>(R.id.tv_message_title).text = data.getString("title")
                    itemView.findViewById<TextView>(R.id.tv_message_time).text = data.getString("time")
                    itemView.findViewById<TextView>(R.id.tv_message_content).text = data.getString("content")
                    // The dot is hidden only for read messages, matching the check in open.
                    itemView.findViewById<View>(R.id.view_message_dot).visibility =
                        if (data.getString("read") == "1") View.GONE else View.VISIBLE
                }
            }
    }
}
