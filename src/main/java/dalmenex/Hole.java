/*
 * A cell that always accepts the incoming moveable, places it here, then kills it.
 */
package dalmenex;

public class Hole extends SimpleField {
    
    public Hole() {
        super();
    }
    
    @Override
    public boolean accept(Direction toward, Worker w, Moveable m) {
        m.move(this);
        m.kill();
        return true;
    }
    
    @Override
    public void shouldDraw(View view) {
        view.drawHole();
        super.shouldDraw(view);
    }
}
