/*
 * Judges whether a device counts as high-performance. It checks screen width, API level, and how
 * many cpu-numbered entries appear under /sys/devices/system/cpu.
 */
package com.obtetro.coloringbynumber.tools

import android.os.Build
import java.io.File
import java.io.FileFilter

object CpuInfoUtils {

    /**
     * 获取核心数
     */
    private fun countCpuCores(): Int {
        // A null listing or any of the three caught exceptions yields 0 cores, which makes
        // isHighPerformanceDevice return false.
        return try {
            val directory = File("/sys/devices/system/cpu/")
            val files = directory.listFiles(cpuDirFilter)
            files?.size ?: 0
        } catch (e: SecurityException) {
            0
        } catch (e: NullPointerException) {
            0
        } catch (e: ArrayIndexOutOfBoundsException) {
            0
        }
    }

    /**
     * 核心数过滤器
     */
    private val cpuDirFilter = FileFilter { pathname ->
        isCpuDirectory(pathname)
    }

    private fun isCpuDirectory(pathname: File): Boolean {
        val name = pathname.name
        // Accepts "cpu" followed only by digits: "cpu0" and "cpu12" pass, "cpufreq" fails, and a
        // bare "cpu" passes because the loop never runs.
        if (name.startsWith("cpu")) {
            var i = 3
            val length = name.length
            while (i < length) {
                if (name[i] < '0' || name[i] > '9') {
                    return false
                }
                i++
            }
            return true
        }
        return false
    }

    fun isHighPerformanceDevice(width: Int): Boolean {
        // && short-circuits, so the directory is only scanned when the width and API checks have
        // already passed.
        return width >= 1080 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && countCpuCores() >= 4
    }
}
