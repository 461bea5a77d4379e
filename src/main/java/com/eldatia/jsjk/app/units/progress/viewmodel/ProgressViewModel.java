/*
 * Builds the progress screen's view state: the title, fixed "continue" and "reset" buttons, and up
 * to four block buttons read from the "u.progress.main.bottom" array. It also gives two counts:
 * question-set products that match the user's subject group, and the question total for the chosen
 * subject. Call load() before reading the button fields, because every button is null until then.
 */
package com.eldatia.jsjk.app.units.progress.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.model.SubjectBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.pdu.utils.SubjectHelper;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.List;

public class ProgressViewModel extends ApiStructure {

    public String title;
    // 继续练习
    public Button continueBtn;
    // 重置进度
    public Button resetBtn;
    // 标记
    public Button mark;
    // 错题集
    public Button mistake;
    // 收藏
    public Button collect;
    // 套装数量
    public Button question;

    @Override
    public void load() {
        title = Pdu.dp.get("u.progress.topbar.title");
        continueBtn = new Button();
        continueBtn.text = "继续练习";
        resetBtn = new Button();
        resetBtn.text = "重置进度";
        // When this array is missing, the method returns here with continueBtn and resetBtn set
        // and the four block buttons left null.
        JSONArray blocks = Pdu.dp.getJsonArray("u.progress.main.bottom");
        if (blocks == null)
            return;
        // Each entry's "key" picks the button it fills. Unknown keys are skipped, and a later
        // entry with the same key replaces the earlier one. If an entry has no "key", the switch
        // gets null and throws a NullPointerException.
        for (int i = 0; i < blocks.size(); i++) {
            String k = blocks.getJSONObject(i).getString("key");
            switch (k) {
                case "favorite":
                    collect = new Button();
                    collect.text = blocks.getJSONObject(i).getString("name");
                    collect.cmd = blocks.getJSONObject(i).getString("cmd");
                    break;
                case "wrongs":
                    mistake = new Button();
                    mistake.text = blocks.getJSONObject(i).getString("name");
                    mistake.cmd = blocks.getJSONObject(i).getString("cmd");
                    break;
                case "notes":
                    mark = new Button();
                    mark.text = blocks.getJSONObject(i).getString("name");
                    mark.cmd = blocks.getJSONObject(i).getString("cmd");
                    break;
                case "myquestion_set":
                    question = new Button();
                    question.text = blocks.getJSONObject(i).getString("name");
                    question.cmd = blocks.getJSONObject(i).getString("cmd");
                    break;
            }
        }
    }

    /**
     * Counts the question-set products the user holds whose sg_key contains the user's subject
     * group. For example, with three entries where two resolve to products matching the group, the
     * result is 2. A missing array gives 0.
     */
    public int getQuestionSetTotal() {
        JSONArray products = Pdu.dp.getJsonArray("p.user.virtual_goods.question_set");
        if (products == null)
            return 0;
        SubjectHelper.getUserChoosedKey();
        int total = 0;
        for (int i = 0; i < products.size(); i++) {
            // A key with no product data parses to null, and the null check below then skips it.
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + products.getJSONObject(i).getString("key")), ProductBean.class);
            if (product != null && product.sg_key.contains(Pdu.dp.get("p.user.profile.subjectgroup"))) {
                total++;
            }
        }
        return total;
    }

    /**
     * With no chosen subject, returns the first subject's questiontotal, or 0 if there are no
     * subjects. Otherwise it sums questiontotal over every subject whose key equals the chosen
     * one. For example, with A="120", B="80" and B chosen, it returns 80. Integer.parseInt throws
     * NumberFormatException if questiontotal is not a number.
     */
    public int getQuestionTotal() {
        List<SubjectBean> subjects = SubjectBean.getWithUserSubjectGroup();
        String currentKey = SubjectHelper.getUserChoosedKey();
        int questionTotal = 0;
        if (TextUtils.isEmpty(currentKey)) {
            // 如果没有选中某个科目
            if (!subjects.isEmpty()) {
                questionTotal += Integer.parseInt(subjects.get(0).questiontotal);
            }
        } else {
            // 如果选中某个科目
            for (SubjectBean subject : subjects) {
                if (subject.key.equals(currentKey)) {
                    questionTotal += Integer.parseInt(subject.questiontotal);
                }
            }
        }

        return questionTotal;
    }

    /**
     * Plain holder for an expiry, a coupon, and a nested Usability with free, add and buy strings.
     */
    public static class Common {
        public String expiry;
        public Usability usability;
        public String coupon;

        public static class Usability {
            public String free;
            public String add;
            public String buy;
        }
    }
}
