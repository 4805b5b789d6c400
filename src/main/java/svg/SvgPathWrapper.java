package svg;

import android.graphics.Path;
import android.graphics.PorterDuff;

/**
 * One shape of a parsed SVG template under the older naming (SharePathView, PathActivity):
 * id = block index, pathId = colour number, color = fill colour, filled = painted,
 * blendMode = the material's blend mode. SvgPath adds the newer names for the same data.
 */
public class SvgPathWrapper {
    protected int id;
    protected int pathId;
    protected int color;
    protected Path path;
    protected boolean filled;
    protected PorterDuff.Mode blendMode;

    public int getId() {
        return id;
    }

    public int getPathId() {
        return pathId;
    }

    public int getColor() {
        return color;
    }

    public Path getPath() {
        return path;
    }

    public boolean isFilled() {
        return filled;
    }

    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }
}
