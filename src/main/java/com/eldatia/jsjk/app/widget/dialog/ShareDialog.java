/*
 * A bottom popup with WeChat, Moments and cancel buttons. Each share button builds the product's
 * page link from the data pool and hands it, with the product's name and summary, to UmengHelper.
 * A successful share closes the popup and notifies the listener. A failure only shows a toast and
 * keeps the popup open, and a cancel does nothing.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.app.Activity;
import android.widget.Toast;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.utils.UmengHelper;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a product's page to WeChat friends or moments; a finished share is reported to the
 * listener.
 */
public class ShareDialog extends BottomPopupView {
    private final Activity activity;
    private final ProductBean product;
    private OnShareSuccessListener listener;

    public ShareDialog(Activity activity, ProductBean product) {
        super(activity);
        this.activity = activity;
        this.product = product;
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the popup.
     */
    public ShareDialog setShareSuccessListener(OnShareSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These ids belong to the layout returned by getImplLayoutId.
        findViewById(R.id.share_wechat).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        findViewById(R.id.share_circle).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    /** The product page: the API base with /api/ turned into /wv/product/init, plus no and the user's code. */
    private String shareUrl() {
        String base = Pdu.dp.get("c.api.baseurl");
        // A missing base URL gives an empty prefix, so the link starts at ?no=. A base ending in
        // ".../api/" becomes ".../wv/product/init", with no slash before the query.
        return (base == null ? "" : base.replace("/api/", "/wv/product/init"))
                + "?no=" + product.no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
    }

    private void share(SHARE_MEDIA platform) {
        UmengHelper.getInstance(activity).shareWeb(activity, platform, shareUrl(), product.name, product.summary, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // dismiss comes before the listener call, so the listener runs with the popup
                // already closing.
                dismiss();
                if (listener != null) listener.onShareSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
            }
        });
    }

    public interface OnShareSuccessListener {
        void onShareSuccess();
    }
}
