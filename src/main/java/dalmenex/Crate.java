/*
 * A pushable moveable that scores for the pushing worker on target fields and switches on a linked
 * hole. It leaves Main's crate list when killed or when its field becomes a corner, and Main reads
 * couldGameFinish to end the game.
 */
package dalmenex;

public class Crate extends Moveable {

    private boolean isOnTarget;
    /**
     * Counts target entries minus exits, so isOnTarget clears only when the count falls back to
     * zero.
     */
    private int onTargetTimes;

    public Crate() {
        super();
        onTargetTimes = 0;
    }
    
    @Override
    public void kill() {
        Main.deleteCrate(this);
        super.kill();
    }
    
    @Override
    public void stepOnTarget (Worker w) {
        w.incrementPoint();
        onTargetTimes++;
        isOnTarget = true;
    }
    
    @Override
    public void stepOffTarget (Worker w) {
        w.decrementPoint();
        onTargetTimes--;
        if(onTargetTimes == 0) {
            isOnTarget = false;
        }
    }
    
    @Override
    public void onSwitch(SwitchField s) {
        s.turnOn();
    }
    
    @Override
    public void printStat() {
        super.printStat();
        System.out.println("isOnTarget: " + isOnTarget);
    }
    
    @Override
    public void shouldDraw(View view) {
        super.shouldDraw(view);
        view.drawCrate();
    }
    
    @Override
    public void arriveToCorner() {
        // Corner marks spread first, then the crate leaves Main's list, so checkGameEnded no
        // longer waits on it.
        myField.fillCorner();
        Main.deleteCrate(this);
    }
    
    public boolean couldGameFinish() {
        return isOnTarget;
    }
}
