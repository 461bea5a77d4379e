/*
 * Shows a centered popup that offers one coupon for a product, and provides a list adapter that
 * renders coupon rows with a claim button. The popup reads only the first coupon in its list.
 * onCreate fills the title, description, minimum-spend condition and amount from it. If that
 * coupon is not yet claimed for productNo, the claim area posts the product and coupon numbers to
 * the coupon/getCoupon API through the activity. The Adapter works apart from the popup: it themes
 * each row, marks claimed coupons, and reports row and claim-button taps by data position to an
 * optional listener.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.jsjk.app.base.BaseActivity;
import com.eldatia.jsjk.app.model.CouponBean;
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult;
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;
import com.eldatia.jsjk.app.widget.CouponDashLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends CenterPopupView {

    /**
     * Used for the claim request, so it must be non-null whenever an unclaimed coupon is shown,
     * because the click handler calls doApi on it.
     */
    BaseActivity activity;
    /**
     * Replaced by the first constructor's argument; onCreate calls size() on it, so a null list
     * passed in would fail there.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_condition;
    private TextView tv_amount;
    private RelativeLayout layout_coupon_get;
    private ImageView btn_close;
    /**
     * Passed to isGeted to decide the claimed state, and sent as p_no in the claim request.
     */
    private String productNo;
    TextView tv_coupon_get;

    BaseUnitFragment fragment;

    public CouponDialog(BaseActivity activity, String productNo, List<CouponBean> coupons) {
        super(activity);
        this.activity = activity;
        this.productNo = productNo;
        this.coupons = coupons;
    }

    /**
     * Stores only the fragment; activity is set to null here and the coupon list stays empty, so
     * no claim is offered.
     */
    public CouponDialog(BaseUnitFragment fragment) {
        super(fragment.getContext());
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        tv_condition = findViewById(R.id.tv_condition);
        tv_amount = findViewById(R.id.tv_amount);
        layout_coupon_get = findViewById(com.eldatia.jsjk.app.R.id.layout_coupon_get);
        tv_coupon_get = findViewById(com.eldatia.jsjk.app.R.id.tv_coupon_get);
        btn_close = findViewById(R.id.btn_close);
        // The close icon is set in code from the app's drawable, so it replaces any image the
        // layout gives it.
        btn_close.setImageResource(com.eldatia.jsjk.app.R.drawable.ic_dialog_close);

        // With an empty list, the coupon fields keep their layout text and no claim handler is
        // attached, so only the close button does anything.
        if (coupons.size() > 0) {
            CouponBean aCoupon = coupons.get(0);

            tv_title.setText(aCoupon.name);
            tv_desc.setText(aCoupon.intro);
            // Builds the minimum-spend text around preq; for example, preq 100 gives 满100可用.
            tv_condition.setText("满" + aCoupon.preq + "可用");
            tv_amount.setText(aCoupon.value);

            // A coupon already claimed for this product shows the claimed label and gets no click
            // handler, so this popup cannot request it again.
            if (aCoupon.isGeted(productNo)) {
                tv_coupon_get.setText("已领取");
            } else {
                tv_coupon_get.setText("开心领取");

                // Each tap sends a new request. The label switches to claimed only in onSuccess,
                // and the handler stays attached after that.
                layout_coupon_get.setOnClickListener(v -> {

                    // The request body is a JSON object with p_no set to the product number and no
                    // set to the coupon's realNo().
                    Map map = new HashMap();
                    map.put("p_no", productNo);
                    map.put("no", aCoupon.realNo());
                    activity.doApi("coupon/getCoupon", JSON.toJSONString(map), new ApiErrorResult() {
                        @Override
                        public void onSuccess(String result) {
                            tv_coupon_get.setText("已领取");
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });

                });
            }
        }

        // Attached in every case, so the popup can always be closed.
        btn_close.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return com.eldatia.jsjk.app.R.layout.dialog_coupon;
    }

    /**
     * Renders a coupon list; productNo decides the claimed state in the same way as in the popup.
     */
    public static class Adapter extends RecyclerArrayAdapter<CouponBean> {

        /**
         * Optional; while it is null, taps on rows and on claim buttons do nothing.
         */
        private OnItemOperationListener onItemOperationListener;
        private String productNo;

        public Adapter(Context context, String productNo) {
            super(context);
            this.productNo = productNo;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
            this.onItemOperationListener = onItemOperationListener;
        }

        /**
         * Both callbacks receive the holder's data position rather than its raw adapter position.
         */
        public interface OnItemOperationListener {
            void onItemClick(int position);

            void onOperationClick(int position);
        }

        /**
         * A non-static inner class, so it reads the enclosing adapter's productNo and listener.
         */
        class ViewHolder extends BaseViewHolder<CouponBean> {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_type)
            SuperButton tvType;
            @BindView(R.id.tv_desc)
            TextView tvDesc;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(com.eldatia.jsjk.app.R.id.dash_line)
            CouponDashLine dashLine;
            @BindView(R.id.tv_amount)
            TextView tvAmount;
            @BindView(R.id.tv_unit)
            TextView tvUnit;
            @BindView(com.eldatia.jsjk.app.R.id.tv_limit)
            TextView tvLimit;
            @BindView(R.id.btn_handle)
            TextView btnHandle;
            @BindView(com.eldatia.jsjk.app.R.id.linear_handle)
            LinearLayout linearHandle;
            @BindView(com.eldatia.jsjk.app.R.id.linear_bg)
            LinearLayout linearBg;

            public ViewHolder(ViewGroup parent) {
                super(parent, com.eldatia.jsjk.app.R.layout.item_coupon_dialog);
                // Fills the @BindView fields from the row view; the matching binding class does
                // the lookups.
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(CouponBean bean) {

                // Backgrounds and colors are set again on every bind from the current Theme, so a
                // reused row takes its colors from this call alone.
                linearBg.setBackground(ThemeShapeUtils.getRound(getContext(), 5, com.eldatia.jsjk.app.R.color.white));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, com.eldatia.jsjk.app.R.color.primary));
                tvType.setShapeStrokeColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.primary)).setUseShape();
                tvType.setTextColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.primary));

                dashLine.setTheme(Theme.instance().color(com.eldatia.jsjk.app.R.color.active), Theme.instance().color(com.eldatia.jsjk.app.R.color.divider));

                tvName.setText(bean.name);
                tvType.setText(bean.getShowType());
                tvDesc.setText(bean.intro);
                tvTime.setText(bean.getShowPeriod());
                tvAmount.setText(bean.value);
                tvUnit.setText(bean.getShowUnit());
                // The limit line is hidden when getShowLimit() is empty or null, and shown
                // otherwise.
                tvLimit.setVisibility(TextUtils.isEmpty(bean.getShowLimit()) ? View.GONE : View.VISIBLE);
                tvLimit.setText(bean.getShowLimit());
                linearHandle.setVisibility(View.VISIBLE);

                // Claimed coupons get the b3 background, which replaces the primary background set
                // a few lines above.
                if (bean.isGeted(productNo)) {
                    btnHandle.setText("已领取");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, com.eldatia.jsjk.app.R.color.b3));
                } else {
                    btnHandle.setText("领取");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, com.eldatia.jsjk.app.R.color.primary));
                }

                // Captured so the listeners ask for the holder's data position at tap time, not
                // the position it had at bind time.
                ViewHolder holder = this;
                linearHandle.setOnClickListener(v -> {
                    // isGeted is checked again at tap time, so a coupon that becomes claimed after
                    // binding does not fire onOperationClick.
                    if (onItemOperationListener != null && !bean.isGeted(productNo))
                        onItemOperationListener.onOperationClick(holder.getDataPosition());
                });
                itemView.setOnClickListener(v -> {
                    if (onItemOperationListener != null)
                        onItemOperationListener.onItemClick(holder.getDataPosition());
                });
            }
        }
    }
}
