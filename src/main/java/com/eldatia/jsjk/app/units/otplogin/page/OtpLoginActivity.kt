/*
 * Runs a phone-number-and-SMS-code login screen, with links to password login, registration and
 * WeChat sign-in. Edits to the phone or code field recompute whether the login and send-code
 * buttons are enabled. Button clicks post JSON parameters through doApi and react on success by
 * going back, starting a countdown or running a command string through Pdu.cmd. Unit data fills
 * the agreement labels, whose links open a webview unit, and the agreement checkbox must be ticked
 * before a login request is sent.
 */
package com.eldatia.jsjk.app.units.otplogin.page

import android.app.Activity
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import cn.net.liantigou.pdu.Pdu
import cn.net.liantigou.pdu.api.ApiCallBack

import com.alibaba.fastjson.JSON
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.otplogin.Otplogin
import com.eldatia.jsjk.app.units.portal.page.LoginActivity
import com.eldatia.jsjk.app.units.portal.page.RegisterActivity
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.UmengHelper
import com.eldatia.jsjk.app.utils.VerifyCodeTimerUtils
import com.eldatia.jsjk.app.utils.theme.Theme

import kotlinx.android.synthetic.main.activity_otp_login.*

import java.util.HashMap

class OtpLoginActivity : BaseActivity(), View.OnClickListener, TextWatcher, ApiCallBack {

    override fun unitInstance(): BaseUnit {
        return Otplogin()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_otp_login
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // This activity is the single listener for both fields and every clickable view, and
        // onClick dispatches on the view id.
        et_phone.addTextChangedListener(this@OtpLoginActivity)
        et_security_code.addTextChangedListener(this@OtpLoginActivity)
        btn_security_code.setOnClickListener(this@OtpLoginActivity)
        btn_login.setOnClickListener(this@OtpLoginActivity)
        tv_go_login.setOnClickListener(this@OtpLoginActivity)
        tv_go_register.setOnClickListener(this@OtpLoginActivity)
        img_login_wechat.setOnClickListener(this@OtpLoginActivity)
        // Field and label colours come from the current Theme rather than from the layout.
        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_security_code.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code.setHintTextColor(Theme.instance().color(R.color.placeholder))
        btn_login.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()
        tv_register_tip_label.setTextColor(Theme.instance().color(R.color.common333))
        // A StateListDrawable uses the first state set that matches, so the checked image must be
        // added before the empty set, which matches every state; in the other order the checked
        // image would never show.
        var bg = StateListDrawable()
        bg.addState(intArrayOf(android.R.attr.state_checked),resources.getDrawable(R.drawable.ic_btn_select))
        bg.addState(intArrayOf(),resources.getDrawable(R.drawable.ic_btn_normal))
        checkBox.background = bg
    }

