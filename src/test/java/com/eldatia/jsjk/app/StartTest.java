/*
 * Robolectric tests that drive the app from its startup page. The first test shows the three-page
 * guide and ends on the quick mobile login page. The second signs in first and marks the guide as
 * seen, so startup lands on the main page. It then checks the home tab and the user-center tab
 * against the local server and the data pool. The server is started once for the whole class, and
 * each test builds the startup activity itself, idling queued work before reading the screen.
 */
package com.eldatia.jsjk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.jsjk.app.units.home.page.MainActivity;
import com.eldatia.jsjk.app.units.portal.page.QuickMobileLoginActivity;
import com.eldatia.jsjk.app.units.startup_first.page.StartupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Runs once before any test of the class, so both tests talk to the same server instance.
     */
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void firstRunShowsGuideThenSignIn() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Lets the startup activity's queued work run before the guide is read.
        Robo.idle();
        ViewPager guide = startup.findViewById(R.id.viewPager);
        assertTrue(guide.isShown());
        // The guide has three pages, so index 2 below is the last one.
        assertEquals(3, guide.getAdapter().getCount());
        View start = startup.findViewById(R.id.btn_start);
        // The start button is hidden on the first page; performClick below fires its listener
        // whether or not the view is shown.
        assertFalse(start.isShown());
        guide.setCurrentItem(2);
        start.performClick();
        // The click is expected to start the quick mobile login page, which Robo.next picks up as
        // the next started activity.
        Robo.next(QuickMobileLoginActivity.class);
    }

    @Test
    public void signedInStartShowsBothTabsWithTheirData() {
        // Marks the guide as already shown in the startup preferences; commit writes
        // synchronously, so the startup activity built below reads the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("startup", Context.MODE_PRIVATE).edit().putBoolean("guided", true).commit();
        // Signs in through the API with no callback before the startup page exists, so startup
        // finds a signed-in user and skips the guide and login.
        Api.post("portal/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}", null);
        Robo.idle();
        Robolectric.buildActivity(StartupActivity.class).setup();
        Robo.idle();
        MainActivity main = Robo.next(MainActivity.class);
        String home = Robo.screen(main);
        // the user's subjects as tabs, and the current subject's blocks in the data pool's order
        for (String text : new String[]{"执业西药师", "药学专业知识（一）", "药学专业知识（二）", "每日一练", "考前冲刺直播", "西药一 精讲班"}) {
            assertTrue(text + " in " + home, home.contains(text));
        }
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // The feed has one row per entry of the data pool's home_block layout array for xiyao_1,
        // so the expected count is read from the pool rather than fixed.
        assertEquals(Pdu.dp.getJsonArray("p.home_block.layout.xiyao_1").size(), feed.getAdapter().getItemCount());

        // Switches to the user-center tab; idling lets its data arrive before the screen text is
        // gathered.
        main.findViewById(R.id.tab_user_center).performClick();
        Robo.idle();
        String userCenter = Robo.screen(main);
        for (String text : new String[]{"张同学", "138****0001", "每天进步一点点", "236", "VIP会员"}) {
            assertTrue(text + " in " + userCenter, userCenter.contains(text));
        }
        assertTrue(main.findViewById(R.id.view_message_un_read).isShown());
    }
}
