/*
 * Lists the subject groups held in the data pool and lets the user pick a child group. The list is
 * filled only in onConstructUnitData; a pick posts the child's key and, on a successful reply,
 * opens the home unit.
 */
package com.eldatia.jsjk.app.units.subjectgroup.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.SubjectGroupBean
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.subjectgroup.Subjectgroup
import com.eldatia.jsjk.app.units.subjectgroup.adapter.SubjectGroupAdapter

/**
 * The subject groups (p.subjectgroup) with their children. Choosing a child makes it the user's
 * group on the server (subjectgroup/choose, whose reply brings the new pool) and opens home anew.
 */
class SubjectGroupActivity : BaseActivity() {
    private lateinit var adapter: SubjectGroupAdapter

    override fun unitInstance(): BaseUnit = Subjectgroup()

    override fun bindLayout() = R.layout.activity_home_list

    override fun initData(bundle: Bundle?) {
        adapter = SubjectGroupAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_page_title).setText(R.string.home_subject_group)
        findViewById<View>(R.id.btn_page_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_page_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The first callback argument is ignored; only the chosen child's key is sent, as the
        // "subjectgroup" field.
        adapter.setOnSubjectGroupClickListener { _, child ->
            doApi("subjectgroup/choose", JSON.toJSONString(mapOf("subjectgroup" to child.key)), object : ApiResult {
                override fun onSuccess(json: String?) {
                    // Home opens only after a successful reply; nothing here reacts to a failed
                    // request.
                    Pdu.cmd.run(context, "openUnit://home")
                }
            })
        }
    }

    /**
     * Reload does nothing, so the list changes only when the unit data is rebuilt.
     */
    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        adapter.clear()
        // Clearing first keeps a rebuild from listing the groups twice.
        adapter.addAll(Pdu.dp.getJsonArray("p.subjectgroup")?.toJavaList(SubjectGroupBean::class.java))
    }
}
