package com.dranetor.data.oData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbParameterInfo;
import OCA.OCAdbdll.DbQueryDefinition1;
import OCA.OCAdbdll.DbQueryDefinition2;
import OCA.OCAdbdll.DbQueryType;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.col_type;
import OCA.OCAdbdll.datum_value;

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CRDB_oDataImplTest
{
    static final String METADATA = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
        + "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\"><edmx:DataServices>"
        + "<Schema Namespace=\"Shop\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
        + "<EntityType Name=\"Product\"><Key><PropertyRef Name=\"ID\"/></Key>"
        + "<Property Name=\"ID\" Type=\"Edm.Int32\" Nullable=\"false\"/><Property Name=\"Name\" Type=\"Edm.String\"/>"
        + "<Property Name=\"Price\" Type=\"Edm.Double\"/>%s</EntityType>%s"
        + "<EntityContainer Name=\"Container\"><EntitySet Name=\"Products\" EntityType=\"Shop.Product\"/></EntityContainer>"
        + "</Schema></edmx:DataServices></edmx:Edmx>";

    static final String REVIEWS = "<NavigationProperty Name=\"Reviews\" Type=\"Collection(Shop.Review)\"/>";

    static final String REVIEW = "<EntityType Name=\"Review\"><Key><PropertyRef Name=\"RID\"/></Key>"
        + "<Property Name=\"RID\" Type=\"Edm.Int32\" Nullable=\"false\"/><Property Name=\"Stars\" Type=\"Edm.Int32\"/></EntityType>";

    HttpServer server;
    String url;
    // the query string of every entity set request the service got
    final List<String> queries = new ArrayList<String>();
    String metadata = String.format(METADATA, "", "");
    String reviews = "";
    // what follows the rows in the body, such as a next-page link
    String next = "";
    CRDB_oDataImpl driver;
    final DbErrorInfoHolder err = new DbErrorInfoHolder();

    @BeforeEach
    void start() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/svc", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = "{\"@odata.context\":\"" + url + "/$metadata#Products\",\"value\":["
                + "{\"ID\":1,\"Name\":\"Pen\",\"Price\":6.5" + reviews + "},{\"ID\":2,\"Name\":\"Ink\",\"Price\":7}]" + next + "}";
            int status = 200;
            if (exchange.getRequestURI().getPath().endsWith("$metadata"))
                body = metadata;
            else
                queries.add(query);
            // the service knows no property "Bad"
            if (query != null && query.contains("Bad")) {
                status = 400;
                body = "{\"error\":{\"code\":\"400\",\"message\":\"unknown property\"}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "application/xml" : "application/json");
            exchange.getResponseHeaders().set("OData-Version", "4.0");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/svc";
        driver = new CRDB_oDataImpl();
    }

    @AfterEach
    void stop()
    {
        server.stop(0);
    }

    DbError logon(String serviceUrl)
    {
        DbLogonInfo logon = new DbLogonInfo();
        logon.logonProperties = "url=" + serviceUrl + "\u0006UserID=";
        return driver.DbLogonServer(logon, new DbLogonInfoHolder(), "", "en", new IntHolder(1), err);
    }

    DbTableInfo table(int i)
    {
        SeqDbTableInfosHolder tables = new SeqDbTableInfosHolder();
        assertEquals(DbError.DbErr_NoError, driver.DbFetchTableList(1, null, "", false, tables, new IntHolder(), err));
        return tables.value[i];
    }

    // A field of table i as the caller asks for it in a query: named by table and field
    DbFieldInfo field(int i, int index)
    {
        SeqDbFieldInfosHolder fields = new SeqDbFieldInfosHolder();
        assertEquals(DbError.DbErr_NoError, driver.DbFetchTableFields(1, table(i), 0, new DbParameterInfo[0], new DbValue[0], new IntHolder(), fields, err));
        DbFieldInfo field = fields.value[index];
        field.table = table(i);
        field.name = field.table.tableName + "." + field.name;
        return field;
    }

    // Opens rowset 5 on the fields
    void query(String commandText, DbFieldInfo... fields)
    {
        assertEquals(DbError.DbErr_NoError, driver.DbExecuteQuery(1, new DbQueryType(), new DbQueryDefinition1(fields.length, fields),
            new DbQueryDefinition2(0, new DbParameterInfo[0], new DbValue[0]), null, commandText, null, new IntHolder(5), new SeqDbValuesHolder(), err));
    }

    // "a=b" for each row read, or "end" once the driver says no rows are left
    String read(int count)
    {
        SeqRowDataHolder rows = new SeqRowDataHolder();
        IntHolder n = new IntHolder();
        BooleanHolder end = new BooleanHolder();
        assertEquals(DbError.DbErr_NoError, driver.DbReadNRecords(5, count, rows, n, end, err));
        String result = "";
        for (int i = 0; i < n.value; i++) {
            datum_value b = rows.value[i][1];
            result += rows.value[i][0].text() + "=" + (b.discriminator() == col_type.ct_null ? "none"
                : b.discriminator() == col_type.ct_s32 ? "" + b.s32() : "" + b.number()) + " ";
        }
        return result + (end.value ? "end" : "");
    }

    @Test
    void readsTheRowsOfAnEntitySetThroughTheQueryFilter()
    {
        assertEquals(DbError.DbErr_NoError, logon(url));
        assertEquals("Products", table(0).tableName);
        query("$filter=Price gt 5 and Name ne 'Brand and Co'&$orderby=Price desc", field(0, 1), field(0, 2));

        SeqDbFieldInfosHolder columns = new SeqDbFieldInfosHolder();
        assertEquals(DbError.DbErr_NoError, driver.DbFetchRowsetFields(5, new IntHolder(), columns, err));
        assertEquals("Name", columns.value[0].name);
        assertEquals("Price", columns.value[1].name);

        assertEquals("Pen=6.5 Ink=7.0 end", read(10));
        assertEquals("$orderby=Price desc&$filter=Price gt 5 and Name ne 'Brand and Co'&$select=ID,Name,Price", queries.get(0));
    }

    @Test
    void aConditionTheServiceRejectsIsDroppedAndTheOthersStillFilter()
    {
        logon(url);
        query("$filter=Price gt 5 and Bad eq 1", field(0, 1), field(0, 2));

        assertEquals("Pen=6.5 Ink=7.0 end", read(10));
        assertEquals("$filter=Price gt 5&$select=ID,Name,Price", queries.get(queries.size() - 1));
    }

    @Test
    void rowsComeInBatchesUntilNoneAreLeft()
    {
        logon(url);
        query("", field(0, 1), field(0, 2));

        assertEquals("Pen=6.5 ", read(1));
        assertEquals("Ink=7.0 ", read(1));
        assertEquals("end", read(1));
        assertEquals(1, queries.size());
    }

    @Test
    void aNextPageThatCannotBeFetchedIsAnErrorRatherThanFewerRows() throws Exception
    {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            closedPort = socket.getLocalPort();
        }
        next = ",\"@odata.nextLink\":\"http://127.0.0.1:" + closedPort + "/svc/Products?$skiptoken=2\"";
        logon(url);
        query("", field(0, 1), field(0, 2));

        assertNotEquals(DbError.DbErr_NoError, driver.DbReadNRecords(5, 10, new SeqRowDataHolder(), new IntHolder(), new BooleanHolder(), err));
    }

    @Test
    void eachItemOfAnExpandedCollectionJoinsItsParentRow()
    {
        metadata = String.format(METADATA, REVIEWS, REVIEW);
        reviews = ",\"Reviews\":[{\"RID\":10,\"Stars\":5},{\"RID\":11,\"Stars\":3}]";
        logon(url);
        assertEquals("Products/Reviews", table(1).tableName);
        query("", field(0, 1), field(1, 1));

        // a row without items keeps its place with no value
        assertEquals("Pen=5 Pen=3 Ink=none end", read(10));
        assertEquals("$select=ID,Name&$expand=Reviews($select=RID,Stars)", queries.get(0));
    }

    @Test
    void anUnknownTableOrServiceIsReportedWithItsMessage()
    {
        assertNotEquals(DbError.DbErr_NoError, logon(url.replace("/svc", "/none")));
        assertTrue(err.value.errmsg.startsWith("The metadata of the service could not be read."), err.value.errmsg);

        assertEquals(DbError.DbErr_NoError, logon(url));
        DbTableInfo unknown = table(0);
        unknown.tableName = "Orders";
        assertEquals(DbError.DbErr_InvalidArgument, driver.DbFetchTableFields(1, unknown, 0, new DbParameterInfo[0], new DbValue[0], new IntHolder(), new SeqDbFieldInfosHolder(), err));
        assertTrue(err.value.errmsg.startsWith("The metadata of the service does not describe the table."), err.value.errmsg);
    }
}
