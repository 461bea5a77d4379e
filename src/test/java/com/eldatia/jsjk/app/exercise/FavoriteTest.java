/*
 * Checks the favorites page across its three tabs: collected courses, question sets and single
 * questions. Before the page opens, q1 is collected through the API so the questions tab has a
 * known row. Tapping a row starts a unit whose param carries the item's number. The questions tab
 * loads more rows on scroll, and a row's delete button removes it, and it stays gone after the tab
 * reloads.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.favorite.page.FavoriteActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.liantigou.pdu.api.Api;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void tabsListCollectedItemsQuestionsPageAndSwipeDeleteRemoves() {
        Ex.signIn();
        // Collects q1 on the server directly, without any page, and idles so the request completes
        // first.
        Api.post("do_exercises/collect", "{\"qid\":\"q1\",\"collect\":1}", null);
        Robo.idle();
        FavoriteActivity page = Ex.open("openUnit://favorite", FavoriteActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_favorite);
        // RecyclerView rows exist only after measure and layout, so the list is forced to 480×800
        // before the screen is read.
        Ex.layout(list);
        assertTrue(Robo.screen(page), Robo.screen(page).contains("西药一 精讲班"));
        Ex.tap(page, "西药一 精讲班");
        // The course row opens its unit with no C101 in the param.
        assertEquals("C101", JSON.parseObject(Ex.nextParam()).getString("no"));
        TabLayout tabs = page.findViewById(R.id.tab_favorite);
        tabs.getTabAt(1).select();
        Ex.layout(list);
        assertTrue(Robo.screen(page), Robo.screen(page).contains("西药一 章节练习"));

        tabs.getTabAt(2).select();
        Robo.idle();
        // The questions tab loads 10 items first. Scrolling far past the end loads the next page,
        // which adds one item, making 11.
        assertEquals(10, list.getAdapter().getItemCount());
        Ex.layout(list);
        list.scrollBy(0, 10000);
        Robo.idle();
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Ex.layout(list);
        Ex.tap(page, "阿司匹林属于哪类药物？");
        // The question row opens a do_exercises unit for q1, and that page shows the same
        // question.
        assertEquals("q1", JSON.parseObject(Ex.nextParam()).getString("no"));
        assertTrue(Ex.text(Ex.question(Robo.next(DoExerciseActivity.class))).contains("阿司匹林属于哪类药物？"));

        // Row 0 is q1, the question collected above. Its delete button drops the count from 11 to
        // 10.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.fl_delete).performClick();
        Robo.idle();
        assertEquals(10, list.getAdapter().getItemCount());
        // Leaving the tab and returning reloads it. q1 must not come back, and the count must stay
        // at 10.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        Robo.idle();
        Ex.layout(list);
        Robo.idle();
        assertTrue(!Robo.screen(page).contains("阿司匹林") && list.getAdapter().getItemCount() == 10);
    }
}
