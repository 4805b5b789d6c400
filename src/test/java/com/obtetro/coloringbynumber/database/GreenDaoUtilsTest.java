/*
 * Runs GreenDaoUtils against the Robolectric application's database, initialised before each test.
 * One test saves a finished work and a file named after it with "paint" appended, then deletes the
 * work and expects both the row and the file to be gone. The other stores a template and marks it
 * painted, then inserts an update list that holds it again with a new template. It checks that the
 * stored paint state survives while the update group takes the new value.
 */
package com.obtetro.coloringbynumber.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoUtilsTest {

    private Context context;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        GreenDaoUtils.init(context);
    }

    /**
     * Stores a template of the update type and returns the row read back by name, not the object
     * built here.
     */
    private TemplateInfo storedTemplate(String name) {
        TemplateInfo info = new TemplateInfo();
        info.setName(name);
        info.setTypeId("type_update");
        GreenDaoUtils.updateTemplateInfo(info);
        return GreenDaoUtils.queryTemplateByName(name);
    }

    @Test
    public void restartDeletesTheWorkAndItsPaintedPicture() throws Exception {
        UserWorkInfo saved = new UserWorkInfo();
        saved.setSvgFileName("a");
        saved.setIsFinished(1);
        GreenDaoUtils.insertUserWorkInfo(saved);
        // The painted picture is the svg name "a" plus "paint", in the folder that deleteUserWork
        // is given below.
        File painted = new File(context.getFilesDir(), "apaint");
        assertTrue(painted.createNewFile());

        UserWorkInfo work = GreenDaoUtils.queryUserWork(0, 20, 1).get(0);
        GreenDaoUtils.deleteUserWork(work, context.getFilesDir().getAbsolutePath());

        assertNull(GreenDaoUtils.queryUserWorkByName("a"));
        assertFalse(painted.exists());
    }

    @Test
    public void serverUpdateListKeepsThePaintStateOfAStoredTemplate() {
        TemplateInfo painted = storedTemplate("t1");
        painted.setIsSvgDone(1);
        painted.setIsPainted(2);
        painted.setPaintProgress(1f);
        GreenDaoUtils.updateTemplateInfo(painted);

        TemplateInfo again = new TemplateInfo();
        again.setName("t1");
        again.setTypeId("type_update");
        again.setUpdateGroup(1);
        TemplateInfo fresh = new TemplateInfo();
        fresh.setName("t2");
        fresh.setTypeId("type_update");
        fresh.setUpdateGroup(2);
        GreenDaoUtils.insertNewTemplateList(Arrays.asList(again, fresh));

        // Re-initialising before the query reads the rows back from storage, as a fresh start
        // would.
        GreenDaoUtils.init(context);
        List<TemplateInfo> updates = GreenDaoUtils.queryUpdateList(0);
        assertEquals(2, updates.size());
        // The query returns t2, update group 2, ahead of t1, group 1.
        assertEquals("t2", updates.get(0).getName());
        TemplateInfo t1 = updates.get(1);
        assertEquals(1, t1.getUpdateGroup());
        assertEquals(2, t1.getIsPainted());
        assertEquals(1, t1.getIsSvgDone());
        assertEquals(1f, t1.getPaintProgress(), 0f);
    }
}
