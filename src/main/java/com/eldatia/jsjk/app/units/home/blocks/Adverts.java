/*
 * Builds the home-screen advert carousel row. getViewHolder inflates the row and keeps its holder.
 * bindUI sizes the banner from the screen width, loads the banner list from the Pdu data store,
 * drops entries not shown for this subject and hands the rest to the carousel; tapping a page runs
 * that entry's command. start and pause act on the holder kept by getViewHolder and do nothing
 * before it exists.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.home.model.Banner;
import com.eldatia.jsjk.app.utils.DisplayUtil;
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.ViewHolderHelper;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Adverts {
    private Context context;
    private String subject;
    public ViewHolder viewHolder;

    public Adverts(Context context,String subject) {
        this.context = context;
        this.subject = subject;
    }

    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_advertis, parent, false));
        return viewHolder;
    }
    /**
     * Replaced by the filtered list on every bindUI call that finds a non-empty array, and left
     * untouched otherwise.
     */
    public List<Banner> oldBanner = null;
    public boolean bindUI(ViewHolder holder){

        MZBannerView banner = holder.banner;
        //宽高比
        float scale = DisplayUtil.dip2px(context,694)*1.0f/DisplayUtil.dip2px(context,236);
        //首页宽度为屏幕宽度减去左右边距
        float mainWidth = DisplayUtil.getWindowWidth(context)  -  DisplayUtil.dip2px(context, 32)*1.0f;
        //banner高度
        float bannerHeight = mainWidth/scale;

        //设置banner高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Height keeps a fixed 694:236 width-to-height ratio over the screen width minus 32dp of
        // side margins. If dip2px scales both numbers by the same density, the ratio is about
        // 2.94, so a 984px-wide area gives about 334px, truncated to int.
        layoutParams.height = (int) bannerHeight;
        banner.setLayoutParams(layoutParams);
        // The cast needs the indicator container's parent to be a RelativeLayout; its 10dp bottom
        // margin lifts the dots off the banner's lower edge.
        RelativeLayout indicatorParent = (RelativeLayout) banner.getIndicatorContainer().getParent();
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorParent.getLayoutParams();
        indicatorParams.bottomMargin = DisplayUtil.dip2px(context, 10);


        //banner数据
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.advertising.home_banner");
        // Becomes true only after pages are handed to the carousel, and is what bindUI returns.
        boolean shown = false;
        if (jsonArray != null && jsonArray.size() > 0 ){
            List<Banner> banners = jsonArray.toJavaList(Banner.class);

            // Removing at i shifts the next entry into slot i, so i steps back to test it again.
            // With [hidden, shown], the hidden entry is removed at i=0 and the shown one is then
            // checked at i=0.
            for (int i = 0;i<banners.size();i++){
                if (!banners.get(i).canShowSubject(subject)){
                    banners.remove(i);
                    i--;
                }
            }

            if (oldBanner == null){
                oldBanner = new ArrayList<>();
            }
            oldBanner =banners;

            //banner view
            if (banners.size() > 0) {

                //设置点击事件
                banner.setBannerPageClickListener((view, position) -> {
                    // Positions index into the list captured by this bindUI call, which is the
                    // same list passed to setPages. Webview commands get the user's uniquecode
                    // value from the data store appended before they run.
                    Log.e("ok","cmd = "+banners.get(position).cmd);
                    if (!TextUtils.isEmpty(banners.get(position).cmd)){
                        if (banners.get(position).cmd.contains("openUnit://webview")){
                            Pdu.cmd.run(context,banners.get(position).cmd+Pdu.dp.get("p.user.profile.uniquecode"));
                        }else {
                            Pdu.cmd.run(context,banners.get(position).cmd);
                        }
                    }
                });
                // A single page gets no indicator dots; two or more pages switch every 6000 ms and
                // show normal and focused dot drawables.
                if (banners.size() == 1) {
                    banner.setIndicatorVisible(false);
                } else {
                    banner.setDelayedTime(6000);
                    banner.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus);
                    banner.setIndicatorVisible(true);
                }
                banner.setVisibility(View.VISIBLE);
                ViewHolderHelper.setRvVisibility(true, holder.itemView);

                banner.setPages(banners, () -> new BannerViewHolder());

                shown = true;
            }else {
                // When filtering leaves nothing, the whole row is hidden. When the data store has
                // no array at all, this branch is skipped and the row keeps its current
                // visibility.
                ViewHolderHelper.setRvVisibility(false, holder.itemView);
            }

            //重新开始自动切换
            banner.pause();
            // Pausing and then starting restarts auto-switching for the new pages; this runs
            // whenever the array was non-empty, even if filtering left no pages.
            banner.start();
        }

        return shown;
    }

    /**
     * Two lists count as equal when they have the same length and the same img at every position;
     * other fields are not compared.
     */
    private  static boolean compare( List<Banner> oldBanner,List<Banner> banner){
        if (oldBanner.size() != banner.size()){
            return false;
        }
        for (int i = 0;i<oldBanner.size();i++){
            if (!oldBanner.get(i).img.equals(banner.get(i).img)){
                return false;
            }
        }

        return true;
    }

    //开始自动切换
    public void start (){
        if (viewHolder != null && viewHolder.banner != null){
            viewHolder.banner.start();
        }
    }

    //停止自动切换
    public void pause (){
        if (viewHolder != null && viewHolder.banner != null){
            viewHolder.banner.pause();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner)
        MZBannerView banner;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }
    //view
    private class BannerViewHolder implements MZViewHolder<Banner> {
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner data) {
            // 数据绑定
            ImageLoad.loadRound(context,mImageView,data.img);
        }
    }
}
