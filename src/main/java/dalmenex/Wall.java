/*
 * A field nothing can enter: accept and couldMoveOn refuse every move, initCorner hands its
 * blocking to every neighbour, and shouldDraw paints the wall before the base class draws.
 */
package dalmenex;

public class Wall extends AbstractField {

    public Wall() {
        super();
    }

    @Override
    public boolean accept(Direction toward, Worker w, Moveable m) {
        return false;
    }

    @Override
    public boolean couldMoveOn(Direction toward) {
        return false;
    }

    /**
     * Each neighbour is blocked from the wall's side.
     */
    @Override
    public void initCorner() {
        for(Direction d : neighbours.keySet()) {
            neighbours.get(d).setToCorner(d.opposite());
        }
    }

    @Override
    public void shouldDraw(View view) {
        view.drawWall();
        super.shouldDraw(view);
    }
}
