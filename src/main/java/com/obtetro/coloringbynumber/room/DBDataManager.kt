/*
 * Builds one shared Room database for the six entities listed, at schema version 8. The companion
 * builds it lazily on first use, and every accessor there returns that same object. A brand-new
 * install is seeded from a bundled asset file. The Migration objects form a chain from version 1
 * to 8, and Room runs the steps between the stored version and 8, in order, when the database is
 * first opened.
 */
package com.obtetro.coloringbynumber.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.BannerInfoDao
import app.dao.BusinessPackageDao
import app.dao.CategoryDao
import app.dao.ExtensionCategoryDao
import app.dao.LanguageDao
import app.dao.ResourceContentDao
import com.obtetro.coloringbynumber.bean.BannerInfoBean
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.tools.AppUtils

/**
 * Raising version means writing a Migration from the old number and registering it in the builder.
 * No destructive fallback is set, so Room throws if it finds no path from the stored version to
 * this one.
 */
@Database(entities = [
    BeanBusinessPackageDBM::class,
    BeanResourceContentsDBM::class,
    BeanCategoryDBM::class,
    BeanExtensionCategoryDBM::class,
    BeanLanguageDBM::class,
    BannerInfoBean::class
], exportSchema = false, version = 8)
abstract class DBDataManager : RoomDatabase() {
    abstract fun daoPackage(): BusinessPackageDao

    abstract fun daoResource(): ResourceContentDao

    /**
     * The same DAO as daoResource().
     */
    fun resourceContentsDao(): ResourceContentDao = daoResource()

    abstract fun daoCategory(): CategoryDao

    abstract fun daoExtension(): ExtensionCategoryDao

    abstract fun daoLanguage(): LanguageDao

    abstract fun bannerInfoDao(): BannerInfoDao

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first callers still get a single
         * database. AppUtils.getApp() is evaluated only at that first access, not when the class
         * loads.
         */
        private val INSTANCE: DBDataManager by lazy {
            // The asset is copied only when no database file exists yet; an existing file is kept
            // and upgraded through the migrations. Either way, the schema must match the entities
            // at version 8 once the migrations have run. Example: a file stored at version 5 runs
            // MIGRATION_5_6, MIGRATION_6_7 and MIGRATION_7_8, in that order.
            Room.databaseBuilder(
                AppUtils.getApp(),
                DBDataManager::class.java,
                "paint.ly_room_data_db"
            )
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .createFromAsset("database/paint.ly_room_data_db.db")
                    .build()
        }

        val instance: DBDataManager
            get() = INSTANCE

        /**
         * The same instance, for callers written as getInstance() or instance().
         */
        @JvmName("getInstanceFunction")
        fun getInstance(): DBDataManager = INSTANCE

        /**
         * Kotlin callers write instance(); Java callers see it as instanceFunction() on Companion.
         */
        @JvmName("instanceFunction")
        fun instance(): DBDataManager = INSTANCE

        /**
         * ALTER TABLE ADD COLUMN fails if the column already exists, so each step assumes the
         * table is exactly at its "from" version. Rows already present read NULL in the new
         * nullable columns.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE BeanResourceContentsDBM ADD COLUMN caiZhiMoShi TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanResourceContentsDBM ADD COLUMN caiZhiMoShiDesc TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE BeanResourceContentsDBM ADD COLUMN status TEXT DEFAULT NULL")
            }
        }

        /**
         * Creates BannerInfoBean for the first time and adds columns to three existing tables.
         * Room compares each table with its entity after migrating, so column names, types and NOT
         * NULL flags here must match the entity fields. MIGRATION_4_5 adds columns to
         * BannerInfoBean, so it can only follow this step.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // 创建新表 BannerInfoBean
                database.execSQL("CREATE TABLE IF NOT EXISTS `BannerInfoBean` (`id` TEXT NOT NULL, `showVersion` TEXT, "
                        + "`deleted` INTEGER NOT NULL, "
                        + "`projectId` TEXT NOT NULL, `extensionImg` TEXT NOT NULL, `jumpLink` TEXT NOT NULL, "
                        + "`relationType` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `includeCountry` TEXT NOT NULL, "
                        + "`excludeCountry` TEXT NOT NULL, `platform` TEXT NOT NULL, `sequence` INTEGER NOT NULL, "
                        + "`onlineStatus` INTEGER NOT NULL, `resource` TEXT, `resourceCode` TEXT, "
                        + "`locationCode` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, "
                        + "`baseResource` TEXT NOT NULL, PRIMARY KEY(`id`))");

                // BeanCategoryDBM
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN startDate TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN endDate TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN coverPicture TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN okPicture TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN isPereferenceTag TEXT DEFAULT NULL")

                // SQLite refuses to add a NOT NULL column without a non-null default, so DEFAULT 0
                // is required here; existing rows get 0.
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN startDateTimeStamp INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN endDateTimeStamp INTEGER NOT NULL DEFAULT 0")

                // BeanExtensionCategoryDBM
                database.execSQL("ALTER TABLE BeanExtensionCategoryDBM ADD COLUMN numberOfIssues TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanExtensionCategoryDBM ADD COLUMN startDate TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanExtensionCategoryDBM ADD COLUMN endDate TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanExtensionCategoryDBM ADD COLUMN startDateTimeStamp INTEGER NOT NULL DEFAULT 0")

                // BeanBusinessPackageDBM
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN save INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN complete INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN click INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN isNew INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN isForYou INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 新加字段
                database.execSQL("ALTER TABLE BannerInfoBean ADD COLUMN bannerImgAddress TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BannerInfoBean ADD COLUMN bannerDetailAddress TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 新加字段
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN difficultyStarLevel TEXT DEFAULT NULL")
            }
        }

        /**
         * Adds seven columns to BeanCategoryDBM and two REAL columns to BeanResourceContentsDBM.
         * The REAL columns allow NULL, but existing rows still get 0.0 from the default.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 新加字段
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN worksTotal TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN androidProductId TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN androidProProductId TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN briefIntroduction TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN updateFrequency TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN payTypeDesc TEXT DEFAULT NULL")
                // 新加字段
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN isBought INTEGER NOT NULL DEFAULT 0")

                // 新加contentSnapshot的分辨率
                database.execSQL("ALTER TABLE BeanResourceContentsDBM ADD COLUMN contentSnapshot_resourceWidth REAL DEFAULT 0.0")
                database.execSQL("ALTER TABLE BeanResourceContentsDBM ADD COLUMN contentSnapshot_resourceHeight REAL DEFAULT 0.0")

            }
        }

        /**
         * Both BeanBusinessPackageDBM and BeanResourceContentsDBM gain a column named isGuess,
         * which is 0 in existing rows.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 新加字段
                database.execSQL("ALTER TABLE BeanBusinessPackageDBM ADD COLUMN isGuess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN icon TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE BeanCategoryDBM ADD COLUMN detail TEXT DEFAULT NULL")

                database.execSQL("ALTER TABLE BeanResourceContentsDBM ADD COLUMN isGuess INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
