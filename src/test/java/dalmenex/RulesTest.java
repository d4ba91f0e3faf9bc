/*
 * Checks the game rules through console scripts. Each test builds a small walled map, places
 * workers and crates, runs steps and compares what stat prints, so every rule here is checked
 * through printed text alone.
 */
package dalmenex;

import static dalmenex.ScriptTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void workerStepsOnFloorPushesARowAndStopsAtWalls() throws IOException {
        // w at f_1_1 moves nowhere going up; the first right moves it to f_1_2 and the crates to
        // f_1_3 and f_1_4; the second gives f_1_3, f_1_4 and f_1_5; the third fails because b is
        // against the wall.
        assertEquals("myField: f_1_3\npoints: 0\n", run("""
            parsemap 3 7
            wwwwwww
            wmmmmmw
            wwwwwww
            worker w 3 f_1_1
            crate a f_1_2
            crate b f_1_3
            step w up
            step w right
            step w right
            step w right
            stat w
            """));
    }

    @Test
    void everyFieldOfThePushCostsItsFriction() throws IOException {
        // With force 3 and no honey, test 1 moves this row. Here w with force 2 and v on honey
        // both stay put; oil under w then lets force 2 through to f_1_2.
        assertEquals("myField: f_1_1\npoints: 0\nmyField: f_3_1\npoints: 0\nmyField: f_1_2\npoints: 0\n", run("""
            parsemap 5 7
            wwwwwww
            wmmmmmw
            wwwwwww
            wmmmmmw
            wwwwwww
            worker w 2 f_1_1
            crate a f_1_2
            crate b f_1_3
            worker v 3 f_3_1
            crate c f_3_2
            crate d f_3_3
            putfluid f_3_1 h
            step w right
            step v right
            stat w
            stat v
            putfluid f_1_1 o
            step w right
            stat w
            """));
    }

    @Test
    void pushingACrateOnAndOffATargetScoresThePusher() throws IOException {
        // Pushing a onto the target at f_1_3 gives w one point; pushing it off again to f_1_4
        // takes that point back.
        assertEquals("""
            myField: f_1_2
            points: 1
            myField: f_1_3
            isOnTarget: true
            myField: f_1_3
            points: 0
            myField: f_1_4
            isOnTarget: false
            """, run("""
            parsemap 3 7
            wwwwwww
            wmmtmmw
            wwwwwww
            worker w 3 f_1_1
            crate a f_1_2
            step w right
            stat w
            stat a
            step w right
            stat w
            stat a
            """));
    }

    @Test
    void holesAndOpenSwitchableHolesKill() throws IOException {
        // a falls into the hole at f_1_3 and is forgotten, while w dies there and stat still knows
        // it. b pushed onto f_1_6 opens f_1_9, linked by setswitch, so v standing there dies;
        // pushing b on closes it.
        String out = run("""
            parsemap 3 11
            wwwwwwwwwww
            wmmhmmkmmsw
            wwwwwwwwwww
            worker w 3 f_1_1
            crate a f_1_2
            worker u 3 f_1_4
            crate b f_1_5
            worker v 3 f_1_9
            setswitch f_1_9 f_1_6
            step w right
            step w right
            stat a
            stat w
            step u right
            stat v
            stat f_1_9
            step u right
            stat f_1_9
            """);
        assertTrue(out.startsWith("This doesn't exist!\nmyField: null\npoints: 0\nmyField: null\n"), out);
        assertTrue(out.contains("opened: true") && out.endsWith("opened: false\n"), out);
    }

    @Test
    void squeezedWorkerDiesAndTheDeadCannotStep() throws IOException {
        // v has the wall behind it, so it dies and w takes f_1_2; the dead v stays without a
        // field.
        assertEquals("myField: f_1_2\npoints: 0\nmyField: null\npoints: 0\n", run("""
            parsemap 3 4
            wwww
            wmmw
            wwww
            worker w 3 f_1_1
            worker v 3 f_1_2
            step w right
            step v left
            stat w
            stat v
            """));
    }

    @Test
    void crateInACornerStopsCountingAndMarksTheCellsItBlocks() throws IOException {
        // a pushed into corner f_1_1 is gone, and its field blocks f_2_1 from above, so c pushed
        // there is gone too. b at f_2_4 only has the wall to its right, until setcorner adds up.
        assertEquals("""
            This doesn't exist!
            This doesn't exist!
            myField: f_2_4
            isOnTarget: false
            This doesn't exist!
            """, run("""
            parsemap 5 6
            wwwwww
            wmmmmw
            wmmmmw
            wmmmmw
            wwwwww
            worker w 3 f_1_3
            crate a f_1_2
            worker v 3 f_2_3
            crate c f_2_2
            crate b f_2_4
            step w left
            step v left
            stat a
            stat c
            stat b
            setcorner f_2_4 up
            stat b
            """));
    }
}
