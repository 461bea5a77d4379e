/*
 * Robolectric tests of the course page's catalogue list: group rows fold and unfold, rows the user
 * may not open start nothing, and other rows start a page chosen by their type. A practice row
 * offers a reset, and an empty or failed list shows its own page with a reload. Each test gets a
 * fresh server from start() in @Before, signs in as one of two users and opens a course by an
 * openUnit command. Rows are found by their text with row() and tapped with tap(), and the page a
 * tap started is read back either as a raw Intent or as the BaseUnit it carries.
 */
package com.eldatia.jsjk.app.course;

import static com.eldatia.jsjk.app.course.CourseRobo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.course.page.CourseActivity;
import com.eldatia.jsjk.app.units.do_exercises.page.cover.ExamCoverActivity;
import com.eldatia.jsjk.app.units.study.page.EbookStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/**
 * The tall screen lets the RecyclerView lay out every catalogue row at once; on a short screen,
 * rows below the fold would not exist as views and row() would throw.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class CatalogueTest {
    @Before
    public void server() {
        start();
    }

    /**
     * Takes the next intent the application recorded as started, or null when there is none; each
     * call consumes one, so a null after a tap shows the tap started nothing.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void groupsFoldLockedRowsStayShutAndFreeRowsOpenByType() {
        signIn("13800000002", "654321");
        CourseActivity page = open("openUnit://course?no=C101", CourseActivity.class);
        View root = page.getWindow().getDecorView();
        String s = Robo.screen(page);
        assertTrue(s, s.contains("第一章 药物化学") && s.contains("1.1 药物结构") && s.contains("第二章 药理学"));
        // Chapter two starts folded, so its child rows are not in the list yet.
        assertFalse(s, s.contains("2.1 药效学"));
        tap(row(root, "1.2 构效关系"));
        // The 1.2 row is shut for this user, so tapping it starts no page.
        assertNull(started());
        tap(row(root, "1.1 药物结构"));
        BaseUnit study = nextUnit();
        assertEquals("study", study.unitKey);
        // A video row starts the study unit with the source id, the type vod and the course number
        // in its param JSON.
        assertTrue(study.param, study.param.contains("\"id\":\"S1011\"") && study.param.contains("\"type\":\"vod\"") && study.param.contains("\"productNo\":\"C101\""));
        tap(row(root, "1.3 配套电子书"));
        Intent ebook = started();
        assertEquals(EbookStudyActivity.class.getName(), ebook.getComponent().getClassName());
        // An ebook row starts the PDF reader directly, passing a local path that ends in files/
        // and the source's file name.
        assertTrue(ebook.getStringExtra("path").endsWith("files/S1013.pdf"));
        // Tapping a group header toggles it: chapter two unfolds here and chapter one folds below.
        tap(row(root, "第二章 药理学"));
        assertTrue(Robo.screen(page).contains("2.1 药效学"));
        tap(row(root, "第一章 药物化学"));
        assertFalse(Robo.screen(page).contains("1.1 药物结构"));
    }

    @Test
    public void ownedPracticeResetsThenStartsAndExamOpensItsCover() {
        signIn("13800000001", "123456");
        CourseActivity page = open("openUnit://course?no=C101", CourseActivity.class);
        View root = page.getWindow().getDecorView();
        // The practice row shows answered over total; this user has 5 of 20 before the reset.
        assertTrue(Robo.screen(page), Robo.screen(page).contains("已练：5/20"));
        tap(row(root, "1.4 章节练习"));
        Dialog reset = dialog();
        tap(reset.findViewById(R.id.btn_reset));
        // Resetting removes the progress stored under the course-and-source key, and the row then
        // reads 0/20.
        assertNull(Pdu.dp.get("p.user.progress.qv.C101_S1014"));
        assertTrue(Robo.screen(page), Robo.screen(page).contains("已练：0/20"));
        tap(row(root, "1.4 章节练习"));
        // A second tap brings the dialog back; start launches do_exercises with type qv, the
        // source and course numbers and the row title.
        tap(dialog().findViewById(R.id.btn_start));
        BaseUnit exercise = nextUnit();
        assertEquals("do_exercises", exercise.unitKey);
        assertEquals("{\"type\":\"qv\",\"no\":\"S1014\",\"item_no\":\"C101\",\"title\":\"1.4 章节练习\"}", exercise.param);
        tap(row(root, "1.5 章节测试"));
        // The exam row opens its cover page with the source number as no and the course number as
        // pno.
        Intent exam = started();
        assertEquals(ExamCoverActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("S1015", exam.getStringExtra("no"));
        assertEquals("C101", exam.getStringExtra("pno"));
    }

    @Test
    public void emptyListShowsEmptyPageAndFailedCallReloads() {
        signIn("13800000001", "123456");
        // C201 has no catalogue entries, so its page shows the empty text.
        assertTrue(Robo.screen(open("openUnit://course?no=C201", CourseActivity.class)).contains("暂无课程"));
        String base = Api.baseUrl;
        // Nothing listens on port 1 of the loopback address, so C102's request fails; the base URL
        // is restored straight after the page opens so the reload below reaches the server.
        Api.baseUrl = "http://127.0.0.1:1/";
        CourseActivity page = open("openUnit://course?no=C102", CourseActivity.class);
        Api.baseUrl = base;
        assertTrue(Robo.screen(page), Robo.screen(page).contains("加载失败，请检查网络"));
        // The reload button requests the list again with the restored URL, and the course's
        // entries appear.
        tap(find(page.getWindow().getDecorView(), "重新加载"));
        assertTrue(Robo.screen(page), Robo.screen(page).contains("入门导学"));
    }
}
