/*
 * Checks that the connection type list's copy constructor copies each entry: the copy has the same
 * count, holds a different entry object, and that entry has the same content.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConnectionTypesTest
{
    @Test
    void theCopyHoldsCopiesOfTheEntries()
    {
        ConnectionTypes types = new ConnectionTypes();
        types.add(new ConnectionType("Sales database", "crdb_odbc.dll", "ODBC", "ODBC"));

        ConnectionTypes copy = new ConnectionTypes(types);

        assertEquals(1, copy.size());
        // assertNotSame shows the entry was copied rather than shared, while hasContent shows the
        // copy still matches it.
        assertNotSame(types.getConnectionType(0), copy.getConnectionType(0));
        assertTrue(types.getConnectionType(0).hasContent(copy.getConnectionType(0)));
    }
}
