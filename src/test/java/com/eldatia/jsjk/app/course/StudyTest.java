/*
 * Robolectric tests of the study pages: the video page's catalogue, saved progress and rotation,
 * handout download and opening, and the ebook reader. They also cover caching videos and playing
 * or deleting them, and entering live and playback rooms with a roll-call dialog. @Before starts a
 * fresh server and signs in. It hooks RxJava so that computation timers follow a test clock and IO
 * runs inline, and @After resets the hooks so other tests are unaffected. Steps that finish
 * outside the main looper are awaited with waitFor, which sleeps in real time and idles the main
 * looper between checks.
 */
package com.eldatia.jsjk.app.course;

import static com.eldatia.jsjk.app.course.CourseRobo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.live.ui.LiveRoomActivity;
import com.baijiayun.videoplayer.ui.playback.PBRoomActivity;
import com.dl7.player.media.IjkPlayerView;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.course.page.CourseActivity;
import com.eldatia.jsjk.app.units.download.model.DownloadModule;
import com.eldatia.jsjk.app.units.download.page.DownloadPrepareActivity;
import com.eldatia.jsjk.app.units.mydownload.page.DownloadCourseActivity;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.units.study.page.EbookStudyActivity;
import com.eldatia.jsjk.app.units.study.page.HandoutFragment;
import com.eldatia.jsjk.app.units.study.page.VideoStudyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.net.liantigou.pdu.Pdu;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class StudyTest {
    /**
     * Opens S1011 as a vod source of course C101, with productItemNo and live_status passed empty;
     * HistoryTest reuses it.
     */
    static final String S1011 = "openUnit://study?id=S1011&type=vod&productType=course&productNo=C101&productItemNo=&live_status=";
    final TestScheduler clock = new TestScheduler();
    /**
     * Kept from start() so tests can remove a file from the server and put it back.
     */
    com.eldatia.jsjk.server.ApiServer server;

    @Before
    public void server() {
        server = start();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        signIn("13800000001", "123456");
    }

    @After
    public void hooks() {
        RxJavaHooks.reset();
    }

    /**
     * Polls up to 1500 times with 20 ms sleeps, about 30 s in all, idling the main looper each
     * round, then fails if the condition still doesn't hold.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void studyPagePlaysTheSourceSavesProgressAndFollowsRotation() {
        VideoStudyActivity page = open(S1011, VideoStudyActivity.class);
        String s = Robo.screen(page);
        for (String t : new String[]{"1.1 药物结构", "视频 1011 播放中", "目录", "简介", "讲义", "第一章 药物化学"}) {
            assertTrue(t + " in " + s, s.contains(t));
        }
        TextView focused = (TextView) find(page.findViewById(R.id.viewPager), "1.1 药物结构");
        // The row of the source being played is drawn in the theme's primary colour.
        assertEquals(Theme.instance().color(R.color.primary), focused.getCurrentTextColor());
        // Twelve seconds of looper time pass during playback, then the test clock advances 5 s to
        // fire the RxJava timer; the server then reports process 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        Robo.idle();
        assertEquals(12, post("study/baseInfo", "{\"id\":\"S1011\",\"type\":\"vod\"}").getJSONObject("d").getJSONObject("data").getJSONObject("base").getIntValue("process"));
        assertEquals("S1011", post("history/listData", "{}").getJSONObject("d").getJSONObject("data").getJSONArray("week").getJSONObject(0).getJSONObject("source").getString("no"));
        assertTrue(page.findViewById(R.id.btn_video_cache).isShown());
        // The cache button shows for S1011 but not for S1031 of course C103.
        assertFalse(open(S1011.replace("S1011", "S1031").replace("C101", "C103"), VideoStudyActivity.class).findViewById(R.id.btn_video_cache).isShown());

        // 全屏 turns the page to landscape; the page handles the rotation itself, so back returns to portrait
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), S1011);
        // The page is built by hand from the started intent so the ActivityController can apply a
        // configuration change to it.
        ActivityController<VideoStudyActivity> rotating = Robolectric.buildActivity(VideoStudyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        VideoStudyActivity turned = rotating.get();
        tap(find(turned.findViewById(R.id.bjyvideoview), "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turned.getRequestedOrientation());
        Configuration land = new Configuration(turned.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        rotating.configurationChange(land);
        // The page handles the rotation itself, so the same instance survives the change and its
        // video view fills the height.
        assertSame(turned, rotating.get());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, turned.findViewById(R.id.bjyvideoview).getLayoutParams().height);
        turned.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turned.getRequestedOrientation());
        assertFalse(turned.isFinishing());
    }

    @Test
    public void handoutDownloadsThenOpensAndEbookShowsPdfOrTimeout() throws Exception {
        // With the handout taken off the server, the first download fails, and waitFor sees the
        // fragment drop its download.
        byte[] handout = server.files.remove("files/S1011_handout.pdf");
        VideoStudyActivity page = open(S1011, VideoStudyActivity.class);
        assertTrue(Robo.screen(page).contains("1.1 药物结构 讲义.pdf"));
        java.io.File pdf = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "pdf/1.1 药物结构 讲义.pdf");
        android.widget.ImageView icon = page.findViewById(R.id.iv_download);
        HandoutFragment fragment = (HandoutFragment) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HandoutFragment).findFirst().get();
        click(page, R.id.btn_download);
        waitFor(() -> fragment.getPdfDownload() == null);
        // Once the file is restored, the second download completes and the icon switches to the
        // look drawable; a third click opens the file with an application/pdf view intent.
        server.files.put("files/S1011_handout.pdf", handout);
        click(page, R.id.btn_download);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_look);
        assertTrue(pdf.length() > 0);
        click(page, R.id.btn_download);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getPath(), view.getData().getPath());

        CourseActivity course = open("openUnit://course?no=C101", CourseActivity.class);
        View root = course.getWindow().getDecorView();
        tap(row(root, "1.3 配套电子书"));
        EbookStudyActivity ebook = next(EbookStudyActivity.class);
        // The ebook reader shows page 1 of 3 once its PDF loads, while 2.2 below ends in the
        // load-failure text.
        waitFor(() -> Robo.screen(ebook).contains("1 / 3"));
        tap(row(root, "第二章 药理学"));
        tap(row(root, "2.2 补充讲义"));
        EbookStudyActivity missing = next(EbookStudyActivity.class);
        waitFor(() -> Robo.screen(missing).contains("加载失败，请检查网络"));
    }

    @Test
    public void cachedVideosAreListedPlayedAndRemoved() throws Exception {
        // No videos are cached yet, so the downloads page starts empty.
        assertTrue(Robo.screen(open("openUnit://mydownload", DownloadCourseActivity.class)).contains("暂无内容"));
        VideoStudyActivity study = open(S1011, VideoStudyActivity.class);
        click(study, R.id.btn_video_cache);
        DownloadPrepareActivity prepare = next(DownloadPrepareActivity.class);
        String s = Robo.screen(prepare);
        // The cache picker lists 1.1 and 2.1 but not 1.2, with the current source already checked.
        assertTrue(s, s.contains("1.1 药物结构") && s.contains("2.1 药效学") && !s.contains("1.2 构效关系"));
        assertTrue(((android.widget.CheckBox) row(prepare.getWindow().getDecorView(), "1.1 药物结构").findViewById(R.id.cb_cache)).isChecked());
        click(prepare, R.id.btn_cache_start);
        // Waits until C101 has exactly one completed download.
        waitFor(() -> DownloadModule.getInstance().completeBeans("C101").size() == 1);

        DownloadCourseActivity mine = open("openUnit://mydownload", DownloadCourseActivity.class);
        View root = mine.getWindow().getDecorView();
        assertTrue(Robo.screen(mine).contains("西药一 精讲班"));
        // Tapping the first course row unfolds its cached sources with their size.
        tap(((androidx.recyclerview.widget.RecyclerView) mine.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.linear_parent));
        s = Robo.screen(mine);
        assertTrue(s, s.contains("1.1 药物结构") && s.contains("0.06M"));
        tap(row(root, "1.1 药物结构").findViewById(R.id.linear_parent));
        assertTrue(((IjkPlayerView) mine.findViewById(R.id.player_view)).isPlaying());

        // the study page plays the cached copy, and a phone call pauses and resumes it
        VideoStudyActivity cached = open(S1011, VideoStudyActivity.class);
        IjkPlayerView player = cached.findViewById(R.id.player_view);
        assertTrue(cached.findViewById(R.id.tv_cached).isShown());
        assertTrue(player.isPlaying());
        // A ringing PHONE_STATE broadcast pauses the player, and an idle one resumes it.
        cached.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Robo.idle();
        assertFalse(player.isPlaying());
        cached.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        Robo.idle();
        assertTrue(player.isPlaying());
        // root is still the downloads page's view tree; deleting there and confirming leaves
        // completeBeans(null) empty and shows the empty page.
        tap(row(root, "1.1 药物结构").findViewById(R.id.img_delete_bg));
        dialog().findViewById(R.id.btn_submit).performClick();
        settle();
        assertTrue(DownloadModule.getInstance().completeBeans(null).isEmpty());
        assertTrue(Robo.screen(mine), Robo.screen(mine).contains("暂无内容"));
    }

    @Test
    public void liveEntersTheRoomWithTheUserAndFinishedEntersPlayback() {
        CourseActivity course = open("openUnit://course?no=L101", CourseActivity.class);
        View root = course.getWindow().getDecorView();
        // The ongoing live lesson enters the live room, whose screen shows the room and the
        // signed-in user.
        tap(row(root, "冲刺直播 第1讲"));
        LiveRoomActivity room = next(LiveRoomActivity.class);
        assertTrue(Robo.screen(room), Robo.screen(room).contains("直播间 20240101") && Robo.screen(room).contains("张同学 (1)"));
        // The earlier lesson's operate icon enters playback instead.
        tap(row(root, "冲刺直播 第0讲").findViewById(R.id.iv_operate));
        assertTrue(Robo.screen(next(PBRoomActivity.class)).contains("回放 房间 20231231"));

        // showRollCall is called directly, and the dialog is then found by its rollCall tag.
        room.showRollCall();
        Robo.idle();
        DialogFragment dialog = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("rollCall");
        View v = dialog.getView();
        assertTrue(text(v), text(v).contains("10秒") && text(v).contains("60秒"));
        // Choosing 10 s and confirming starts a countdown; after 11 s of looper time it has ended
        // and shows the answered and unanswered lists.
        tap(v.findViewById(R.id.tv_10s));
        tap(v.findViewById(R.id.tv_confirm));
        assertTrue(text(v), text(v).contains("秒后点名结束"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(text(v), text(v).contains("已答到：") && text(v).contains("未答到："));
        tap(v.findViewById(R.id.tv_roll_call));
        tap(v.findViewById(R.id.tv_confirm));
        dialog.dismiss();
        // Two seconds of idling let the dismissal finish, so the fragment is no longer added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isAdded());
    }
}
