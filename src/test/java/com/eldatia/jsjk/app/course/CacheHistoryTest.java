package com.eldatia.jsjk.app.course;

import static com.eldatia.jsjk.app.course.CourseRobo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dl7.player.media.IjkPlayerView;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.download.model.DownloadModule;
import com.eldatia.jsjk.app.units.download.page.DownloadPrepareActivity;
import com.eldatia.jsjk.app.units.history.page.HistoryCourseActivity;
import com.eldatia.jsjk.app.units.mydownload.page.DownloadCourseActivity;
import com.eldatia.jsjk.app.units.study.page.VideoStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class CacheHistoryTest {
    @Before
    public void server() {
        start();
        signIn("13800000001", "123456");
    }

    @Test
    public void videosAreCachedListedPlayedAndRemoved() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/i5dbg2.txt"), true);
        assertTrue(DownloadModule.getInstance().getTaskList() == null || DownloadModule.getInstance().getTaskList().isEmpty());
        VideoStudyActivity study = open(StudyTest.S1011, VideoStudyActivity.class);
        click(study, R.id.btn_video_cache);
        DownloadPrepareActivity prepare = next(DownloadPrepareActivity.class);
        String s = Robo.screen(prepare);
        assertTrue(s, s.contains("1.1 药物结构") && s.contains("2.1 药效学") && !s.contains("1.2 构效关系"));
        click(prepare, R.id.btn_cache_start);
        StudyTest.waitFor(() -> DownloadModule.getInstance().completeBeans("C101").size() == 1);
        assertEquals(65536 + 600, new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "video/C101/S1011/S1011.mp4").length());

        DownloadCourseActivity cache = open("openUnit://mydownload", DownloadCourseActivity.class);
        View root = cache.getWindow().getDecorView();
        assertTrue(Robo.screen(cache), Robo.screen(cache).contains("西药一 精讲班") && Robo.screen(cache).contains("已缓存1个视频"));
        tap(row(root, "西药一 精讲班").findViewById(R.id.linear_parent));
        assertTrue(Robo.screen(cache), Robo.screen(cache).contains("1.1 药物结构") && Robo.screen(cache).contains("0.06M"));
        tap(row(root, "1.1 药物结构").findViewById(R.id.linear_parent));
        IjkPlayerView player = cache.findViewById(R.id.player_view);
        assertTrue(player.isShown() && player.isPlaying());
        tap(row(root, "1.1 药物结构").findViewById(R.id.img_delete_bg));
        tap(dialog().findViewById(R.id.btn_submit));
        StudyTest.waitFor(() -> DownloadModule.getInstance().completeBeans(null).isEmpty());
        cache.reload("");
        Robo.idle();
        assertTrue(Robo.screen(cache), Robo.screen(cache).contains("暂无内容"));
    }

    @Test
    public void historyListsThisWeekAndOlderAndRowsOpenOrResume() {
        open("openUnit://course?no=L101", com.eldatia.jsjk.app.units.course.page.CourseActivity.class);
        HistoryCourseActivity page = open("openUnit://history", HistoryCourseActivity.class);
        String s = Robo.screen(page);
        assertTrue(s, s.contains("学习记录") && s.contains("考前冲刺直播") && s.contains("西药二 入门课"));
        View root = page.getWindow().getDecorView();
        tap(row(root, "考前冲刺直播"));
        BaseUnit course = nextUnit();
        assertEquals("course", course.unitKey);
        assertEquals("{\"no\":\"L101\"}", course.param);

        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnComputationScheduler(sc -> clock);
        rx.plugins.RxJavaHooks.setOnIOScheduler(sc -> rx.schedulers.Schedulers.immediate());
        open(StudyTest.S1011, VideoStudyActivity.class);
        clock.advanceTimeBy(5, java.util.concurrent.TimeUnit.SECONDS);
        rx.plugins.RxJavaHooks.reset();
        Robo.idle();
        page = open("openUnit://history", HistoryCourseActivity.class);
        root = page.getWindow().getDecorView();
        tap(row(root, "西药一 精讲班").findViewById(R.id.btn_handle));
        BaseUnit resume = nextUnit();
        assertEquals("study", resume.unitKey);
        assertTrue(resume.param, resume.param.contains("\"id\":\"S1011\""));
    }

    @Test
    public void emptyHistoryShowsTheEmptyPage() {
        signIn("13800000002", "654321");
        HistoryCourseActivity page = open("openUnit://history", HistoryCourseActivity.class);
        assertTrue(Robo.screen(page), Robo.screen(page).contains("暂无内容"));
    }
}
