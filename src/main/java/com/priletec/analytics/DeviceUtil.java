package com.priletec.analytics;

import android.app.Application;

import com.qq.tools.ToolsUtil;

public class DeviceUtil {

    /**
     * The Application that App.onCreate handed to ToolsUtil.
     */
    public static Application getApplication() {
        return ToolsUtil.getApplication();
    }
}
