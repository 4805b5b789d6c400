package swipe;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The pixels of one block that swiping has not covered yet. The canvas removes covered points
 * from getPoints(); the block counts as painted once FINISHED_SHARE of its pixels are covered.
 */
public class RegionPoints {
    private static final float FINISHED_SHARE = 0.9F;
    private final List<Point> points = new ArrayList<>();
    private int dbId;
    private int pathId;
    private int pointCount;
    private int totalCount;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFilledCount() {
        return totalCount - points.size();
    }

    public boolean isFinished() {
        return getFilledCount() >= totalCount * FINISHED_SHARE;
    }
}
