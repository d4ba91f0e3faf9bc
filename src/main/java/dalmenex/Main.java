/*
 * JavaFX entry point and game controller that keeps name-keyed registries of fields, workers and
 * crates and builds the level from text commands. start builds the window, then runs a script file
 * whose lines go through runCommand to parseMap, spawnWorker, spawnCrate and the other handlers.
 * Each key release steps a worker, then checkGameEnded may clear gameRunning before the View
 * redraws by calling drawRequiredFor for each cell. Fields and moveables find their own names for
 * printing through getKeyByValue.
 */
package dalmenex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class Main extends Application {
	// Fields by name
	private static HashMap<String, AbstractField> map;
	
	// Workers
	private static HashMap<String, Worker> workers;
	
	// Crates
	private static HashMap<String, Crate> crates;

	// Alive workers
	private static HashMap<String, Worker> aliveWorkers;

	// Current active worker which is moved by WASD
	private static Worker activeWorker;

	// For the GUI
	private static boolean gameRunning;

	// Input buffered reader
	private static InputStreamReader isr	= new InputStreamReader(System.in);
	/**
	 * Shared reader used by parseMap; script swaps it, so map rows come from the script file
	 * instead of standard input.
	 */
	private static BufferedReader br		= new BufferedReader(isr);

	private static View view;
	
	static {
		map		 	    = new HashMap<>();
		workers		    = new HashMap<>();
		crates		    = new HashMap<>();
		aliveWorkers    = new HashMap<>();

        view = new View();
    }
    
    /**
     * W/A/S/D step worker "w1" and Q/E lay honey or oil under it; I/J/K/L and U/O do the same for
     * "w2". Both names must have been spawned by the loaded script.
     */
    class moveHandler implements EventHandler<KeyEvent> {
        @Override
        public void handle(KeyEvent ke) {
            // Keys do nothing before start has loaded the level or after the game has ended.
            if(!gameRunning) return;

            // Move with W A S D and honey/oil with Q/E
            if(ke.getCode().equals(KeyCode.W)) {
                workers.get("w1").step(Direction.UP);
            } else if (ke.getCode().equals(KeyCode.A)) {
                workers.get("w1").step(Direction.LEFT);
            } else if (ke.getCode().equals(KeyCode.S)) {
                workers.get("w1").step(Direction.DOWN);
            } else if (ke.getCode().equals(KeyCode.D)) {
                workers.get("w1").step(Direction.RIGHT);
            } else if (ke.getCode().equals(KeyCode.Q)) {
                if(aliveWorkers.containsKey("w1")) {
                    workers.get("w1").putHoney();
                }
            } else if (ke.getCode().equals(KeyCode.E)) {
                if(aliveWorkers.containsKey("w1")) {
                    workers.get("w1").putOil();
                }
            } 

            // Move with I J K L and honey/oil with U/O
            else if(ke.getCode().equals(KeyCode.I)) {
                workers.get("w2").step(Direction.UP);
            } else if (ke.getCode().equals(KeyCode.J)) {
                workers.get("w2").step(Direction.LEFT);
            } else if (ke.getCode().equals(KeyCode.K)) {
                workers.get("w2").step(Direction.DOWN);
            } else if (ke.getCode().equals(KeyCode.L)) {
                workers.get("w2").step(Direction.RIGHT);
            } else if (ke.getCode().equals(KeyCode.U)) {
                if(aliveWorkers.containsKey("w2")) {
                    workers.get("w2").putHoney();
                }
            } else if (ke.getCode().equals(KeyCode.O)) {
                if(aliveWorkers.containsKey("w2")) {
                    workers.get("w2").putOil();
                }
            } 

            // The end check runs after every key, even an unbound one, and the redraw follows, so
            // the final state is shown.
            checkGameEnded();
            view.update();
        }
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        primaryStage.setTitle("Killer Sokoban - SPoF");

        BorderPane root = new BorderPane();
        root.setStyle("-fx-background-color: #505050; "
                + "-fx-font-family: 'Rockwell Condensed', Consolas, sans-serif; "
                + "-fx-text-fill: #ffffff");

        StackPane mapHolder = new StackPane();
        mapHolder.setAlignment(Pos.CENTER);
        mapHolder.setStyle("-fx-background-color: #505050");
        root.setCenter(mapHolder);

        Canvas canvas = new Canvas(750, 550);
        view.setCanvas(canvas);
        mapHolder.getChildren().add(canvas);

        // Player points and ending game table
        view.gameOverContainer = new GridPane();
        view.gameOverContainer.setVisible(false);
        view.gameOverContainer.setAlignment(Pos.CENTER);
        view.gameOverContainer.setStyle("-fx-background-color: #00000099");        
        mapHolder.getChildren().add(view.gameOverContainer);

        VBox gameOverBox = new VBox();
        gameOverBox.setAlignment(Pos.CENTER);
        gameOverBox.setSpacing(5.0);
        view.gameOverContainer.add(gameOverBox, 0, 0);

        Text gameOverTitle = new Text("Game over");
        gameOverTitle.setFill(Color.WHITE);
        gameOverTitle.setFont(Font.font("Rockwell", 34));
        gameOverTitle.setUnderline(true);
        gameOverBox.getChildren().add(gameOverTitle);

        view.w1FinalScore = new Text("w1: 0 points");
        view.w1FinalScore.setFont(Font.font("Rockwell", 26));
        view.w1FinalScore.setFill(Color.WHITE);
        gameOverBox.getChildren().add(view.w1FinalScore);

        view.w2FinalScore = new Text("w2: 0 points");
        view.w2FinalScore.setFont(Font.font("Rockwell", 26));
        view.w2FinalScore.setFill(Color.WHITE);
        gameOverBox.getChildren().add(view.w2FinalScore);

        HBox pointsContainer = new HBox();
        pointsContainer.setStyle("-fx-background-color: #404040; -fx-font-size: 10pt");
        root.setBottom(pointsContainer);

        view.pointBar = new Text("w1: 0 points" + '\t' + "w2: 0 points");
        view.pointBar.setFill(Color.WHITE);
        pointsContainer.getChildren().add(view.pointBar);

        primaryStage.setScene(new Scene(root));
        primaryStage.show();
     
        // The handler is registered before the level loads, but handle returns early until
        // gameRunning is set below.
        primaryStage.addEventHandler(KeyEvent.KEY_RELEASED, new moveHandler());
    	// The script path is resolved against the working directory, and any parsemap inside it
    	// reads its rows from the same file.
    	runCommand("script Testmap1.in");
		activeWorker 	= workers.get("w1");
		gameRunning		= true;

        view.update();
    }
    
    /* Draw the field at the given row (y) and column (x).
    */
    public static void drawRequiredFor(int y, int x) {
        // Names follow the "f_row_col" scheme built by parseMap, e.g. row 2, column 5 is "f_2_5";
        // cells given an unknown map character were never stored and draw nothing.
        AbstractField af = map.get("f_" + y + "_" + x);
        if(af != null) {
            af.shouldDraw(view);
        }
    }
    
    public static void main(String[] args) throws IOException {
		launch(args);
	}
	
	public static String getFieldName(AbstractField field) {
		return getKeyByValue(map, field);
	}
	
	public static String getMoveableName(Moveable m) {
		// Workers and crates are merged for one search; if a name is used by both, putAll leaves
		// the crate under it.
		HashMap<String, Moveable> moveables = new HashMap<>(workers);
		moveables.putAll(crates);
		return getKeyByValue(moveables, m);
    }
    
    public static int getWorkerPoint(String wName) {
        return workers.get(wName).getPoints();
    }

    public static void deleteWorker(Worker w) {
		// Only the alive set shrinks; the worker stays in workers, so getWorkerPoint still finds
		// its points.
		aliveWorkers.remove(getKeyByValue(workers, w));
	}
	
	public static void deleteCrate(Crate c) {
		crates.remove(getKeyByValue(crates, c));
	}
	
	private static void checkGameEnded() {
		// With no live worker the game ends at once; otherwise it ends when every remaining crate
		// is on a target. With no crates left, ended stays true, so the game also ends.
		if(aliveWorkers.size() == 0) {
			endGame();
			return;
		}
		boolean ended = true;
		for(Crate c : crates.values()) {
			if(!c.couldGameFinish()) {
				ended = false;
			}
		}
		if(ended) {
			endGame();
		}
    }
	
	private static void endGame() {
		gameRunning = false;
    }
	
	public static boolean isGameRunning() {
		return gameRunning;
	}
	
	static void runCommand(String cmdline) throws NumberFormatException, IOException {
		if(cmdline.equals("")) {
			return;
		}

		// Arguments are split on single spaces, e.g. "worker w1 2.5 f_1_1" spawns w1 with force
		// 2.5 on cell f_1_1; a missing argument throws ArrayIndexOutOfBoundsException and a bad
		// number NumberFormatException.
		String[] cmd = cmdline.split(" ");
		
		if(cmd[0].equals("parsemap")) {
			parseMap(Integer.parseInt(cmd[1]), Integer.parseInt(cmd[2]));
		} else 
		if(cmd[0].equals("worker")) {
			spawnWorker(cmd[1], Double.parseDouble(cmd[2]), cmd[3]);			
		} else 
		if(cmd[0].equals("crate")) {
			spawnCrate(cmd[1], cmd[2]);			
		} else 
		if(cmd[0].equals("setswitch")) {
			setSwitch(cmd[1], cmd[2]);
		} else 
		if(cmd[0].equals("putfluid")) {
			putFluid(cmd[1], cmd[2].charAt(0));
		} else
		if(cmd[0].equals("step")) {
			step(cmd[1], cmd[2]);
		} else 
		if(cmd[0].equals("stat")) {		
			stat(cmd[1]);
		}  else
		if(cmd[0].equals("setcorner")) {
			setCorner(cmd[1], cmd[2]);
		} else
		if(cmd[0].equals("script")) {
			script(cmd[1]);
		} else {
			System.out.println("unrecognized command");
		}
	}
	
	private static void parseMap(int lines, int columns) throws IOException {
		// A new map replaces the whole level, so all four registries are emptied first.
		map.clear();
		workers.clear();
		crates.clear();
		aliveWorkers.clear();
		for(int i = 0; i < lines; ++i) {
			// Reads exactly `lines` rows from br, and each row needs at least `columns`
			// characters; characters other than h, s, k, t, m and w leave that cell empty.
			String line = br.readLine();
			for(int j = 0; j < columns; ++j) {
				String name = "f_" + i + "_" + j;
				switch(line.charAt(j)) {
					case 'h':
						map.put(name, new Hole());
						break;
					case 's':
						map.put(name, new SwitchableHole());
						break;
					case 'k':
						map.put(name, new SwitchField());
						break;
					case 't':
						map.put(name, new TargetField());
						break;
					case 'm':
						map.put(name, new SimpleField());
						break;
					case 'w':
						map.put(name, new Wall());
						break;
				}
			}
		}
		
		// Linking needs a second pass because neighbours must exist first; border cells and cells
		// next to empty spots get no entry for that direction.
		for(int i = 0; i < lines; ++i) {
			for(int j = 0; j < columns; ++j) {
				String name      = "f_" + i + "_" + j;
				String nameUp    = "f_" + (i-1) + "_" + j;
				String nameRight = "f_" + i + "_" + (j+1);
				String nameDown  = "f_" + (i+1) + "_" + j;
				String nameLeft  = "f_" + i + "_" + (j-1);
				
				if(!map.containsKey(name)) {
					continue;
				}
				if(map.containsKey(nameUp)) {
					map.get(name).setNeighbour(Direction.UP, map.get(nameUp));
				}
				if(map.containsKey(nameRight)) {
					map.get(name).setNeighbour(Direction.RIGHT, map.get(nameRight));
				}
				if(map.containsKey(nameDown)) {
					map.get(name).setNeighbour(Direction.DOWN, map.get(nameDown));
				}
				if(map.containsKey(nameLeft)) {
					map.get(name).setNeighbour(Direction.LEFT, map.get(nameLeft));
				}
			}
		}

		// Corner setup and view sizing both depend on the finished, linked grid.
		initCorners();
		view.init(lines, columns);
    }
    
	private static void spawnWorker(String name, double force, String field) {
		// The worker is registered as alive before it is placed; accept is given RIGHT as a
		// nominal direction and the worker as its own pusher.
		Worker w = new Worker(force);
		workers.put(name, w);
		aliveWorkers.put(name, w);
		AbstractField f = map.get(field);
		f.accept(Direction.RIGHT, w, w);
    }
    
	private static void spawnCrate(String name, String field) {
		Crate c = new Crate();
		crates.put(name, c);
		AbstractField f = map.get(field);
		// A fresh worker with zero force fills the worker slot of accept, so target scoring during
		// placement lands on it and not on a real worker.
		f.accept(Direction.RIGHT, new Worker(0), c);		
    }
    
	private static void setSwitch(String shole, String mySwitch) {
		((SwitchField) map.get(mySwitch)).setSHole((SwitchableHole) map.get(shole));
    }
    
	private static void putFluid(String field, char fluid) {
		// The cast requires the named cell to be a SimpleField or a subclass; any other cell type
		// throws ClassCastException.
		SimpleField sf = (SimpleField) map.get(field);
		if(fluid == 'h') {
			sf.putHoney();
		} else if(fluid == 'o') {
			sf.putOil();
		} else {
			System.out.println("you can only choose either 'h' or 'o'");
		}
    }
    
	private static void step(String worker, String toward) {
		Worker w = workers.get(worker);
		// Unknown direction words become DOWN through fromString.
		w.step(Direction.fromString(toward));
    }
    
	private static void stat(String object) {
		// Fields are checked first, then workers, then crates, so a name found in more than one
		// registry prints the first match.
		if(map.containsKey(object)) {
			map.get(object).printStat();
		} else if (workers.containsKey(object)) {
			workers.get(object).printStat();
		} else if (crates.containsKey(object)) {
			crates.get(object).printStat();	
		} else {
			System.out.println("This doesn't exist!");
		}
    }

	private static void initCorners() {
		// Each field type runs its own corner setup; the base version does nothing.
		for(AbstractField f : map.values()) {
			f.initCorner();
		}
    }
    
	private static void setCorner(String field, String from) {
		map.get(field).setToCorner(Direction.fromString(from));
    }

	/**
	 * Swaps the shared reader, so a parsemap inside the script reads its rows from the script
	 * file. The previous reader is restored after the last line, or when a line throws.
	 */
	private static void script(String file) throws IOException {
		BufferedReader backup   = br;
		File scriptFile 		= new File(file);
		FileInputStream fis     = new FileInputStream(scriptFile);
		InputStreamReader isr   = new InputStreamReader(fis);	
		br 						= new BufferedReader(isr);
		try {
			while(true) {
				// A nested script command swaps the reader again and restores it on return, so
				// this loop resumes reading its own file.
				String line = br.readLine();
				if(line == null)
					break;
				runCommand(line);
			}
		} finally {
			br.close();
			br = backup;
		}
    }

    /**
     * Linear search by value with Objects.equals; it returns the first matching key in hash order,
     * or null when nothing matches, e.g. when asked for a missing border neighbour.
     */
    private static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry: map.entrySet()) {
        	if (Objects.equals(value, entry.getValue())) {
        		return entry.getKey();
        	}
        }
        return null;
    }
}
