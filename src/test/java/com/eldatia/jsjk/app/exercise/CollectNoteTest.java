/*
 * Checks that collecting a question and writing a note on it both survive reopening the set, and
 * that other users' notes load page by page. The test answers the first question of the qv set,
 * taps collect, and writes a note through the AlertDialog's EditText. It then loads the next page
 * of notes with autoLoadMore. Finally it opens the same command again to see both marks kept.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectNoteTest {
    /**
     * Kept in one constant so the reopen at the end targets exactly the same set and item.
     */
    static final String P101 = "openUnit://do_exercises?type=qv&no=P101&item_no=Q101&title=T";

    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void collectAndNoteStayAndOtherNotesLoadByPage() {
        Ex.signIn();
        DoExerciseActivity page = Ex.open(P101, DoExerciseActivity.class);
        Ex.tap(Ex.question(page), "A");
        View q = Ex.question(page);
        Ex.tap(q, "收藏");
        Ex.tap(q, "写笔记");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Ex.first(dialog.getWindow().getDecorView(), EditText.class).setText("解热镇痛记阿司匹林");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle();
        // Fetched again after the dialog closes, since the question view is rebound with the new
        // note.
        q = Ex.question(page);
        String text = Ex.text(q);
        assertTrue(text, text.contains("已收藏") && text.contains("我发表于") && text.contains("解热镇痛记阿司匹林"));
        // Before more notes load, 同学9 is listed and 同学10 is not, so the first page ends between
        // them.
        assertTrue(text, text.contains("同学9") && !text.contains("同学10"));
        ((SmartRefreshLayout) q.findViewById(R.id.refreshLayout)).autoLoadMore();
        Robo.idle();
        text = Ex.text(Ex.question(page));
        assertTrue(text, text.contains("同学10") && text.contains("同学11"));

        page = Ex.open(P101, DoExerciseActivity.class);
        // After reopening, position 1 is expected to show the question counted 1/3, still marked
        // as collected and still carrying the note.
        page.recyclerView.scrollToPosition(1);
        text = Ex.text(Ex.question(page));
        assertTrue(text, text.contains("1/3") && text.contains("已收藏") && text.contains("解热镇痛记阿司匹林"));
    }
}
