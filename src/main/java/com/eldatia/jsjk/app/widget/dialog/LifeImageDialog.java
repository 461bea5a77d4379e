/*
 * Shows a centered popup that lists the images in a LifeDialogBean, one per row, and acts on a
 * tapped image. onCreate binds the views and fills the adapter from data.content. On an item tap
 * it passes that item's cmd to Pdu.cmd.run and then dismisses the popup. The close button
 * dismisses it without running anything.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.LifeDialogBean;
import com.eldatia.jsjk.app.utils.ImageLoad;

public class LifeImageDialog extends CenterPopupView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    private LifeDialogBean data;

    /**
     * data is stored for onCreate, which reads data.content, so it must not be null.
     */
    public LifeImageDialog(Context context, LifeDialogBean data) {
        super(context);
        this.data = data;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds against the popup view itself, which holds the inflated dialog_main_image layout.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new Adapter(getContext()));

        adapter.clear();
        adapter.addAll(data.content);
        btnClose.setOnClickListener(v -> dismiss());

        adapter.setOnItemClickListener(i -> {

            // The command runs with the popup's context before dismiss is called.
            Pdu.cmd.run(getContext(), adapter.getItem(i).cmd);
            dismiss();
        });

    }

    /**
     * Created in onCreate, and null until then.
     */
    private Adapter adapter;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_main_image;
    }

    public static class Adapter extends RecyclerArrayAdapter<LifeDialogBean.Content> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(parent);
            // Holders are marked not recyclable, so RecyclerView does not reuse them for other
            // positions.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        class ViewHolder extends BaseViewHolder<LifeDialogBean.Content> {

            @BindView(R.id.linear_parent)
            LinearLayout linearParent;
            @BindView(R.id.iv_ico)
            ImageView ivIco;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_dialog_image);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(LifeDialogBean.Content data) {
                ImageLoad.load(getContext(), ivIco, data.img, 0);
            }
        }
    }

}
