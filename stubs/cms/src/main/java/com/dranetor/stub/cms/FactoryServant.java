// Stand-in of the central management server: the skeleton of its service factory (IDL OSCAFactory). It makes
// a new service object for each newService call, bound to the session named by the caller's session URI.
package com.dranetor.stub.cms;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.util.function.BiFunction;

/**
 * newService looks the name up in CmsServer.SERVICES, refuses an unknown one with
 * connection_failure, and activates a new servant for the caller's session; other calls get fixed
 * or construction-time replies, unknown operations null.
 */
class FactoryServant extends Skeleton
{
    private final String startTime = new java.util.Date().toString();

    FactoryServant(CmsServer server)
    {
        super(server, OSCAFactoryHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh) throws connection_failure
    {
        OutputStream out;
        switch (op) {
        case "newService": {
            String name = in.read_wstring();
            String session = in.read_wstring();
            BiFunction<CmsServer, Sessions.Session, Skeleton> maker = CmsServer.SERVICES.get(name);
            if (maker == null) {
                server.log("no service " + name);
                throw new connection_failure("no service " + name + " on this server");
            }
            Sessions.Session s = server.sessions.find(session);
            out = rh.createReply();
            out.write_Object(server.activate(maker.apply(server, s)));
            return out;
        }
        case "getServices":
            out = rh.createReply();
            SeqNamesHelper.write(out, CmsServer.SERVICES.keySet().toArray(new String[0]));
            return out;
        case "versionInfo":
        case "getVersion":
            out = rh.createReply();
            out.write_wstring(CmsServer.VERSION);
            return out;
        case "startTime":
            out = rh.createReply();
            out.write_wstring(startTime);
            return out;
        case "isServerReady":
            out = rh.createReply();
            out.write_boolean(true);
            return out;
        case "isServerShutdownPending":
            out = rh.createReply();
            out.write_boolean(false);
            return out;
        default:
            return null;
        }
    }
}
