/*
 * Feeds an exercise screen's list with a flat sequence of group cover rows and question rows, and
 * renders each question with its info, stem, options, material, statistics, analysis and notes
 * sections. Callers load groups with bindQuestionGroup, then may mark collected questions, attach
 * notes JSON, swap the section config or action mode, and toggle whether answers are editable.
 * These bind methods change adapter fields or the shared question objects that the row holders
 * read in setData. A row's action button and its option selection both queue all questions for
 * submission, then report moving on or opening the answer sheet through OnOperateListener.
 */
package com.eldatia.jsjk.app.units.do_exercises.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.jsjk.app.units.do_exercises.SubmitHelper;
import com.eldatia.jsjk.app.units.do_exercises.model.TNotes;
import com.eldatia.jsjk.app.units.do_exercises.model.TPConfig;
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion;
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestionGroup;
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel;
import com.eldatia.jsjk.app.units.do_exercises.widget.QAnalyzeView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QBaseInfoView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QMaterialView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QNotesView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QOptionsView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QStatisticsView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QTopicView;
import com.eldatia.jsjk.app.utils.HUtil;
import com.eldatia.jsjk.app.utils.JsonUtil;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeModel;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are mixed: TQuestionGroup.Cover and TQuestion objects share one list and are told apart by
 * instanceof in every scan below.
 */
public class ExerciseViewAdapter extends RecyclerArrayAdapter<Object> {
    private String title;
    /**
     * title is handed to each row's info view; an action of "analyze" lets a row in change mode
     * show the finish label.
     */
    private String action;
    /**
     * Decides which optional sections question rows show; each row reads it during setData.
     */
    private TPConfig.Body body;
    /**
     * The groups last bound; getQuestionCount, getQuestions and the info view read it, so
     * bindQuestionGroup must have run first.
     */
    private List<TQuestionGroup> groups;


    public ExerciseViewAdapter(Context context) {
        super(context);
        // body is still its default null here, so every new adapter starts with all four sections
        // shown until bindBodyConfig replaces the config.
        if (body == null) {
            body = new TPConfig.Body();
            body.analyze = true;
            body.info = true;
            body.note = true;
            body.statistics = true;
        }

    }

    public void bindTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void bindAction(String action) {
        this.action = action;
        notifyDataSetChanged();
    }

    public void bindBodyConfig(TPConfig.Body body) {
        this.body = body;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list as each group's cover followed by its questions; groups of 2 and 1
     * questions give [cover, q, q, cover, q]. A null list throws when iterated.
     */
    public void bindQuestionGroup(List<TQuestionGroup> data) {
        clear();
        this.groups = data;
        for (TQuestionGroup group : data) {
            add(group.getCover());
            addAll(group.getQuestions());
        }
    }

    /**
     * Only sets the collect flag on questions whose id appears in ids; flags already set are never
     * cleared here.
     */
    public void bindCollect(List<String> ids) {
        if (ids == null || ids.size() <= 0) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            for (String id : ids) {
                if (getItem(i) instanceof TQuestion) {
                    if (TextUtils.equals(((TQuestion) getItem(i)).getId(), id)) {
                        ((TQuestion) getItem(i)).setCollect(true);
                    }
                }
            }
        }

    }

