/*
 * Covers the user's subjects on the home screen, using the static helpers and the sign-in of
 * HomeTest. The first test reorders subjects on the edit page and checks the home tabs, a stored
 * flag, a fresh home page, and a refresh driven by a sticky ExercisesEvent. The second chooses a
 * subject from the point page's dialog and checks the stored keys, the dialog's mark and the home
 * pager. The third chooses a subject group and checks that it outlasts a server init. The screen
 * is set to 360dp wide and 3000dp tall.
 */
package com.eldatia.jsjk.app.home;

import static com.eldatia.jsjk.app.home.HomeTest.find;
import static com.eldatia.jsjk.app.home.HomeTest.home;
import static com.eldatia.jsjk.app.home.HomeTest.openHome;
import static com.eldatia.jsjk.app.home.HomeTest.page;
import static com.eldatia.jsjk.app.home.HomeTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.utils.SubjectHelper;
import com.eldatia.jsjk.app.units.home.adapter.ItemDragCallback;
import com.eldatia.jsjk.app.units.home.page.EditSubjectActivity;
import com.eldatia.jsjk.app.units.home.page.MainActivity;
import com.eldatia.jsjk.app.units.point.page.PointActivity;
import com.eldatia.jsjk.app.units.subjectgroup.page.SubjectGroupActivity;
import com.eldatia.rtk3.app.event.ExercisesEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/** The user's subjects on home: tab order, subject choice, subject groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeSubjectTest {
    @Before
    public void signIn() {
        // Runs HomeTest's per-test sign-in on a new instance, since that method is an instance
        // method.
        new HomeTest().signIn();
    }

    @Test
    public void reorderedSubjectsReorderTheTabsAndExercisesRefreshThePage() {
        MainActivity main = openHome().get();
        // Opening home shows a dialog first, and it is dismissed before the tabs are read.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("药学专业知识（一）", "药学专业知识（二）"), tabs(main));
        home(main).getView().findViewById(R.id.img_subject).performClick();
        EditSubjectActivity edit = Robo.next(EditSubjectActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recyclerView);
        // Calls the drag callback's onMove for rows 0 and 1 directly instead of simulating a touch
        // drag, so the adapter's sort list swaps its first two subjects.
        new ItemDragCallback(edit.adapter, edit).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        assertEquals("药学专业知识（二）", edit.adapter.sortDatas.get(0).name);
        // Leaving the edit page applies the new order, so the home tabs swap without restarting
        // home.
        edit.onBackPressed();
        Robo.idle();
        assertEquals(Arrays.asList("药学专业知识（二）", "药学专业知识（一）"), tabs(main));
        View pager = home(main).getView().findViewById(R.id.viewPager);
        // The current subject page must be attached to the home ViewPager and must show the second
        // subject's set.
        assertEquals(pager, page(main).getView().getParent());
        assertTrue(Robo.texts(page(main).getView()).contains("西药一 章节练习"));
        // The reorder is recorded as "1" through SubjectHelper.
        assertEquals("1", SubjectHelper.getUserSortChanged());
        main.finish();
        // A new home activity reads the saved order, so the swapped tabs persist.
        MainActivity again = openHome().get();
        assertEquals(Arrays.asList("药学专业知识（二）", "药学专业知识（一）"), tabs(again));

        // Changes the first news title in the data store and posts a sticky ExercisesEvent. The
        // page must reload and show the new title, and the sticky event must be removed once it
        // has been handled.
        Pdu.dp.getJsonArray("p.home_block.news").getJSONObject(0).put("title", "今日练习已更新");
        EventBus.getDefault().postSticky(new ExercisesEvent());
        Robo.idle();
        assertTrue(Robo.texts(page(again).getView()).contains("今日练习已更新"));
        assertNull(EventBus.getDefault().getStickyEvent(ExercisesEvent.class));
    }

    @Test
    public void chosenSubjectIsSubmittedAndMarked() {
        Pdu.cmd.run(HomeTest.app(), "openUnit://point");
        PointActivity point = Robo.next(PointActivity.class);
        point.findViewById(R.id.btn_exercise_right).performClick();
        Robo.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        // Before any choice is made, the first subject row shows the selected mark.
        assertTrue(rows.getChildAt(0).findViewById(R.id.img_select).isShown());
        // Tapping the second row chooses it and closes the dialog.
        rows.getChildAt(1).performClick();
        Robo.idle();
        assertFalse(dialog.isShowing());
        // The choice is stored both through SubjectHelper and in the user profile in Pdu.dp, as
        // xiyao_2.
        assertEquals("xiyao_2", SubjectHelper.getUserChoosedKey());
        assertEquals("xiyao_2", Pdu.dp.get("p.user.profile.subject"));

        Pdu.cmd.run(HomeTest.app(), "openUnit://point");
        Robo.next(PointActivity.class).findViewById(R.id.btn_exercise_right).performClick();
        Robo.idle();
        rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Reopening the dialog moves the mark to the second row.
        assertFalse(rows.getChildAt(0).findViewById(R.id.img_select).isShown());
        assertTrue(rows.getChildAt(1).findViewById(R.id.img_select).isShown());
        MainActivity main = openHome().get();
        // Home opens on pager item 1, the chosen second subject.
        assertEquals(1, ((ViewPager) home(main).getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void choosingASubjectGroupSavesItAndHomeShowsIt() {
        Pdu.cmd.run(HomeTest.app(), "openUnit://subjectgroup");
        SubjectGroupActivity groups = Robo.next(SubjectGroupActivity.class);
        String screen = Robo.screen(groups);
        assertTrue(screen, screen.contains("药学类 | 执业西药师 | 执业中药师"));
        // HomeTest.find locates the group's text view, and clicking it chooses that group.
        find(groups.getWindow().getDecorView(), "执业中药师").performClick();
        Robo.idle();
        // Choosing a group starts the main page.
        MainActivity main = Robo.next(MainActivity.class);
        assertEquals("zhongyao", Pdu.dp.get("p.user.profile.subjectgroup"));
        // The zhongyao group has a single subject tab, and the first text on home is the group's
        // name.
        assertEquals(Arrays.asList("中药学专业知识"), tabs(main));
        assertEquals("执业中药师", Robo.texts(home(main).getView()).get(0));
        assertTrue(Robo.texts(page(main).getView()).containsAll(Arrays.asList("中药学 模拟卷", "中药学备考经验分享")));

        // A server init must keep the chosen group, and the profile's subject then becomes that
        // group's first subject, zhongyao_1.
        Api.post("dp_update/init", "", null);
        Robo.idle();
        assertEquals("zhongyao", Pdu.dp.get("p.user.profile.subjectgroup"));
        assertEquals("zhongyao_1", Pdu.dp.get("p.user.profile.subject"));
    }
}
