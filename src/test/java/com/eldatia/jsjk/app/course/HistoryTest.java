/*
 * Robolectric tests of the learning-history page. After a course and a video study page are
 * opened, the history lists this week's and older entries. A row opens its course, and a row's
 * handle button resumes the source studied last. A user with no history sees the empty page. Each
 * test starts a fresh server and signs in in @Before.
 */
package com.eldatia.jsjk.app.course;

import static com.eldatia.jsjk.app.course.CourseRobo.*;
import static org.junit.Assert.*;

import android.view.View;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.history.page.HistoryCourseActivity;
import com.eldatia.jsjk.app.units.study.page.VideoStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class HistoryTest {
    @Before
    public void server() {
        start();
        signIn("13800000001", "123456");
    }

    @Test
    public void historyListsThisWeekAndOlderAndRowsOpenOrResume() {
        // Opening L101 adds it to this week's history before the history page loads.
        open("openUnit://course?no=L101", com.eldatia.jsjk.app.units.course.page.CourseActivity.class);
        HistoryCourseActivity page = open("openUnit://history", HistoryCourseActivity.class);
        String s = Robo.screen(page);
        assertTrue(s, s.contains("学习记录") && s.contains("考前冲刺直播") && s.contains("西药二 入门课"));
        View root = page.getWindow().getDecorView();
        tap(row(root, "考前冲刺直播"));
        BaseUnit course = nextUnit();
        assertEquals("course", course.unitKey);
        assertEquals("{\"no\":\"L101\"}", course.param);
        tap(row(root, "西药二 入门课"));
        assertEquals("{\"no\":\"C102\"}", nextUnit().param);

        // Swaps RxJava's computation scheduler for a test clock, so timed work there runs only
        // when the clock advances, and runs IO work inline.
        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnComputationScheduler(sc -> clock);
        rx.plugins.RxJavaHooks.setOnIOScheduler(sc -> rx.schedulers.Schedulers.immediate());
        open(StudyTest.S1011, VideoStudyActivity.class);
        // Advancing 5 s lets the study page's timed work record S1011; the hooks are reset
        // straight after so the history page below runs on the normal schedulers.
        clock.advanceTimeBy(5, java.util.concurrent.TimeUnit.SECONDS);
        rx.plugins.RxJavaHooks.reset();
        Robo.idle();
        page = open("openUnit://history", HistoryCourseActivity.class);
        root = page.getWindow().getDecorView();
        // The handle button on the course's row resumes its last studied source, S1011, in the
        // study unit.
        tap(row(root, "西药一 精讲班").findViewById(R.id.btn_handle));
        BaseUnit resume = nextUnit();
        assertEquals("study", resume.unitKey);
        assertTrue(resume.param, resume.param.contains("\"id\":\"S1011\""));
    }

    @Test
    public void emptyHistoryShowsTheEmptyPage() {
        // Signs in as the second user in place of the @Before sign-in; this user has no history.
        signIn("13800000002", "654321");
        HistoryCourseActivity page = open("openUnit://history", HistoryCourseActivity.class);
        assertTrue(Robo.screen(page), Robo.screen(page).contains("暂无内容"));
    }
}
