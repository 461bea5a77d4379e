/*
 * Checks the question-set page for a set the user owns and for a set the user does not own. The
 * owned set shows its intro and a grouped catalogue with progress, hides the bottom buy bar,
 * offers sharing, and collapses a chapter on tap. The catalogue adapter is also driven directly
 * with a chapter that has no children. In the unowned set, paid rows carry a lock, and buying
 * sends the set's case as the only product.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.model.ProductSourceBean;
import com.eldatia.jsjk.app.units.question_set.adapter.QuestionSetLogAdapter;
import com.eldatia.jsjk.app.units.question_set.page.QuestionSetActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.TransactionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionSetTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    /**
     * Each test starts signed in, because ownership and progress depend on the user.
     */
    @Before
    public void signIn() {
        Ex.signIn();
    }

    @Test
    public void ownedSetShowsIntroAndGroupedCatalogue() {
        QuestionSetActivity page = Ex.open("openUnit://question_set?no=Q101", QuestionSetActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("西药一 章节练习") && screen.contains("题库介绍") && screen.contains("目录"));
        assertTrue(screen, screen.contains("第一章 药物与药学") && screen.contains("第一节 药物分类") && screen.contains("已练：0/3"));
        // For an owned set, the bottom bar with the buy button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.linear_qs_bottom).getVisibility());
        Ex.tap(page, "分享");
        assertTrue(Ex.text(Ex.dialog()).contains("微信好友"));
        Ex.tap(page, "第一章 药物与药学");
        // Tapping an open chapter folds it, so its section row leaves the shown views.
        assertTrue(!Robo.screen(page).contains("第一节 药物分类"));
        // A standalone adapter is refreshed before and after a group row with a null child list is
        // added. The only requirement is that neither refresh throws.
        QuestionSetLogAdapter catalogue = new QuestionSetLogAdapter(page, true);
        catalogue.refresh("Q101");
        ProductSourceBean chapter = new ProductSourceBean();
        chapter.group = 1;
        chapter.child = null;
        catalogue.addAll(new java.util.ArrayList<>(java.util.Collections.singletonList(chapter)));
        catalogue.refresh("Q101");
    }

    @Test
    public void setNotOwnedLocksPaidRowsAndBuysItsCase() {
        QuestionSetActivity page = Ex.open("openUnit://question_set?no=Q201", QuestionSetActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("中药学 模拟卷") && screen.contains("中药基础") && screen.contains("共1题"));
        // Climbs three parents from the title text to the row view that holds the lock overlay. A
        // change in the row layout's depth breaks this.
        View paid = (View) Ex.find(page.getWindow().getDecorView(), "中药进阶").getParent().getParent().getParent();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lock_background).getVisibility());
        Ex.tap(page, "立即购买");
        // Buying passes one product: set Q201, case q201a, count 1.
        assertEquals("[{\"no\":\"Q201\",\"case\":\"q201a\",\"count\":1}]", com.alibaba.fastjson.JSON.parseObject(Ex.nextParam()).getString("products"));
        Robo.next(TransactionActivity.class);
    }
}
