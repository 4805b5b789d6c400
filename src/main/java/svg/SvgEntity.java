package svg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A parsed SVG template (tools.ColorParser fills it). Three shape lists, named by each
 * generation of the canvas: blocks = fillPaths = colorPaths = pathWrappers (the numbered areas,
 * dbId = index), lines = outlinePaths = framePaths (the line art), decorations = texturePaths =
 * extraPaths (drawn as they are). colorInfoList holds one SvgColorInfo per colour number.
 */
public class SvgEntity {
    private final List<SvgPathWrapper> blocks = new ArrayList<>();
    private final List<SvgPathWrapper> lines = new ArrayList<>();
    private final List<SvgPathWrapper> decorations = new ArrayList<>();
    private final List<SvgColorInfo> colorInfoList = new ArrayList<>();
    private int width;
    private int height;
    private boolean texture;
    private HashMap<Integer, Integer> wrapperCountMap;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List getBlocks() {
        return blocks;
    }

    public List getLines() {
        return lines;
    }

    public List getDecorations() {
        return decorations;
    }

    public List<SvgPathWrapper> getFillPaths() {
        return blocks;
    }

    public List<SvgPathWrapper> getOutlinePaths() {
        return lines;
    }

    public List<SvgPathWrapper> getTexturePaths() {
        return decorations;
    }

    public List getColorPaths() {
        return blocks;
    }

    public List getFramePaths() {
        return lines;
    }

    public List getExtraPaths() {
        return decorations;
    }

    /** PathActivity's name for the blocks; null while nothing has been parsed. */
    public List<SvgPathWrapper> getPathWrappers() {
        return blocks.isEmpty() ? null : blocks;
    }

    public List<SvgColorInfo> getColorInfoList() {
        return colorInfoList;
    }

    /**
     * Colour number to block count, built from the blocks on the first call. Every later call
     * returns the same map, which the colouring screens count down as blocks get painted (they
     * fetch it again after counting the painted ones off).
     */
    public HashMap<Integer, Integer> getWrapperCountMap() {
        if (wrapperCountMap == null) {
            wrapperCountMap = new HashMap<>();
            for (SvgPathWrapper block : blocks) {
                Integer count = wrapperCountMap.get(block.getPathId());
                wrapperCountMap.put(block.getPathId(), count == null ? 1 : count + 1);
            }
        }
        return wrapperCountMap;
    }

    public boolean isTexture() {
        return texture;
    }

    public void setTextureMode(boolean texture) {
        this.texture = texture;
    }

    public void release() {
        blocks.clear();
        lines.clear();
        decorations.clear();
        colorInfoList.clear();
        wrapperCountMap = null;
    }

    public void recycle() {
        release();
    }

    /** One colour of the palette: its number, template colour and counts. */
    public static class SvgColorInfo {
        private final int pathId;
        private final int defaultColor;
        private final String textureName;
        private int totalCount;
        private int paintCount;
        private String materialName;
        private int customColor;

        public SvgColorInfo(int pathId, int defaultColor, String textureName) {
            this.pathId = pathId;
            this.defaultColor = defaultColor;
            this.textureName = textureName;
        }

        public int getPathId() {
            return pathId;
        }

        public int getDefaultColor() {
            return defaultColor;
        }

        public String getTextureName() {
            return textureName;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPaintCount() {
            return paintCount;
        }

        public void setPaintCount(int paintCount) {
            this.paintCount = paintCount;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public int getCustomColor() {
            return customColor;
        }

        public int sortKey() {
            return pathId;
        }
    }
}
