/*
 * Checks the Room catalogue database DBDataManager and, briefly, the user database DBUserManager.
 * Most tests build a fresh in-memory DBDataManager for each test instance and call its DAOs
 * directly, with the pkg and res builders filling only the fields the queries filter, order or
 * join on. Two tests use real database files: the app singletons opened through getInstance or
 * instance, and a hand-built version 1 file upgraded through the private migration fields. Two
 * tests use 1000 or more packages, past the 999 bound parameters older SQLite builds allow in one
 * statement, so relation loading must split its id lists and still attach every row.
 */
package com.obtetro.coloringbynumber.room

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration

import com.obtetro.coloringbynumber.bean.BannerInfoBean
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DBDataManagerTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test method, so every test gets its own empty in-memory
     * database. Robolectric runs tests on the main thread, so Room needs allowMainThreadQueries
     * for the plain runBlocking bodies.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, DBDataManager::class.java).allowMainThreadQueries().build()

    /**
     * Only closes the in-memory database; the migration test closes its own file database in its
     * finally block.
     */
    @After
    fun close() = db.close()

    /**
     * The last character of activeDate is the click value, so for clicks 0 to 9 the activeDate
     * strings sort in click order. Defaults give a live, new, undeleted picture package.
     */
    private fun pkg(id: String, click: Int = 0, typeDesc: String = "picture", status: String = "1", deleted: Int = 0, isNew: Int = 1) =
        BeanBusinessPackageDBM(id = id, click = click, status = status, deleted = deleted, isNew = isNew,
            activeDate = "2024-01-0$click", packageSnapshot = BeanPackageSnapshotDBM(typeDesc = typeDesc))

    /**
     * The thumbnail is the id plus ".png", and the default size is a square 100 by 100; only the
     * non-square test passes other sizes.
     */
    private fun res(id: String, packageId: String, width: Float = 100f, height: Float = 100f) =
        BeanResourceContentsDBM(id = id, businessPackageId = packageId, deleted = 0, status = "1",
            contentSnapshot = BeanContentSnapshotDBM(thumbnail = "$id.png", resourceWidth = width, resourceHeight = height))

    /**
     * Uses the app singletons rather than db, and runs them on Dispatchers.IO, off the test's main
     * thread.
     */
    @Test
    fun freshInstallOpensTheBundledCatalogueAndTheUserDatabase() = runBlocking(Dispatchers.IO) {
        DBDataManager.getInstance().daoPackage().insertBusinessPackages(listOf(pkg("p1")))
        DBDataManager.getInstance().daoResource().insertResourceContents(listOf(res("r1", "p1")))
        // The singleton's catalogue lives in a real file named paint.ly_room_data_db in the app's
        // databases directory.
        assertTrue(context.getDatabasePath("paint.ly_room_data_db").exists())
        // Written through getInstance() and read through instance: both reach the same database,
        // or this relation would be null.
        val relation = DBDataManager.instance.daoPackage().queryRelation("p1")!!
        assertEquals("picture", relation.beanBusinessPackageDBM!!.packageSnapshot!!.typeDesc)
        // queryRelation attaches the package's resources, here the single r1, whose thumbnail is
        // "r1.png".
        assertEquals(listOf("r1.png"), relation.resources!!.map { it.contentSnapshot?.thumbnail })

        DBUserManager.getInstance().goodsBoughtDao().insertGoodsBought(GoodsBoughtBean(goodsId = "g1", goodsLinkInfo = "c1"))
        assertEquals("g1", DBUserManager.instance().goodsBoughtDao().queryGoodsBought("g1", "c1")!!.goodsId)
        // A bought-goods row is found only by the pair of goodsId and goodsLinkInfo; the same
        // goodsId with another link info gives null.
        assertNull(DBUserManager.instance.goodsBoughtDao().queryGoodsBought("g1", "c2"))
    }

    @Test
    fun version1FileMigratesToTheCurrentSchemaAndKeepsItsRows() {
        val name = "migrated_data_db"
        // Builds the version 1 file with plain SQLiteDatabase so Room opens a file it did not
        // create; use closes it before Room opens it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile?.mkdirs() }, null).use {
            // Version 1 tables: the current ones without the columns that migrations 1→2 to 7→8 add.
            val text = { columns: String -> columns.split(",").joinToString(", ") { c -> "`$c` TEXT" } }
            // Each name in the text helper becomes a TEXT column; the snapshot_ and
            // contentSnapshot_ columns hold the embedded snapshot objects.
            it.execSQL("CREATE TABLE BeanBusinessPackageDBM (`id` TEXT NOT NULL, `deleted` INTEGER, `sequence` INTEGER, `snapshot_deleted` INTEGER, " +
                text("creator,createTime,updater,updateTime,projectId,packageId,defaultText,activeDate,includeCountry,excludeCountry," +
                    "status,categoryIds,categoryNames,statusDesc,payType,platform,payTypeName,payTypeCode,contentType,timeMode,showVersion," +
                    "bizType,code,resource,thumbnail,otherResource,versionFlag,snapshot_id,snapshot_creator,snapshot_createTime," +
                    "snapshot_updater,snapshot_updateTime,snapshot_projectId,snapshot_code,snapshot_resource,snapshot_thumbnail," +
                    "snapshot_otherResource,snapshot_typeDesc,snapshot_type,snapshot_version,snapshot_resourceContentIds," +
                    "snapshot_resourceContentSnapshotList,snapshot_bizType") + ", PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE BeanResourceContentsDBM (`id` TEXT NOT NULL, `deleted` INTEGER, `sequence` INTEGER, " +
                "`contentSnapshot_deleted` INTEGER, `contentSnapshot_copyright` INTEGER, " +
                text("creator,createTime,updater,updateTime,businessPackageId,packageId,contentId,payTypeCode,payType,defaultText," +
                    "extInfo,bizType,projectId,code,resource,thumbnail,otherResource,deleteFlag,contentSnapshot_id,contentSnapshot_creator," +
                    "contentSnapshot_createTime,contentSnapshot_updater,contentSnapshot_updateTime,contentSnapshot_projectId," +
                    "contentSnapshot_code,contentSnapshot_resource,contentSnapshot_thumbnail,contentSnapshot_otherResource," +
                    "contentSnapshot_version,contentSnapshot_type,contentSnapshot_innerTag,contentSnapshot_aiPath,contentSnapshot_psdPath") +
                ", PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE BeanCategoryDBM (`id` TEXT NOT NULL, `type` TEXT, `defaultText` TEXT, `deleted` INTEGER, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE BeanExtensionCategoryDBM (`id` TEXT NOT NULL, `categoryId` TEXT, `packageId` TEXT, `deleted` INTEGER, " +
                "`sequence` INTEGER, `onlineStatus` INTEGER, `isFirst` TEXT, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE BeanLanguageDBM (`defaultText` TEXT NOT NULL, `language` TEXT NOT NULL, `value` TEXT, `deleted` INTEGER, PRIMARY KEY(`defaultText`, `language`))")
            // The seed rows set only the old columns; every column the migrations add must get its
            // value from them.
            it.execSQL("INSERT INTO BeanBusinessPackageDBM (id, deleted, status) VALUES ('old', 0, '1')")
            it.execSQL("INSERT INTO BeanCategoryDBM (id, type, defaultText, deleted) VALUES ('c1', 'COLLECTION', 'Cats', 0)")
            // Sets SQLite's user_version, so Room sees version 1 and runs the whole chain from 1
            // to 8.
            it.version = 1
        }
        // Reads the seven private static fields MIGRATION_1_2 to MIGRATION_7_8 by reflection;
        // getDeclaredField throws if any of them is renamed or missing.
        val migrations = (1..7).map { v ->
            DBDataManager::class.java.getDeclaredField("MIGRATION_${v}_${v + 1}").apply { isAccessible = true }.get(null) as Migration
        }
        // No destructive fallback is set, so on first use Room either runs every migration and
        // checks the result against the current entities, or throws. A gap in the chain or a
        // schema mismatch therefore fails the test.
        val migrated = Room.databaseBuilder(context, DBDataManager::class.java, name)
            .addMigrations(*migrations.toTypedArray()).allowMainThreadQueries().build()
        try {
            // Columns added by migrations read back as 0 or false on a row written before them,
            // and the banner table exists empty.
            val old = migrated.daoPackage().queryByPackageIds(listOf("old"))!!.single()
            assertEquals(0, old.click)
            assertEquals(0, old.isGuess)
            val category = migrated.daoCategory().queryCategoryById("c1")!!
            assertFalse(category.isBought)
            assertEquals(0L, category.startDateTimeStamp)
            assertEquals(emptyList<BannerInfoBean>(), migrated.bannerInfoDao().getBannerInfoListByTime(0L))
        } finally {
            // Closing in finally releases the file even when an assertion fails.
            migrated.close()
        }
    }

    @Test
    fun packageQueriesFilterOrderAndAttachContents() = runBlocking {
        val dao = db.daoPackage()
        // Five packages: a (click 3), b (7), material m (9), off with status "0" (8) and old with
        // isNew 0 (1).
        dao.insertBusinessPackages(listOf(pkg("a", click = 3), pkg("b", click = 7), pkg("m", click = 9, typeDesc = "material"),
            pkg("off", click = 8, status = "0"), pkg("old", click = 1, isNew = 0)))
        db.daoResource().insertResourceContents(listOf(res("a1", "a"), res("a2", "a"), res("b1", "b")))

        // Hot packages are ordered by click, highest first: b 7, a 3, old 1. The material m and
        // the offline off are left out, while old stays in despite isNew 0.
        assertEquals(listOf("b", "a", "old"), dao.queryHotPackages(10)!!.map { it.beanBusinessPackageDBM?.id })
        // Each hot relation carries its package's resources: a has a1 and a2.
        assertEquals(2, dao.queryHotPackages(10)!!.first { it.beanBusinessPackageDBM?.id == "a" }.resources!!.size)
        // "in ids" callers get the new packages NOT in the list, newest activeDate first.
        assertEquals(listOf("b"), dao.queryPackagesInIds(listOf("a"), 5)!!.map { it.beanBusinessPackageDBM?.id })
        // queryBusinessRelations selects by the snapshot's typeDesc: only m is "material".
        assertEquals(listOf("m"), dao.queryBusinessRelations("material")!!.map { it.beanBusinessPackageDBM?.id })

        // Rows read with queryPackagesByIds are changed in memory, and updatePackages writes them
        // back by primary key.
        val counted = dao.queryPackagesByIds(listOf("a"))!!.onEach { it.click = 42 }
        dao.updatePackages(counted)
        assertEquals(42, dao.queryByPackageIds(listOf("a"))!!.single().click)
    }

    @Test
    fun contentsOfMoreThan999PackagesAreAllAttached() = runBlocking {
        // 1001 packages, each with one resource, so resource loading must go past 999 ids.
        val ids = (1..1001).map { "p$it" }
        db.daoPackage().insertBusinessPackages(ids.map { pkg(it, typeDesc = "material") })
        db.daoResource().insertResourceContents(ids.map { res("r$it", it) })
        val relations = db.daoPackage().queryBusinessRelations("material")!!
        assertEquals(1001, relations.size)
        // Each relation has exactly one resource, and it is its own package's, so no chunk of ids
        // was dropped or mixed up.
        assertTrue(relations.all { it.resources!!.single().businessPackageId == it.beanBusinessPackageDBM!!.id })
    }

    @Test
    fun categoryItemsOfMoreThan999PackagesAllReachTheirPackages() = runBlocking {
        // 1000 packages, each linked to category c1 by its own extension row, so the nested
        // category to extension to package relations cover 1000 ids.
        val ids = (1..1000).map { "p$it" }
        db.daoPackage().insertBusinessPackages(ids.map { pkg(it) })
        db.daoCategory().updateCategoryList(listOf(BeanCategoryDBM(id = "c1", type = "COLLECTION", defaultText = "Cats", deleted = 0)))
        db.daoExtension().insertCategories(ids.map {
            BeanExtensionCategoryDBM(id = "e$it", categoryId = "c1", packageId = it, deleted = 0, sequence = 1, onlineStatus = 1) })
        // The category's attached list (1000) plus a page of 1000 online relations at offset 0
        // gives 2000 items, each checked against its own package.
        val items = db.daoCategory().queryCategory("COLLECTION", "c1", "Cats")!!.extensionCategoryList!! +
            db.daoExtension().queryOnlineCategoryRelations("c1", 1000, 0)
        assertEquals(2000, items.size)
        assertTrue(items.all { it.beanBusinessRelation?.beanBusinessPackageDBM?.id == it.extensionCategory?.packageId })
    }

    @Test
    fun categoryRelationsReachPackagesAndTranslations() = runBlocking {
        // c1 has a payTypeDesc, c2 has none, and n1 is a NORMAL category that shares the
        // defaultText "Cats" with c1.
        db.daoCategory().updateCategoryList(listOf(
            BeanCategoryDBM(id = "c1", type = "COLLECTION", defaultText = "Cats", deleted = 0, payTypeDesc = "付费"),
            BeanCategoryDBM(id = "c2", type = "COLLECTION", defaultText = "Dogs", deleted = 0),
            BeanCategoryDBM(id = "n1", type = "NORMAL", defaultText = "Cats", deleted = 0)))
        // e2 points at package "gone", which is never inserted.
        db.daoExtension().insertCategories(listOf(
            BeanExtensionCategoryDBM(id = "e1", categoryId = "c1", packageId = "a", deleted = 0, sequence = 1, onlineStatus = 1),
            BeanExtensionCategoryDBM(id = "e2", categoryId = "c1", packageId = "gone", deleted = 0, sequence = 2, onlineStatus = 1)))
        db.daoPackage().insertBusinessPackages(listOf(pkg("a")))
        db.daoResource().insertResourceContents(listOf(res("a1", "a")))
        db.daoLanguage().insertLanguages(listOf(BeanLanguageDBM("Cats", "de", "Katzen")))

        val cats = db.daoCategory().queryCategory("COLLECTION", "c1", "Cats")!!
        // Through the category, extensions come in ascending sequence: e1 (1), then e2 (2).
        assertEquals(listOf("e1", "e2"), cats.extensionCategoryList!!.map { it.extensionCategory?.id })
        assertEquals("a1", cats.extensionCategoryList!!.first().beanBusinessRelation!!.resources!!.single().id)
        // An extension whose package row is missing gets a null relation rather than being
        // dropped.
        assertNull(cats.extensionCategoryList!![1].beanBusinessRelation)
        // The online-relations query returns the same rows in the opposite order, e2 before e1.
        assertEquals(listOf("e2", "e1"), db.daoExtension().queryOnlineCategoryRelations("c1", 10, 0).map { it.extensionCategory?.id })

        // Only c1, the one with a payTypeDesc, counts as paid, and the all-categories query
        // returns only c2: neither the paid c1 nor the NORMAL n1 is in it.
        assertEquals(listOf("c1"), db.daoCategory().queryPaidCategoryRelations()!!.map { it.category?.id })
        assertEquals(listOf("c2"), db.daoCategory().queryAllCategoryRelations()!!.map { it.category?.id })
        // The NORMAL category's translations are joined through its defaultText "Cats", so the
        // German row "Katzen" is attached.
        val preference = db.daoCategory().queryUserPreferenceRelations("NORMAL")!!.single()
        assertEquals(listOf("Katzen"), preference.beanLanguageDBM!!.map { it.value })
        assertEquals("Katzen", db.daoLanguage().queryLanguageText("Cats", "de")!!.value)
    }

    @Test
    fun bannersAreListedOnlyInsideTheirTimeSpan() = runBlocking {
        db.bannerInfoDao().insertAll(listOf(
            BannerInfoBean(id = "now", onlineStatus = 1, startTime = 100, endTime = 200),
            BannerInfoBean(id = "offline", onlineStatus = 0, startTime = 100, endTime = 200),
            BannerInfoBean(id = "later", onlineStatus = 1, startTime = 300, endTime = 400)))
        // At time 150, offline is dropped for onlineStatus 0 and later because its span starts at
        // 300.
        assertEquals(listOf("now"), db.bannerInfoDao().getBannerInfoListByTime(150)!!.map { it.id })
        // Time 200 equals now's endTime and still lists it, so the end of the span is inclusive.
        assertEquals(listOf("now"), db.bannerInfoDao().getBannerInfoListByTime(200)!!.map { it.id })
    }

    @Test
    fun nonSquareContentsSkipUnknownSizes() = runBlocking {
        // Of wide (200 by 100), square (100 by 100) and unknown (0 by 0), only wide is returned:
        // equal sides and zero sizes are both left out.
        db.daoResource().insertResourceContents(listOf(res("wide", "p", 200f, 100f), res("square", "p"), res("unknown", "p", 0f, 0f)))
        assertEquals(listOf("wide"), db.daoResource().queryNonSquareResourceContents().map { it.id })
    }
}
