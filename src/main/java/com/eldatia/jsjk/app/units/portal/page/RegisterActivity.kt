/*
 * Drives the phone-number registration screen. Three text fields share one TextWatcher, which
 * keeps the register and code buttons enabled only while the inputs pass length checks. Taps send
 * a code request, a registration request or a WeChat login through doApi. Labels and the two
 * agreement links are filled from Pdu.dp once unit data is constructed, and server replies are
 * turned into commands for Pdu.cmd.run. The send-code reply and the watcher share one piece of
 * state, the code button's countdown text: while it holds the seconds marker, the watcher does not
 * re-enable the button.
 */
package com.eldatia.jsjk.app.units.portal.page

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
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xw.repo.XEditText
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.portal.Portal
import com.eldatia.jsjk.app.utils.HUtil
import com.eldatia.jsjk.app.utils.UmengHelper
import com.eldatia.jsjk.app.utils.VerifyCodeTimerUtils
import com.eldatia.jsjk.app.utils.theme.Theme

/**
 * The activity is its own click listener and text watcher, so every view wired in initView reports
 * to the single onClick and onTextChanged below.
 */
class RegisterActivity : BaseActivity(),
    View.OnClickListener, TextWatcher {
    override fun reload(options: String?) {}
    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_register
    }

    override fun initData(bundle: Bundle?) {}
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // All three fields share this watcher, so an edit in any one of them re-checks both
        // buttons.
        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_security_code).addTextChangedListener(this)
        findViewById<SuperButton>(R.id.btn_security_code).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_login_wechat).setOnClickListener(this)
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

            // The checked state is added before the empty state set because StateListDrawable uses
            // the first matching entry and an empty set matches every state; in the other order
            // the box would always show the normal image.
            val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_checked), resources.getDrawable(R.drawable.ic_btn_select))
        drawable.addState(intArrayOf(), resources.getDrawable(R.drawable.ic_btn_normal))

        // The checkbox is read only when register is tapped, where an unchecked box stops the
        // request.
        var checkBox = findViewById<CheckBox>(R.id.checkBox)
        checkBox.setBackground(drawable)


    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Both buttons are recomputed from all three fields rather than from s, since any of them may
     * be the one that changed. For example, an 11-character phone, a 6-character password and a
     * one-character code enable register, while a 5-character password disables it.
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
            // The check is exact equality, so both a 10-character and a 12-character phone disable
            // the code button.
            findViewById<SuperButton>(R.id.btn_security_code).isEnabled =
                HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    /**
     * This runs once unit data is ready, so the agreement labels come from Pdu.dp keys rather than
     * the layout. Each link's url is read from Pdu.dp again at tap time, inside the click handler.
     */
    override fun onConstructUnitData(isServer: Boolean, data: String?) {
        findViewById<TextView>(R.id.tv_register_tip_label).text =
            Pdu.dp.get("u.portal.common.lable")
        findViewById<TextView>(R.id.tv_register_tip_name).text =
            Pdu.dp.get("u.portal.common.name")
        findViewById<TextView>(R.id.tv_secret_tip_name).text =
            Pdu.dp.get("u.portal.common.name2")
        findViewById<TextView>(R.id.tv_register_tip_name).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                Pdu.cmd.run(context, "openUnit://webview?url=${Pdu.dp.get("c.other.agree.reg_url")}")
            }
        })
        findViewById<TextView>(R.id.tv_secret_tip_name).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                Pdu.cmd.run(context, "openUnit://webview?url=${Pdu.dp.get("c.other.agree.secret_url")}")
            }
        })
    }

    /**
     * Views are told apart by id; an id with no branch here does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_login_wechat -> {
                val umengHelper = UmengHelper.getInstance(activity)
                // The authorization result arrives through this listener: loading starts in
                // onStart and is finished in onError and onCancel.
                umengHelper.login(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                        loading.start()
                    }

                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: MutableMap<String, String>
                    ) {
                        // openid, screen_name, profile_image_url and unionid must all be in the
                        // authorization data, otherwise !! throws. screen_name and
                        // profile_image_url are sent under the names nickname and portrait.
                        val mParam = hashMapOf<String, String>()
                        mParam["openid"] =
                            data["openid"]!!
                        mParam["nickname"] =
                            data["screen_name"]!!
                        mParam["portrait"] =
                            data["profile_image_url"]!!
                        mParam["unionid"] =
                            data["unionid"]!!

                        doApi(
                            "portal/user_wx",
                            JSON.toJSONString(mParam),
                            object : ApiResult {
                                override fun onSuccess(responseString: String) {
                                    // The name of the next unit is read from the rt.d.route path
                                    // of the reply JSON.
                                    val route =
                                        Pdu.dp.getJsonData(
                                            JSON.parseObject(responseString),
                                            "rt.d.route"
                                        )
                                    // A binding route gets the WeChat fields as query parameters
                                    // so the binding unit receives them; any other route is opened
                                    // with no parameters.
                                    if (route.equals("binding")) {
                                        Pdu.cmd.run(
                                            context,
                                            "openUnit://" + route + "?from=portal&openid=" + data["openid"]!! +
                                                "&nickname=" + data["screen_name"]!! +
                                                "&portrait=" + data["profile_image_url"]!! +
                                                "&unionid=" + data["unionid"]!!
                                        )
                                    } else {
                                        Pdu.cmd.run(
                                            context,
                                            "openUnit://$route"
                                        )
                                    }

                                }
                            })


                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        loading.finish()
                        Alert.open(t?.message)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        loading.finish()
                    }

                })


            }
            R.id.tv_go_login -> {
                routeHelper.backward()
            }
            R.id.btn_security_code -> {
                // Only the type value differs from the reset screen's request, which sends
                // findpassword to the same sendCode endpoint.
                val mParam = hashMapOf<String, String>()
                mParam["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                mParam["type"]="regist"
                doApi("user_reg/sendCode", JSON.toJSONString(mParam), object : ApiResult {
                    override fun onSuccess(responseString: String) {
                        // The timer starts only after a successful reply, so a failed send leaves
                        // the button text unchanged and the watcher keeps controlling the button.
                        VerifyCodeTimerUtils(findViewById<SuperButton>(R.id.btn_security_code))
                            .setColor(
                                ContextCompat.getColor(context, R.color.white),
                                ContextCompat.getColor(context, R.color.white)
                            ).start()
                    }
                })
            }
            R.id.btn_register -> {
                // Agreement is checked here, not in onTextChanged, so register can be enabled
                // while the box is unchecked; the tap then shows an alert and sends nothing.
                if (!findViewById<CheckBox>(R.id.checkBox).isChecked){
                    Alert.open("请先勾选同意下方协议")
                    return
                }

                val mParam = hashMapOf<String, String>()
                mParam["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                mParam["code"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code))
                mParam["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))
                doApi("user_reg/register", JSON.toJSONString(mParam), object : ApiResult {
                    override fun onSuccess(responseString: String) {
                        // The server decides the next step: the command found at rt.d.cmd in the
                        // reply is run as is.
                        Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(responseString), "rt.d.cmd"))
                    }
                })
            }
        }
    }

}
