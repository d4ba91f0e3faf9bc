/*
 * Four grid directions with IDs 0 to 3 in the order left, up, right, down, plus conversions from
 * ints and script words and an opposite lookup.
 */
package dalmenex;

public enum Direction {
    LEFT(0),
    UP(1),
    RIGHT(2),
    DOWN(3);

    private final int ID;

	Direction(int ID) {
		this.ID = ID;
    }
    
    public int getID() {
        return ID;
    }
    
	public static Direction Dir(int num){
		switch(num){
			case 0: return LEFT;
			case 1: return UP;
			case 2: return RIGHT;
			// Any number other than 0 to 2 maps to DOWN, e.g. 7 or -1.
			default: return DOWN;
		}
    }
    
    public static Direction fromString(String dir){
        switch(dir){
            case "left": return LEFT;
            case "up": return UP;
            case "right": return RIGHT;
            // Any other word, including "Down" with a capital, falls back to DOWN.
            default: return DOWN;
        }
    }

    public Direction opposite(){
        switch(this){
            case RIGHT: return LEFT;
            case DOWN: return UP;
            case LEFT: return RIGHT;
            default: return DOWN;
        }
    }

    @Override
    public String toString() {
        switch(this) {
            case RIGHT: return "right";
            case DOWN: return "down";
            case LEFT: return "left";
            case UP: return "up";
            default: return "direction";
        }
    }
}
