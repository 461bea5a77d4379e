/*
 * Checks what the analysis area of an answered question offers: a picture preview, video and audio
 * playback, knowledge points, error correction, and the purchase path for a paid analysis. Each
 * test signs in and opens one question by its qid through a do_exercises command. It then taps
 * option A so the analysis shows, and follows that question view to the dialogs and pages its
 * buttons start. The server's base URL is kept so the media URLs handed to the player pages can be
 * checked exactly.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.do_exercises.page.other.ErrorCorrectionActivity;
import com.eldatia.jsjk.app.units.do_exercises.page.other.VideoActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.jsjk.app.widget.PhotoBrowse;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeTest {
    /**
     * Set once per class by server(). The expected media URLs are this prefix plus a path such as
     * media/q1.mp4.
     */
    static String base;

    @BeforeClass
    public static void server() {
        base = Robo.startServer().baseUrl();
    }

    /** The question qid alone, answered with A so that its analysis shows. */
    static View answered(String qid) {
        Ex.signIn();
        // The type=question command opens a page that holds only the question named by qid.
        DoExerciseActivity page = Ex.open("openUnit://do_exercises?type=question&no=" + qid + "&title=T", DoExerciseActivity.class);
        Ex.tap(Ex.question(page), "A");
        // Looked up again after the tap, because Ex.question lays the list out anew and returns
        // whichever view now holds the first visible item, with the analysis filled in.
        return Ex.question(page);
    }

    @Test
    public void analysisShowsPictureVideoAudioKnowledgeAndTakesCorrection() throws Exception {
        View q = answered("q1");
        assertTrue(Ex.text(q), Ex.text(q).contains("阿司匹林是解热镇痛药。") && Ex.text(q).contains("药物分类"));
        TextView text = q.findViewById(R.id.tv_analyze_text);
        Spanned spanned = (Spanned) text.getText();
        // Fires the first clickable span in the analysis text. The test expects that span to be
        // the picture, so the latest dialog must be a showing PhotoBrowse.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoBrowse && ShadowDialog.getLatestDialog().isShowing());

        Ex.tap(q, "观看");
        // Ex.next only peeks at the started intent, so Robo.next on the following line still
        // receives the same video page.
        assertEquals(base + "media/q1.mp4", String.valueOf(Ex.next().getExtras().get("url")));
        VideoActivity video = Robo.next(VideoActivity.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_exercise).getVisibility());

        // Registers a duration of 65000 ms for the audio URL. 65 s is 1 min 5 s, so the page's
        // max-time label must read 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "media/q1.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Snapshot of the live threads, taken so that timer threads started by the audio page can
        // be told apart afterwards.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        Ex.tap(q, "收听");
        VideoActivity audio = Robo.next(VideoActivity.class);
        // The duration label fills in asynchronously, so the test idles the main looper in a loop
        // for at most 3 s of wall time before asserting.
        long end = System.currentTimeMillis() + 3000;
        while (!"01:05".equals(((TextView) audio.findViewById(R.id.tv_audio_max)).getText().toString()) && System.currentTimeMillis() < end) {
            Robo.idle();
        }
        assertEquals("01:05", ((TextView) audio.findViewById(R.id.tv_audio_max)).getText().toString());
        Thread.sleep(1100); // the player's timer has queued a progress update by now
        // After destroying the audio page, every new thread whose name starts with Timer- must end
        // within 2 s; otherwise the page's timer outlived it.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(audio);
        Robo.idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                t.join(2000);
                assertFalse(t.isAlive());
            }
        }

        Ex.tap(q, "纠错");
        ErrorCorrectionActivity correction = Robo.next(ErrorCorrectionActivity.class);
        ((EditText) correction.findViewById(R.id.et_correction)).setText("选项B应为解热镇痛抗炎药");
        Ex.tap(correction, "提交");
        assertEquals("提交成功，感谢纠错", ShadowToast.getTextOfLatestToast());
        // A successful submit also finishes the correction page. RulesTest checks the opposite on
        // failure.
        assertTrue(correction.isFinishing());
    }

    @Test
    public void paidAnalysisOffersTheIdentityOrSaysItIsMissing() {
        View q = answered("q3");
        // q3's analysis is paid, so its analysis block stays hidden and a buy button shows
        // instead.
        assertEquals(View.GONE, q.findViewById(R.id.linear_analyze).getVisibility());
        Ex.tap(q, "去购买");
        // The buy tap must pass one product, identity I001 with case i001a and count 1, as the
        // products field of the transaction unit's param.
        assertEquals("[{\"no\":\"I001\",\"case\":\"i001a\",\"count\":1}]", JSON.parseObject(Ex.nextParam()).getString("products"));
        Robo.next(TransactionActivity.class);

        // For q4 the same tap only shows a toast saying the identity could not be fetched.
        Ex.tap(answered("q4"), "去购买");
        assertEquals("身份信息获取错误，请联系客服", ShadowToast.getTextOfLatestToast());
    }
}
