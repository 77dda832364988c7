/*
 * Tests GetPathTag, which looks up an object by id in an InfoStore held in session scope and
 * stores two lists, folder names and folder ids from the top down to the object, under the var and
 * ids names. run builds a fake store that reads the id after the last '=' of each query, answers
 * from the repository map and records every query text. The id comes from a request parameter or a
 * page attribute of the same name, and a language attribute is set only when a locale is given.
 * path builds the SI_PATH bags that the repository folders carry.
 */
package com.dranetor.sdk.ceTaglib;

import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.application;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.infoStore;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.object;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.objects;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.mock.MockHttpServletRequest;
import org.junit.jupiter.api.Test;

class GetPathTagTest
{
    /**
     * Every lookup is this text followed by an id, so the tests compare query lists as QUERY plus
     * the id.
     */
    private static final String QUERY = "SELECT SI_ID, SI_NAME, SI_PATH, SI_PROGID, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE "
        + "FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=";

    private final List<String> queries = new ArrayList<String>();

    /** The SI_PATH of a folder: the names and ids of the folders above it, nearest first. */
    private static SDKPropertyBag path(Object... nameIds)
    {
        SDKPropertyBag path = new SDKPropertyBag();
        // SI_NUM_FOLDERS is the number of name and id pairs: path("Sales", 650, "Public", 23)
        // gives 2.
        path.addItem(CePropertyID.SI_NUM_FOLDERS, Integer.valueOf(nameIds.length / 2), 0);
        for (int i = 0; i < nameIds.length; i += 2)
        {
            // Names are at even and ids at odd positions; i / 2 + 1 numbers the entries from 1, so
            // for i = 0 the keys are SI_FOLDER_NAME0 + 1 and SI_FOLDER_ID0 + 1, and for i = 2 they
            // are + 2, with entry 1 the nearest folder. An odd number of arguments fails with an
            // index out of bounds.
            path.addItem(Integer.valueOf(CePropertyID.SI_FOLDER_NAME0.intValue() + i / 2 + 1), nameIds[i], 0);
            path.addItem(Integer.valueOf(CePropertyID.SI_FOLDER_ID0.intValue() + i / 2 + 1), nameIds[i + 1], 0);
        }
        return path;
    }

    /**
     * Runs the tag without a language, so folder names come from SI_PATH alone.
     */
    private PageContext run(Map<Integer, IInfoObject> repository, String requestId, Object attributeId) throws JspException
    {
        return run(repository, requestId, attributeId, null);
    }

    private PageContext run(Map<Integer, IInfoObject> repository, String requestId, Object attributeId, Locale language)
        throws JspException
    {
        IInfoStore store = infoStore(queries, q -> {
            // QUERY + "700" gives 700 here; an id that is not in the map gives an empty result.
            IInfoObject found = repository.get(Integer.valueOf(q.substring(q.lastIndexOf('=') + 1)));
            return found == null ? objects() : objects(found);
        });
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The parameter is added only when given, so a test can supply the id through the
        // attribute alone.
        if (requestId != null)
            request.addParameter("id", requestId);
        PageContext page = page(request, application());
        // The store is in session scope under "is", which setInfostore names.
        page.setAttribute("is", store, PageContext.SESSION_SCOPE);
        if (attributeId != null)
            page.setAttribute("id", attributeId);
        if (language != null)
            page.setAttribute("lang", language);

        GetPathTag tag = new GetPathTag();
        tag.setPageContext(page);
        tag.setInfostore("is");
        tag.setParamId("id");
        tag.setVar("names");
        tag.setIds("ids");
        // The language attribute is named only when a locale is given; otherwise the tag gets
        // null.
        tag.setLanguage(language == null ? null : "lang");
        tag.doStartTag();
        return page;
    }

    @Test
    void givesTheFoldersFromTheTopDownToTheObject() throws Exception
    {
        // Folder 700 lies in Sales (650), which lies in Public (23); SI_PATH lists them nearest
        // first, and the tag reverses them and puts the object itself last.
        IInfoObject folder = object(700, 650, "CrystalEnterprise.Folder", "2024", CePropertyID.SI_PATH,
            path("Sales", Integer.valueOf(650), "Public", Integer.valueOf(23)));

        // the request parameter comes before an attribute of the same name
        PageContext page = run(Map.of(700, folder), "700", Integer.valueOf(1));

        assertEquals(List.of("Public", "Sales", "2024"), page.getAttribute("names"));
        assertEquals(List.of(23, 650, 700), page.getAttribute("ids"));
        // Without a language only the object is queried, since the names and ids of the folders
        // above come from its SI_PATH.
        assertEquals(List.of(QUERY + "700"), queries);
    }

    @Test
    void inALanguageEachFolderIsNamedByItsOwnTitles() throws Exception
    {
        SDKPropertyBag french = new SDKPropertyBag();
        french.addItem("fr", "Ventes", 0);
        IInfoObject sales = object(650, 23, "CrystalEnterprise.Folder", "Sales", "SI_LOC_NAMES", french);
        IInfoObject top = object(23, 0, "CrystalEnterprise.Folder", "Public");
        IInfoObject folder = object(700, 650, "CrystalEnterprise.Folder", "2024", CePropertyID.SI_PATH,
            path("Sales", Integer.valueOf(650), "Public", Integer.valueOf(23)));

        // In French the tag makes three queries, the object and each folder on its path, to read
        // each folder's SI_LOC_NAMES; Sales has a French entry and becomes Ventes, while Public
        // has none and keeps its name.
        PageContext page = run(Map.of(700, folder, 650, sales, 23, top), "700", null, Locale.FRENCH);

        assertEquals(List.of("Public", "Ventes", "2024"), page.getAttribute("names"));
        assertEquals(3, queries.size());
    }

    @Test
    void anInboxIsPlacedAfterTheObjectWithAPathAboveIt() throws Exception
    {
        // Inbox 5400 has no SI_PATH, so the tag queries its parent 18 and takes that folder's
        // empty path; the list is then Inboxes, then Inbox.
        IInfoObject inbox = object(5400, 18, "CrystalEnterprise.Inbox", "Inbox");
        IInfoObject inboxes = object(18, 4, "CrystalEnterprise.Folder", "Inboxes", CePropertyID.SI_PATH, path());

        // No request parameter is given, so the id "5400" comes from the page attribute.
        PageContext page = run(Map.of(5400, inbox, 18, inboxes), null, "5400");

        assertEquals(List.of("Inboxes", "Inbox"), page.getAttribute("names"));
        assertEquals(List.of(18, 5400), page.getAttribute("ids"));
        assertEquals(List.of(QUERY + "5400", QUERY + "18"), queries);
    }

    @Test
    void topFolderForZeroAndAnUnknownObjectFails() throws Exception
    {
        IInfoObject top = object(23, 0, "CrystalEnterprise.Folder", "Root Folder", CePropertyID.SI_PATH, path());
        // The id "0" makes the tag query 23, so zero stands for the top folder.
        assertEquals(List.of("Root Folder"), run(Map.of(23, top), "0", null).getAttribute("names"));

        // Id 41 is not in the repository, so the query returns nothing and the tag throws
        // JspException.
        assertThrows(JspException.class, () -> run(Map.of(), "41", null));
        // The queries of both runs accumulate in the one list.
        assertEquals(List.of(QUERY + "23", QUERY + "41"), queries);
    }
}
