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

    /** Saves a work the way the legacy editor does (PathViewPro.saveUserProgress). */
    private void saveLikeEditor(TemplateInfo template, boolean finished, float progress) {
        UserWorkInfo userWorkBox = new UserWorkInfo();
        userWorkBox.setPaintPathJson("[1,2]");
        userWorkBox.setSvgFileName(template.getName());
        userWorkBox.setTypeName(template.getTypeName());
        userWorkBox.setTypeId(template.getTypeId());
        userWorkBox.setPaintTime(System.nanoTime());
        userWorkBox.setIsFinished(finished ? 1 : 0);
        userWorkBox.setImgInfoId(template.getId());
        userWorkBox.setPaintProgress(progress);
        userWorkBox.setActiveTime("2000-01-01 00:00:00");
        UserWorkInfo userWorkInfo = GreenDaoUtils.queryUserWorkByName(template.getName());
        userWorkBox.setSignature("" + System.currentTimeMillis());
        if (userWorkInfo != null) {
            userWorkBox.setId(userWorkInfo.getId());
        }
        GreenDaoUtils.insertUserWorkInfo(userWorkBox);
    }

    private TemplateInfo storedTemplate(String name) {
        TemplateInfo info = new TemplateInfo();
        info.setName(name);
        info.setTypeId("type_update");
        GreenDaoUtils.updateTemplateInfo(info);
        return GreenDaoUtils.queryTemplateByName(name);
    }

    @Test
    public void myWorksPagesTheEditorsSavesByFinishedStateNewestFirst() {
        TemplateInfo a = storedTemplate("a");
        TemplateInfo b = storedTemplate("b");
        TemplateInfo c = storedTemplate("c");
        saveLikeEditor(a, false, 0.2f);
        saveLikeEditor(b, false, 0.3f);
        saveLikeEditor(c, false, 0.4f);
        saveLikeEditor(a, true, 1f);

        GreenDaoUtils.init(context);
        List<UserWorkInfo> finished = GreenDaoUtils.queryUserWork(0, 20, 1);
        assertEquals(1, finished.size());
        assertEquals("a", finished.get(0).getSvgFileName());
        assertEquals(1f, finished.get(0).getPaintProgress(), 0f);
        assertEquals("[1,2]", finished.get(0).getPaintPathJson());

        List<UserWorkInfo> firstPage = GreenDaoUtils.queryUserWork(0, 1, 0);
        List<UserWorkInfo> secondPage = GreenDaoUtils.queryUserWork(1, 1, 0);
        assertEquals("c", firstPage.get(0).getSvgFileName());
        assertEquals("b", secondPage.get(0).getSvgFileName());
        assertTrue(GreenDaoUtils.queryUserWork(2, 1, 0).isEmpty());
    }

    @Test
    public void restartDeletesTheWorkAndItsPaintedPicture() throws Exception {
        TemplateInfo a = storedTemplate("a");
        saveLikeEditor(a, true, 1f);
        File painted = new File(context.getFilesDir(), "apaint");
        assertTrue(painted.createNewFile());

        UserWorkInfo work = GreenDaoUtils.queryUserWork(0, 20, 1).get(0);
        GreenDaoUtils.deleteUserWork(work, context.getFilesDir().getAbsolutePath());

        assertNull(GreenDaoUtils.queryUserWorkByName("a"));
        assertFalse(painted.exists());
    }

    @Test
    public void countersSavedOnPauseAreReadByTheNextStart() {
        PaintlyInfo info = GreenDaoUtils.queryAppInfoBean();
        info.setEditHintCount(info.getEditHintCount() - 1);
        info.setFinishTemplatePaintCount(info.getFinishTemplatePaintCount() + 1);
        UserPropertyBean property = GreenDaoUtils.queryUserPropertyBean();
        property.setPic_taped(property.getPic_taped() + 1);
        GreenDaoUtils.querySpecialEventBean().finishPicCount++;
        GreenDaoUtils.updateAppInfoBean();
        GreenDaoUtils.updateUserPropertyBean();
        GreenDaoUtils.updateSpecialEventBean();

        GreenDaoUtils.init(context);
        assertEquals(2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals(1, GreenDaoUtils.queryAppInfoBean().getFinishTemplatePaintCount());
        assertEquals(1, GreenDaoUtils.queryUserPropertyBean().getPic_taped());
        assertEquals(1, GreenDaoUtils.querySpecialEventBean().finishPicCount);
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

        GreenDaoUtils.init(context);
        List<TemplateInfo> updates = GreenDaoUtils.queryUpdateList(0);
        assertEquals(2, updates.size());
        assertEquals("t2", updates.get(0).getName());
        TemplateInfo t1 = updates.get(1);
        assertEquals(1, t1.getUpdateGroup());
        assertEquals(2, t1.getIsPainted());
        assertEquals(1, t1.getIsSvgDone());
        assertEquals(1f, t1.getPaintProgress(), 0f);
    }
}
