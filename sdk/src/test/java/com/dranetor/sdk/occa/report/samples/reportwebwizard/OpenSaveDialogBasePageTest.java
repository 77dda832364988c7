package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.application.ConnectionDirManager;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DirectoryItem;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class OpenSaveDialogBasePageTest
{
    static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    static IInfoObject object(int id, String title, boolean instance)
    {
        return fake(IInfoObject.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(id);
            case "getTitle": return title;
            case "isInstance": return Boolean.valueOf(instance);
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    static IInfoObjects objects(IInfoObject... found)
    {
        List<IInfoObject> list = Arrays.asList(found);
        return fake(IInfoObjects.class, (p, m, a) -> m.invoke(list, a));
    }

    /**
     * The repository of user 12: the root holds folder Sales (5) and report Q1 (31) with its
     * instance (32); Sales holds report Q2 (41); the user's personal folder is My (9).
     */
    static IInfoStore repository(List<String> queries)
    {
        return fake(IInfoStore.class, (p, m, a) -> {
            String q = (String) a[0];
            queries.add(q);
            boolean folders = q.contains("'CrystalEnterprise.Folder'");
            if (q.contains("SI_OWNERID = 12"))
                return objects(object(9, "My", false));
            if (q.endsWith("SI_ID=5"))
                return objects(object(5, "Sales", false));
            if (q.contains("=0 ") || q.contains("=0 AND"))
                return folders ? objects(object(5, "Sales", false)) : objects(object(31, "Q1", false), object(32, "Q1", true));
            if (q.contains("=5 "))
                return folders ? objects() : objects(object(41, "Q2", false));
            throw new AssertionError(q);
        });
    }

    static String show(OpenSaveDialogBasePage dialog, ReportWebWizardCommon common, String navTo) throws Exception
    {
        ChooseSortPageTest.Browser browser = new ChooseSortPageTest.Browser("isUsingCE", "true");
        common.setPageContext(browser.page);
        dialog.setNavToPath(navTo);
        dialog.outputReportNavigationPageDetails();
        return browser.page();
    }

    @Test
    void theDialogBrowsesIntoAFolderAndBackUp() throws Exception
    {
        List<String> queries = new ArrayList<String>();
        ChooseSortPageTest.Browser first = new ChooseSortPageTest.Browser("isUsingCE", "true", "isModifying", "false");
        ReportWebWizardCommon common = new ReportWebWizardCommon(new ReportClientDocument(), first.page);
        common.setCurrentPage("chooseReport.jsp");
        common.setInfoStore(repository(queries));
        IUserInfo user = fake(IUserInfo.class, (p, m, a) -> Integer.valueOf(12));
        common.setEnterpriseSession(fake(IEnterpriseSession.class, (p, m, a) -> user));
        OpenSaveDialogBasePage dialog = new OpenSaveDialogBasePage(common);

        String root = show(dialog, common, "0");
        assertTrue(root.contains("<OPTION selected value='0'>Home"));
        assertTrue(root.contains("<option value='5'>- Sales"));
        assertTrue(root.contains("<option value='9'>- My"));
        assertTrue(root.contains("'F_5' class='orgfolders'> - Sales"));
        assertTrue(root.contains("'R_31' class='orgreports'>Q1"));
        assertFalse(root.contains("R_32"));
        assertTrue(root.contains("onClick='AtTop();'"));

        queries.clear();
        String sales = show(dialog, common, "5");
        assertTrue(sales.contains("<OPTION value='0'>Home"));
        assertTrue(sales.contains("<OPTION selected value='5'>- Sales"));
        assertTrue(sales.contains("'R_41' class='orgreports'>Q2"));
        assertFalse(sales.contains("R_31"));
        assertTrue(sales.contains("navTo(\"-1\")"));
        assertEquals("5", dialog.getCurrentFolderPath());
        // personal folders are listed at the root only
        assertFalse(queries.stream().anyMatch(q -> q.contains("SI_OWNERID")), queries.toString());

        String again = show(dialog, common, OpenSaveDialogBasePage._sameFolder);
        assertTrue(again.contains("<OPTION selected value='5'>- Sales"));

        String up = show(dialog, common, "-1");
        assertTrue(up.contains("<OPTION selected value='0'>Home"));
        assertTrue(up.contains("'R_31' class='orgreports'>Q1"));

        // a folder is named by its number only; other text is refused before any query
        queries.clear();
        assertThrows(ReportSDKException.class, () -> show(dialog, common, "5 OR 1=1"));
        assertTrue(queries.isEmpty(), queries.toString());
    }

    static DirectoryItem folder(String path, DirectoryItem... children)
    {
        DirectoryItem folder = new DirectoryItem();
        PropertyBag uid = new PropertyBag();
        uid.put("path", path);
        folder.setUID(uid);
        folder.setName(path);
        folder.setChildren(new DirectoryItems());
        folder.getChildren().addAll(Arrays.asList(children));
        return folder;
    }

    @Test
    void aFolderThatIsNoChildOfTheCurrentOneLeavesTheDirectoryDialogWhereItWas() throws Exception
    {
        DirectoryItem root = folder("Root", folder("Sales", folder("Sales/2024")), folder("Archive"));
        ChooseSortPageTest.Browser first = new ChooseSortPageTest.Browser();
        ReportWebWizardCommon common = new ReportWebWizardCommon(new ReportClientDocument(), first.page);
        common.setCurrentPage("saveReport.jsp");
        common.setDirMgr(new ConnectionDirManager()
        {
            public DirectoryItems getRoots()
            {
                DirectoryItems roots = new DirectoryItems();
                roots.add(root);
                return roots;
            }

            public DirectoryItems getChildren(IDirectoryItem parent)
            {
                return parent.getChildren();
            }
        });
        OpenSaveDialogBasePage dialog = new OpenSaveDialogBasePage(common);
        for (String navTo : new String[] {"0", "Sales"})
        {
            dialog.setNavToPath(navTo);
            dialog.outputReportNavigationPageDetails();
        }
        // Archive is listed in Root, not in Sales: a page left from before stays in Sales
        dialog.setNavToPath("Archive");
        dialog.outputReportNavigationPageDetails();
        assertEquals("Sales", dialog.getCurrentFolderPath());
        dialog.setNavToPath("-1");
        dialog.outputReportNavigationPageDetails();
        assertEquals("Root", dialog.getCurrentFolderPath());
    }
}
