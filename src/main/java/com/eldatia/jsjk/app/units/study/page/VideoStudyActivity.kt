/*
 * Shows one study unit as a video page, with the title, a row of tabs, a cache button and a
 * player. In onConstructUnitData it starts the "study/baseInfo" request. On success it fills the
 * tabs and points the BJY player at the online file. If a finished download matches the unit, it
 * also plays that local copy through IjkPlayerView. Once started, a five-second Rx interval writes
 * the player position into the Pdu store at viewModel.curSubmitProgressPath. Phone-state
 * broadcasts pause or restart the local player. Orientation changes flip isLandscape, and
 * requestLayout then switches between fullscreen and a 16:9 box.
 */
package com.eldatia.jsjk.app.units.study.page

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.arialyy.aria.core.Aria
import com.baijiayun.videoplayer.VideoPlayerFactory
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.listener.IComponentEventListener
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.util.Utils
import com.dl7.player.media.IjkPlayerView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.base.WebFragment
import com.eldatia.jsjk.app.model.IntroBean
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.receiver.PhoneReceiver
import com.eldatia.jsjk.app.units.course.page.CourseLogFragment
import com.eldatia.jsjk.app.units.download.model.DownloadModule
import com.eldatia.jsjk.app.units.download.model.VCacheBean
import com.eldatia.jsjk.app.units.download.page.DownloadPrepareActivity
import com.eldatia.jsjk.app.units.study.Study
import com.eldatia.jsjk.app.units.study.helper.PlayerHelper
import com.eldatia.jsjk.app.units.study.model.StudyBaseBean
import com.eldatia.jsjk.app.units.study.model.UnitParam
import com.eldatia.jsjk.app.units.study.viewmodel.StudyViewModel
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.StatusBarDarkUtil
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.widget.NoScrollViewPager
import com.eldatia.jsjk.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback

import java.util.HashMap
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements PausePhoneListener so the PhoneReceiver registered in initData can call isCallState.
 */
class VideoStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener{
    lateinit var  viewModel: StudyViewModel
    var receiver: PhoneReceiver? = null
    lateinit var  unitParam: UnitParam
    lateinit var  adapter: FragmentTitlePagerAdapter
    /**
     * Created by initProgressTask and handed to interval().subscribe; onDestroy unsubscribes it.
     */
    var subscriber:Subscriber<Long> ?=null
    var videoView: BJYVideoView? = null
    private var videoPlayerConfig: VideoPlayerConfig? = null
    /**
     * Written only in onConfigurationChanged; it decides whether back and the player's close event
     * rotate to portrait or leave the page.
     */
    protected  var isLandscape: Boolean = false
    /**
     * Set true by canPlayCache when a matching download is found; it hides the cache button and
     * stops an API error from replacing the screen with the timeout view.
     */
    var isLocal:Boolean = false
    override fun bindLayout(): Int {
        return R.layout.activity_video_study
    }

    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun loadingTarget(): View? {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    /**
     * Parses unitParam from the unit's JSON param, so every later method that reads unitParam
     * depends on this running first. The receiver registered here must stay paired with the
     * unregisterReceiver call in onDestroy.
     */
    override fun initData(bundle: Bundle?) {
        viewModel= StudyViewModel()
        adapter= FragmentTitlePagerAdapter(context,supportFragmentManager)
        unitParam=JSON.parseObject(baseUnit.param, UnitParam::class.java)
        receiver = PhoneReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<ImageView>(R.id.iv_video_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_video_cache))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first state set that matches, so the selected entry must come
        // before the empty array, which matches any state; selected tabs get common333 and the
        // rest get common666.
        val mColorStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val mColors = intArrayOf(Theme.instance().color(R.color.common333),Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(mColorStates, mColors))

        // Sets the local IjkPlayerView to non-live playback, with its back button routing backward
        // through routeHelper.
        findViewById<IjkPlayerView>(R.id.player_view).init()
                .isLive(false)
                .setMediaQuality(1)
                .setThemeColor(Theme.instance().color(R.color.primary))
                findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object : IjkPlayerView.BackListener {
                override  fun back() {
                    routeHelper.backward();
                }
            })
        findViewById<IjkPlayerView>(R.id.player_view).setOnInfoListener(object : IMediaPlayer.OnInfoListener {
                override fun onInfo(player:IMediaPlayer, i:Int, i1:Int):Boolean {
                // The first rendered frame starts the five-second progress timer for local
                // playback.
                if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    //开始播放
                    interval().subscribe(subscriber)
                }
                return true
            }
        });
        initBjyVideo()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun initBjyVideo() {
        videoPlayerConfig=VideoPlayerConfig()
        videoView = findViewById(R.id.bjyvideoview)
        videoView!!.initPlayer(VideoPlayerFactory.Builder().let {
              it.setSupportBackgroundAudio(videoPlayerConfig!!.supportBackgroundAudio)
                .setSupportLooping(videoPlayerConfig!!.supportLooping)
                .setSupportBreakPointPlay(videoPlayerConfig!!.supportBreakPointPlay)
                .setContext(this)
                .setUserInfo(videoPlayerConfig!!.userName, videoPlayerConfig!!.userId)
                .setLifecycle(this.getLifecycle())
                .build()
        })
        videoView!!.setComponentEventListener(IComponentEventListener { eventId, bundle ->
            when (eventId) {
                // 关闭播放器
                -80007 -> if (isLandscape) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    finish()
                }
                // 切换全屏
                -80006 -> requestedOrientation = if (isLandscape)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> {
                }
            }
        })
        // Applies the starting layout from the current isLandscape, which is still false unless a
        // configuration change has already arrived.
        requestLayout(isLandscape)
    }
    /**
     * Resizes the video view and tells it the new state through custom event -80006. The cast
     * assumes the view sits in a LinearLayout. In portrait the height is width*9/16 with integer
     * division, so a 1080-pixel-wide screen gives 9720/16 = 607.
     */
    fun requestLayout(requestFullScreen: Boolean) {
        val layoutParams = videoView!!.getLayoutParams() as LinearLayout.LayoutParams
        if (requestFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            StatusBarDarkUtil.setStatusBarDarkFont(this, false)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            getWindow().setStatusBarColor(Color.GRAY)
            layoutParams.width = Utils.getScreenWidthPixels(this)
            layoutParams.height = layoutParams.width * 9 / 16
        }
        videoView!!.setLayoutParams(layoutParams)
        videoView!!.sendCustomEvent(-80006, BundlePool.obtain(requestFullScreen))
    }



    /**
     * The timer is stopped before the players are destroyed, so a pending tick does not read
     * currentPosition from a destroyed view.
     */
    override fun onDestroy() {
        if(subscriber!=null){
            if(!subscriber!!.isUnsubscribed()){
                subscriber!!.unsubscribe()
            }
        }
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        unregisterReceiver(receiver);
        videoView!!.onDestroy()
        super.onDestroy()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        if (isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape counts as fullscreen; any other orientation takes the portrait layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true
            requestLayout(true)
        } else {
            isLandscape = false
            requestLayout(false)
        }
    }

    override fun reload(options: String?) {

    }

    /**
     * The API call is asynchronous, so canPlayCache can start local playback and show success
     * before baseInfo returns. The cache button starts invisible until the response reports
     * download == 1.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        loadService.showCallback(LoadingCallback::class.java)
        loadFormApi()
        initProgressTask()
        canPlayCache()
        setVideoCache(false)
    }

    /**
     * Posts id and type, then reads the "rt.d.data" node into a StudyBaseBean. The bean is stored
     * on the view model because the cache button and the progress subscriber read its base id.
     */
    fun loadFormApi() {
        val params = HashMap<String, Any>()
        params["id"] = unitParam.id
        params["type"] = unitParam.type
        doApi("study/baseInfo", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result:String?) {
                Log.e("ok", "baseInfo result= " + result);
                val dataStr = Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data");
                val bean = JSON.parseObject(dataStr, StudyBaseBean::class.java)
                viewModel.studyBase=bean
                findViewById<TextView>(R.id.tv_name).setText(bean.base.name)
                // A "live" unit is handed to the playback-room UI and this activity finishes; the
                // return skips tab and player setup. A failed entry only shows a toast.
                if ("live" == unitParam.type) {
                    PBRoomUI.enterPBRoom(activity!!, bean.base.room_id, bean.base.token, "-1", object : PBRoomUI.OnEnterPBRoomFailedListener {
                        override fun onEnterPBRoomFailed(s:String?) {
                            Toast.makeText(activity, "获取回播异常$s", Toast.LENGTH_SHORT).show();
                        }
                    })
                    finish();
                    return;
                }

                // Clearing first keeps tabs from doubling if the response is handled again.
                adapter.clear()
                // The course log tab goes first, and only when the unit can build a product; its
                // title comes from viewModel.source.
                if (unitParam.buildProduct() != null){
                    adapter.add(CourseLogFragment.newInstance(unitParam.buildProduct(), unitParam.id, unitParam.type), viewModel.source);
                }
                for (target in bean.label) {
                    val info = JSON.parseObject(target, IntroBean::class.java)
                    // The label named "讲义" gets a HandoutFragment; every other label opens as a
                    // WebFragment. Each tab is titled with its label name.
                    if (info.name == "讲义") {
                        adapter.add(HandoutFragment.newInstance(info), info.name)
                    } else {
                        adapter.add(WebFragment.newInstance(info), info.name)
                    }
                }
                findViewById<NoScrollViewPager>(R.id.viewPager).setAdapter(adapter)
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // The offscreen limit equals the tab count, so every page stays alive while the
                // user switches tabs.
                findViewById<NoScrollViewPager>(R.id.viewPager).setOffscreenPageLimit(adapter.count)
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
                videoView!!.setupOnlineVideoWithId(bean.base.fileid,bean.base.token)
                // Resumes at the process value from the response.
                videoView!!.seek(bean.base.process)
                interval().subscribe(subscriber)
                loadService.showSuccess();
                // Shows the button only when download is 1; setVideoCache still hides it entirely
                // while a local copy is playing.
                setVideoCache(bean.base.download == 1)
            }

            override fun onError(error: String?) {
                // While a local copy plays, a failed request leaves the current screen in place
                // instead of showing the timeout view.
                if(!isLocal){
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    override fun onKeyDown(keyCode:Int, event:KeyEvent?):Boolean {
         // Volume keys go to the local player first; only keys it does not handle fall through to
         // the default handling.
         if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) {
             return true
         }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called by PhoneReceiver. A call in progress pauses the local player, and the end of a call
     * starts it again; the BJY view is not touched.
     */
    override fun isCallState(call: Boolean) {
        if (call) {
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        } else {
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }
    }

    /**
     * Scans completed Aria downloads, reading each extend field as a VCacheBean. The first entry
     * whose productNo, no and type all equal the unit's wins. For it, an m3u8 file is written into
     * that bean's cache folder from its stored m3u8 content, and the local player plays it with
     * its control bar hidden. If nothing matches, isLocal stays false and nothing is shown.
     */
    fun canPlayCache()
    {
        val task= DownloadModule.getInstance().getAllCompleteTask()
        if(task==null || task.isEmpty()){
            return
        }

        for (item in task){
            val entity=Aria.download(this).load(item.getId()).getExtendField()
            var vBean=JsonUtil.toJSONObject(entity,VCacheBean::class.java)
            if(TextUtils.equals(vBean?.productNo,unitParam.productNo)){
                if(TextUtils.equals(vBean?.no,unitParam.id)){
                    if(TextUtils.equals(vBean?.type,unitParam.type)){
                        isLocal=true
                        findViewById<TextView>(R.id.tv_name).setText(vBean?.name)
                        findViewById<TextView>(R.id.tv_cached).setVisibility(View.VISIBLE)
                        val m3u8File=vBean?.getCacheFolder()+"v.f230.m3u8"
                        PlayerHelper().creatM3U8File(vBean!!.m3u8,vBean.getCacheFolder(),m3u8File)
                        findViewById<IjkPlayerView>(R.id.player_view).reset()
                        findViewById<IjkPlayerView>(R.id.player_view).setTitle(vBean.name)
                                .isLocalVideo(true)
                                .setVideoSource(null,m3u8File,null,null,null)
                                .start()
                        findViewById<IjkPlayerView>(R.id.player_view)._setControlBarVisible(false);
                        loadService.showSuccess();
                        return
                    }
                }
            }
        }
    }

   /**
    * Returns early when the layout has no cache button. INVISIBLE keeps the button's space in the
    * layout, while GONE removes it. A click opens DownloadPrepareActivity with the product number
    * and the base id from the loaded studyBase.
    */
   fun setVideoCache(show:Boolean){
       if(findViewById<LinearLayout>(R.id.btn_video_cache)==null) return
       if(isLocal){
           findViewById<LinearLayout>(R.id.btn_video_cache).setVisibility(View.GONE)
       }
       else{
           findViewById<LinearLayout>(R.id.btn_video_cache).setVisibility(if(show)View.VISIBLE else View.INVISIBLE)
           findViewById<LinearLayout>(R.id.btn_video_cache).setOnClickListener(object:View.OnClickListener{
               override fun onClick(p0: View?) {
                   routeHelper.builder().setCls(DownloadPrepareActivity::class.java)
                           .addParams("productNo", unitParam.productNo)
                           .addParams("checkId", viewModel.studyBase.base.id)
                           .build()
                           .forward()
               }
           })
       }
    }

    /**
     * Drops any earlier subscriber, then copies a saved "times" for this base id, if one exists,
     * into studyBase.base.process. The stored JSON has the shape
     * {"action":"submit_look_time","datas":{baseId:{"type","times","item_no"}}}.
     */
    private fun initProgressTask() {
        if (subscriber != null) {
            subscriber!!.unsubscribe();
        }
        var cache = Pdu.dp.get(viewModel.curSubmitProgressPath)
        if (!TextUtils.isEmpty(cache)) {
            var dataJson = JsonUtil.toJSONObject(cache)
            var datasObt = dataJson.getJSONObject("datas")
            var studyObj = datasObt.getJSONObject(viewModel.studyBase.base.id)
            if (studyObj != null) {
                viewModel.studyBase.base.process = studyObj.getIntValue("times");
            }
        }
        // Nothing runs until interval() is subscribed with this subscriber. Each tick stores the
        // BJY view's currentPosition for this base id.
        subscriber= (object : Subscriber<Long> (){
                    override fun onNext(t:Long?) {
                        var dbCache = Pdu.dp.get(viewModel.curSubmitProgressPath)
                        // The first write creates the whole object. Later writes replace only this
                        // id's entry, so entries saved for other ids stay in "datas".
                        if (TextUtils.isEmpty(dbCache)) {
                            var db = HashMap<String, Any>()
                            db.put("action", "submit_look_time")
                            var baseM = HashMap<String, Any>()
                            var values = HashMap<String, Any>()
                            values.put("type", unitParam.type)
                            values.put("times",videoView!!.currentPosition)
                            values.put("item_no", unitParam.productNo)
                            baseM.put(viewModel.studyBase.base.id, JSONObject(values))
                            db.put("datas", JSONObject(baseM))
                            Pdu.dp.set(viewModel.curSubmitProgressPath, JSONObject(db))
                        } else {
                            var dbObj = JsonUtil.toJSONObject(dbCache)
                            var dbDatas = dbObj.getJSONObject("datas")
                            var values = HashMap<String, Any>()
                            values.put("type", unitParam.type)
                            values.put("item_no", unitParam.productNo)
                            values.put("times",videoView!!.currentPosition)
                            dbDatas.put(viewModel.studyBase.base.id, JSONObject(values))
                            Pdu.dp.set(viewModel.curSubmitProgressPath, dbObj)
                        }
                    }
                    override fun onCompleted() {

                    }

                    // An error ends the Rx subscription without any handling, so progress saving
                    // stops quietly.
                    override fun onError(e:Throwable){
                    }
                 })
    }

    /**
     * The first tick comes five seconds after subscription. observeOn moves onNext onto the IO
     * scheduler, so the Pdu writes run off the main thread.
     */
    fun interval():Observable<Long> {
            return Observable.interval(5, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io());//每 5 秒记录一次播放进度
    }


    /**
     * Leaves the page at once, skipping the landscape-to-portrait step in onBackPressed.
     */
    protected  fun onBackPressedExitImmediately() {
        super.onBackPressed()
    }
}
