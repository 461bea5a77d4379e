/*
 * Checks the progress page's totals and its shortcuts. The test answers one question and adds a
 * note on q5 through the API, then reads the done and wrong counts and the count of the user's
 * banks. Continue reopens the last section. The wrong-answer, favorites and notes entries each
 * open a question list that carries the entry's name. A confirmed reset zeroes the totals.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.progress.page.ProgressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.net.liantigou.pdu.api.Api;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void progressCountsContinuesOpensListsAndResets() {
        Ex.signIn();
        DoExerciseActivity page = Ex.open("openUnit://do_exercises?type=qv&no=P101&item_no=Q101&title=T", DoExerciseActivity.class);
        Ex.tap(Ex.question(page), "A");
        // Puts a note on q5 so the notes list has a question whose text the test knows.
        Api.post("do_exercises/addNote", "{\"qid\":\"q5\",\"content\":\"注射剂起效快\"}", null);
        Robo.idle();
        ProgressActivity progress = Ex.open("openUnit://progress", ProgressActivity.class);
        String screen = Robo.screen(progress);
        assertTrue(screen, screen.contains("已做 6 / 120 题 | 做错 2 题") && screen.contains("我的题库（1）"));

        Ex.tap(progress, "继续练习");
        // Continue passes the section's title in the unit param, and the page reopens at 2/3,
        // right after the question just answered.
        assertEquals("第一节 药物分类", JSON.parseObject(Ex.nextParam()).getString("title"));
        assertTrue(Ex.text(Ex.question(Robo.next(DoExerciseActivity.class))).contains("2/3"));
        // Each pair holds an entry label and a question that its list must show. The opened page
        // must also show the label itself.
        String[][] lists = {{"错题本", "阿司匹林属于哪类药物？"}, {"我的收藏", "人参属于？"}, {"我的笔记", "注射剂的优点是？"}};
        for (String[] list : lists) {
            Ex.tap(progress, list[0]);
            String text = Ex.text(Ex.question(Robo.next(DoExerciseActivity.class)));
            assertTrue(text, text.contains(list[0]) && text.contains(list[1]));
        }

        Ex.tap(progress, "重置进度");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle();
        assertTrue(Robo.screen(progress).contains("已做 0 / 120 题 | 做错 0 题"));
    }
}
