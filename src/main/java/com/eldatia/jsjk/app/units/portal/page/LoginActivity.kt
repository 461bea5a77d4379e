/*
 * Runs the login screen, with phone and password login and WeChat login. initView attaches the
 * listeners and theme colours. onTextChanged turns the login button on or off as the user types.
 * onConstructUnitData fills the agreement labels from Pdu.dp and shows the WeChat button only when
 * the unit data lists "weixin". A login click needs the agreement box to be checked, then posts to
 * portal/login and runs the returned rt.d.cmd command. The WeChat path is handled by
 * WechatLoginListener, and onActivityResult forwards the authorization result to UMShareAPI.
 */
package com.eldatia.jsjk.app.units.portal.page

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox

import cn.net.liantigou.pdu.Pdu
import cn.net.liantigou.pdu.api.ApiCallBack

import com.alibaba.fastjson.JSON
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.portal.Portal
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.UmengHelper
import com.eldatia.jsjk.app.utils.theme.Theme

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录界面
 */
class LoginActivity : BaseActivity(), View.OnClickListener, TextWatcher, ApiCallBack {

    // region 前台逻辑
    override fun reload(options: String?) {

    }

    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Both fields share this watcher, so the button state is checked again after an edit to
        // either one.
        et_phone.addTextChangedListener(this)
        et_password.addTextChangedListener(this)

        btn_login.setOnClickListener(this)
        btn_reset_password.setOnClickListener(this)
        btn_login_wechat.setOnClickListener(this)
        btn_register.setOnClickListener(this)

        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))

        et_password.setTextColor(Theme.instance().color(R.color.common333))
        et_password.setHintTextColor(Theme.instance().color(R.color.placeholder))

        btn_login
                .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()

        // 初始化注册协议复选框图片
        var stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so the checked entry must come first; in the other order the normal image
        // would always show.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), resources.getDrawable(R.drawable.ic_btn_select))
        stateListDrawable.addState(intArrayOf(), resources.getDrawable(R.drawable.ic_btn_normal))
        var checkBox:CheckBox = findViewById(R.id.checkBox)
        checkBox.background = stateListDrawable

        tv_register_tip_label.setTextColor(Theme.instance().color(R.color.common333))
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only the lengths are tested. For example, 11 characters of phone with a 6-character
        // password turns the button on, while a 10-character phone or a 5-character password turns
        // it off.
        btn_login.isEnabled = HUtil.ValueOf(et_phone).length == 11 && HUtil.ValueOf(et_password).length >= 6
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The label texts come from Pdu.dp keys, not from layout resources, so they follow the
        // portal configuration.
        this.tv_register_tip_label.text = Pdu.dp.get("u.portal.common.lable")
        this.tv_register_tip_name.text = Pdu.dp.get("u.portal.common.name")
        this.tv_secret_tip_name.text = Pdu.dp.get("u.portal.common.name2")
        this.tv_register_tip_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The agreement URL is joined to the command string as it is, with no encoding.
                Pdu.cmd.run(this@LoginActivity.context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.reg_url"))
            }
        })
        this.tv_secret_tip_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Pdu.cmd.run(this@LoginActivity.context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.secret_url"))
            }
        })

        // The login.other_login.btn_list section of unitData decides the WeChat button. When that
        // lookup yields null, showWechat is false and the button is GONE; otherwise it is shown
        // only if the object has a "weixin" key.
        var jsonObject = JsonUtil.toJSONObject(JsonUtil.getJsonData(unitData, "login.other_login.btn_list"))
        var showWechat = if (jsonObject != null) jsonObject.containsKey("weixin") else false;
        btn_login_wechat.visibility = if (!showWechat) View.GONE else View.VISIBLE
    }

    // endregion

    // region 事件处理
    override fun onClick(v: View) {
        when (v.id) {
        // 手机号密码登录按钮
            R.id.btn_login -> {
                var checkBox:CheckBox = findViewById(R.id.checkBox)
                // With the agreement box unchecked, the click ends here with an alert, and no
                // request is sent.
                if(!checkBox.isChecked){
                    Alert.open("请先勾选同意下方协议")
                    return
                }
                var data = HashMap<String, Any>()
                // 手机号
                data.put("mobile", HUtil.ValueOf(et_phone))
                // 密码
                data.put("password", HUtil.ValueOf(et_password))

                // The body is the JSON of the mobile and password map. On success, the string at
                // rt.d.cmd in the response is run as a Pdu command in this activity.
                doApi("portal/login", JSON.toJSONString(data), object : ApiResult {
                    override fun onSuccess(json: String?) {
                        Pdu.cmd.run(this@LoginActivity.context, Pdu.dp.getJsonData(JSON.parseObject(json), "rt.d.cmd"))
                    }
                })
            }
        // 微信登录
            R.id.btn_login_wechat -> {
                // WechatLoginListener(this) receives the start, complete, cancel and error
                // callbacks for this authorization.
                UmengHelper.getInstance(activity).login(activity, SHARE_MEDIA.WEIXIN, WechatLoginListener(this))
            }
        // 注册
            R.id.btn_register -> {
                routeHelper.forward(RegisterActivity::class.java)
            }
        // 忘记密码
            R.id.btn_reset_password -> {
                routeHelper.forward(ResetPasswordActivity::class.java)
            }

        }
    }
    // endregion

    // region 其他
    override fun postApi(activity: Activity?, options: String?) {
        super.postApi(activity, options)
        // options should be JSON with a "url" field. When parsing yields null, no request is made;
        // the result is handled by PostApiResult for the given activity.
        var jsonObject = JSON.parseObject(options)
        if (jsonObject != null)
            doApi(jsonObject.getString("url"), PostApiResult(this, activity))
    }

    override fun onError(failed_result: String?) {

    }

    override fun onResponse(fresh_result: String?, isSameResult: Boolean) {

    }

    //授权完成回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This lets UMShareAPI pass the returned authorization data on to the listener that is
        // waiting for it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
    // endregion

}
