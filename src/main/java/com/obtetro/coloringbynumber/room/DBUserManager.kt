/*
 * Builds a second shared Room database holding the four entities listed, at schema version 7, in a
 * file separate from DBDataManager's. The companion builds it lazily once, and every accessor
 * returns that same object. Room applies the chained migrations from the stored version up to 7
 * when the database is first opened. No asset is copied, so a fresh install gets its tables
 * created straight from the entities without running any migration.
 */
package com.obtetro.coloringbynumber.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.GoodsBoughtDao
import app.dao.HobbyCollectedDao
import app.dao.TaskDao
import app.dao.TemplateInfoDao
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.tools.AppUtils

@Database(
    entities = [BeanTemplateInfoDBM::class, GoodsBoughtBean::class, TaskBean::class, HobbyCollectedBean::class], exportSchema = false,
    version = 7
)
abstract class DBUserManager : RoomDatabase() {
    abstract fun daoTemplate(): TemplateInfoDao

    abstract fun taskDao(): TaskDao

    abstract fun hobbyCollectedDao(): HobbyCollectedDao

    abstract fun goodsBoughtDao(): GoodsBoughtDao

    /**
     * The same DAO as daoTemplate().
     */
    fun templateInfoDao(): TemplateInfoDao = daoTemplate()

    companion object {
        // 单例模式
        private val INSTANCE: DBUserManager by lazy {
            Room.databaseBuilder(
                AppUtils.getApp(),
                DBUserManager::class.java,
                "paint.ly_room_user_db"
            )
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .build()
        }

        // Its Java getter is getInstance(), hence the @JvmName on the function below. The property
        // database is one more name for the same object.
        val instance: DBUserManager
            get() = INSTANCE

        /**
         * The same instance, for callers written as getInstance(), instance() or database.
         */
        @JvmName("getInstanceFunction")
        fun getInstance(): DBUserManager = INSTANCE

        @JvmName("instanceFunction")
        fun instance(): DBUserManager = INSTANCE

        val database: DBUserManager
            get() = INSTANCE

        // Adds nine columns in one step. Existing rows get NULL in the TEXT columns, 0 in
        // isApplyToAllMaterial and 15 in applyToAllMaterialMode. SQLite requires a non-null
        // default when adding a NOT NULL column.
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  blockAboutCustomColor TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  blockAboutCustomOriginalColor TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  colorListAboutCustomColor TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  colorListAboutOriginalColor TEXT DEFAULT null"
                )

                // 材质
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  blockAboutMaterialNameList TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  colorListAboutMaterialNameList TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  applyToAllMaterialName TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  isApplyToAllMaterial INTEGER DEFAULT 0 NOT NULL"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM " +
                            "ADD COLUMN  applyToAllMaterialMode INTEGER DEFAULT 15 NOT NULL"
                )
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  blockUndonePainted TEXT DEFAULT null"
                )
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  blockUndonePaint TEXT DEFAULT null"
                )
            }
        }

        // finishTimes starts at 0 for rows that already exist.
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  swipePointRecordFilePath TEXT DEFAULT null"
                )

                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  finishTimes INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE BeanTemplateInfoDBM ADD COLUMN  isUsedCustomColor INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }


        // The composite key allows one row per goodsId, userId and goodsLinkInfo triple. Two rows
        // may share a goodsId as long as the user or the link info differs. IF NOT EXISTS makes
        // the statement do nothing when the table is already present.
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `GoodsBoughtBean` (`goodsId` TEXT NOT NULL, `goodsNum` INTEGER DEFAULT 0 NOT NULL, `userId` TEXT NOT NULL, `goodsLinkInfo` TEXT NOT NULL, PRIMARY KEY(`goodsId`, `userId`, `goodsLinkInfo`))")
            }
        }

        // Creates two tables, each keyed with userId: TaskBean by taskId and userId, and
        // HobbyCollectedBean by categoryId, categoryName and userId. Room compares them with their
        // entities after this step, so the column types, NOT NULL flags and primary keys must stay
        // in line with TaskBean and HobbyCollectedBean.
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 新建TaskBean的表
                database.execSQL("CREATE TABLE IF NOT EXISTS `TaskBean` (`taskId` TEXT NOT NULL, `userId` TEXT NOT NULL, `finishTimestamp` INTEGER DEFAULT 0 NOT NULL," +
                        " `blockFinishNum` INTEGER DEFAULT 0 NOT NULL, `blockGrandFinishNum` INTEGER DEFAULT 0 NOT NULL, `alreadyReceivePicIdJson` TEXT DEFAULT NULL," +
                        " `waitReceivePicIdJson` TEXT DEFAULT NULL, PRIMARY KEY(`taskId`, `userId`))")
                // 新建HobbyCollectedBean的表
                database.execSQL("CREATE TABLE IF NOT EXISTS `HobbyCollectedBean` (`categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `userId` TEXT NOT NULL, " +
                        "`badgeUrl` TEXT NOT NULL, `alreadyCollectionPicIdJson` TEXT DEFAULT NULL, `isReceived` INTEGER DEFAULT 0 NOT NULL, `isShowTips` INTEGER DEFAULT 0 NOT NULL, " +
                        "`receivedTime` INTEGER NOT NULL DEFAULT 0, `templateTotalNum` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`categoryId`, `categoryName`, `userId`))")
            }
        }

    }
}
