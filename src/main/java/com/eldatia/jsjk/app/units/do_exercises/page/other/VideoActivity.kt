/*
 * Plays one analysis medium: video in a VideoView with a MediaController, or audio through
 * MediaPlayerHelper bound to a seek bar, a play button and two time labels. start() opens it with
 * title, url and audio ("1" or "0") as route params, which initData reads back. The helper kept in
 * player is stopped in onDestroy.
 */
package com.eldatia.jsjk.app.units.do_exercises.page.other

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.do_exercises.Do_exercises
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.RouteHelper
import com.eldatia.jsjk.app.widget.player.MediaPlayerHelper

/** Plays an analysis' video, or its audio through MediaPlayerHelper. */
class VideoActivity : BaseActivity() {
    private var url = ""
    private var audio = false
    private var player: MediaPlayerHelper? = null

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout() = R.layout.activity_exercise_video

    override fun initData(bundle: Bundle?) {
        url = param(bundle, "url")
        // Only "1" means audio; any other or missing value plays video.
        audio = param(bundle, "audio") == "1"
    }

    /**
     * Lookup order: bundle extras, then unit params, then "".
     */
    private fun param(bundle: Bundle?, key: String) = bundle?.get(key)?.toString() ?: JsonUtil.getJsonData(baseUnit.param, key) ?: ""

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // The title is read from the intent's extras rather than the bundle passed to initData.
        findViewById<TextView>(R.id.tv_exercise_title).text = param(intent.extras, "title")
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        val video = findViewById<VideoView>(R.id.video_exercise)
        findViewById<View>(R.id.linear_audio).visibility = if (audio) View.VISIBLE else View.GONE
        video.visibility = if (audio) View.GONE else View.VISIBLE
        if (audio) {
            val helper = MediaPlayerHelper(findViewById<SeekBar>(R.id.seek_audio), findViewById<ImageView>(R.id.btn_audio_play),
                findViewById<TextView>(R.id.tv_audio_process), findViewById<TextView>(R.id.tv_audio_max))
            player = helper
            // prepare() blocks until the source is ready; leaving early releases the player under it.
            Thread {
                try {
                    helper.playUrl(url)
                } catch (e: RuntimeException) {
                }
            }.start()
        } else {
            video.setMediaController(MediaController(this))
            video.setVideoURI(Uri.parse(url))
            video.start()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {}

    override fun reload(options: String?) {}

    override fun onDestroy() {
        // Stops the audio helper; for video, player is null and nothing is called.
        player?.stop()
        super.onDestroy()
    }

    companion object {
        fun start(routeHelper: RouteHelper, title: String, url: String?, isAudio: Boolean) {
            // A null url is passed on as "", and the boolean is sent as "1" or "0".
            routeHelper.builder().setCls(VideoActivity::class.java).addParams("title", title)
                .addParams("url", url ?: "").addParams("audio", if (isAudio) "1" else "0").build().forward()
        }
    }
}
