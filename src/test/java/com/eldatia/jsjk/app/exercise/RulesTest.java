/*
 * Checks access rules and failure messages. In a set the user does not own, a paid row opens
 * nothing, while the free row opens its practice dialog and its questions. Opening a set that does
 * not exist toasts the server's message. The correction page refuses empty text, and for an
 * unknown qid it shows the error and stays open.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.do_exercises.page.other.ErrorCorrectionActivity;
import com.eldatia.jsjk.app.units.question_set.page.QuestionSetActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Before
    public void signIn() {
        Ex.signIn();
    }

    @Test
    public void setNotOwnedOpensItsFreeRowOnly() {
        QuestionSetActivity set = Ex.open("openUnit://question_set?no=Q201", QuestionSetActivity.class);
        // The latest dialog is remembered, so the identity check shows that tapping the paid row
        // created no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Ex.tap(set, "中药进阶");
        assertTrue(ShadowDialog.getLatestDialog() == before);
        Ex.tap(set, "中药基础");
        Ex.tap(Ex.dialog(), "开始练习");
        assertTrue(Ex.text(Ex.question(Robo.next(DoExerciseActivity.class))).contains("当归的主要功效是？"));
    }

    @Test
    public void failuresShowTheirMessage() {
        // no=NONE names no set, so the page shows the server's not-found message as a toast.
        DoExerciseActivity page = Ex.open("openUnit://do_exercises?type=qv&no=NONE&item_no=Q101&title=T", DoExerciseActivity.class);
        assertEquals("试题不存在", ShadowToast.getTextOfLatestToast());
        // Built directly with an unknown qid, without going through a question.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorCorrectionActivity.class).putExtra("qid", "nope");
        ErrorCorrectionActivity correction = Robolectric.buildActivity(ErrorCorrectionActivity.class, intent).setup().get();
        // Submitting empty text is rejected before any request is sent.
        Ex.tap(correction, "提交");
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        ((EditText) correction.findViewById(R.id.et_correction)).setText("答案有误");
        Ex.tap(correction, "提交");
        assertEquals("题目不存在", ShadowToast.getTextOfLatestToast());
        // On a server error the page stays open so the text can be corrected and sent again.
        assertFalse(correction.isFinishing());
    }
}
