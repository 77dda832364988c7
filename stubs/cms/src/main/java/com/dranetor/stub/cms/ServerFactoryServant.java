// Stand-in of the central management server: the service factory (IDL OSCAFactory) of one of the other server
// objects it plays (job, cache, page, event, file servers...). It hands out that server's administration
// (OCAAdministrator), a file server's file store (FileStoreV2) and, for any other name, the service the central
// server's factory would make.
package com.dranetor.stub.cms;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.util.function.BiFunction;

class ServerFactoryServant extends FactoryServant
{
    private final int serverId;

    ServerFactoryServant(CmsServer server, int serverId)
    {
        super(server);
        this.serverId = serverId;
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh) throws connection_failure
    {
        if (!op.equals("newService")) {
            return super.invoke(op, in, rh);
        }
        String name = in.read_wstring();
        Sessions.Session s = server.sessions.find(in.read_wstring());
        Skeleton made;
        if (name.equals("OCAAdministrator")) {
            made = new AdminServant(server, serverId);
        } else if (name.equals("FileStoreV2") && "fileserver".equals(server.store.get(serverId).getString(PropertyIDs.SI_SERVER_KIND))) {
            made = new FileStoreServant(server, server.store.get(serverId));
        } else {
            BiFunction<CmsServer, Sessions.Session, Skeleton> maker = CmsServer.SERVICES.get(name);
            if (maker == null) {
                throw new connection_failure("no service " + name + " on server " + serverId);
            }
            made = maker.apply(server, s);
        }
        OutputStream out = rh.createReply();
        out.write_Object(server.activate(made));
        return out;
    }
}
