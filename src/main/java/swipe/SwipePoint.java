package swipe;

/** One point of a swipe stroke in bitmap pixels; start marks the first point of a stroke (saved as JSON). */
public class SwipePoint {
    private int x;
    private int y;
    private boolean start;

    public SwipePoint(int x, int y, boolean start) {
        this.x = x;
        this.y = y;
        this.start = start;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isStart() {
        return start;
    }
}
