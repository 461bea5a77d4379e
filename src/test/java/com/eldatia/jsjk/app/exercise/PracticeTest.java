/*
 * Follows one practice session on the first section of set Q101. The test starts the section,
 * answers a single-choice question wrongly and a multiple-choice question rightly, and checks both
 * the answer card and the stored progress. It then continues from where it stopped, finishes, and
 * resets. Progress is checked in Pdu.dp under p.user.progress.qv.Q101_P101 and also in the set
 * page's counters, which ties the stored counts to what the catalogue displays.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.question_set.page.QuestionSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.liantigou.pdu.Pdu;
import com.alibaba.fastjson.JSON;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void practiceAnswersReachProgressThenContinueAndReset() {
        Ex.signIn();
        QuestionSetActivity set = Ex.open("openUnit://question_set?no=Q101", QuestionSetActivity.class);
        Ex.tap(set, "第一节 药物分类");
        Ex.tap(Ex.dialog(), "开始练习");
        DoExerciseActivity page = Robo.next(DoExerciseActivity.class);
        View q = Ex.question(page);
        assertTrue(Ex.text(q), Ex.text(q).contains("单选题 | 第一节 药物分类 | 1/3") && Ex.text(q).contains("阿司匹林属于哪类药物？"));
        Ex.tap(q, "A");
        q = Ex.question(page);
        // The wrong answer A shows a verdict naming the correct answer B, with the analysis text.
        assertTrue(Ex.text(q), Ex.text(q).contains("回答错误，正确答案：B，你的答案：A") && Ex.text(q).contains("阿司匹林是解热镇痛药。"));
        Ex.tap(q, "下一题");
        q = Ex.question(page);
        assertTrue(Ex.text(q), Ex.text(q).contains("多选题 | 第一节 药物分类 | 2/3"));
        Ex.tap(q, "A");
        Ex.tap(q, "C");
        // In a multiple-choice question, tapping options only selects them; 选择完成 submits A and C
        // together.
        Ex.tap(q, "选择完成");
        q = Ex.question(page);
        assertTrue(Ex.text(q), Ex.text(q).contains("回答正确"));
        Ex.tap(page, "答题卡");
        assertTrue(Ex.text(Ex.dialog()), Ex.text(Ex.dialog()).contains("已做 2 题，未做 1 题"));
        // Two answered, one of them wrong, nothing consolidated yet. assertEquals compares whole
        // JSON objects, so extra or missing fields also fail.
        assertEquals(JSON.parseObject("{\"exercise\":2,\"wrong\":1,\"consolidate\":0}"), Pdu.dp.getJsonObject("p.user.progress.qv.Q101_P101"));

        set = Ex.open("openUnit://question_set?no=Q101", QuestionSetActivity.class);
        // A fresh set page shows the stored counts: 2 of 3 practised.
        assertTrue(Robo.screen(set).contains("已练：2/3    巩固：0/1"));
        Ex.tap(set, "第一节 药物分类");
        // Continuing opens at the first unanswered question, 3/3.
        Ex.tap(Ex.dialog(), "继续练习");
        page = Robo.next(DoExerciseActivity.class);
        q = Ex.question(page);
        assertTrue(Ex.text(q), Ex.text(q).contains("3/3"));
        Ex.tap(q, "A");
        Ex.tap(Ex.question(page), "查看答题卡");
        assertTrue(Ex.text(Ex.dialog()), Ex.text(Ex.dialog()).contains("已做 3 题，未做 0 题"));
        // The set page opened earlier is still alive, so its rows can be tapped again after the
        // practice pages.
        Ex.tap(set, "第一节 药物分类");
        // Restarting clears the section's count to 0/3. Starting again then begins at 1/3.
        Ex.tap(Ex.dialog(), "重新开始");
        assertTrue(Robo.screen(set).contains("已练：0/3"));
        Ex.tap(set, "第一节 药物分类");
        Ex.tap(Ex.dialog(), "开始练习");
        page = Robo.next(DoExerciseActivity.class);
        assertTrue(Ex.text(Ex.question(page)).contains("1/3"));
    }
}
