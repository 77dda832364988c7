/*
 * Tests the DbDLL skeleton by marshalling a DbExecuteQuery request by hand, passing it to the
 * tie's _invoke with a handler that hands out ORB output streams, and reading the reply back field
 * by field. A dynamic proxy stands in for the driver: it records each argument array and fills the
 * inout and out holders. One test checks what the skeleton decoded and what it encoded; the other
 * checks that a name with the wrong case is refused before the driver is reached.
 */
package OCA.OCAdbdll;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the DbDLL skeleton as the ORB does: a request stream in, a reply stream out.
 */
class DbDLLPOATest {
    private static ORB orb;

    /**
     * The ORB is shared by HANDLER, the proxy and both tests, so it is created once, before any
     * stream or Any is made.
     */
    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB.init();
    }

    /**
     * Normal and exception replies both go to a fresh ORB stream, so _invoke returns the buffer
     * holding the reply and the test reads it back with create_input_stream.
     */
    private static final ResponseHandler HANDLER = new ResponseHandler() {
        public OutputStream createReply() {
            return orb.create_output_stream();
        }

        public OutputStream createExceptionReply() {
            return orb.create_output_stream();
        }
    };

    /** A servant that answers DbExecuteQuery like a driver and records what it was given. */
    private static DbDLLPOATie servant(List<Object[]> calls) {
        DbDLLOperations ops = (DbDLLOperations) Proxy.newProxyInstance(
            DbDLLOperations.class.getClassLoader(), new Class<?>[] {DbDLLOperations.class},
            (proxy, method, args) -> {
                // Arguments are recorded before the name check, so a call to any other operation
                // is still recorded before it throws.
                calls.add(args);
                if (!method.getName().equals("DbExecuteQuery"))
                    throw new UnsupportedOperationException(method.getName());
                ((IntHolder) args[7]).value = ((IntHolder) args[7]).value + 1;
                Any v = orb.create_any();
                v.insert_wstring("row");
                ((SeqDbValuesHolder) args[8]).value =
                    new DbValue[] {new DbValue(100, DbValueKind.DbSingleValueKind, DbValueType.stringValue, v)};
                ((DbErrorInfoHolder) args[9]).value =
                    new DbErrorInfo(new DbErrorInfo[0], DbError.DbErr_NoError, "ok", 0);
                return DbError.DbErr_NoError;
            });
        return new DbDLLPOATie(ops);
    }

    @Test
    void executeQueryRequestReachesTheDriverAndItsAnswerComesBack() {
        List<Object[]> calls = new ArrayList<>();
        // Of the table's fields, only tableName, qualifiers and isLinkable are checked after the
        // round trip.
        DbTableInfo table = new DbTableInfo(0, "Orders", "", "db.Orders", 1, new String[] {"db"},
            DbTableType.TableType_BaseTable, "", false, true, "", true, "", new byte[] {0}, 0, false, "");
        DbFieldInfo field = new DbFieldInfo(0, table, DbFieldKind.DbFieldKind_Database, "Id", "",
            DbSummaryOperation.NoOp, "", DbValueType.int32sValue, 4, 0, 10);
        Any p = orb.create_any();
        p.insert_long(42);

        // The request is written in parameter order, arguments 0 to 7; nothing is written for
        // arguments 8 and 9, which the driver only fills.
        OutputStream req = orb.create_output_stream();
        req.write_ulong(3);
        DbQueryType_TYPEHelper.write(req, new DbQueryType());
        DbQueryDefinition_TYPE1Helper.write(req, new DbQueryDefinition1(1, new DbFieldInfo[] {field}));
        DbQueryDefinition_TYPE2Helper.write(req, new DbQueryDefinition2(1,
            new DbParameterInfo[] {new DbParameterInfo("top")},
            new DbValue[] {new DbValue(0, DbValueKind.DbSingleValueKind, DbValueType.int32sValue, p)}));
        DbQueryOptions_TYPEHelper.write(req, new DbQueryOptions());
        req.write_wstring("select Id from Orders");
        DbRelationshipValue_TYPEHelper.write(req, new DbRelationshipValue());
        req.write_ulong(7);

        InputStream reply = servant(calls)._invoke("DbExecuteQuery", req.create_input_stream(), HANDLER)
            .create_input_stream();

        // Index 0 is the first and only recorded call, and its array holds the arguments the
        // skeleton decoded from the request.
        Object[] args = calls.get(0);
        assertEquals(3, args[0]);
        DbQueryDefinition1 qd1 = (DbQueryDefinition1) args[2];
        assertEquals("Orders", qd1.requiredFields[0].table.tableName);
        assertArrayEquals(new String[] {"db"}, qd1.requiredFields[0].table.qualifiers);
        assertTrue(qd1.requiredFields[0].table.isLinkable);
        assertSame(DbValueType.int32sValue, qd1.requiredFields[0].fieldType);
        DbQueryDefinition2 qd2 = (DbQueryDefinition2) args[3];
        assertEquals("top", qd2.parameters[0].name);
        assertEquals(42, qd2.parameterInputValues[0].value.extract_long());
        assertEquals("select Id from Orders", args[5]);

        // The reply holds the return value first, then the inout count, then the two out values in
        // their parameter order.
        assertSame(DbError.DbErr_NoError, DbError_TYPEHelper.read(reply));
        assertEquals(8, reply.read_ulong());
        DbValue[] values = SeqDbValuesHelper.read(reply);
        assertEquals("row", values[0].value.extract_wstring());
        assertSame(DbValueType.stringValue, values[0].dataType);
        assertEquals("ok", DbErrorInfo_TYPEHelper.read(reply).errmsg);
    }

    @Test
    void unknownOperationIsRefusedBeforeTheDriverIsCalled() {
        List<Object[]> calls = new ArrayList<>();
        OutputStream req = orb.create_output_stream();
        req.write_ulong(3);
        assertThrows(BAD_OPERATION.class,
            () -> servant(calls)._invoke("dbexecutequery", req.create_input_stream(), HANDLER));
        // An empty calls list shows that the lowercase name was rejected during dispatch, so
        // operation names are matched case-sensitively and the driver is never invoked.
        assertTrue(calls.isEmpty());
    }
}
