/*
 * Exercises the user-centre tab of the main page and the pages it leads to, in Robolectric. It
 * covers line buttons and their commands, the unread-message dot and an avatar upload that the
 * server keeps. It also covers messages, settings and customer-service conversations opened from
 * three places. Further tests check the storage permission that service asks for and the identity
 * offer, with its buy button used both signed in and signed out. openUserCenter builds
 * MainActivity through an ActivityController and stores it in controller and main, which back and
 * most tests use afterwards, so it must run first. Started pages are read either with Robo.next
 * or, as unit keys and params, with startedUnit.
 */
package com.eldatia.jsjk.app.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.pm.PackageManager;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.units.course.page.CourseActivity;
import com.eldatia.jsjk.app.units.home.page.HomeItemFragment;
import com.eldatia.jsjk.app.units.identity.page.IdentityActivity;
import com.eldatia.jsjk.app.units.message.page.MessageActivity;
import com.eldatia.jsjk.app.units.settings.page.SettingsActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertNull;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.course_list.page.UserCenterFragment;
import com.eldatia.jsjk.app.units.home.page.MainActivity;
import com.eldatia.jsjk.app.units.settings.page.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Set only by openUserCenter. back and the tests that read main need that method to have run
     * first.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** A fresh server for each test (messages read, avatar changed); the app made for this test is pointed at it. */
    @Before
    public void server() {
        Robo.startServer();
    }

    /**
     * Posts the login and waits for the server. Calling it again signs in anew, and the avatar
     * test relies on this to reload the profile the server serves.
     */
    static void signIn(String mobile, String password) {
        Api.post("portal/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null);
        Robo.idle();
    }

    /** Signs user 1 in and shows the user-centre tab of the main page. */
    UserCenterFragment openUserCenter() {
        signIn("13800000001", "123456");
        // The home command only queues an intent. Building the activity from that intent through a
        // controller lets back pause and resume it later.
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://home");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        Robo.idle();
        main.findViewById(R.id.tab_user_center).performClick();
        Robo.idle();
        // The tab click adds the user-centre fragment, so it is searched for among the current
        // fragments. If none is found, an AssertionError is thrown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) return (UserCenterFragment) f;
        }
        throw new AssertionError("no user centre");
    }

    /** Pauses and resumes the main page, as when coming back to it. */
    void back() {
        // After returning from another page, the tests expect the user centre to show changes made
        // there.
        controller.pause().resume();
        Robo.idle();
    }

    static BaseUnit startedUnit() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next page
        // started. The unit is read from the BaseUnit.EXTRA parcel.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent.getParcelableExtra(BaseUnit.EXTRA);
    }

    @Test
    public void lineButtonsRunTheirCommandsAndMessagesShowTheDot() {
        UserCenterFragment uc = openUserCenter();
        String screen = Robo.screen(main);
        assertTrue(screen, screen.contains("张同学") && screen.contains("我的消息") && screen.contains("设置"));
        assertTrue(main.findViewById(R.id.view_message_un_read).isShown());
        RecyclerView rv = uc.requireView().findViewById(R.id.recyclerView);
        // One row is expected for each entry of the pool's line_button array.
        assertEquals(Pdu.dp.getJsonArray("p.user_center.line_button").size(), uc.adapter.getCount());
        for (int i = 0; i < uc.adapter.getCount(); i++) {
            // Scrolling comes first: a row off screen has no view holder, and
            // findViewHolderForAdapterPosition would give null.
            rv.scrollToPosition(i);
            Robo.idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // Only the row keyed message shows the tip dot.
            assertEquals(uc.adapter.getItem(i).key.equals("message"), row.findViewById(R.id.view_line_tips).isShown());
            row.performClick();
            String cmd = uc.adapter.getItem(i).cmd;
            assertEquals(cmd, cmd.substring("openUnit://".length()).split("[?]")[0], startedUnit().unitKey);
        }
    }

    @Test
    public void avatarUploadUpdatesTheUserCentre() throws Exception {
        openUserCenter();
        main.findViewById(R.id.iv_avatar).performClick();
        UserInfoActivity info = Robo.next(UserInfoActivity.class);
        info.findViewById(R.id.linear_user_avatar).performClick();
        // The avatar line starts a GET_CONTENT pick for a result.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registers the picture's bytes so that the content resolver can open the URI, then
        // returns that URI as the pick's result.
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("PNGDATA".getBytes()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Robo.idle();
        String icon = Pdu.dp.get("p.user.profile.icon");
        // The upload stores a file: URI under /cos/app/avatar/, and that file holds exactly the
        // picked bytes.
        assertTrue(icon, icon.startsWith("file:") && icon.contains("/cos/app/avatar/"));
        assertEquals("PNGDATA", new String(Files.readAllBytes(new File(Uri.parse(icon).getPath()).toPath())));
        back();
        // Glide keeps its request as this tag on the view, and its text is expected to name the
        // new icon.
        Object request = main.findViewById(R.id.iv_avatar).getTag(R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(request), String.valueOf(request).contains(icon));
        // the server keeps it: a new sign-in serves the same avatar
        signIn("13800000001", "123456");
        assertEquals(icon, Pdu.dp.get("p.user.profile.icon"));
    }

    @Test
    public void messagesListAndOpeningThemClearsTheDot() {
        UserCenterFragment uc = openUserCenter();
        main.findViewById(R.id.btn_message).performClick();
        MessageActivity page = Robo.next(MessageActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("我的消息") && screen.contains("欢迎加入") && screen.contains("课程更新") && screen.contains("直播提醒"));
        RecyclerView rv = page.findViewById(R.id.rv_page_list);
        // Row 0 is already read and rows 1 and 2 are unread. Opening each row is expected to clear
        // its dot.
        for (int i = 0; i < 3; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            boolean unread = row.findViewById(R.id.view_message_dot).isShown();
            assertEquals(i > 0, unread);
            row.performClick();
            Robo.idle();
            assertFalse(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.view_message_dot).isShown());
        }
        // The last row opened shows its full text in a dialog.
        assertTrue(Robo.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今晚20:00《考前冲刺直播》开课。"));
        page.finish();
        // After the messages page closes and the main page resumes, neither the tab's dot nor any
        // line tip shows.
        back();
        assertFalse(main.findViewById(R.id.view_message_un_read).isShown());
        for (int i = 0; i < uc.adapter.getCount(); i++) assertFalse(uc.adapter.getItem(i).tips);
    }

    @Test
    public void settingsShowsTheUsersOwnData() {
        signIn("13800000001", "123456");
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://settings");
        SettingsActivity settings = Robo.next(SettingsActivity.class);
        String screen = Robo.screen(settings);
        // The mobile 13800000001 is shown masked as 138****0001.
        assertTrue(screen, screen.contains("设置") && screen.contains("张同学") && screen.contains("138****0001"));
        settings.findViewById(R.id.linear_settings_user).performClick();
        screen = Robo.screen(Robo.next(UserInfoActivity.class));
        assertTrue(screen, screen.contains("个人资料") && screen.contains("张同学"));
    }

    /**
     * Checks the conversation page opened next. Client code, source and name must always appear,
     * and the product name must appear exactly when title is not null.
     */
    static void assertConversation(String from, String title) {
        String screen = Robo.screen(Robo.next(MQConversationActivity.class));
        String code = Pdu.getClientCode(RuntimeEnvironment.getApplication());
        assertTrue(screen, screen.contains("客户 id: " + code) && screen.contains("来源: " + from) && screen.contains("name: 张同学"));
        assertEquals(screen, title != null, screen.contains("产品名: " + title));
    }

    @Test
    public void customerServiceFromUserCentreHomeAndCourse() {
        // Granted first so that the service opens the conversation at once. The permission test
        // below leaves it ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openUserCenter();
        main.findViewById(R.id.btn_service).performClick();
        assertConversation("安卓 - 个人中心", null);

        main.findViewById(R.id.tab_home).performClick();
        Robo.idle();
        View service = null;
        // The floating service button belongs to the home item fragment given showCustomerService,
        // which is nested as a child of one of the main page's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment item : f.getChildFragmentManager().getFragments()) {
                if (item instanceof HomeItemFragment && item.requireArguments().getBoolean("showCustomerService")) {
                    service = item.requireView().findViewById(R.id.iv_service);
                }
            }
        }
        assertTrue(service.isShown());
        service.performClick();
        assertConversation("安卓 - 首页悬浮客服", null);

        // jump given: CourseActivity reads it as non-null
        Pdu.cmd.run(main, "openUnit://course?no=C101&jump=");
        CourseActivity course = Robo.next(CourseActivity.class);
        course.findViewById(R.id.layout_ask).performClick();
        // Course C101 passes its title as the product name.
        assertConversation("安卓 - 课程详情", "西药一 精讲班");
    }

    @Test
    public void customerServiceAsksForStorageAndARefusalSaysWhy() {
        openUserCenter();
        main.findViewById(R.id.btn_service).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Robolectric shows the permission request as a started activity. Taking it here leaves
        // nothing queued, so the check at the end sees only what starts after the refusal.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The refusal is fed back by hand, as a user denying the request would.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Robo.idle();
        assertEquals(main.getString(R.string.mq_sdcard_no_permission), ShadowToast.getTextOfLatestToast());
        // No conversation page is started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void identityCardOpensItsOfferAndBuyCarriesTheProduct() {
        openUserCenter();
        String card = Robo.texts(main.findViewById(R.id.linear_identity)).toString();
        // The card shows the identity's name and its offer text.
        assertEquals("[VIP会员, 年卡仅需365元]", card);
        main.findViewById(R.id.linear_identity).performClick();
        IdentityActivity page = Robo.next(IdentityActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("VIP会员") && screen.contains("365") && screen.contains("599")
                && screen.contains("会员权益") && screen.contains("常见问题") && screen.contains("立即开通"));
        page.findViewById(R.id.btn_buy).performClick();
        BaseUnit unit = startedUnit();
        assertEquals("user_transaction", unit.unitKey);
        JSONObject param = JSON.parseObject(unit.param);
        assertEquals("transaction", param.getString("action"));
        // The arrays are compared parsed, so spacing and key order in the param do not matter.
        assertEquals(JSON.parseArray("[{\"no\":\"I001\",\"case\":\"i001a\",\"count\":1}]"), JSON.parseArray(param.getString("products")));
        // Buying also closes the offer page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void identityBuySendsASignedOutUserToSignIn() {
        // No sign-in happens in this test, so init loads the pool for a signed-out user.
        Api.post("dp_update/init", "", null);
        Robo.idle();
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://identity?no=I001");
        IdentityActivity page = Robo.next(IdentityActivity.class);
        page.findViewById(R.id.btn_buy).performClick();
        BaseUnit unit = startedUnit();
        assertEquals("otplogin", unit.unitKey);
        // The sign-in unit is told that it was opened from identity.
        assertEquals("identity", JSON.parseObject(unit.param).getString("from"));
    }
}
