/*
 * A cell that acts as a normal field while closed and as a Hole while opened; opening also kills
 * any current occupant.
 */
package dalmenex;

public class SwitchableHole extends SimpleField {
	
	boolean opened;
	
	public SwitchableHole() {
		super();
		opened = false;
	}
	
	@Override
	public boolean accept(Direction toward, Worker w, Moveable m) {
		boolean ret = true;
		// While closed, the normal accept decides, and a refused push is returned as false.
		if(opened == false) {
			ret = super.accept(toward, w, m);
		}
		if(opened == true) {
			m.move(this);
			m.kill();
			ret = true;
        }
        return ret;
    }
	
	public void open() {
        if(myMoveable != null) {
            myMoveable.kill();
        }
		opened = true;
	}
	
	public void close() {
		opened = false;
	}
	
	@Override
	public void printStat() {
		super.printStat();
		System.out.println("opened: " + opened);
	}

    @Override
    public void shouldDraw(View view) {
        if(opened) view.drawHole();
        super.shouldDraw(view);
    }
}
