/*
 * A cell linked to at most one switchable hole. After a successful accept the new occupant's
 * onSwitch hook runs, and a crate opens the hole; any departure of the occupant closes it again.
 */
package dalmenex;

public class SwitchField extends SimpleField {

	private SwitchableHole sHole;
	
	public SwitchField() {
		super();
		
	}
	
	@Override
	public boolean accept(Direction toward, Worker w, Moveable m) {
		boolean ret = super.accept(toward, w, m);
		if(ret) {
			myMoveable.onSwitch(this);
		}
		return ret;
	}
	
	public void turnOn() {
        if(sHole != null) {
            sHole.open();
        }
	}
	
	public void turnOff() {
        if(sHole != null) {
            sHole.close();
        }
	}
	
	@Override
	public void dropMoveable() {
		super.dropMoveable();
		turnOff();
	}

	public void setSHole(SwitchableHole sh) {
		sHole = sh;
	}
	
	@Override
	public void printStat() {
		super.printStat();
		System.out.println("sHole: " + Main.getFieldName(sHole));
	}

    @Override
    public void shouldDraw(View view) {
        view.drawSwitchField();
        super.shouldDraw(view);
    }
}
