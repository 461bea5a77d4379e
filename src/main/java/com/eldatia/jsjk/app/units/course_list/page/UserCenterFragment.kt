package com.eldatia.jsjk.app.units.course_list.page

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.meiqia.meiqiasdk.util.MQUtils
import com.orhanobut.logger.Logger
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseMainFragment
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.settings.page.UserInfoActivity
import com.eldatia.jsjk.app.units.user_center.User_center
import com.eldatia.jsjk.app.units.user_center.adapter.UserCenterLineButtonAdapter
import com.eldatia.jsjk.app.units.user_center.viewmodel.UserCenterViewModel
import com.eldatia.jsjk.app.utils.CustomerService
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.StatusBarHelper
import com.eldatia.jsjk.app.utils.StringUtils
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils

class UserCenterFragment: BaseMainFragment() {
    lateinit var adapter: UserCenterLineButtonAdapter
    lateinit var viewModel: UserCenterViewModel
    private var meiQInitSuccess = false
    /**
     * 美洽客服
     */
    private var customerService: CustomerService? = null

    override fun unitInstance(): BaseUnit {
        return User_center()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_mine_new
    }

    override fun initData() {
        viewModel = UserCenterViewModel()
        adapter = UserCenterLineButtonAdapter(context)
    }

    override fun loadingTarget(): View? {
        return null
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))
        requireView().findViewById<ImageView>(R.id.view_mine_bg).setImageResource(R.drawable.ic_user_center_top_bg)
        requireView().findViewById<ImageView>(R.id.btn_message).setImageResource(R.drawable.ic_user_center_top_message)
        requireView().findViewById<ImageView>(R.id.btn_service).setImageResource(R.drawable.ic_user_center_top_service)
        requireView().findViewById<ImageView>(R.id.btn_setting).setImageResource(R.drawable.ic_user_center_top_setting)
        requireView().findViewById<TextView>(R.id.tv_learn_days).typeface = Theme.instance().numberFont()
        requireView().findViewById<TextView>(R.id.tv_exercise_number).typeface = Theme.instance().numberFont()
        requireView().findViewById<TextView>(R.id.tv_learn_min).typeface = Theme.instance().numberFont()
        ThemeShapeUtils.tintImage(requireView().findViewById<ImageView>(R.id.iv_identity_arrow), Theme.instance().color(R.color.secondary))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isFocusableInTouchMode = false

        // 美洽客服 在线客服
        customerService = CustomerService.newInstance(activity)
        customerService?.init(object : CustomerService.onInitListener {
            override fun getInitStatus(initStatus: Boolean) {
                meiQInitSuccess = initStatus
            }
        })
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            routeHelper.forward(UserInfoActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
            routeHelper.forward(UserInfoActivity::class.java)
        }

        requireView().findViewById<ImageView>(R.id.btn_message).setOnClickListener {
            Pdu.cmd.run(context, "openUnit://message")
        }
        requireView().findViewById<ImageView>(R.id.btn_service).setOnClickListener {
            if (meiQInitSuccess) {
                conversationWrapper()
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_setting).setOnClickListener {
            Pdu.cmd.run(context, "openUnit://settings")
        }
        adapter.setOnItemClickListener {
            Logger.d("cmd:${adapter.getItem(it).cmd}")
            Pdu.cmd.run(context, adapter.getItem(it).cmd)
        }
    }

    override fun onResume() {
        super.onResume()
        constructUnitData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            constructUnitData()
        }

    }
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        ImageLoad.loadCircle(context, requireView().findViewById<ImageView>(R.id.iv_avatar), viewModel.userProfile.icon)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = viewModel.userProfile.nickname
        requireView().findViewById<TextView>(R.id.tv_learn_days).text = viewModel.userProfile.register
        requireView().findViewById<TextView>(R.id.tv_exercise_number).text = viewModel.userProfile.exercise
        requireView().findViewById<TextView>(R.id.tv_learn_min).text = viewModel.userProfile.video
        if (viewModel.userProfile.mobile.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_user_mobile).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_mobile).text = StringUtils.privateMobile(viewModel.userProfile.mobile)
            requireView().findViewById<TextView>(R.id.tv_user_mobile).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_sign_lable).text = viewModel.sign
        adapter.clear()
        adapter.addAll(viewModel.list)
        viewModel.identity()?.let { identity ->
            requireView().findViewById<LinearLayout>(R.id.linear_identity).visibility = View.VISIBLE
            ImageLoad.load(context, requireView().findViewById<ImageView>(R.id.iv_identity), identity.img)
            if (identity.isOwn()) {
                requireView().findViewById<TextView>(R.id.tv_identity).text = identity.name
                requireView().findViewById<TextView>(R.id.tv_identity_tips).text = "有效期至 " + identity.getExpiry()
            } else {
                requireView().findViewById<TextView>(R.id.tv_identity).text = identity.name
                requireView().findViewById<TextView>(R.id.tv_identity_tips).text = "${identity.case_list[0].name}仅需${identity.case_list[0].amount}元"
            }
            requireView().findViewById<LinearLayout>(R.id.linear_identity).setOnClickListener {
                Pdu.cmd.run(context, "openUnit://identity?no=${identity.no}")
            }
        } ?: run {
            requireView().findViewById<LinearLayout>(R.id.linear_identity).visibility = View.GONE
        }
        getUnreadMessageTips()
    }

    private fun getUnreadMessageTips() {
        doApi(false, "message/user_message", "", object : ApiResult {
            override fun onSuccess(data: String?) {
                if (requireView().findViewById<View>(R.id.view_message_un_read) == null) {
                    return
                }
                val num = JsonUtil.getJsonData(data, "rt.d.data.num")
                if ((if (TextUtils.isEmpty(num)) 0 else num?.toInt())!! > 0) {
                    adapter.updateItemTips("message", true)
                    requireView().findViewById<View>(R.id.view_message_un_read).visibility = View.VISIBLE
                } else {
                    adapter.updateItemTips("message", false)
                    requireView().findViewById<View>(R.id.view_message_un_read).visibility = View.GONE
                }
            }
        })
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1001) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper()
            } else {
                MQUtils.show(activity, R.string.mq_sdcard_no_permission)
            }
        }
    }

    private fun conversationWrapper() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
        } else {
            customerService?.goMeiQ("安卓 - 个人中心", "")
        }
    }
}
