/*
 * Draws the profile from the data pool and handles picking a new avatar. A tap starts the system
 * content picker for images. The picked image is copied into a cache file and handed to
 * CosxmlHelper.uploadAvatar. On success the profile is redrawn from the pool.
 */
package com.eldatia.jsjk.app.units.settings.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.settings.Settings
import com.eldatia.jsjk.app.utils.CosxmlHelper
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.utils.StringUtils
import java.io.File

/**
 * The user's avatar, nickname and mobile. A picture chosen for the avatar is uploaded
 * (CosxmlHelper.uploadAvatar, which then calls settings/upadteUserInfo); the reply's pool holds the
 * new avatar.
 */
class UserInfoActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Settings()

    override fun bindLayout() = R.layout.activity_home_user_info

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_page_title).setText(R.string.home_user_info)
        findViewById<View>(R.id.btn_page_back).setOnClickListener { finish() }
        findViewById<View>(R.id.linear_user_avatar).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR)
        }
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        ImageLoad.loadCircle(context, findViewById<ImageView>(R.id.iv_user_avatar), Pdu.dp["p.user.profile.icon"])
        // A missing nickname shows as an empty value after the label.
        findViewById<TextView>(R.id.tv_user_nickname).text = "昵称    " + (Pdu.dp["p.user.profile.nickname"] ?: "")
        val mobile = Pdu.dp["p.user.profile.mobile"]
        findViewById<TextView>(R.id.tv_user_mobile_info).text =
            "手机号    " + if (mobile.isNullOrEmpty()) "" else StringUtils.privateMobile(mobile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Results for other requests, a cancelled pick and a reply with no uri are all ignored.
        if (requestCode != PICK_AVATAR || resultCode != Activity.RESULT_OK || uri == null) {
            return
        }
        // The picked content is copied to a file because the upload takes a File; the time in the
        // name gives each pick its own file.
        val file = File(cacheDir, "avatar_" + System.currentTimeMillis())
        // If the provider gives no stream, nothing is uploaded.
        val input = contentResolver.openInputStream(uri) ?: return
        // use closes both streams once the copy ends, even if the copy throws.
        input.use { file.outputStream().use { out -> it.copyTo(out) } }
        CosxmlHelper.newInstance(this).uploadAvatar(file, object : ApiErrorResult {
            override fun onSuccess(json: String?) {
                // uploadAvatar started the indicator before its upload; its end is ours to mark.
                loading.finish()
                // Redraws by calling the construct step directly, which reads the new icon from
                // the pool.
                onConstructUnitData(false, null)
            }

            override fun onError(message: String?) {
                loading.finish()
            }
        })
    }

    companion object {
        /**
         * The request code that tags the avatar pick, so onActivityResult can tell its result
         * apart.
         */
        const val PICK_AVATAR = 1002
    }
}
