// Stand-in for the ORB extension API's POA manager factory: each named manager is the manager of a new
// child POA (of the same name) of the relocated ORB's root POA; its acceptor configurations must name
// IIOP or a protocol whose acceptor factory is registered. The relocated ORB listens on one socket for all
// POA managers: a manager configured with an FSSLIOP acceptor and no IIOP one makes every connection that
// the ORB accepts go through the FSSLIOP acceptor factory, with that configuration's parameters.
package com.dranetor.thirdparty.com.ooc.OBPortableServer;

import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage.AcceptorConfig;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage.POAManagerAlreadyExists;
import com.dranetor.thirdparty.com.ooc.OCI.AccFactoryRegistry;
import com.dranetor.thirdparty.com.ooc.OCI.InvalidParam;
import com.dranetor.thirdparty.com.ooc.OCI.NoSuchFactory;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManager;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class POAManagerFactory_impl extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements POAManagerFactory {
    /** Protocol plug-in ids of acceptor configurations: IIOP, and the SSL transport FSSLIOP. */
    public static final int IIOP_ID = 1330577409;
    public static final int FSSLIOP_ID = 1330577411;

    private final ORB orb;
    private final AccFactoryRegistry registry;
    private final Map<String, POAManager> managers = new HashMap<String, POAManager>();
    private AcceptorConfig secure;

    public POAManagerFactory_impl(ORB orb, AccFactoryRegistry registry) {
        this.orb = orb;
        this.registry = registry;
    }

    public synchronized POAManager create_poa_manager_with_config(String name, AcceptorConfig[] config)
        throws POAManagerAlreadyExists, NoSuchFactory, InvalidParam {
        if (managers.containsKey(name))
            throw new POAManagerAlreadyExists(name);
        AcceptorConfig fssliop = null;
        boolean iiop = false;
        for (AcceptorConfig c : config) {
            if (c.id == FSSLIOP_ID)
                registry.get_factory("fssliop");
            else if (c.id != IIOP_ID)
                throw new NoSuchFactory(String.valueOf(c.id));
            for (int i = 0; c.params != null && i < c.params.length; ++i)
                if (c.params[i] == null || c.params[i].name == null || c.params[i].value == null)
                    throw new InvalidParam("parameter " + i);
            iiop |= c.id == IIOP_ID;
            fssliop = c.id == FSSLIOP_ID ? c : fssliop;
        }
        POAManager manager;
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            manager = root.create_POA(name, null, new Policy[0]).the_POAManager();
        } catch (Exception e) {
            throw new INITIALIZE(e.toString());
        }
        managers.put(name, manager);
        if (fssliop != null && !iiop)
            secure = fssliop;
        return manager;
    }

    /** The connection to use over a socket that the ORB accepted: through the FSSLIOP acceptor, if one is set. */
    public Socket accept(Socket socket) throws NoSuchFactory {
        AcceptorConfig c;
        synchronized (this) {
            c = secure;
        }
        return c == null ? socket : registry.get_factory("fssliop").accept(socket, c.params);
    }
}
