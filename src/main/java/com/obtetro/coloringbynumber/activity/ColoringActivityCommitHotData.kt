/*
 * Runs the server hot-data commit for a package ID on the IO dispatcher, suspending the caller
 * until it returns.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.net.ServerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ColoringActivity.commitHotData(packageId: String) {
        withContext(Dispatchers.IO) {
            ServerManager.clickCommitHotData(packageId)
        }
    }