    /**
     * Replaces every question's notes from one JSON object keyed by question id: for id 42 it
     * reads "self.42" as the user's own note, placed first with the profile icon, then appends the
     * array at "other.42". Empty json returns early and keeps the old notes.
     */
    public void bindNotes(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                TQuestion question = ((TQuestion) getItem(i));
                // Clearing first makes repeated calls replace notes rather than duplicate them.
                question.getNotes().clear();
                //我的笔记
                TNotes myNotes = JsonUtil.toJSONObject(JsonUtil.getJsonData(json, "self." + question.getId()), TNotes.class);
                if (myNotes != null) {
                    myNotes.setSelf(true);
                    myNotes.setNickname("我发表于");
                    myNotes.setPortrait(Pdu.dp.get("p.user.profile.icon"));
                    question.getNotes().add(myNotes);
                }

                //其他人笔记
                List<TNotes> otherNotes = JsonUtil.toJSONArray(JsonUtil.getJsonData(json, "other." + question.getId()), TNotes.class);
                if (otherNotes != null) {
                    question.getNotes().addAll(otherNotes);
                }

            }
        }
        notifyDataSetChanged();

    }


    /**
     * Counts from groups, not from list items, so cover rows are never included.
     */
    public int getQuestionCount() {
        int count = 0;
        for (TQuestionGroup group : groups) {
            count += group.getQuestions().size();
        }
        return count;
    }

    /**
     * Returns a new list in group order; the row listeners hand this whole list to the submit
     * queue.
     */
    public List<TQuestion> getQuestions() {
        List<TQuestion> result = new ArrayList<>();
        for (TQuestionGroup group : groups) {
            result.addAll(group.getQuestions());
        }
        return result;
    }


    /**
     * Sets the editable flag on every question, then redraws all rows.
     */
    public void enableState(boolean enable) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                ((TQuestion) getItem(i)).setEnable(enable);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Counts questions whose isCheckOptions is true; together with getUndoCount the two always add
     * up to the number of question rows.
     */
    public int getFinishedCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                if (((TQuestion) getItem(i)).isCheckOptions()) {
                    count++;
                }
            }
        }
        return count;

    }


    public int getUndoCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                if (!((TQuestion) getItem(i)).isCheckOptions()) {
                    count++;
                }
            }
        }
        return count;

    }


    /**
     * Returns the adapter position with cover rows counted, or -1 when absent; in [cover, q1, q2,
     * cover, q3] q3 is at 4.
     */
    public int getIndex(TQuestion question) {
        return getAllData().indexOf(question);
    }

    /**
     * 1 marks a cover row and 0 a question row; OnCreateViewHolder picks the holder by the same
     * values.
     */
    @Override
    public int getViewType(int position) {
        if (getItem(position) instanceof TQuestionGroup.Cover) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CoverViewHolder(parent);
        }
        return new ViewHolder(parent);
    }


    /**
     * Header row for a group, showing its title and intro in exercise theme colours.
     */
    class CoverViewHolder extends BaseViewHolder<Object> {

        @BindView(com.eldatia.jsjk.app.R.id.view_line)
        View viewLine;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(com.eldatia.jsjk.app.R.id.tv_desc)
        TextView tvDesc;
        private TQuestionGroup.Cover cover;


        public CoverViewHolder(ViewGroup parent) {
            super(parent, com.eldatia.jsjk.app.R.layout.item_exercise_cover);
            ButterKnife.bind(this, itemView);

            // This starting colour is overwritten on every setData by the exercise theme primary.
            viewLine.setBackgroundColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.primary));
        }

        @Override
        public void setData(Object data) {
            viewLine.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            // Only cover objects reach this holder, because getViewType routes them here.
            cover = (TQuestionGroup.Cover) data;
            tvTitle.setText(cover.getTitle());
            tvDesc.setText(cover.getIntro());
        }
    }

    /**
     * Row for one question; binding reads the adapter's title, action, body and groups, so changes
     * made through the bind methods show on the next redraw.
     */
    class ViewHolder extends BaseViewHolder<Object> {
        private TQuestion question;
        @BindView(com.eldatia.jsjk.app.R.id.refreshLayout)
        SmartRefreshLayout refreshLayout;
        @BindView(com.eldatia.jsjk.app.R.id.base_info)
        QBaseInfoView baseInfo;
        @BindView(com.eldatia.jsjk.app.R.id.topic)
        QTopicView topic;
        @BindView(com.eldatia.jsjk.app.R.id.options)
        QOptionsView options;
        @BindView(com.eldatia.jsjk.app.R.id.statistics)
        QStatisticsView statistics;
        @BindView(com.eldatia.jsjk.app.R.id.material)
        QMaterialView material;
        @BindView(com.eldatia.jsjk.app.R.id.analyze)
        QAnalyzeView analyze;
        @BindView(com.eldatia.jsjk.app.R.id.btn_operate)
        SuperButton btnOperate;
        @BindView(com.eldatia.jsjk.app.R.id.notes)
        QNotesView notes;


        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(ViewGroup parent) {
            super(parent, com.eldatia.jsjk.app.R.layout.item_do_exercise);
            ButterKnife.bind(this, itemView);
            btnOperate.setShapeSelectorNormalColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(com.eldatia.jsjk.app.R.color.primary, 0.9f))
                    .setUseShape();
        }


        @Override
        public void setData(Object data) {
            // Colours and section themes are reapplied on every bind because holders are reused
            // across rows.
            btnOperate.setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(com.eldatia.jsjk.app.R.color.primary, 0.9f))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(com.eldatia.jsjk.app.R.color.primary, 0.9f))
                    .setUseShape();
            btnOperate.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
            baseInfo.loadTheme();
            topic.loadTheme();
            options.loadTheme();
            material.loadTheme();
            statistics.loadTheme();
            analyze.loadTheme();
            notes.loadTheme();
            question = (TQuestion) data;


            //材料
            if (question.getMaterial() != null && question.getMaterial().size() > 0) {
                // Reached only for a non-null, non-empty material list; otherwise the view is
                // hidden.
                material.bindData(question);
                material.setVisibility(View.VISIBLE);
            } else {
                material.setVisibility(View.GONE);
            }

            //题目基本信息(题号:1/30的标题)
            baseInfo.setVisibility(body.info ? View.VISIBLE : View.GONE);
            baseInfo.bindData(title, question, groups);
            //题干
            topic.bindData(question);

            //选项
            options.bindData(question);

            //统计
            statistics.setVisibility(question.getChange() || !body.statistics ? View.GONE : View.VISIBLE);
            // Statistics, analysis and notes are hidden while the question is in change mode or
            // when the config turns that section off; their data is bound either way.
            statistics.bindData(question.getStatistics());

            //解析
            analyze.setVisibility(question.getChange() || !body.analyze ? View.GONE : View.VISIBLE);
            analyze.bindData(question);

            //笔记
            notes.setVisibility(question.getChange() || !body.note ? View.GONE : View.VISIBLE);
            notes.bindData(question);


            // In analyze mode a question in change mode gets the finish label; otherwise the last
            // adapter item gets the answer-sheet label and any other row gets next. With 5 items,
            // position 4 shows 查看答题卡.
            if (TextUtils.equals(action, "analyze")) {
                if (question.getChange()) {
                    btnOperate.setText("选择完成");
                } else if (getDataPosition() == getCount() - 1) {
                    btnOperate.setText("查看答题卡");
                } else {
                    btnOperate.setText("下一题");
                }
            } else {
                if (getDataPosition() == getCount() - 1) {
                    btnOperate.setText("查看答题卡");
                } else {
                    btnOperate.setText("下一题");
                }
            }
            // Every question is queued for submission first, then the handler dispatches on
            // HUtil.ValueOf(btnOperate) against the labels set above; the finish label leaves
            // change mode and redraws so the hidden sections return.
            btnOperate.setOnClickListener(v -> {
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());
                switch (HUtil.ValueOf(btnOperate)) {
                    case "下一题":
                        if (onOperateListener != null) {
                            onOperateListener.onNext(getDataPosition(), question);
                        }
                        break;
                    case "查看答题卡":
                        if (onOperateListener != null) {
                            onOperateListener.onOpenSheet();
                        }
                        break;
                    case "选择完成":
                        question.setChange(false);
                        notifyDataSetChanged();
                        break;
                }
            });

            //完成(选择题)
            options.setOnOperateListener(question -> {
                // Runs when the options view reports a completed choice; only single-choice
                // questions trigger navigation, and in change mode the row advances only on a
                // right answer before leaving change mode.
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());
                if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getSingle())) {
                    switch (HUtil.ValueOf(btnOperate)) {
                        case "下一题":
                            if (onOperateListener != null) {
                                onOperateListener.onNext(getDataPosition(), question);
                            }
                            break;
                        case "查看答题卡":
                            if (onOperateListener != null) {
                                onOperateListener.onOpenSheet();
                            }
                            break;
                        case "选择完成":
                            if (question.isRight()) {
                                if (onOperateListener != null) {
                                    onOperateListener.onNext(getDataPosition(), question);
                                }
                            }
                            question.setChange(false);
                            notifyDataSetChanged();
                            break;
                    }
                }
            });


            //笔记上翻加载
            refreshLayout.setEnableAutoLoadMore(question.getChange() || question.getNotes().size() <= 0 ? false : true);
            // Loading more notes is allowed only outside change mode and when the question already
            // has at least one note.
            refreshLayout.setEnableLoadMore(question.getChange() || question.getNotes().size() <= 0 ? false : true);
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                // Fetches the next page of notes using the question's stored page number; on a
                // result under "rt.d.data" the notes are appended, the page advances by one and
                // the notes view rebinds.
                new DoExerciseViewModel(SubmitHelper.Companion.findActivity(getContext())).getNotes2Page(question.getId(), question.getPage(), model -> {
                    List<TNotes> tNotes = JsonUtil.toJSONArray(JsonUtil.getJsonData(model, "rt.d.data"), TNotes.class);
                    if (tNotes != null) {
                        question.getNotes().addAll(tNotes);
                        question.setPage(question.getPage() + 1);
                        notes.bindData(question);
                    }
                    // Loading is finished whether or not data arrived; a null or empty page marks
                    // no more data, which stops further loads.
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(tNotes == null || tNotes.size() == 0);
                });
            });
        }


    }


    /**
     * Receives navigation events from all rows; when null, next and sheet actions do nothing,
     * though submission queuing still happens.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public interface OnOperateListener {
        void onOpenSheet();

        /**
         * lastPosition is the adapter position of the row just acted on, with cover rows counted.
         */
        void onNext(int lastPosition, TQuestion lastQuestion);

    }
}
