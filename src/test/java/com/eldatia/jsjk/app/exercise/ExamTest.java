/*
 * Runs a mock exam from start to end. It goes from the set's catalogue to the exam cover, answers
 * across sections, hands in through the answer card, and returns to the cover to view the
 * analysis. The cover's starting intent is kept so that a fresh cover can be built after hand-in;
 * that fresh cover is the one offering the analysis. In exam mode, answering shows no analysis,
 * and the page on screen moves on by itself.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.do_exercises.page.cover.ExamCoverActivity;
import com.eldatia.jsjk.app.units.question_set.page.QuestionSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void examFromCoverHandsInThenShowsItsAnalysis() {
        Ex.signIn();
        QuestionSetActivity set = Ex.open("openUnit://question_set?no=Q101", QuestionSetActivity.class);
        Ex.tap(set, "第一章 药物与药学");
        Ex.tap(set, "模拟考试");
        Ex.tap(set, "模拟卷一");
        // Peeking does not remove the intent, so both this read and the next one see the same
        // cover intent, carrying exam E101 and parent Q101.
        Intent opened = Ex.next();
        assertEquals("E101", opened.getExtras().get("no"));
        assertEquals("Q101", Ex.next().getExtras().get("pno"));
        ExamCoverActivity cover = Robo.next(ExamCoverActivity.class);
        String screen = Robo.screen(cover);
        // The cover states 3 questions and a 30-minute limit. Robo.screen joins texts with " | ",
        // so the spaces inside each line are literal.
        assertTrue(screen, screen.contains("共 3 题    限时 30 分钟") && screen.contains("考试时间30分钟，交卷后可查看解析"));
        // Before hand-in the analysis button is hidden.
        assertEquals(View.GONE, cover.findViewById(R.id.btn_exam_analyze).getVisibility());

        Ex.tap(cover, "开始考试");
        DoExerciseActivity exam = Robo.next(DoExerciseActivity.class);
        assertTrue(Ex.text(Ex.question(exam)).contains("一、单选题"));
        exam.recyclerView.scrollToPosition(1);
        Ex.tap(Ex.question(exam), "B");
        View q = Ex.question(exam);
        // After tapping B, the view now shows the OTC question and no analysis text, because exams
        // reveal nothing until hand-in.
        assertTrue(Ex.text(q), Ex.text(q).contains("甲类非处方药的底色是？") && !Ex.text(q).contains("解析"));
        Ex.tap(q, "A");
        // Answering A moves the page on to the heading of the multiple-choice section.
        assertTrue(Ex.text(Ex.question(exam)).contains("二、多选题"));
        exam.recyclerView.scrollToPosition(4);
        for (String key : new String[]{"A", "C", "D"}) Ex.tap(Ex.question(exam), key);
        Ex.tap(Ex.question(exam), "查看答题卡");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle();
        assertEquals("交卷成功，答对 3/3 题", ShadowToast.getTextOfLatestToast());

        // Rebuilt from the saved intent so the cover reads the state after hand-in and shows 查看解析.
        cover = Robolectric.buildActivity(ExamCoverActivity.class, opened).setup().get();
        Robo.idle();
        Ex.tap(cover, "查看解析");
        DoExerciseActivity analyze = Robo.next(DoExerciseActivity.class);
        // Position 1 holds the first question. In analysis mode it now shows the correct verdict
        // and its explanation.
        analyze.recyclerView.scrollToPosition(1);
        q = Ex.question(analyze);
        assertTrue(Ex.text(q), Ex.text(q).contains("回答正确") && Ex.text(q).contains("Rx 表示处方药。"));
    }
}
