/*
 * Shows subject groups in a list. Each row displays a group name and a two-column grid of that
 * group's child entries. Tapping a child reports both the group and the child to the
 * OnSubjectGroupClickListener. The child adapter highlights the child whose key equals the stored
 * p.user.profile.subjectgroup value with the primary color, and draws the others with a gray
 * stroke and white fill. A click travels from the child button to the child adapter's item
 * listener, which the row holder installs, and from there to the outer listener.
 */
package com.eldatia.jsjk.app.units.subjectgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.allen.library.SuperButton;
import com.donkingliang.labels.LabelsView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.SubjectGroupBean;
import com.eldatia.jsjk.app.utils.theme.Theme;

public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupBean> {


    /**
     * May stay null, in which case child taps are ignored.
     */
    private OnSubjectGroupClickListener onSubjectGroupClickListener;

    public void setOnSubjectGroupClickListener(OnSubjectGroupClickListener onSubjectGroupClickListener) {
        this.onSubjectGroupClickListener = onSubjectGroupClickListener;
    }

    public SubjectGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * One holder per group row. It keeps a single child adapter for its whole life and refills
     * that adapter each time it is bound.
     */
    class ViewHolder extends BaseViewHolder<SubjectGroupBean> {

        private SubjectGroupChildAdapter adapter;
        @BindView(R.id.tv_profession)
        TextView tvProfession;
        @BindView(R.id.labels_sg)
        LabelsView labels_sg;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_subject_group);
            // Binding must come first because it fills recyclerView, which the next line uses.
            ButterKnife.bind(this, itemView);

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
            adapter = new SubjectGroupChildAdapter(getContext());
        }

        @Override
        public void setData(SubjectGroupBean data) {
            tvProfession.setText(data.name);

            // clear followed by addAll replaces the child list, so a recycled row does not show
            // the previous group's children.
            recyclerView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(data.child);

            // A new listener is set on each bind so it captures this row's data. The position
            // indexes data.child; for example, tapping the second button gives position 1 and
            // reports data.child.get(1).
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onSubjectGroupClickListener!=null) {
                        onSubjectGroupClickListener.onSubjectGroupClick(data,data.child.get(position));
                    }
                }
            });
        }
    }

    /**
     * Declared static, so it holds no reference to the outer adapter. Its only click path is the
     * item click listener it inherits.
     */
    public static class SubjectGroupChildAdapter extends RecyclerArrayAdapter<SubjectGroupBean.ChildBean> {

        public SubjectGroupChildAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<SubjectGroupBean.ChildBean> implements View.OnClickListener {
            @BindView(R.id.btn_subject_group)
            SuperButton btnSubjectGroup;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_subject_group_child);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(SubjectGroupBean.ChildBean data) {
                btnSubjectGroup.setText(data.name);
                // The stored selection is read on every bind, and it must not be null because
                // equals is called on it.
                String selectedSubjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
                if (selectedSubjectGroup.equals(data.key)) {
                    //选中
                    btnSubjectGroup.setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setShapeSolidColor(Theme.instance().color(R.color.primary,"08"))
                            .setUseShape();

                } else {
                    //没选中
                    btnSubjectGroup.setShapeStrokeColor(Theme.instance().color(R.color.common999))
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setUseShape();

                }

                // The holder is its own click listener, so onClick forwards this item's data
                // position.
                btnSubjectGroup.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // This is the listener the group row installed. When it is null, taps do nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            }
        }


    }

    /**
     * Receives the bean of the tapped child's group row together with the tapped child itself.
     */
    public interface OnSubjectGroupClickListener{
        void onSubjectGroupClick(SubjectGroupBean parentBean, SubjectGroupBean.ChildBean childBean);
    }
}
