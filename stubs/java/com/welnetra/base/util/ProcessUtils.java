// Stand-in for the welnetra base library's com.welnetra.base.util.ProcessUtils (not published).
// Called members only: this process's name (Application.getProcessName, else /proc/self/cmdline).
package com.welnetra.base.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

public final class ProcessUtils {
    private ProcessUtils() {}

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null) return name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < Math.max(n, 0) && buf[end] != 0) end++;
            return new String(buf, 0, end, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
