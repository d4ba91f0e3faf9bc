package dalmenex;

public class Worker extends Moveable {

    private double maxForce;
    private double force;
    private int points;

    public Worker(double force) {
        super();
        this.maxForce = force;
        this.force = force;
        points = 0;
    }

    /**
     * With its full force, the worker asks its own field to pass it on, the same path push takes,
     * so every field of the chain costs its friction. A dead worker has no field and stays put.
     */
    public void step(Direction toward) {
        if(myField == null) {
            return;
        }
        force = maxForce;
        myField.stepMe(toward, this);
    }

    public boolean decrementForce(double friction) {
        if(force < friction) {
            return false;
        }
        force -= friction;
        return true;
    }

    public void putHoney() {
        myField.putHoney();
    }

    public void putOil() {
        myField.putOil();
    }

    public void incrementPoint() {
        points++;
    }

    public void decrementPoint() {
        points--;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public void kill() {
        Main.deleteWorker(this);
        super.kill();
        myField = null;
    }

    /**
     * A worker pushed where its field can't pass it on dies, and the push goes through.
     */
    @Override
    protected boolean squeez() {
        kill();
        return true;
    }

    @Override
    public void printStat() {
        super.printStat();
        System.out.println("points: " + points);
    }

    @Override
    public void shouldDraw(View view) {
        super.shouldDraw(view);
        view.drawWorker(Main.getMoveableName(this));
    }
}
