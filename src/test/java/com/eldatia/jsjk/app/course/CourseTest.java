/*
 * Robolectric tests of the course detail page against a local server started fresh for each test.
 * They cover the header, the description toggle and the limited-time offer countdown, and courses
 * that close the page at once. Favourites that need sign-in, taking coupons, and a buy button
 * whose action depends on the course kind are tested too, as is the QQ-group dialog after a
 * payment. Tests sign in as one of two users and open pages through openUnit commands. They read
 * state back from the screen text, from the data pool Pdu.dp, and from pages or units the app
 * started. Some steps write into Pdu.dp directly to force a case, such as an offer about to end.
 */
package com.eldatia.jsjk.app.course;

import static com.eldatia.jsjk.app.course.CourseRobo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.event.PayResultEvent;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.course.page.CourseActivity;
import com.eldatia.jsjk.app.units.study.page.VideoStudyActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.ProductMixedSuccessActivity;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.widget.dialog.CouponDialog;
import com.lxj.xpopup.XPopup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.net.liantigou.pdu.Pdu;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class CourseTest {
    @Before
    public void server() {
        start();
    }

    @Test
    public void coursePageShowsTheCourseAndItsOfferCountsDown() throws Exception {
        signIn("13800000002", "654321");
        CourseActivity page = open("openUnit://course?no=C101", CourseActivity.class);
        String screen = Robo.screen(page);
        for (String s : new String[]{"西药一 精讲班", "王老师", "3200人已购买", "365天", "¥199", "¥299", "课程介绍", "目录"}) {
            assertTrue(s + " in " + screen, screen.contains(s));
        }
        assertTrue(page.findViewById(R.id.linear_rob_timer).isShown());
        // The timer's text views joined with " | " read days, then hours, minutes and seconds as
        // two digits each, for example "距结束还剩 | 3 | 天 | 05 | : | 09 | : | 41".
        assertTrue(text(page.findViewById(R.id.linear_rob_timer)).matches("距结束还剩 \\| \\d+ \\| 天 \\| \\d\\d \\| : \\| \\d\\d \\| : \\| \\d\\d"));
        // The first click on the description container expands the text to 5 lines; the second
        // folds it back to 1.
        click(page, R.id.linear_desc_container);
        assertTrue(Robo.screen(page).contains("名师系统精讲"));
        assertEquals(5, ((android.widget.TextView) page.findViewById(R.id.tv_desc)).getMaxLines());
        click(page, R.id.linear_desc_container);
        assertEquals(1, ((android.widget.TextView) page.findViewById(R.id.tv_desc)).getMaxLines());
        // Sets the second price case to end 1.5 s from now and reloads, so the countdown is
        // rebuilt against that end time.
        Pdu.dp.getJsonArray("p.product.C101.case_list").getJSONObject(1).put("end_time", String.valueOf(System.currentTimeMillis() + 1500));
        page.reload("");
        Robo.idle();
        // After the reload, the stored end time is moved into the past, so anything that reads it
        // again also finds the offer over.
        Pdu.dp.getJsonArray("p.product.C101.case_list").getJSONObject(1).put("end_time", "1");
        // The end time came from the wall clock, so a real 1.6 s sleep is needed for it to pass;
        // idling the main looper afterwards runs the pending ticks.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robo.idle();
        // With the offer over, the offer bar hides and the buy button shows the normal ¥299 price.
        assertFalse(page.findViewById(R.id.linear_rob).isShown());
        assertTrue(Robo.screen(page), Robo.screen(page).contains("仅需支付 ¥299"));
    }

    @Test
    public void ownedSingleSourceGoesToStudyAndUnknownGoesBack() {
        signIn("13800000001", "123456");
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://course?no=C103");
        Robo.idle();
        CourseActivity page = next(CourseActivity.class);
        // Course C103 is owned with a single source, so the course page finishes at once and
        // starts the video study page in its place.
        assertTrue(page.isFinishing());
        Intent study = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoStudyActivity.class.getName(), study.getComponent().getClassName());
        // An unknown course number also finishes the page right away.
        assertTrue(open("openUnit://course?no=NOPE", CourseActivity.class).isFinishing());
    }

    @Test
    public void collectNeedsSignInAndOpeningAddsHistory() {
        // Initialises the data pool without signing in, so the course page opens as a guest.
        post("dp_update/init", "{}");
        CourseActivity guest = open("openUnit://course?no=C102", CourseActivity.class);
        // As a guest, collect saves nothing and starts the otplogin unit with from set to course.
        click(guest, R.id.img_bottom_collect);
        BaseUnit login = nextUnit();
        assertEquals("otplogin", login.unitKey);
        assertEquals("{\"from\":\"course\"}", login.param);
        signIn("13800000001", "123456");
        CourseActivity page = open("openUnit://course?no=C102", CourseActivity.class);
        // Signed in, the first click puts the course at index 0 of the favourites and the second
        // click removes it.
        click(page, R.id.img_bottom_collect);
        assertTrue(Robo.screen(page).contains("已收藏"));
        assertEquals("C102", Pdu.dp.get("p.user.favorite.course.0.no"));
        click(page, R.id.img_bottom_collect);
        assertFalse(Robo.screen(page).contains("已收藏"));
        // Opening the course page also put it first in this week's history on the server.
        JSONObject history = post("history/listData", "{}");
        assertEquals("C102", history.getJSONObject("d").getJSONObject("data").getJSONArray("week").getJSONObject(0).getString("no"));
    }

    @Test
    public void couponsAreOfferedTakenAndStayTaken() {
        signIn("13800000002", "654321");
        CourseActivity page = open("openUnit://course?no=C101", CourseActivity.class);
        click(page, R.id.img_coupon);
        Dialog d = dialog();
        assertTrue(text(d.getWindow().getDecorView()), text(d.getWindow().getDecorView()).contains("课程立减券"));
        // Taking the coupon relabels it inside the open dialog, and reopening the dialog still
        // shows it as taken.
        d.findViewById(R.id.layout_coupon_get).performClick();
        Robo.idle();
        assertTrue(text(d.getWindow().getDecorView()).contains("已领取"));
        click(page, R.id.img_coupon);
        assertTrue(text(dialog().getWindow().getDecorView()).contains("已领取"));
        // Builds a second CouponDialog directly from the page's first BaseUnitFragment to check it
        // also shows from that constructor.
        Object log = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseUnitFragment).findFirst().get();
        new XPopup.Builder(page).asCustom(new CouponDialog((BaseUnitFragment) log)).show();
        settle();
        assertTrue(dialog().isShowing());
        // The taken coupon is stored first in the user's coupon list in the data pool.
        assertEquals("CP1", Pdu.dp.get("p.user.coupon.0.coupon_no"));
        CourseActivity none = open("openUnit://course?no=C201", CourseActivity.class);
        // A course with no coupons hides the coupon icon entirely.
        assertEquals(View.GONE, none.findViewById(R.id.img_coupon).getVisibility());
    }

    @Test
    public void buyingFollowsTheCourseKind() {
        signIn("13800000001", "123456");
        CourseActivity free = open("openUnit://course?no=L201", CourseActivity.class);
        assertTrue(Robo.screen(free), Robo.screen(free).contains("共 1 课时"));
        click(free, R.id.linear_buy_normal);
        // For L201 the buy button buys nothing: the bottom bar hides and a contact-the-teacher
        // dialog opens.
        assertFalse(free.findViewById(R.id.linear_bottom).isShown());
        assertTrue(text(dialog().getWindow().getDecorView()).contains("联系老师"));

        CourseActivity share = open("openUnit://course?no=C201", CourseActivity.class);
        click(share, R.id.linear_buy_normal);
        // C201 opens a share dialog first; after the share_wechat button, the same contact dialog
        // follows.
        dialog().findViewById(R.id.share_wechat).performClick();
        Robo.idle();
        assertFalse(share.findViewById(R.id.linear_bottom).isShown());
        assertTrue(text(dialog().getWindow().getDecorView()).contains("联系老师"));

        CourseActivity mixed = open("openUnit://course?no=L101", CourseActivity.class);
        assertTrue(Robo.screen(mixed), Robo.screen(mixed).contains("小李"));
        // For L101 the buy button goes straight to the mixed success page, whose screen is then
        // checked.
        click(mixed, R.id.linear_buy_normal);
        ProductMixedSuccessActivity group = next(ProductMixedSuccessActivity.class);
        String s = Robo.screen(group);
        assertTrue(s, s.contains("k1") && s.contains("3") && s.contains("张同学") && !s.contains("小王"));

        signIn("13800000002", "654321");
        CourseActivity paid = open("openUnit://course?no=C101", CourseActivity.class);
        // For the second user, the offer button starts user_transaction with action transaction
        // and one product line: C101, the offer case c101a, count 1.
        click(paid, R.id.linear_buy_rob);
        BaseUnit buy = nextUnit();
        assertEquals("user_transaction", buy.unitKey);
        JSONObject param = JSON.parseObject(buy.param);
        assertEquals("transaction", param.getString("action"));
        assertEquals("[{\"no\":\"C101\",\"case\":\"c101a\",\"count\":1}]", param.getString("products"));
        assertTrue(paid.findViewById(R.id.linear_bottom).isShown());
        ProductBean noCases = new ProductBean();
        noCases.case_list = null;
        // A product with a null case list yields a case with a null id rather than an exception.
        assertNull(DataStructureHelper.getInstance(paid).buildProductCase(noCases).id);
    }

    @Test
    public void aPaymentOffersTheGroupOnceAndAClosedPageOffersNone() throws Exception {
        signIn("13800000002", "654321");
        CourseActivity paid = open("openUnit://course?no=C102", CourseActivity.class);
        EventBus.getDefault().post(new PayResultEvent(true));
        // The pay result is posted first; the pause and resume pair then gives the page the resume
        // step in which it offers the group.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(paid);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(paid);
        // The sleep lets delayed work come due in real time before settling, so the dialog count
        // is taken after it.
        Thread.sleep(700);
        settle();
        assertEquals(1, groupDialogs());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(paid);
        // Copies C102's group data onto C103, so the next page has a group to offer but saw no
        // payment.
        Pdu.dp.set("p.product.C103.qq", Pdu.dp.getJsonObject("p.product.C102.qq"));
        open("openUnit://course?no=C103", CourseActivity.class);
        Thread.sleep(700);
        settle();
        // The count stays at 1, so neither the destroyed page nor the newly opened one adds a
        // group dialog.
        assertEquals(1, groupDialogs());
    }

    /**
     * Counts the dialogs shown so far in the test whose text contains the join-QQ-group label.
     */
    static long groupDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> text(d.getWindow().getDecorView()).contains("加入QQ群")).count();
    }
}
