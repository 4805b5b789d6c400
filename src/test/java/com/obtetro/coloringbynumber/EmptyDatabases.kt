package com.obtetro.coloringbynumber

import com.obtetro.coloringbynumber.room.DBUserManager
import org.junit.rules.ExternalResource

/** The user database is one per test JVM (a lazy singleton): each test starts with it empty. */
class EmptyDatabases : ExternalResource() {
    override fun before() {
        Thread { DBUserManager.instance.clearAllTables() }.run { start(); join() }
    }
}
