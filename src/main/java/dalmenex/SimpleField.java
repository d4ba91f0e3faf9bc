/*
 * Walkable cell holding at most one moveable and one fluid. accept lets an arriving moveable push
 * any occupant forward first, then takes it in. stepMe charges the worker's force by the fluid
 * friction before handing its occupant to the neighbour in the push direction. Oil and honey
 * replace the default friction of 1 with 0 or 2.
 */
package dalmenex;

import java.util.ArrayList;

public class SimpleField extends AbstractField{
	protected Moveable myMoveable;
	protected Fluid fluid;
	
	public SimpleField() {
		this.myMoveable = null;
		this.fluid = new Fluid();
	}
	
	@Override
	public boolean accept(Direction toward, Worker w, Moveable m) {
		boolean ret = true;
		if(myMoveable != null) {
			// Chain push: the occupant has to move on first, and if that fails this field keeps
			// its current occupant.
			ret = m.meetWith(toward, w, myMoveable);
		}
		if(ret) {
			// move clears the mover's previous field before this field records it as its occupant.
			m.move(this);
			myMoveable = m;
			// Entering a cell that is already a corner triggers the mover's corner hook at once.
			if(isCorner()) {
				m.arriveToCorner();
			}
		}
		return ret;
	}
	
	public boolean stepMe(Direction toward, Worker w) {
		// Friction is charged for every pushed object, e.g. a push across honey asks
		// decrementForce for 2; when it returns false, the chain stops here.
		if(!w.decrementForce(fluid.getFriction())) {
			return false;
		}
		return neighbours.get(toward).accept(toward, w, myMoveable);
	}
	
	protected boolean determineBlocked(Direction d) {
		ArrayList<Boolean> couldMove = new ArrayList<>();
		for(int i = 0; i < 4; ++i) {
			if(Direction.Dir(i) != d.opposite()) {
				couldMove.add(neighbours.get(Direction.Dir(i)).couldMoveOn(Direction.Dir(i)));			
			} else {
				couldMove.add(true);
			}
		}
		boolean blocked = false;
		// Appending the first entry closes the ring so that DOWN is also compared with LEFT. The
		// cell counts as blocked when two neighbouring directions in the order left, up, right,
		// down both refuse; the side opposite d is always counted as open.
		couldMove.add(couldMove.get(0));
		for(int i = 0; i < 4; ++i) {
			if(couldMove.get(i) == false && couldMove.get(i + 1) == false) {
				blocked = true;
			}
		}
		return blocked;
	}
	
	@Override
	public boolean couldMoveOn(Direction toward) {
		return myMoveable == null || neighbours.get(toward).couldMoveOn(toward);
	}
	
	public void dropMoveable() {
		this.myMoveable = null;
	}
	
	@Override
	public void shouldDraw(View view) {
		view.drawSimpleField();
	    fluid.shouldDraw(view);
		if(myMoveable != null) {
			myMoveable.shouldDraw(view);
		}
		super.shouldDraw(view);
	}
	
	protected class Fluid {
		protected double friction;
		
		Fluid() {
			this.friction = 1.0;			
		}
		public double getFriction() {
			return friction;
		}
		
		@Override
		public String toString() {
			return "no fluid";
		}

		public void shouldDraw(View view) { }
	}
	
	protected class Oil extends Fluid {
		Oil() {
			super();
			this.friction = 0.0;
		}
		
		@Override
		public String toString() {
			return "oil";
		}

	    @Override
	    public void shouldDraw(View view) {
			super.shouldDraw(view);
			view.drawOil();
		}
	}
	
	protected class Honey extends Fluid {
		Honey() {
			super();
			this.friction = 2.0;
		}
		
		@Override
		public String toString() {
			return "honey";
		}
		
	    @Override
	    public void shouldDraw(View view) {
			super.shouldDraw(view);
	    	view.drawHoney();
	    }
	}

	public void putOil() {
		fluid = new Oil();
	}

	public void putHoney() {
		fluid = new Honey();
	}
	
	@Override
	public void printStat() {
		super.printStat();
		System.out.println("moveable: " + Main.getMoveableName(myMoveable));
		System.out.println("fluid: " + fluid.toString());
	}
	
	@Override
	public void setToCorner(Direction from) {
		// A cell that gains a mark while occupied calls the occupant's corner hook at once, so a
		// crate already standing there reacts.
		super.setToCorner(from);
		if(myMoveable != null) {
			myMoveable.arriveToCorner();
		}
	}
}
