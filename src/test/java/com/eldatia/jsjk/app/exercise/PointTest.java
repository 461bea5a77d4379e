/*
 * Checks the knowledge-point page. It lists the points of the current subject, a dialog switches
 * to another subject and replaces the list, and tapping a point opens that point's questions,
 * titled by the point and starting at 1/3.
 */
package com.eldatia.jsjk.app.exercise;

import static org.junit.Assert.assertTrue;

import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;
import com.eldatia.jsjk.app.units.point.page.PointActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void pointsOfTheSubjectThenAnotherSubjectsOpenTheirQuestions() {
        Ex.signIn();
        PointActivity page = Ex.open("openUnit://point", PointActivity.class);
        String screen = Robo.screen(page);
        // Texts are joined by " | ", so this requires the subject name to be followed directly by
        // its two points.
        assertTrue(screen, screen.contains("药学专业知识（一） | 药物分类 | 药物剂型"));
        Ex.tap(page, "切换科目");
        Ex.tap(Ex.dialog(), "药学专业知识（二）");
        screen = Robo.screen(page);
        // After switching, only the second subject's point remains; 药物分类 must be gone.
        assertTrue(screen, screen.contains("药学专业知识（二） | 药品管理") && !screen.contains("药物分类"));
        Ex.tap(page, "药品管理");
        String text = Ex.text(Ex.question(Robo.next(DoExerciseActivity.class)));
        assertTrue(text, text.contains("药品管理 | 1/3") && text.contains("处方药的标识是？"));
    }
}
