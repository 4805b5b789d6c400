/*
 * Computes pixel sizes for the template grid and other screen parts from the display size and
 * keeps them in public static fields that other code reads. initSizes must run before these values
 * mean anything; until then every field is zero except screenRatio and fieldSpacing, which have
 * initial values. initBottomBarSize runs initSizes itself when the screen size is still zero, then
 * sets the bottom bar widths.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.TraceLog;

public class TemplateConfig {
    public static int templateWidth;
    public static int templateHeight;
    public static int templateNewWidth;
    public static int templateNewHeight;

    public static int columnCount;

    public static int gridItemHeight;
    public static int gridItemNewHeight;

    public static int paletteWidth;
    public static int paletteNewWidth;

    public static int bottomBarWidth;
    public static int bottomBarNewWidth;

    public static int sideBarWidth;
    public static int sideBarNewWidth;

    public static int screenWidth;
    public static int screenHeight;

    // Rows of templates that fit on the screen plus two, times the column count
    public static int templateCount;

    public static double screenRatio = 1.77;
    public static int fieldSpacing = 10;

    public static void initSizes(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // getRealSize reports the full display, including areas used by system bars, so every
        // later size is based on the whole screen.
        wm.getDefaultDisplay().getRealSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;

        // Tablets get three columns and other devices two; every width below divides by this
        // count.
        if (AppUtils.isTablet(context)) {
            TemplateConfig.columnCount = 3;
        } else {
            TemplateConfig.columnCount = 2;
        }

        // Square cells: 24dp goes to outer margins and 12dp to each gap between columns, and the
        // rest is split evenly. Example with 2 columns, a width of 1080 and dpToPx giving 72 for
        // 24 and 36 for 12: (1080 - 72 - 36) / 2 = 486.
        templateHeight =
                templateWidth = (
                        (screenWidth - AppUtils.dpToPx(context,24))
                                - AppUtils.dpToPx(context,12) * (TemplateConfig.columnCount - 1)
                ) / TemplateConfig.columnCount;
        // Differs from templateWidth because 12dp is taken from every column after the split; with
        // the same numbers, (1080 - 72) / 2 - 36 = 468.
        TemplateConfig.templateNewWidth = TemplateConfig.templateNewHeight =
                (screenWidth - AppUtils.dpToPx(context,24)) / TemplateConfig.columnCount - AppUtils.dpToPx(context,12);

        // Integer division; for a screen height of 1920 and a templateWidth of 486: (1920 / 486 +
        // 2) * 2 = (3 + 2) * 2 = 10.
        templateCount = ((screenHeight / templateWidth) + 2) * TemplateConfig.columnCount;

        TraceLog.logDebug("TemplateConfig", "templateWidth " + templateWidth + " templateHeight = " + templateHeight);
        TraceLog.logDebug("TemplateConfig", "templateNewWidth " + TemplateConfig.templateNewWidth +
                " templateNewHeight = " + TemplateConfig.templateNewHeight);

        // Dividing by 5 before multiplying by 3 truncates first. With a height of 1920 and dpToPx
        // giving 210 for 70 and 60 for 20: ((1920 - 210) / 5 * 3 - 60) / 3 = (342 * 3 - 60) / 3 =
        // 322.
        gridItemHeight = gridItemNewHeight = ((screenHeight - AppUtils.dpToPx(context, 70)) / 5 * 3
                - AppUtils.dpToPx(context, 20)) / 3;

        // Same split as templateNewWidth, but with 65dp reserved instead of 24dp.
        paletteWidth = paletteNewWidth =
                (screenWidth - AppUtils.dpToPx(context,65)) / TemplateConfig.columnCount - AppUtils.dpToPx(context,12);

        sideBarWidth = sideBarNewWidth = screenWidth - AppUtils.dpToPx(context,220);
    }

    public static void initBottomBarSize(Context context) {
        // Zero means initSizes has not run yet, since static ints start at zero; running it first
        // gives the line below a real screenWidth.
        if (TemplateConfig.screenWidth == 0 || TemplateConfig.screenHeight == 0) {
            TemplateConfig.initSizes(context);
        }
        bottomBarWidth = bottomBarNewWidth = screenWidth - AppUtils.dpToPx(context,169);
    }
}
