/*
 * Runs console scripts from temporary files, captures everything they print and compares it as
 * text. run and write are shared helpers that the other test classes use to drive the game.
 */
package dalmenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ScriptTest {

    /** Runs the lines as a script file, the way Main.start loads Testmap1.in, and returns what it printed. */
    static String run(String script) throws IOException {
        // The console is restored in finally, so a failing command cannot leave System.out
        // pointing at the buffer for later tests.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // Nested script commands also print into the buffer.
            Main.runCommand("script " + write(script));
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    static Path write(String script) throws IOException {
        // Each call makes a fresh file, so scripts never share state on disk.
        Path file = Files.createTempFile("level", ".in");
        file.toFile().deleteOnExit();
        return Files.writeString(file, script);
    }

    @Test
    void nestedScriptLoadsTheMapAndEveryCommandAnswers() throws IOException {
        // '.' is no field kind: f_1_4 gets no field, and the load goes on.
        Path level = write("""
            parsemap 3 6
            wwwwww
            wmmm.w
            wwwwww
            worker w 3 f_1_2
            crate a f_1_3
            """);
        // Loading the level prints nothing, so every line here answers one command after it; bad
        // input prints a message and the script goes on.
        assertEquals("""
            neighborUp: f_0_1
            neighborRight: f_1_2
            neighborDown: f_2_1
            neighborLeft: f_1_0
            moveable: null
            fluid: honey
            myField: f_1_2
            points: 0
            myField: f_1_3
            isOnTarget: false
            you can only choose either 'h' or 'o'
            This doesn't exist!
            unrecognized command
            """, run("script " + level + """

            putfluid f_1_1 h
            stat f_1_1
            stat w
            stat a
            putfluid f_1_1 x
            stat nobody
            jump w
            """));
    }
}
