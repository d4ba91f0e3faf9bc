package dalmenex;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * Draws the map on the canvas one cell at a time: each field's shouldDraw calls the draw methods
 * for the current cell, its own kind first, then the floor, its fluid, its occupant and the
 * outline. Created before the JavaFX toolkit starts, so it touches nothing of it until a canvas is
 * set.
 */
public class View {
    public GridPane gameOverContainer;
    public Text w1FinalScore;
    public Text w2FinalScore;
    public Text pointBar;

    private Canvas canvas;
    private GraphicsContext gc;
    private int lines;
    private int columns;

    // The cell being drawn, in pixels
    private double x;
    private double y;
    private double size;

    // The kind of a cell is drawn before its floor, so the floor fills only a cell left unpainted.
    private boolean cellPainted;

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        this.gc = canvas.getGraphicsContext2D();
    }

    public void init(int lines, int columns) {
        this.lines = lines;
        this.columns = columns;
    }

    public void update() {
        size = Math.min(canvas.getWidth() / columns, canvas.getHeight() / lines);
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        for(int i = 0; i < lines; ++i) {
            for(int j = 0; j < columns; ++j) {
                x = j * size;
                y = i * size;
                cellPainted = false;
                Main.drawRequiredFor(i, j);
            }
        }

        pointBar.setText(score("w1") + '\t' + score("w2"));
        if(!Main.isGameRunning()) {
            w1FinalScore.setText(score("w1"));
            w2FinalScore.setText(score("w2"));
            gameOverContainer.setVisible(true);
        }
    }

    private String score(String worker) {
        return worker + ": " + Main.getWorkerPoint(worker) + " points";
    }

    private void fillCell(Color color) {
        gc.setFill(color);
        gc.fillRect(x, y, size, size);
        cellPainted = true;
    }

    private void fillOval(Color color, double inset) {
        gc.setFill(color);
        gc.fillOval(x + inset * size, y + inset * size, size * (1 - 2 * inset), size * (1 - 2 * inset));
    }

    public void drawWall() {
        fillCell(Color.DIMGRAY);
    }

    public void drawHole() {
        fillCell(Color.BLACK);
    }

    public void drawSwitchField() {
        fillCell(Color.BEIGE);
        gc.setFill(Color.CRIMSON);
        gc.fillRect(x + 0.3 * size, y + 0.3 * size, 0.4 * size, 0.4 * size);
    }

    public void drawTargetField() {
        fillCell(Color.BEIGE);
        gc.setStroke(Color.FORESTGREEN);
        gc.setLineWidth(size / 10);
        gc.strokeOval(x + 0.15 * size, y + 0.15 * size, 0.7 * size, 0.7 * size);
    }

    public void drawSimpleField() {
        if(!cellPainted) {
            fillCell(Color.BEIGE);
        }
    }

    public void drawOil() {
        fillOval(Color.rgb(30, 30, 30, 0.6), 0.05);
    }

    public void drawHoney() {
        fillOval(Color.rgb(230, 160, 0, 0.7), 0.05);
    }

    public void drawCrate() {
        gc.setFill(Color.SADDLEBROWN);
        gc.fillRect(x + 0.15 * size, y + 0.15 * size, 0.7 * size, 0.7 * size);
    }

    public void drawWorker(String name) {
        fillOval(Color.ROYALBLUE, 0.2);
        gc.setFill(Color.WHITE);
        gc.setFont(Font.font(size / 3));
        gc.setTextAlign(TextAlignment.CENTER);
        gc.fillText(name, x + size / 2, y + size * 0.6);
    }

    public void drawAbstract() {
        gc.setStroke(Color.GRAY);
        gc.setLineWidth(1);
        gc.strokeRect(x, y, size, size);
    }
}
