/*
 * Tests GetChildrenTag, which reads an object id from a named attribute and asks the InfoStore of
 * a named enterprise session for that object's children. The children are stored as a list of
 * ObjectInfo under the children name, and the object's parent id under the parentId name when one
 * is set. The fake store adds every query text to the queries list, so the tests can check the
 * exact query sent. pageOf puts the session in page scope and the id in request scope, and tag
 * wires the attribute names.
 */
package com.dranetor.sdk.ceTaglib;

import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.fake;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.infoStore;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.object;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.objects;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.jupiter.api.Test;

class GetChildrenTagTest
{
    /**
     * Query texts in the order the fake store received them; in a test that builds two pages the
     * list holds the queries of both.
     */
    private final List<String> queries = new ArrayList<String>();

    /**
     * The session fake answers only getService("InfoStore") and throws on any other call, so the
     * tag must reach the store this way.
     */
    private PageContext pageOf(IInfoStore store, Object objId)
    {
        PageContext page = page();
        page.setAttribute("es", fake(IEnterpriseSession.class, (p, m, a) -> {
            if (m.getName().equals("getService") && "InfoStore".equals(a[0])) return store;
            throw new UnsupportedOperationException(m.getName());
        }));
        // The id sits in request scope while the tag's other inputs are in page scope, so the tag
        // must find it outside the page scope.
        page.setAttribute("id", objId, PageContext.REQUEST_SCOPE);
        return page;
    }

    private static GetChildrenTag tag(PageContext page, String parentId, String children)
    {
        GetChildrenTag tag = new GetChildrenTag();
        tag.setPageContext(page);
        tag.setEnterpriseSession("es");
        tag.setObjId("id");
        tag.setParentId(parentId);
        tag.setChildren(children);
        return tag;
    }

    @Test
    void listsTheSubfoldersOfTheTopFolderInThePagesLanguage() throws Exception
    {
        SDKPropertyBag names = new SDKPropertyBag();
        names.addItem("fr", "Ventes", 0);
        IInfoStore store = infoStore(queries, q -> objects(
            object(501, 23, "CrystalEnterprise.Folder", "Sales", "SI_LOC_NAMES", names),
            object(502, 23, "CrystalEnterprise.Folder", "Stock")));
        // With the string id "0" the query asks for SI_PARENTID=23 and limits the kinds to the two
        // folder types, so zero stands for the top folder.
        PageContext page = pageOf(store, "0");
        // The locale is stored under "lang", which setLocale names; Sales has a French entry in
        // SI_LOC_NAMES and is shown as Ventes, while Stock has none and keeps its own name.
        page.setAttribute("lang", Locale.FRENCH);
        GetChildrenTag tag = tag(page, "parent", "kids");
        tag.setLocale("lang");

        // The work is done in doStartTag, which skips the body; doEndTag then lets the rest of the
        // page run.
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());

        List kids = (List) page.getAttribute("kids");
        assertEquals(2, kids.size());
        assertEquals(501, ((ObjectInfo) kids.get(0)).getID());
        assertEquals("Ventes", ((ObjectInfo) kids.get(0)).getName());
        assertEquals("Stock", ((ObjectInfo) kids.get(1)).getName());
        // the top folder has no parent
        assertNull(page.getAttribute("parent"));
        assertEquals(List.of("select SI_ID, SI_NAME, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE from CI_INFOOBJECTS "
            + "where SI_PARENTID=23 and SI_PROGID in ('CrystalEnterprise.Folder', 'CrystalEnterprise.FavoritesFolder')"), queries);
    }

    @Test
    void aFolderFoundByQueryGivesItsParentOnlyWhenAskedFor() throws Exception
    {
        // One fake answers both kinds of query: a lookup by SI_ID gives folder 501 with parent 23,
        // and any other query, the children query, gives folder 601.
        IInfoStore store = infoStore(queries, q -> q.contains("where SI_ID=")
            ? objects(object(501, 23, "CrystalEnterprise.Folder", "Sales"))
            : objects(object(601, 501, "CrystalEnterprise.Folder", "2024")));

        // An Integer id works as well as a string one.
        PageContext asked = pageOf(store, Integer.valueOf(501));
        tag(asked, "parent", "kids").doStartTag();
        // The parent id 23 comes from folder 501, which the tag found by its SI_ID query.
        assertEquals(Integer.valueOf(23), asked.getAttribute("parent"));
        assertEquals(1, ((List) asked.getAttribute("kids")).size());

        PageContext notAsked = pageOf(store, Integer.valueOf(501));
        // Without a parentId name the tag still lists the children.
        tag(notAsked, null, "kids").doStartTag();
        // nothing is stored without a name (a container refuses that)
        assertNull(notAsked.getAttribute(null, PageContext.PAGE_SCOPE));
        assertEquals("2024", ((ObjectInfo) ((List) notAsked.getAttribute("kids")).get(0)).getName());
    }

    @Test
    void favoritesAndInboxListAllTheirChildrenAndHaveNoParent() throws Exception
    {
        // With id 47 the children query carries no SI_PROGID filter, so children of any kind, here
        // a report, are listed, and no parent is stored.
        IInfoStore store = infoStore(queries, q -> objects(object(601, 47, "CrystalEnterprise.Report", "Sales")));
        PageContext page = pageOf(store, "47");
        tag(page, "parent", "kids").doStartTag();

        assertNull(page.getAttribute("parent"));
        assertEquals(List.of("select SI_ID, SI_NAME, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE from CI_INFOOBJECTS where SI_PARENTID=47"), queries);
        // the request's language stands when the page names none
        assertEquals("Sales", ((ObjectInfo) ((List) page.getAttribute("kids")).get(0)).getName());
    }
}