    /**
     * Left empty because the button logic lives in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Runs for edits in either field and reads both fields again instead of using s. With phone
     * "13800000000" (11 characters) and code "1234", login is enabled; with a 10-character phone,
     * or an empty code, it is disabled.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var phone = HUtil.ValueOf(et_phone)
        btn_login.isEnabled = (phone.length == 11 && HUtil.ValueOf(et_security_code).length > 0)
        // While the countdown ("秒") is running, the code button state is left to the timer
        if (!HUtil.ValueOf(btn_security_code).contains("秒")) {
            // The send-code button needs only an 11-character phone.
            btn_security_code.isEnabled =  (HUtil.ValueOf(et_phone).length == 11)
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        tv_register_tip_label.text = Pdu.dp.get("u.portal.common.lable")
        tv_register_tip_name.text = Pdu.dp.get("u.portal.common.name")
        tv_secret_tip_name.text =  Pdu.dp.get("u.portal.common.name2")
        tv_register_tip_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.reg_url"))
            }
        })

        tv_secret_tip_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.secret_url"))
            }
        })
    }

    override fun onResponse(data: String?, isSameResult: Boolean) {

    }

    override fun reload(options: String?) {

    }

    /**
     * Parses options as JSON and does nothing if that yields null; otherwise it requests the given
     * url and runs the command found at rt.d.cmd in the reply.
     */
    override fun postApi(activity: Activity?, options: String?) {
        super.postApi(activity, options)
        val jo = JSON.parseObject(options)
        if (jo != null) {
            doApi(jo.getString("url"), object : ApiResult {
                override fun onSuccess(s: String?) {
                    // The command is posted to the UI thread before it runs.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            Pdu.cmd.run(activity as Context, Pdu.dp.getJsonData(JSON.parseObject(s), "rt.d.cmd"))
                        }
                    })
                }
            })
        }
    }

    override fun onError(message: String?) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                // The agreement checkbox gates login, so no request is made until it is ticked.
                if (!checkBox.isChecked) {
                    Alert.open("请先勾选同意下方协议")
                    return
                }
                val param = HashMap<String,String>()
                param["mobile"] = HUtil.ValueOf(et_phone)
                param["code"] = HUtil.ValueOf(et_security_code)
                // Copies the "from" value out of the unit's param into the login request.
                param["from"] = JsonUtil.getJsonData(baseUnit!!.param, "from")
                doApi("portal/otplogin", JSON.toJSONString(param), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        // A successful login leaves this screen through the route helper.
                        routeHelper.backward()
                    }
                })
            }
            R.id.btn_security_code -> {
                val param = HashMap<String, String>()
                param["mobile"] = HUtil.ValueOf(et_phone)
                // The type value tells the sendCode endpoint which flow the code is for.
                param["type"] = "otplogin"
                doApi("user_reg/sendCode", JSON.toJSONString(param), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        // The countdown starts only after the server accepts the send-code
                        // request. Its button text contains 秒, which is what onTextChanged checks
                        // before touching this button.
                        VerifyCodeTimerUtils(btn_security_code)
                                .setColor(ContextCompat.getColor(context, R.color.white),
                                        ContextCompat.getColor(context, R.color.white)).start()
                    }
                })
            }
            R.id.tv_go_login -> {
                routeHelper.forward(LoginActivity::class.java)
            }
            R.id.tv_go_register -> {
                routeHelper.forward(RegisterActivity::class.java)
            }
            R.id.img_login_wechat -> {
                // Uses UmengHelper to authorise with WeChat; the loading indicator starts in
                // onStart and is finished on cancel and on error.
                UmengHelper.getInstance(activity).login(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                        loading.finish()
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                        loading.start()
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                        loading.finish()
                        Alert.open(p2?.message)
                    }

                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
                        val param = HashMap<String, String>()
                        // Each profile value is read with !!, so a missing key in the
                        // authorisation map throws here.
                        param["openid"] = p2.get("openid")!!
                        param["nickname"] = p2.get("screen_name")!!
                        param["portrait"] = p2.get("profile_image_url")!!
                        param["unionid"] = p2.get("unionid")!!
                        doApi("portal/user_wx", JSON.toJSONString(param), object : ApiResult {
                            override fun onSuccess(s: String?) {//登录成功没有号码,需跳转绑定手机号页
                                // The server reply names the next route at rt.d.route.
                                var route = Pdu.dp.getJsonData(JSON.parseObject(s), "rt.d.route")
                                // For "binding", the user has no phone number yet, so the binding
                                // unit is opened with from=portal and the same four WeChat values
                                // as query parameters.
                                if (route.equals("binding")) {
                                    Pdu.cmd.run(context,
                                            "openUnit://" + route + "?from=portal" +
                                                    "&openid=" + p2.get("openid")!! +
                                                    "&nickname=" + p2.get("screen_name")!! +
                                                    "&portrait=" + p2.get("profile_image_url")!! +
                                                    "&unionid=" + p2.get("unionid")!!
                                    )
                                } else {
                                    // Any other route is opened as-is with no parameters.
                                    Pdu.cmd.run(context, "openUnit://" + route)
                                }
                            }
                        })
                    }
                })
            }
        }
    }


}
