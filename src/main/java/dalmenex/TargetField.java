/*
 * Target cell: after a successful entry, the displaced occupant, if any, gets stepOffTarget and
 * the newcomer gets stepOnTarget, both with the worker that pushed.
 */
package dalmenex;

public class TargetField extends SimpleField {
	
	public TargetField() {
		super();
	}
	
	@Override
	public boolean accept(Direction toward, Worker w, Moveable m) {
		Moveable myEx = myMoveable;
		boolean ret = super.accept(toward, w, m);
		if(ret) {
			if(myEx != null) {
				myEx.stepOffTarget(w);
			}
			myMoveable.stepOnTarget(w);
		}
		return ret;
    }

    @Override
    public void shouldDraw(View view) {
        view.drawTargetField();
        super.shouldDraw(view);
    }
}
