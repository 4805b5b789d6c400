package sqlite

import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteCompat {
    // Executing SQL with bind arguments is not supported here
    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase, sql: String, os: Array<Any>) {
        throw UnsupportedOperationException()
    }
    @JvmStatic
    fun isWriteAheadLogging(database: SupportSQLiteDatabase): Boolean {
        return false
    }
}
