/*
 * Binds a phone number to an account using the registration layout, with the WeChat login icon and
 * the go-to-login link hidden. As the user types, the text watcher enables the send-code button
 * for an 11-character phone. It enables the submit button once the phone, a password of at least
 * six characters and a code are all filled. Clicking send code posts the phone and starts a
 * countdown on success. Submitting requires the agreement checkbox, then posts the entered fields
 * together with identity values from the unit's param, and goes back on success.
 */
package com.eldatia.jsjk.app.units.binding.page

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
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
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.binding.Binding
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.VerifyCodeTimerUtils
import com.eldatia.jsjk.app.utils.theme.Theme

class BindingActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    override fun unitInstance(): BaseUnit = Binding()

    override fun bindLayout(): Int {
        return R.layout.activity_register
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // All three fields share this activity as their watcher, so editing any of them
        // re-evaluates both buttons in onTextChanged.
        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_security_code).addTextChangedListener(this)
        findViewById<SuperButton>(R.id.btn_security_code).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_register).setOnClickListener(this)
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
        findViewById<TextView>(R.id.tv_register_tip_label).setTextColor(Theme.instance().color(R.color.common333))
        val drawableChecked = resources.getDrawable(R.drawable.ic_btn_select)
        val drawableUnChecked = resources.getDrawable(R.drawable.ic_btn_normal)
        val drawable = StateListDrawable()
        // The checked state is added before the empty state set because StateListDrawable picks
        // the first matching entry, and an empty set matches every state; in the reverse order the
        // checkbox would always show the unchecked image.
        drawable.addState(intArrayOf(android.R.attr.state_checked), drawableChecked)
        drawable.addState(intArrayOf(), drawableUnChecked)
        findViewById<CheckBox>(R.id.checkBox).background = drawable

        // 隐藏微信登陆
        findViewById<ImageView>(R.id.img_login_wechat).visibility = View.GONE
        findViewById<TextView>(R.id.tv_go_login).visibility = View.GONE
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The agreement label and the two link texts are read from Pdu.dp keys, so they show
        // whatever the unit's data provides.
        findViewById<TextView>(R.id.tv_register_tip_label).text = Pdu.dp.get("u.portal.common.lable")
        findViewById<TextView>(R.id.tv_register_tip_name).text = Pdu.dp.get("u.portal.common.name")
        findViewById<TextView>(R.id.tv_secret_tip_name).text = Pdu.dp.get("u.portal.common.name2")
        // Sets the button text in code, since the layout in use is the registration one.
        findViewById<SuperButton>(R.id.btn_register).text = "绑定手机号"


        findViewById<TextView>(R.id.tv_register_tip_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the registration agreement in a webview unit, with the URL read from
                // Pdu.dp at click time rather than when the page loads.
                Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.reg_url"))
            }
        })
        findViewById<TextView>(R.id.tv_secret_tip_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.secret_url"))
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_security_code -> {
                val para = hashMapOf<String, String>()
                para["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                para["type"] = "regist"
                doApi("user_reg/sendCode", JSON.toJSONString(para), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        // The countdown on the send button starts only after the server accepts
                        // the request, with both of its colours set to white.
                        VerifyCodeTimerUtils(
                            findViewById<SuperButton>(R.id.btn_security_code)
                        )
                            .setColor(
                                ContextCompat.getColor(context, R.color.white),
                                ContextCompat.getColor(context, R.color.white)
                            )
                            .start()
                    }
                })
            }
            R.id.btn_register -> {
                // The agreement check comes first. Without consent nothing is sent, and the alert
                // names the agreement using the link's current text.
                if (!findViewById<CheckBox>(R.id.checkBox).isChecked) {
                    Alert.open("请先仔细阅读并同意" + HUtil.ValueOf(findViewById<TextView>(R.id.tv_register_tip_name)))
                    return
                }

                val para = hashMapOf<String, String>()
                para["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                para["code"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code))
                para["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))


                // These five identity values are read by key from the JSON the unit was opened
                // with, while the mobile, code and password come from the form.
                para.put("from", JsonUtil.getJsonData(baseUnit.param, "from"))
                para.put("openid", JsonUtil.getJsonData(baseUnit.param, "openid"))
                para.put("nickname", JsonUtil.getJsonData(baseUnit.param, "nickname"))
                para.put("portrait", JsonUtil.getJsonData(baseUnit.param, "portrait"))
                para.put("unionid", JsonUtil.getJsonData(baseUnit.param, "unionid"))

                doApi("binding/binding_mobile", JSON.toJSONString(para), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        // On success the page just closes; nothing is returned to the caller
                        // through setResult.
                        routeHelper.backward()
                    }
                })
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // For example, an 11-character phone, a 6-character password and a 4-character code enable
        // submit, while a 10-character phone or a 5-character password disables it. Length is the
        // only check applied to the phone here.
        findViewById<SuperButton>(R.id.btn_register).isEnabled = (HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11 && HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)).length >= 6 && HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code)).isNotEmpty())
        // While the send button's text contains 秒, typing leaves its enabled state untouched, so
        // the state set elsewhere is kept until that character is gone.
        if (!HUtil.ValueOf(findViewById<SuperButton>(R.id.btn_security_code)).contains("秒")) {
            findViewById<SuperButton>(R.id.btn_security_code).isEnabled = (HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11)
        }
    }

    override fun initData(bundle: Bundle?) {}
}
