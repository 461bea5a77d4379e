/*
 * Turns the registration layout into a password-reset screen: initView hides the WeChat login and
 * go-to-login views, and onConstructUnitData relabels the main button and the password hint and
 * applies theme colours. The same three-field watcher controls the buttons. The code button
 * requests a code with type findpassword, and the main button posts the mobile, code and new
 * password to user_reg/findpassword. A reply with no command goes back a page; otherwise its
 * command is run.
 */
package com.eldatia.jsjk.app.units.portal.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.xw.repo.XEditText
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.portal.Portal
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.VerifyCodeTimerUtils
import com.eldatia.jsjk.app.utils.theme.Theme

/**
 * Like RegisterActivity, the activity listens to its own views; the agreement checkbox in the
 * shared layout is never read here.
 */
class ResetPasswordActivity : BaseActivity(),
    View.OnClickListener, TextWatcher {
    override fun reload(options: String?) {}
    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun bindLayout(): Int {
        // The layout is shared with registration, so every id used below must exist in
        // activity_register.
        return R.layout.activity_register
    }

    override fun initData(bundle: Bundle?) {}
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_security_code).addTextChangedListener(this)
        findViewById<SuperButton>(R.id.btn_security_code).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_register).setOnClickListener(this)
        // Nothing here makes these views visible again, so they stay gone for the life of the
        // activity.
        findViewById<ImageView>(R.id.img_login_wechat).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_go_login).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_and).setVisibility(View.GONE)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * The rules match registration: register needs an 11-character phone, a password of at least 6
     * characters and a non-empty code, re-checked on every edit to any of the three fields.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        findViewById<SuperButton>(R.id.btn_register).isEnabled =
            HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11 && HUtil.ValueOf(findViewById<XEditText>(
                R.id.et_password
            )).length >= 6 && HUtil.ValueOf(findViewById<XEditText>(
                R.id.et_security_code
            )).isNotEmpty()
        val btnText =
            HUtil.ValueOf(findViewById<SuperButton>(R.id.btn_security_code))
        // While the countdown is running the button shows seconds; leave it untouched then
        if (!btnText.contains("秒")){
        // The code button is left alone while its text shows the countdown, so edits during the
        // timer cannot re-enable it early.
        findViewById<SuperButton>(R.id.btn_security_code).isEnabled =
            HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    /**
     * Texts and theme colours are applied here, once unit data is constructed, whereas
     * RegisterActivity colours its fields in initView.
     */
    override fun onConstructUnitData(isServer: Boolean, data: String?) {
        findViewById<SuperButton>(R.id.btn_register).text = "重置密码"
        findViewById<XEditText>(R.id.et_password).hint = "请设置新密码"

        findViewById<XEditText>(R.id.et_phone).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_security_code).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_security_code).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_password).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_password).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<SuperButton>(R.id.btn_register)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_security_code -> {

                val mParam = hashMapOf<String, String>()
                mParam["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                // Apart from the type value findpassword, this request is the same as the
                // registration code request.
                mParam["type"] = "findpassword"
                doApi("user_reg/sendCode", JSON.toJSONString(mParam), object : ApiResult {
                    override fun onSuccess(responseString: String) {
                        // The timer starts only on a successful send reply.
                        VerifyCodeTimerUtils(findViewById<SuperButton>(R.id.btn_security_code))
                            .setColor(
                                ContextCompat.getColor(context, R.color.white),
                                ContextCompat.getColor(context, R.color.white)
                            ).start()
                    }
                })

            }

            // Unlike registration, no checkbox gates this request; the fields are sent as soon as
            // the button is tapped.
            R.id.btn_register -> {

                val mParam = hashMapOf<String, String>()
                mParam["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                mParam["code"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code))
                mParam["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))
                doApi("user_reg/findpassword", JSON.toJSONString(mParam), object : ApiResult {
                    override fun onSuccess(responseString: String) {
                        // A missing or empty rt.d.cmd makes TextUtils.isEmpty true, so the screen
                        // goes back; otherwise the server's command decides where to go.
                        val cmd = Pdu.dp.getJsonData(JSON.parseObject(responseString), "rt.d.cmd")
                        if (TextUtils.isEmpty(cmd)) {
                            routeHelper.backward()

                        } else {
                            Pdu.cmd.run(context, cmd)
                        }

                    }
                })
            }
        }
    }

}
