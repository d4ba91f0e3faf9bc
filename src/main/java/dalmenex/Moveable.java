/*
 * Base for anything that stands on a SimpleField: move frees the old field before recording the
 * new one, kill frees the current field, and push asks the current field to pass this object on.
 * The target, switch and corner hooks do nothing unless overridden.
 */
package dalmenex;

public abstract class Moveable {

    protected SimpleField myField;

    public Moveable() {
        myField = null;
    }

    protected boolean squeez() {
        return false;
    }
    
    public void kill() {
        if(myField != null) {
            myField.dropMoveable();
        }
    }
    
    public void stepOnTarget(Worker w) { }
    
    public void stepOffTarget(Worker w) { }
    
    public void setCouldMove(boolean b) { }
    
    public void onSwitch(SwitchField s) { }
    
    public void move(SimpleField here) {
        if(myField != null) {
            myField.dropMoveable();
        }
        myField = here;
    }
    
    public boolean meetWith(Direction toward, Worker w, Moveable m) {
        // Here `this` is the arriving mover and m is the occupant, which is asked to push itself
        // onward.
        return m.push(toward, w, this);
    }  

    public boolean push(Direction toward, Worker w, Moveable m) {
        // When the field cannot pass the object on, squeez may still let the push succeed; the
        // base version always refuses.
        boolean ret = myField.stepMe(toward, w);  
        boolean couldSqueez = false;
        if(!ret) {
            couldSqueez = squeez();		
        }
        return ret || couldSqueez;
    }
    
    public void printStat() {
        System.out.println("myField: " + Main.getFieldName(myField));
    }

    public void shouldDraw(View view) { }

    public void arriveToCorner() {

    }
}
