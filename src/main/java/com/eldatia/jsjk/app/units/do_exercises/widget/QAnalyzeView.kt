/*
 * Shows the analysis block of an exercise question: rich text with images, audio and video entry
 * rows, knowledge-point labels, an error-correction button and, for paid analyses, a purchase
 * prompt shown in place of the content. initView paints controls with Theme colours and loadTheme
 * recolours them from ThemeModel's exercise palette, so whichever runs later decides the final
 * colours. bindData fills the views from a TQuestion and wires each tap to open a player, the
 * correction page, an image viewer or the transaction unit.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.donkingliang.labels.LabelsView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.jsjk.app.units.do_exercises.model.TAnalyze
import com.eldatia.jsjk.app.units.do_exercises.model.TKnowledge
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.units.do_exercises.page.other.ErrorCorrectionActivity
import com.eldatia.jsjk.app.units.do_exercises.page.other.VideoActivity
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.RouteHelper
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.utils.theme.ThemeModel
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils
import com.eldatia.jsjk.app.widget.PhotoBrowse
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener

import java.util.LinkedHashMap

/**
 * @func：解析布局
 */
class QAnalyzeView : QWidget {

    constructor(context: Context) : super(context)


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Every findViewById result is used without a null check, so the layout from bindLayout must
     * already be in place; an id missing from it would throw here.
     */
    protected override fun initView() {
        findViewById<ImageView>(R.id.iv_analyze_ico).setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_analyze))
        findViewById<TextView>(R.id.btn_analyze_audio).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.btn_analyze_video).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_analyze_correction).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        findViewById<SuperButton>(R.id.btn_analyze_correction).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<LabelsView>(R.id.labels).setLabelTextColor(Theme.instance().color(R.color.primary))
        findViewById<LabelsView>(R.id.labels).setLabelBackgroundDrawable(ThemeShapeUtils.getRoundDrawable(context, 20, ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)))

        val paint = findViewById<TextView>(R.id.btn_analyze_buy).paint
        // Assigning flags replaces every other paint flag, anti-aliasing included. The next line
        // turns it back on.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paint.isAntiAlias = true


    }


    /**
     * Every view id looked up in this class resolves against this layout.
     */
    protected override fun bindLayout(): Int {
        return R.layout.view_do_exercise_analyze
    }

    protected override fun bindListener() {

    }

    protected override fun doBusiness() {

    }


    /**
     * Replaces the colours set in initView and also colours views that initView leaves alone: the
     * three row labels, the divider, the body text, the buy tips and the buy button text. The
     * label background drawable from initView is kept.
     */
    override fun loadTheme() {

        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_analyze_ico), ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_analyze_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_analyze_audio_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_analyze_video_label).setTextColor(ThemeModel.instance().exerciseColors.common333)


        findViewById<TextView>(R.id.btn_analyze_audio).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<TextView>(R.id.btn_analyze_video).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<SuperButton>(R.id.btn_analyze_correction).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<SuperButton>(R.id.btn_analyze_correction).setShapeStrokeColor(ThemeModel.instance().exerciseColors.primary).setUseShape()
        findViewById<LabelsView>(R.id.labels).setLabelTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<View>(R.id.view_border).setBackgroundColor(ThemeModel.instance().exerciseColors.divider)
        findViewById<TextView>(R.id.tv_analyze_text).setTextColor(ThemeModel.instance().exerciseColors.common666)

        findViewById<TextView>(R.id.tv_analyze_buy_tips).setTextColor(ThemeModel.instance().exerciseColors.common666)
        findViewById<TextView>(R.id.btn_analyze_buy).setTextColor(ThemeModel.instance().exerciseColors.primary)
    }

    /**
     * Nothing changes when the question has no analysis, so the views keep whatever state they
     * already had. Each call replaces the earlier click listeners, and the audio and video rows
     * get listeners even when they are hidden.
     */
    fun bindData(question: TQuestion) {
        val a: TAnalyze? = question.analyze
        if (a != null) {
            findViewById<TextView>(R.id.tv_analyze_text).visibility = if (a.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The text passes through ExercisePageBuildHelper.buildUrl first, with an empty string
            // used when it is null. With autoFix off and CusImageFixCallback given, image bounds
            // come from that callback's pixel sizes, and tapping an image opens just that image in
            // PhotoBrowse.
            RichText.from(ExercisePageBuildHelper.buildUrl(a.text ?: "")).scaleType(ImageHolder.ScaleType.fit_xy).size(Int.MIN_VALUE, Int.MIN_VALUE).resetSize(false).autoFix(false).fix(CusImageFixCallback.create(context)).imageClick(object : OnImageClickListener {
                override fun imageClicked(imageUrls: List<String>, position: Int) {
                    PhotoBrowse.showSingle(context, imageUrls[position]).show()
                }

            }).into(findViewById<TextView>(R.id.tv_analyze_text))
            findViewById<LinearLayout>(R.id.linear_analyze_audio).visibility = if (a.audio.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_analyze_video).visibility = if (a.video.isNullOrEmpty()) View.GONE else View.VISIBLE
            // isNullOrEmpty treats a null list and an empty list the same, and each label shows
            // the knowledge item's value.
            if (!a.knowledges.isNullOrEmpty()) {
                findViewById<LabelsView>(R.id.labels).visibility = View.VISIBLE
                findViewById<LabelsView>(R.id.labels).setLabels(a.knowledges, object : LabelsView.LabelTextProvider<TKnowledge> {
                    override fun getLabelText(label: TextView, position: Int, data: TKnowledge): CharSequence {
                        return data.value
                    }
                })
            } else {
                findViewById<LabelsView>(R.id.labels).visibility = View.GONE
            }


            findViewById<View>(R.id.linear_analyze_video).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The last argument tells VideoActivity whether the source is audio: false
                    // here, and true for the audio row below, which opens the same activity.
                    VideoActivity.start(RouteHelper(context), "视频解析", a.video, false)
                }
            })

            findViewById<View>(R.id.linear_analyze_audio).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    VideoActivity.start(RouteHelper(context), "音频解析", a.audio, true)
                }
            })

            findViewById<View>(R.id.btn_analyze_correction).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Passes the question id as qid so the correction page receives the question
                    // being viewed.
                    RouteHelper(context)
                            .builder()
                            .setCls(ErrorCorrectionActivity::class.java)
                            .addParams("qid", question.id)
                            .build()
                            .forward()
                }
            })


            // A paid analysis swaps the whole analysis content for the buy prompt, and an unpaid
            // one does the reverse. Both branches set both visibilities, so a reused view never
            // shows both at once.
            if (a.needPay()) {
                findViewById<View>(R.id.linear_analyze_buy).visibility = View.VISIBLE
                findViewById<View>(R.id.linear_analyze).visibility = View.GONE

                findViewById<View>(R.id.btn_analyze_buy).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val p: ProductBean? = a.firstIdentity
                        // firstIdentity may be null; in that case an alert is shown and no
                        // purchase starts.
                        if (p == null) {
                            Alert.open("身份信息获取错误，请联系客服")
                        } else {
                            // Builds a one-element array holding {no, case, count = 1}.
                            // LinkedHashMap keeps that key order in the JSON, and the array's
                            // string form is appended straight to the openUnit command as the
                            // products parameter.
                            val array = JSONArray()
                            val iMap: MutableMap<String, Any> = LinkedHashMap()
                            iMap["no"] = p.no
                            iMap["case"] = DataStructureHelper.getInstance(context).buildProductCase(p).id
                            iMap["count"] = 1
                            array.add(JSON.toJSON(iMap))
                            Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=" + array)
                        }
                    }
                })

            } else {
                findViewById<View>(R.id.linear_analyze_buy).visibility = View.GONE
                findViewById<View>(R.id.linear_analyze).visibility = View.VISIBLE
            }
        }
    }

}
