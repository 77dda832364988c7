/*
 * Tests SetUnderFavoritesTag, which decides whether an object lies under the favorites folder of
 * the session's user; when it does not, the request attribute named by id is left null, otherwise
 * it stays "true". underFavorites presets that attribute to "true" and reads it back after
 * doStartTag. Its fake store answers any query naming the favorites folder type with folder 3100,
 * answers a query ending in SI_ID=n with the given parent n, and records every query text. The
 * fake session gives that store for getService and a user whose every method returns 12.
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
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.PageContext;

import org.junit.jupiter.api.Test;

class SetUnderFavoritesTagTest
{
    /**
     * The id of the user's favorites folder in every test.
     */
    private static final int FAVORITES = 3100;

    private final List<String> queries = new ArrayList<String>();

    /** The SI_PATH of a folder: the ids of the folders above it, nearest first. */
    private static SDKPropertyBag path(int... folderIds)
    {
        SDKPropertyBag path = new SDKPropertyBag();
        // The count comes first, then the ids from SI_FOLDER_ID0 + 1 upward, nearest first:
        // path(FAVORITES, 18) gives a count of 2, entry 1 = 3100 and entry 2 = 18.
        path.addItem(CePropertyID.SI_NUM_FOLDERS, Integer.valueOf(folderIds.length), 0);
        for (int i = 0; i < folderIds.length; i++)
            path.addItem(Integer.valueOf(CePropertyID.SI_FOLDER_ID0.intValue() + i + 1), Integer.valueOf(folderIds[i]), 0);
        return path;
    }

    /** Whether the object lies under the favorites of user 12, as the page sees it afterwards. */
    private Object underFavorites(IInfoObject object, IInfoObject... parents) throws Exception
    {
        IInfoStore store = infoStore(queries, q -> {
            // This check comes before the parent lookup, so any favorites query gets folder 3100
            // whatever owner id it names.
            if (q.contains("CrystalEnterprise.FavoritesFolder"))
                return objects(object(FAVORITES, 18, "CrystalEnterprise.FavoritesFolder", "Favorites", CePropertyID.SI_PATH, path()));
            for (IInfoObject parent : parents)
                if (q.endsWith("SI_ID=" + parent.getID()))
                    return objects(parent);
            return objects();
        });
        // Every call on the user returns 12, so whatever the tag reads from it is 12.
        IUserInfo user = fake(IUserInfo.class, (p, m, a) -> Integer.valueOf(12));
        PageContext page = page();
        page.setAttribute("es", fake(IEnterpriseSession.class, (p, m, a) -> {
            if (m.getName().equals("getService")) return store;
            if (m.getName().equals("getUserInfo")) return user;
            throw new UnsupportedOperationException(m.getName());
        }), PageContext.SESSION_SCOPE);
        page.setAttribute("doc", object);
        // The attribute starts as "true", so a null afterwards shows the tag cleared it.
        page.getRequest().setAttribute("fav", "true");

        SetUnderFavoritesTag tag = new SetUnderFavoritesTag();
        tag.setPageContext(page);
        tag.setId("fav");
        tag.setObject("doc");
        tag.setSession("es");
        // The store reaches the tag only through the session's getService, since no attribute
        // named "is" is set.
        tag.setInfostore("is");
        tag.doStartTag();
        return page.getRequest().getAttribute("fav");
    }

    @Test
    void aReportInAFolderBelowTheFavoritesIsUnderThem() throws Exception
    {
        IInfoObject report = object(900, 700, "CrystalEnterprise.Report", "Sales", CePropertyID.SI_PARENTID, Integer.valueOf(700));
        IInfoObject folder = object(700, FAVORITES, "CrystalEnterprise.Folder", "2024", CePropertyID.SI_PATH, path(FAVORITES, 18));

        // Report 900's parent 700 has the path 3100, 18, so the report is under the favorites. The
        // parent is queried first, then the favorites folder owned by user 12.
        assertEquals("true", underFavorites(report, folder));
        assertEquals("SELECT SI_ID, SI_PARENTID, SI_PATH   FROM CI_INFOOBJECTS  WHERE SI_ID=700", queries.get(0));
        assertEquals("SELECT SI_ID  FROM CI_INFOOBJECTS  WHERE SI_PROGID='CrystalEnterprise.FavoritesFolder'  AND SI_OWNERID=12", queries.get(1));
    }

    @Test
    void theWalkUpReadsTheParentOfEachObjectItQueried() throws Exception
    {
        // an instance in a report in a public folder: two objects without a path to walk up from
        IInfoObject instance = object(950, 900, "CrystalEnterprise.Report", "Sales 1", CePropertyID.SI_PARENTID, Integer.valueOf(900));
        // Instance 950 lies in report 900, which lies in folder 800, whose path holds only 23. The
        // tag queries 900 first, then 800 as the second query, and 3100 never appears, so the
        // attribute ends null.
        IInfoObject report = object(900, 800, "CrystalEnterprise.Report", "Sales", CePropertyID.SI_PARENTID, Integer.valueOf(800));
        IInfoObject folder = object(800, 23, "CrystalEnterprise.Folder", "Public", CePropertyID.SI_PATH, path(23));

        assertNull(underFavorites(instance, report, folder));
        assertEquals("SELECT SI_ID, SI_PARENTID, SI_PATH   FROM CI_INFOOBJECTS  WHERE SI_ID=800", queries.get(1));
    }

    @Test
    void theFavoritesFolderItselfCounts() throws Exception
    {
        // The object is folder 3100 itself and no parents are given, so any SI_ID query returns
        // nothing, yet the attribute stays "true".
        assertEquals("true", underFavorites(object(FAVORITES, 18, "CrystalEnterprise.FavoritesFolder", "Favorites", CePropertyID.SI_PATH, path(18))));
    }
}
