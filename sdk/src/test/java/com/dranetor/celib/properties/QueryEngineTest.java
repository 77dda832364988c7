/*
 * Checks that QueryEngine.execute turns parsed criteria into a QBSet.Query that QBSet.query
 * answers from its indexes. The set is built with SI_NAME indexed and gains an SI_PORT index after
 * the bags are in it. Only AND chains of equalities on plain names are accepted.
 */
package com.dranetor.celib.properties;

import com.dranetor.celib.parser.Driver;
import com.dranetor.celib.parser.Operator;
import com.dranetor.celib.parser.ParseException;
import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.util.Collections;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class QueryEngineTest
{
    private static Operator parse(String criteria) throws ParseException
    {
        return new Driver(new StringReader(criteria)).SQLExpression();
    }

    private static PropertyBag server(String name, int port)
    {
        PropertyBag bag = new PropertyBag();
        bag.setProperty("SI_NAME", name);
        bag.setProperty("SI_PORT", port);
        return bag;
    }

    @Test
    void criteriaSelectTheIndexedBags() throws ParseException
    {
        Integer name = IDHelper.nameToID("SI_NAME");
        Integer port = IDHelper.nameToID("SI_PORT");
        QBSet servers = new QBSet(new Integer[] { name });
        PropertyBag a = server("o'hara", 1);
        PropertyBag b = server("O'Hara", 2);
        servers.add(a);
        servers.add(b);
        // The SI_PORT index is added after both bags, yet the query on it still finds b.
        servers.addIndex(port, null);

        QBSet.Query query = new QBSet.Query();
        // The lower-case si_port still matches, and parentheses around a term are accepted.
        QueryEngine.execute(query, parse("si_port = 2 and (SI_NAME = 'O''Hara')"));
        assertEquals(Collections.singleton(b), servers.query(query));

        query = new QBSet.Query();
        // No bag has port 3, so the result is empty although b matches the name.
        QueryEngine.execute(query, parse("SI_PORT = 3 AND SI_NAME = 'O''Hara'"));
        assertTrue(servers.query(query).isEmpty());
    }

    @Test
    void onlyConjunctionsOfEqualitiesReachTheIndexes() throws ParseException
    {
        Operator or = parse("SI_NAME = 'a' OR NOT SI_PORT >= 3");
        assertEquals("OR", or.getValue());
        assertEquals(2, or.getArguments().size());
        // Both an OR and a function call on the left of '=' are refused with
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> QueryEngine.execute(new QBSet.Query(), or));
        assertThrows(UnsupportedOperationException.class, () -> QueryEngine.execute(new QBSet.Query(), parse("UPPER(SI_NAME) = 'A'")));

        // An unclosed string, a trailing AND and an unclosed parenthesis already fail in the
        // parser.
        assertThrows(ParseException.class, () -> parse("SI_NAME = 'open"));
        assertThrows(ParseException.class, () -> parse("SI_NAME = 'a' AND"));
        assertThrows(ParseException.class, () -> parse("(SI_NAME = 'a'"));
    }
}
