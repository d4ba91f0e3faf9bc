/*
 * Grid cell base class: each cell knows its four neighbours by direction, takes incoming moveables
 * through accept, and records from which sides a corner mark has reached it, so that corner marks
 * can spread cell by cell across the grid.
 */
package dalmenex;

import java.util.HashMap;

public abstract class AbstractField {
    protected HashMap<Direction, AbstractField> neighbours;
    /**
     * True for a direction once setToCorner has been called with it; all four start false, so
     * isCorner starts false.
     */
    protected HashMap<Direction, Boolean> gotCornerFrom;

    public AbstractField() {
        this.neighbours = new HashMap<>();
        this.gotCornerFrom = new HashMap<>();
        this.gotCornerFrom.put(Direction.UP, false);
        this.gotCornerFrom.put(Direction.RIGHT, false);
        this.gotCornerFrom.put(Direction.DOWN, false);
        this.gotCornerFrom.put(Direction.LEFT, false);
    }
    
    public abstract boolean accept(Direction toward, Worker w, Moveable m);
    public abstract boolean couldMoveOn(Direction toward);
    
    public void setNeighbour(Direction d, AbstractField n) {
        neighbours.put(d, n);
    }
    
    public void printStat() {
        System.out.println("neighborUp: " + Main.getFieldName(neighbours.get(Direction.UP)));
        System.out.println("neighborRight: " + Main.getFieldName(neighbours.get(Direction.RIGHT)));
        System.out.println("neighborDown: " + Main.getFieldName(neighbours.get(Direction.DOWN)));
        System.out.println("neighborLeft: " + Main.getFieldName(neighbours.get(Direction.LEFT)));
    }

    public void shouldDraw(View view) {
        view.drawAbstract();
    }

    protected boolean isCorner() {
        // A cell is a corner once it holds one vertical and one horizontal mark, e.g. UP plus LEFT
        // gives true, while UP plus DOWN alone gives false.
        return (gotCornerFrom.get(Direction.UP) && (gotCornerFrom.get(Direction.RIGHT) || gotCornerFrom.get(Direction.LEFT))) ||
        (gotCornerFrom.get(Direction.DOWN) && (gotCornerFrom.get(Direction.RIGHT) || gotCornerFrom.get(Direction.LEFT)));
    }
    
    public void initCorner() { }
    
    public void setToCorner(Direction from) {
        gotCornerFrom.replace(from, true);
    }
    
    public void fillCorner() {
        if(!isCorner()) {
            return;
        }
        
        // Each marked direction is handed to the neighbour on the opposite side under the same
        // direction, e.g. an UP mark goes to the DOWN neighbour.
        for(Direction dir : gotCornerFrom.keySet()) {
            if(gotCornerFrom.get(dir)) {
                neighbours.get(dir.opposite()).setToCorner(dir);
            }
        }
    }
}
