/*
 * Runs the admin side of a roll call inside one dialog, whose container shows one of three panels
 * based on a status: a picker for the countdown length with a start button, the running countdown,
 * or the result with answered and not-answered counts, the names of those who did not answer and a
 * button to call the roll again. showRollCallState clears the container and inflates the matching
 * panel each time it is called. setRollCallCountDown changes text in the panel already shown,
 * without inflating. Status, room access and dismissal all go through routerListener, so it must
 * be set before the view is created for the first panel to appear. checkedIndex picks one of four
 * lengths; getRollCallTime turns it into seconds, and switchCheckedRollCallTime keeps it in step
 * with the highlighted button.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.common.StateTextView

class AdminRollCallDialogFragment : BaseDialogFragment() {

    /**
     * Null until setRouterListener is called. Every use goes through ?., so with no listener the
     * close icon and the confirm button do nothing, and onViewCreated passes a null status, which
     * leaves the container empty.
     */
    private var routerListener: RouterListener? = null
    /**
     * Kept between panel rebuilds, so going back to the picker highlights the last choice again.
     * Valid range is 0..3; any other value makes getRollCallTime return 10 and leaves no button
     * highlighted.
     */
    var checkedIndex = 0
    /**
     * Read only once, in onViewCreated, for the first panel; the duration parameters of the
     * methods below hide it.
     */
    var duration = 0
    /**
     * Must be set before an End or Cd status is shown; while it is null that branch returns after
     * the container has been cleared, so the dialog shows nothing.
     */
    var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    /**
     * Lazy lookups are resolved on first use and then cached; view!! and context!! throw if that
     * first use happens before the view exists or after the fragment loses its context.
     */
    private val container by lazy {
        view!!.findViewById<LinearLayout>(R.id.ll_user_container)
    }

    private val checkedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context!!,
            R.attr.base_theme_dialog_positive_text_color
        )
    }

    private val unCheckedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context!!,
            R.attr.base_theme_window_main_text_color
        )
    }

    /**
     * One drawable object is built per state and shared by every button in that state, so all four
     * buttons can hold the same background instance at once.
     */
    private val checkedDrawable by lazy {
        DrawableBuilder().cornerRadius(
            context!!.resources.getDimensionPixelSize(
                R.dimen.base_common_bg_radius
            )
        ).solidColor(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                context!!,
                R.attr.base_theme_live_product_color
            )
        ).build()
    }

    /**
     * Unselected buttons get only a 2px divider-colored outline and no fill; the selected one gets
     * a product-color fill.
     */
    private val unCheckedDrawable by lazy {
        DrawableBuilder().cornerRadius(
            context!!.resources.getDimensionPixelSize(
                R.dimen.base_common_bg_radius
            )
        ).strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line)).strokeWidth(2)
            .build()
    }

    override fun getLayoutId(): Int = R.layout.uibase_dialog_roll_call_admin

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            routerListener?.onDimissRollCall()
        }

        // Builds the first panel from the listener's current status and the duration field set by
        // the caller before showing the dialog.
        showRollCallState(routerListener?.getRollCallStatus(), duration)
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    /**
     * Width comes from a fixed dimension, height follows the content, and the window is centered.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.apply {
            width = resources.getDimensionPixelSize(R.dimen.base_live_roll_call_width)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    override fun hasWindowAnim(): Boolean = false

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    /**
     * Every call starts from an empty container, so the old panel and its listeners are dropped
     * before the new panel is added.
     */
    fun showRollCallState(
        status: RollCallStatus?,
        duration: Int = 0
    ) {
        container.removeAllViews()
        when (status) {
            // None and Start both show the picker; setDefaultStyle first resets all four buttons,
            // then highlights checkedIndex.
            RollCallStatus.None, RollCallStatus.Start -> {
                val view =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(view)
                setDefaultStyle(view)

                view.findViewById<TextView>(R.id.tv_10s).setOnClickListener {
                    clickRollCallTime(view, 0)
                }
                view.findViewById<TextView>(R.id.tv_20s).setOnClickListener {
                    clickRollCallTime(view, 1)
                }
                view.findViewById<TextView>(R.id.tv_30s).setOnClickListener {
                    clickRollCallTime(view, 2)
                }
                view.findViewById<TextView>(R.id.tv_60s).setOnClickListener {
                    clickRollCallTime(view, 3)
                }
                view.findViewById<StateTextView>(R.id.tv_confirm)
                    .setOnClickListener {
                        // Asks the room to start with 10, 20, 30 or 60 seconds; this click does
                        // not change the panel, so the switch to Going must come from a later
                        // showRollCallState call.
                        routerListener?.getLiveRoom()?.toolBoxVM?.startRollCall(
                            getRollCallTime()
                        )
                    }
            }
            RollCallStatus.Going -> {
                val view =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(view)

                val result = SpannableString(
                    getString(
                        R.string.live_roll_call_count_down_result,
                        duration
                    )
                )
                //设置字体颜色
                val endIndex = if (duration >= 10) {
                    2
                } else {
                    1
                }
                val color = ContextCompat.getColor(container.context, R.color.base_warning_color)
                result.setSpan(ForegroundColorSpan(color), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val tvCountdownTip = view.findViewById<TextView>(R.id.tv_countdown_tip)
                tvCountdownTip.text = result
            }

            // Both statuses show the result panel; Cd also shows a countdown on the button to call
            // the roll again.
            RollCallStatus.End, RollCallStatus.Cd -> {
                if (lpRoomRollCallResultModel == null) {
                    return
                }
                val view =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                // A null ack or nack list counts as zero.
                val ackCount = lpRoomRollCallResultModel?.ackList?.size ?: 0
                val nackCount = lpRoomRollCallResultModel?.nackList?.size ?: 0

                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).text =
                    getString(R.string.live_roll_call_result_answer_count, ackCount)
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).text =
                    getString(R.string.live_roll_call_result_not_answer_count, nackCount)
                // While a Cd countdown is still running the button is disabled and shows the
                // seconds left; at zero, or for End, it is enabled.
                if (status == RollCallStatus.Cd && (duration != 0)) {
                    view.findViewById<StateTextView>(R.id.tv_roll_call).apply {
                        text = getString(R.string.live_roll_call_again_count_down, duration)
                        isEnabled = false
                    }

                } else {
                    view.findViewById<StateTextView>(R.id.tv_roll_call).apply {
                        text = getString(R.string.live_roll_call_again)
                        isEnabled = true
                    }
                }
                // The click updates the listener's status and then rebuilds the picker here, with
                // no further call from outside.
                view.findViewById<StateTextView>(R.id.tv_roll_call)
                    .setOnClickListener {
                        routerListener?.setRollCallStatus(RollCallStatus.Start)
                        showRollCallState(RollCallStatus.Start)
                    }
                // With nobody missing, the panel is added with default layout params and wraps its
                // content; the fixed height is used only when there is a list of names.
                if (nackCount == 0) {
                    container.addView(view)
                    return
                }
                // On a pad the height scales the screen height by 450/768; for example, a 1536px
                // screen gives 900px. On a phone it is the screen height minus 100dp.
                val height = if (DisplayUtils.isPad(container.context)) {
                    (DisplayUtils.getScreenHeightPixels(container.context) * 450.0 / 768).toInt()
                } else {
                    DisplayUtils.getScreenHeightPixels(container.context) - DisplayUtils.dip2px(
                        container.context,
                        100f
                    )
                }
                container.addView(
                    view, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                )
                // Each missing user becomes a centered TextView with 4dp of top and bottom
                // padding, added to the ll_user_container inside the result panel and not to the
                // dialog's own container.
                lpRoomRollCallResultModel!!.nackList.forEach {
                    val name = TextView(container.context).apply {
                        text = it.name
                        setTextColor(
                            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                                container.context,
                                R.attr.base_theme_window_main_text_color
                            )
                        )
                        gravity = Gravity.CENTER
                        val paddingVertical = DisplayUtils.dip2px(container.context, 4f)
                        setPadding(0, paddingVertical, 0, paddingVertical)
                    }
                    view.findViewById<LinearLayout>(R.id.ll_user_container)
                        .addView(
                            name,
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Updates views in place without re-inflating. A dialog no longer added (dismissed or removed)
     * skips the update, and if the view is gone, the view?. lookups make the updates no-ops.
     */
    fun setRollCallCountDown(duration: Int, isRollCallStatusGoing: Boolean = true) {
        // With isRollCallStatusGoing true only the countdown tip is updated; with false only the
        // button to call the roll again is updated. The method does not check which panel is on
        // screen, so a missing view makes the update do nothing.
        if (isDetached || !isAdded) return
        if (isRollCallStatusGoing) {
            val result = SpannableString(
                getString(
                    R.string.live_roll_call_count_down_result,
                    duration
                )
            )
            //设置字体颜色
            val endIndex = if (duration >= 10) {
                2
            } else {
                1
            }
            val color = ContextCompat.getColor(container.context, R.color.base_warning_color)
            result.setSpan(ForegroundColorSpan(color), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = result
        } else {
            // Zero means the cooldown is over, so the button is enabled again with its plain
            // label; any other value keeps it disabled and shows the remaining seconds.
            if (duration == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.apply {
                    isEnabled = true
                }
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.apply {
                    text = getString(R.string.live_roll_call_again)
                }
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.apply {
                    isEnabled = false
                }
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.apply {
                    text = getString(R.string.live_roll_call_again_count_down, duration)
                }
            }
        }
    }


    private fun clickRollCallTime(view: View, clickIndex: Int) {
        // Clicking the button that is already selected changes nothing. Otherwise the old button
        // is reset before the new one is highlighted, and that step also updates checkedIndex.
        if (checkedIndex == clickIndex) {
            return
        }
        switchCheckedRollCallTime(checkedIndex, view, false)
        switchCheckedRollCallTime(clickIndex, view, true)
    }

    private fun setDefaultStyle(view: View) {
        // Resets all four buttons, then highlights the stored choice, so a rebuilt picker always
        // has exactly one highlighted button when checkedIndex is in range.
        switchCheckedRollCallTime(0, view, false)
        switchCheckedRollCallTime(1, view, false)
        switchCheckedRollCallTime(2, view, false)
        switchCheckedRollCallTime(3, view, false)
        switchCheckedRollCallTime(checkedIndex, view, true)
    }

    /**
     * Maps 0..3 to 10, 20, 30 and 60 seconds; any other index falls back to 10.
     */
    private fun getRollCallTime(): Int {
        return when (checkedIndex) {
            0 -> {
                10
            }
            1 -> {
                20
            }
            2 -> {
                30
            }
            3 -> {
                60
            }
            else -> {
                10
            }
        }
    }

    /**
     * An index outside 0..3 styles no button. When isChecked is true, it also stores the index and
     * updates the summary text.
     */
    private fun switchCheckedRollCallTime(index: Int, view: View, isChecked: Boolean) {
        val color = if (isChecked) {
            checkedTextColor
        } else {
            unCheckedTextColor
        }
        val drawable = if (isChecked) {
            checkedDrawable
        } else {
            unCheckedDrawable
        }
        when (index) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_10s).apply {
                    setTextColor(color)
                }.background = drawable

            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_20s).apply {
                    setTextColor(color)
                }.background = drawable
            }

            2 -> {
                view.findViewById<TextView>(R.id.tv_30s).apply {
                    setTextColor(color)
                }.background = drawable
            }

            3 -> {
                view.findViewById<TextView>(R.id.tv_60s).apply {
                    setTextColor(color)
                }.background = drawable
            }
        }

        if (isChecked) {
            // Must come before getRollCallTime below, which reads checkedIndex to build the
            // summary, for example index 2 gives 30 seconds.
            checkedIndex = index
            view.findViewById<TextView>(R.id.tv_roll_call_time).text = getString(
                R.string.live_roll_call_count_down_setting,
                getRollCallTime()
            )
        }
    }
    /**
     * The dialog cannot be closed by touching outside or by pressing back, so the close icon,
     * through the listener, is the only way to dismiss it. The rounded themed window background is
     * rebuilt on each start.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(
            DrawableBuilder().rectangle()
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_bg_color
                    )
                )
                .cornerRadius(resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .build()
        )
    }
}
