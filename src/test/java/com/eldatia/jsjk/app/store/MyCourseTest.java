/*
 * Robolectric test of the owned-courses page. The first account sees its course with an expiry
 * date, and two buttons that start the history and cache pages. The second account, signed in
 * within the same test, sees the empty state.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.history.page.HistoryCourseActivity;
import com.eldatia.jsjk.app.units.mycourse.page.MyCourseActivity;
import com.eldatia.jsjk.app.units.mydownload.page.DownloadCourseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void ownedCoursesWithExpiryAndHistoryAndCacheButtons() {
        StoreTests.signIn("13800000001", "123456");
        MyCourseActivity page = StoreTests.open("openUnit://mycourse", MyCourseActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("我的课程 | 学习记录 | 我的缓存 | 西药一 精讲班 | 有效期至 2030-12-31"));
        page.findViewById(R.id.tv_mycourse_history).performClick();
        assertEquals(HistoryCourseActivity.class.getName(), started());
        page.findViewById(R.id.tv_mycourse_cache).performClick();
        assertEquals(DownloadCourseActivity.class.getName(), started());

        StoreTests.signIn("13800000002", "654321");
        assertTrue(Robo.screen(StoreTests.open("openUnit://mycourse", MyCourseActivity.class)).contains("暂无课程"));
    }

    static String started() {
        // Pops the next started intent and returns its class name. If nothing started, the call on
        // null fails the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
