/*
 * Bottom sheet that lists the subjects of the user's subject group and switches the user to the
 * tapped one. onCreate picks the key to mark, builds SubjectBean rows from JSON stored under
 * per-subject keys, and fills a SubjectChooseAdapter. A tap posts the subject key to point/submit
 * through the host activity, or through the host fragment when there is no activity. In the
 * callback it saves the key, tells MyClick and dismisses. The sheet spans the window width and is
 * at most half the screen high.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.baijiayun.live.ui.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.eldatia.jsjk.app.base.BaseActivity;
import com.eldatia.jsjk.app.model.SubjectBean;
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;
import com.eldatia.jsjk.app.pdu.utils.SubjectHelper;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.DisplayUtil;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.widget.adapter.SubjectChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomSubjectDialog extends BottomPopupView {
    /**
     * Exactly one of activity and fragment is set, depending on the constructor; the tap handler
     * tests activity first.
     */
    BaseActivity activity;
    BaseUnitFragment fragment;

    MyClick click;
    TextView tvTitle;

    private SubjectChooseAdapter adapter;

    public BottomSubjectDialog(BaseActivity activity, MyClick click) {
        super(activity);
        this.click = click;
        this.activity = activity;
    }

    public BottomSubjectDialog(BaseUnitFragment fragment, MyClick click) {
        super(fragment.getContext());
        this.click = click;
        this.fragment = fragment;
    }


    public BottomSubjectDialog(BaseActivity activity, MyClick click, String subjectkey) {
        super(activity);
        this.click = click;
        this.activity = activity;
        this.subjectkey = subjectkey;
    }


    public BottomSubjectDialog(BaseUnitFragment fragment, MyClick click, String subjectkey) {
        super(fragment.getContext());
        this.click = click;
        this.fragment = fragment;
        this.subjectkey = subjectkey;
    }

    /**
     * Subject to preselect. When it is null or empty, onCreate falls back to the saved choice and
     * then to the profile subject.
     */
    private String subjectkey;

    @Override
    protected void onCreate() {
        super.onCreate();
        List<SubjectBean> list = new ArrayList<>();
        List<String> subject = DataStructureHelper.getInstance(getContext()).getUserSubjectGroup().subject;
        String choose = null;
        // Example: with no subjectkey, no saved choice and a profile value of "math", choose
        // becomes "math".
        if (!TextUtils.isEmpty(subjectkey)) {
            choose = subjectkey;
        } else {
            choose = SubjectHelper.getUserChoosedKey();
            if (TextUtils.isEmpty(choose)) {
                choose = Pdu.dp.get("p.user.profile.subject");
            }
        }

        for (int i = 0; i < subject.size(); i++) {
            // Each subject's data is stored as JSON under p.subject.<key>. Entries with no stored
            // value, a null bean or an empty key are skipped, so list can be shorter than subject.
            String val = Pdu.dp.get("p.subject." + subject.get(i));
            if (!TextUtils.isEmpty(val)) {
                SubjectBean subjectBean = JSON.parseObject(val, SubjectBean.class);
                if (subjectBean != null && !TextUtils.isEmpty(subjectBean.key)) {
                    list.add(subjectBean);
                    if (subjectBean.key.equals(choose)) {
                        subjectBean.check = true;
                    }
                }

            }
        }
        // With no key at all, the first row is marked; a key that matches none of the rows leaves
        // every row unmarked.
        if (TextUtils.isEmpty(choose) && list.size() > 0) {
            list.get(0).check = true;
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SubjectChooseAdapter.SpaceItemDecoration(getContext(), DisplayUtil.dip2px(getContext(), 0.6f)));

        recyclerView.setAdapter(adapter = new SubjectChooseAdapter(getContext()));
        // Rows are added in list order, so the click position indexes list directly.
        adapter.clear();
        adapter.addAll(list);
        adapter.setOnItemClickListener(position -> {
            HashMap<String, Object> map = new HashMap<>();
            // The request body is just the JSON object {"subject_key": key}.
            map.put("subject_key", list.get(position).key);
            if (activity != null) {
                activity.doApi(true, "point/submit", JSON.toJSONString(map), result -> {
                    // Saving, reporting and dismissing happen inside the doApi callback, so the
                    // sheet stays open until doApi invokes it.
                    SubjectHelper.saveUserChoosedKey(list.get(position).key);
                    if (click != null) {
                        click.onSelect(list.get(position));
                    }
                    dismiss();
                });
            } else {
                fragment.doApi(true, "point/submit", JSON.toJSONString(map), result -> {
                    SubjectHelper.saveUserChoosedKey(list.get(position).key);
                    if (click != null) {
                        click.onSelect(list.get(position));
                    }
                    dismiss();
                });
            }

        });
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setTextColor(Theme.instance().color(com.eldatia.jsjk.app.R.color.common333));

    }

    @Override
    protected int getPopupWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at half the screen height, so a longer list scrolls inside the
        // RecyclerView.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.5f);
    }


    @Override
    protected int getImplLayoutId() {
        return com.eldatia.jsjk.app.R.layout.pop_bottom_list;
    }

    public interface MyClick {
        void onSelect(SubjectBean item);
    }
}
