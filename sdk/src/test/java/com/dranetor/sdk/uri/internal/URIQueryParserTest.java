package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class URIQueryParserTest
{
    /** An object of the repository: id, parent id, name; its SI_ID also as a property. */
    static IInfoObject object(int id, int parentID, String name)
    {
        // The bag holds SI_ID and SI_NAME, so code that reads the properties instead of the
        // getters sees the same values.
        SDKPropertyBag props = new SDKPropertyBag();
        props.setProperty("SI_ID", Integer.valueOf(id));
        props.setProperty("SI_NAME", name);
        // Only getID, getParentID, getTitle and properties are answered; any other call throws
        // UnsupportedOperationException naming the method, so the test fails on it.
        return (IInfoObject) Proxy.newProxyInstance(URIQueryParserTest.class.getClassLoader(), new Class[] { IInfoObject.class },
                (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "getID": return Integer.valueOf(id);
                        case "getParentID": return Integer.valueOf(parentID);
                        case "getTitle": return name;
                        case "properties": return props;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /**
     * Answers each IInfoObjects call by invoking the same Method on the backing list.
     */
    static IInfoObjects objects(List<IInfoObject> list)
    {
        return (IInfoObjects) Proxy.newProxyInstance(URIQueryParserTest.class.getClassLoader(), new Class[] { IInfoObjects.class },
                (proxy, method, args) -> {
                    try
                    {
                        // invoke succeeds only when the method's declaring type is one the list
                        // implements; otherwise reflection throws IllegalArgumentException, which
                        // is turned into UnsupportedOperationException.
                        return method.invoke(list, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        // Rethrows the list's own exception, such as an out-of-range index,
                        // instead of the reflection wrapper.
                        throw e.getCause();
                    }
                    catch (IllegalArgumentException e)
                    {
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /** An info store that answers every query with the given objects and records the queries. */
    static IInfoStore store(List<String> queries, IInfoObject... answer)
    {
        return (IInfoStore) Proxy.newProxyInstance(URIQueryParserTest.class.getClassLoader(), new Class[] { IInfoStore.class },
                (proxy, method, args) -> {
                    // Only query calls with a String first argument are answered. Each call gets a
                    // fresh ArrayList of the answer, so a caller that changes one result leaves
                    // later answers intact.
                    if (method.getName().equals("query") && args[0] instanceof String)
                    {
                        queries.add((String) args[0]);
                        return objects(new ArrayList<>(Arrays.asList(answer)));
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    void aPathBecomesAQueryOnTheChildrenOfItsLastFolder() throws Exception
    {
        List<String> queries = new ArrayList<>();
        // Two objects are named "Reports": only the one with parent 23 (the Root Folder's ID) lies
        // on the path, so its ID 100 becomes the parent in the final condition and the one with ID
        // 7 under parent 4 is ignored.
        IInfoStore store = store(queries, object(23, 4, "Root Folder"), object(100, 23, "Reports"), object(7, 4, "Reports"));

        SQLQueryHolder query = new URIQueryParser(store).processURI("path://InfoObjects/Root Folder/Reports/Sales*");

        // All folder names of the path are fetched by a single query, not one query per level.
        assertEquals(1, queries.size());
        assertTrue(queries.get(0).contains("SI_NAME IN ('Root Folder','Reports')"), queries.get(0));
        // The trailing * of the last node turns into a LIKE pattern with %.
        assertEquals("SI_PARENTID IN (100) AND SI_NAME LIKE 'Sales%'", query.getSimpleWhere());
        assertEquals("CI_INFOOBJECTS", query.getFrom());
    }

    @Test
    void aPathNodeThatIsNotFoundIsNamedInTheError()
    {
        IInfoStore store = store(new ArrayList<>(), object(23, 4, "Root Folder"));
        // A missing folder, an unknown root element and an unknown scheme each raise their own
        // exception type.
        assertThrows(URIParserException.InvalidPathNode.class,
                () -> new URIQueryParser(store).processURI("path://InfoObjects/Root Folder/Missing/"));
        assertThrows(URIParserException.InvalidRootElement.class,
                () -> new URIQueryParser(store).processURI("path://Nowhere/Root Folder/"));
        assertThrows(URIParserException.InvalidProtocol.class,
                () -> new URIQueryParser(store).processURI("ftp://InfoObjects/"));
    }

    @Test
    void aCuidListSelectsByIdOrByCuidButNotBothAndASlashAsksForTheChildren() throws Exception
    {
        List<String> queries = new ArrayList<>();
        IInfoStore store = store(queries, object(55, 23, "Sales"));

        // Numeric items select by SI_ID, with the space after the comma dropped; other items
        // select by quoted SI_CUID, keeping their case.
        assertEquals("(SI_ID IN (12,15))", new URIQueryParser(store).processURI("cuid://<12, 15>").getSimpleWhere());
        assertEquals("(SI_CUID IN ('AbC','dEf'))", new URIQueryParser(store).processURI("cuid://<AbC,dEf>").getSimpleWhere());
        // The first item fixes the kind of the list, so the error names whichever kind breaks it
        // later.
        assertThrows(URIParserException.FoundCuidInIDList.class, () -> new URIQueryParser(store).processURI("cuid://<12,AbC>"));
        assertThrows(URIParserException.FoundIDInCuidList.class, () -> new URIQueryParser(store).processURI("cuid://<AbC,12>"));
        // Plain ID and CUID lists are turned into SQL without asking the store.
        assertTrue(queries.isEmpty());

        // A trailing slash resolves the CUID through one store query and selects the children of
        // the object's ID, 55.
        assertEquals("SI_PARENTID IN (55)", new URIQueryParser(store).processURI("cuid://<AbC>/").getSimpleWhere());
        assertEquals(1, queries.size());
    }

    @Test
    void aQueryKeepsItsWhereAndGetsSiIdAsTieBreaker() throws Exception
    {
        URIQueryParser parser = new URIQueryParser(store(new ArrayList<>()));
        SQLQueryHolder query = parser.processURI("query://{SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_KIND='Folder' ORDER BY SI_NAME DESC}");

        // SI_CUID and SI_PARENT_CUID are appended to the requested select list.
        assertEquals("SI_NAME,SI_CUID,SI_PARENT_CUID", query.getSelect());
        assertEquals("(SI_KIND='Folder')", query.getSimpleWhere());
        // SI_ID is appended as the last sort key, so rows with equal names still have a fixed
        // order.
        assertEquals("SI_NAME DESC,SI_ID", query.getOrderBy());
        assertTrue(query.isPagingNeeded());

        // A query not wrapped in braces is rejected as malformed.
        assertThrows(URIParserException.MalformedQueryExpression.class, () -> parser.processURI("query://SELECT SI_ID FROM CI_INFOOBJECTS"));
    }

    @Test
    void topAndEveryAreTakenOutOfTheSelectListAndPutBackInFront() throws Exception
    {
        SQLQueryHolder query = new URIQueryParser(store(new ArrayList<>()))
                .processURI("query://{SELECT TOP 10 EVERY 5 SI_NAME FROM CI_INFOOBJECTS}");

        assertEquals(10, query.getTopN());
        assertEquals(5, query.getEveryN());
        // Whitespace is collapsed because the test does not fix the spacing of the rebuilt select.
        assertEquals("TOP 10 EVERY 5 SI_NAME,SI_CUID,SI_PARENT_CUID", query.getFullSelect().replaceAll("\\s+", " ").trim());
    }
}
