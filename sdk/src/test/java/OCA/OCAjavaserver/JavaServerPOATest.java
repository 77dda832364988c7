/*
 * Checks that one JavaServer tie sends each of three names, drawn from its own, the crlov and the
 * DbDLL calls, to the matching method. A dynamic proxy logs each method name and answers the three
 * calls with fixed values. Each request is marshalled by hand and passed to _invoke with a handler
 * that returns ORB streams, and its reply is decoded in order. The final list check proves that
 * each call reached only its own operation, once and in sequence.
 */
package OCA.OCAjavaserver;

import static org.junit.jupiter.api.Assertions.*;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfo;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbErrorInfo_TYPEHelper;
import OCA.OCAdbdll.DbError_TYPEHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Java server skeleton serves its own calls, the crlov calls and the DbDLL calls from one
 * name table; each name must reach the operation of that name.
 */
class JavaServerPOATest {
    private static ORB orb;

    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB.init();
    }

    /**
     * Both reply kinds go to a fresh ORB stream, which _invoke returns for the test to read.
     */
    private static final ResponseHandler HANDLER = new ResponseHandler() {
        public OutputStream createReply() {
            return orb.create_output_stream();
        }

        public OutputStream createExceptionReply() {
            return orb.create_output_stream();
        }
    };

    private static JavaServerPOATie servant(List<String> called) {
        JavaServerOperations ops = (JavaServerOperations) Proxy.newProxyInstance(
            JavaServerOperations.class.getClassLoader(), new Class<?>[] {JavaServerOperations.class},
            (proxy, method, args) -> {
                // The name is logged before the switch, so an operation with no answer here is
                // still logged and then throws UnsupportedOperationException.
                called.add(method.getName());
                switch (method.getName()) {
                // Argument 0 is the input and arguments 1 and 2 are out holders; an input of 9
                // yields the server name srv9.
                case "DbFetchServerName":
                    ((StringHolder) args[1]).value = "srv" + args[0];
                    ((DbErrorInfoHolder) args[2]).value =
                        new DbErrorInfo(new DbErrorInfo[0], DbError.DbErr_NoError, "", 0);
                    return DbError.DbErr_NoError;
                // The method returns 0 and sets its out argument to 50, so the reply must read 0
                // and then 50.
                case "getBatchSize":
                    ((IntHolder) args[1]).value = 50;
                    return 0;
                // Only the out error holder is set; returning code 3 lets the test confirm that
                // the return value crossed the wire.
                case "initSession":
                    ((JavaServerErrorInfoHolder) args[2]).value = new JavaServerErrorInfo();
                    return JavaServerError.from_int(3);
                default:
                    throw new UnsupportedOperationException(method.getName());
                }
            });
        return new JavaServerPOATie(ops);
    }

    @Test
    void eachKindOfCallReachesItsOperation() {
        List<String> called = new ArrayList<>();
        // One tie serves all three calls, so called collects their names in order.
        JavaServerPOATie tie = servant(called);

        OutputStream req = orb.create_output_stream();
        req.write_ulong(9);
        InputStream reply = tie._invoke("DbFetchServerName", req.create_input_stream(), HANDLER).create_input_stream();
        assertSame(DbError.DbErr_NoError, DbError_TYPEHelper.read(reply));
        assertEquals("srv9", reply.read_wstring());
        assertSame(DbError.DbErr_NoError, DbErrorInfo_TYPEHelper.read(reply).errCode);

        req = orb.create_output_stream();
        // This is the single input argument, and its value plays no part in the answer.
        req.write_long(1);
        reply = tie._invoke("getBatchSize", req.create_input_stream(), HANDLER).create_input_stream();
        assertEquals(0, reply.read_long());
        assertEquals(50, reply.read_long());

        req = orb.create_output_stream();
        req.write_wstring("server");
        // These are the two input strings; the reply is read only as far as the return value.
        req.write_wstring("host:6400");
        reply = tie._invoke("initSession", req.create_input_stream(), HANDLER).create_input_stream();
        assertSame(JavaServerError.from_int(3), JavaServerErrorHelper.read(reply));

        assertEquals(List.of("DbFetchServerName", "getBatchSize", "initSession"), called);
    }
}
