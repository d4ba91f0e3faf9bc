/*
 * Drives the real JavaFX stage from end to end. The toolkit starts once, each test builds a fresh
 * stage with Main.start, fires key releases on the FX thread and waits for them, then reads the
 * canvas, the score texts and the stat output of the script console. Key presses and script
 * commands act on one shared game, so a stat run after a key shows that key's effect.
 */
package dalmenex;

import static dalmenex.ScriptTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.canvas.Canvas;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The game as a player runs it: Main.start loads Testmap1.in, keys are released on the stage. */
class GameTest {

    private Stage stage;

    /**
     * Runs the action on the FX application thread and blocks until it has run, so anything it
     * changes is finished when the caller reads it; an exception thrown by the action comes back
     * from get wrapped in an ExecutionException.
     */
    private static <T> T onFx(Callable<T> action) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(action.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result.get();
    }

    /**
     * Because onFx waits, the key handler and the redraw it triggers have finished when press
     * returns, so the texts can be read straight after.
     */
    private void press(KeyCode key) throws Exception {
        onFx(() -> {
            stage.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", key, false, false, false, false));
            return null;
        });
    }

    @BeforeAll
    static void startToolkit() {
        // Platform.startup may be called only once per JVM, so it runs once for the whole class.
        Platform.startup(() -> { });
    }

    private void start() throws Exception {
        // A Stage may only be created on the FX thread, so the stage and Main.start are both built
        // there.
        stage = onFx(() -> {
            Stage s = new Stage();
            new Main().start(s);
            return s;
        });
    }

    @Test
    void playersMoveFluidScoreAndEndTheGame() throws Exception {
        start();
        // These casts and child indexes follow the scene Main.start builds; reordering that layout
        // breaks them.
        BorderPane root = (BorderPane) stage.getScene().getRoot();
        StackPane mapHolder = (StackPane) root.getCenter();
        Canvas canvas = (Canvas) mapHolder.getChildren().get(0);
        GridPane gameOver = (GridPane) mapHolder.getChildren().get(1);
        Text pointBar = (Text) ((HBox) root.getBottom()).getChildren().get(0);
        // snapshot must run on the FX thread; the pixel at (5, 5) lies in the top-left cell, which
        // must be painted in the wall colour.
        assertEquals(Color.DIMGRAY, onFx(() -> canvas.snapshot(null, null).getPixelReader().getColor(5, 5)));
        assertEquals("w1: 0 points\tw2: 0 points", pointBar.getText());

        press(KeyCode.W);
        assertEquals("w1: 1 points\tw2: 0 points", pointBar.getText());
        press(KeyCode.Q);
        // The script console sees the fluid the key put down; after E, stat reports oil where Q
        // had put honey.
        assertTrue(run("stat f_3_3").contains("fluid: honey"));
        press(KeyCode.E);
        assertTrue(run("stat f_3_3").contains("fluid: oil"));
        press(KeyCode.U);
        assertTrue(run("stat f_4_8").contains("fluid: honey"));
        press(KeyCode.O);
        assertTrue(run("stat f_4_8").contains("fluid: oil"));

        press(KeyCode.I);
        assertEquals("w1: 1 points\tw2: 1 points", pointBar.getText());
        assertTrue(Main.isGameRunning());
        assertFalse(gameOver.isVisible());

        // D gives w1 its second point and ends the game, so update shows the game-over panel; its
        // VBox holds the final scores as its second and third children.
        press(KeyCode.D);
        assertFalse(Main.isGameRunning());
        assertTrue(gameOver.isVisible());
        VBox finalScores = (VBox) gameOver.getChildren().get(0);
        assertEquals("w1: 2 points", ((Text) finalScores.getChildren().get(1)).getText());
        assertEquals("w2: 1 points", ((Text) finalScores.getChildren().get(2)).getText());

        // After the game is over, stat still reports w1 at f_3_4 with its two points.
        press(KeyCode.A);
        assertEquals("myField: f_3_4\npoints: 2\n", run("stat w1"));
    }

    @Test
    void gameEndsWhenNoWorkerOfTheLoadedMapLives() throws Exception {
        // A worker of an earlier map must not keep the game open.
        run("parsemap 3 5\nwwwww\nwmmmw\nwwwww\nworker x 3 f_1_2\n");
        start();
        // w2 and then w1 walk into the hole at f_5_9
        press(KeyCode.K);
        press(KeyCode.L);
        // w1 still lives, so the game goes on.
        assertTrue(Main.isGameRunning());
        for(KeyCode key : new KeyCode[] {KeyCode.S, KeyCode.D, KeyCode.D, KeyCode.D, KeyCode.D, KeyCode.D, KeyCode.D}) {
            press(key);
        }
        // Both workers of Testmap1.in are dead and only x remains, yet the game has ended.
        assertFalse(Main.isGameRunning());
    }
}
