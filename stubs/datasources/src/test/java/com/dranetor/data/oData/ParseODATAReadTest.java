package com.dranetor.data.oData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.stubs.datasources.DataSourcesStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

/**
 * The OData parser reads an entity set of the OData stand-in once and hands its rows out as row
 * sets.
 */
class ParseODATAReadTest
{
    @Test
    void rowSetsHoldTheRowsReadOnce() throws Exception
    {
        Server sources = DataSourcesStandIn.start(0, new File("data"));
        try
        {
            OdataConnectionInfo conn = new OdataConnectionInfo();
            conn.getConnection("http://127.0.0.1:" + ((ServerConnector) sources.getConnectors()[0]).getLocalPort() + "/odata", null, null, null);
            TableInfo products = null;
            for (TableInfo table : conn.GetTableList())
                if (table.getName().equals("Products"))
                    products = table;
            products.addSelectFields("Name");
            ParseODATA parser = new ParseODATA(conn, Arrays.asList(products), new ArrayList());

            List rowSets = parser.getRowSets(10);
            assertEquals(1, rowSets.size());
            assertEquals(4, ((RowSet) rowSets.get(0)).size());
            assertEquals("Fountain pen", ((RowSet) rowSets.get(0)).get(0).findField("Name").getValue());
            // the next call goes on from the row sets already given, without reading the service again
            assertTrue(parser.getRowSets(10).isEmpty());
            assertEquals(4, parser.getRecordSet(10).size());
        }
        finally
        {
            sources.stop();
        }
    }
}
