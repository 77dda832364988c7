// Stand-in for the ORB extension API's ORB implementation: the relocated GlassFish ORB (through the
// extension ORB class) that keeps its properties and logger and registers the extension objects as
// initial references: "ORBPolicyManager", "OCIConFactoryRegistry", "OCIAccFactoryRegistry",
// "OCICurrent" and "POAManagerFactory". create_policy adds the protocol policy (type 1330577410,
// a ulong protocol plug-in id) and the two client policies that the file repository and the request timeout
// set (types 1330577411, a boolean, and 1330577413, a ulong), which an object reference takes (ORB) and the
// relocated ORB's transport has no place for. As in the extension ORB, a name that no one registered locally is an
// InvalidName unless an initial host, port or reference (-ORBInitialHost, -ORBInitialPort, -ORBInitRef,
// -ORBDefaultInitRef, as arguments or properties) asks for a bootstrap server. The ORB's sockets come from
// TransportSocketFactory, which hands each connection to the transport that connected / accepted choose.
package com.dranetor.thirdparty.com.ooc.OBCORBA;

import com.dranetor.thirdparty.com.ooc.OB.Logger;
import com.dranetor.thirdparty.com.ooc.OB.StreamLogger;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactory_impl;
import com.dranetor.thirdparty.com.ooc.OCI.AccFactoryRegistry_impl;
import com.dranetor.thirdparty.com.ooc.OCI.ConFactoryRegistry_impl;
import com.dranetor.thirdparty.com.ooc.OCI.Current_impl;
import com.dranetor.thirdparty.com.ooc.OCI.NoSuchFactory;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManager_impl;

import java.net.Socket;
import java.util.Properties;

public class ORB_impl extends com.dranetor.thirdparty.com.ooc.CORBA.ORB {
    public static final int PROTOCOL_POLICY_ID = 1330577410;

    private Properties properties_;
    private Logger logger_;
    private boolean bootstrap_;
    private PolicyManager_impl policyManager_;
    private ConFactoryRegistry_impl conRegistry_;
    private POAManagerFactory_impl poaManagerFactory_;

    /** A new ORB with these arguments and properties; a null logger logs to standard error. */
    public static ORB init(String[] args, Properties props, Logger logger) {
        ORB_impl orb = new ORB_impl();
        orb.properties_ = props != null ? props : new Properties();
        orb.logger_ = logger != null ? logger : new StreamLogger();
        Properties params = new Properties();
        for (String key : orb.properties_.stringPropertyNames())
            params.setProperty(key, orb.properties_.getProperty(key));
        params.putIfAbsent("com.sun.corba.ee.transport.ORBSocketFactoryClass", TransportSocketFactory.class.getName());
        orb.set_parameters(args, params);
        for (String key : orb.properties_.stringPropertyNames())
            orb.bootstrap_ |= isBootstrapOption(key.substring(key.lastIndexOf('.') + 1));
        for (int i = 0; args != null && i < args.length; ++i)
            orb.bootstrap_ |= args[i].startsWith("-") && isBootstrapOption(args[i].substring(1));
        try {
            AccFactoryRegistry_impl accRegistry = new AccFactoryRegistry_impl();
            orb.policyManager_ = new PolicyManager_impl();
            orb.conRegistry_ = new ConFactoryRegistry_impl();
            orb.poaManagerFactory_ = new POAManagerFactory_impl(orb, accRegistry);
            orb.register_initial_reference("ORBPolicyManager", orb.policyManager_);
            orb.register_initial_reference("OCIConFactoryRegistry", orb.conRegistry_);
            orb.register_initial_reference("OCIAccFactoryRegistry", accRegistry);
            orb.register_initial_reference("OCICurrent", new Current_impl());
            orb.register_initial_reference("POAManagerFactory", orb.poaManagerFactory_);
        } catch (InvalidName e) {
            throw new INITIALIZE(e.toString());
        }
        return orb;
    }

    private static boolean isBootstrapOption(String name) {
        return name.equals("ORBInitialHost") || name.equals("ORBInitialPort") || name.equals("ORBInitRef")
            || name.equals("ORBDefaultInitRef");
    }

    @Override
    public com.dranetor.thirdparty.org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName {
        if (!bootstrap_ && !getLocalResolver().list().contains(name))
            throw new InvalidName(name);
        return super.resolve_initial_references(name);
    }

    /**
     * The connection to use over a socket that this ORB connected: through the connector factory of the
     * protocol that the ORB's protocol policy names when it is FSSLIOP, else the socket itself (IIOP).
     */
    public Socket connected(Socket socket) throws NoSuchFactory {
        Policy[] protocol = policyManager_.get_policy_overrides(new int[] { PROTOCOL_POLICY_ID });
        if (protocol.length == 0 || ((ProtocolPolicy) protocol[0]).value() != POAManagerFactory_impl.FSSLIOP_ID)
            return socket;
        return conRegistry_.get_factory("fssliop").connect(socket, policyManager_.get_policy_overrides(new int[0]));
    }

    /** The connection to use over a socket that this ORB accepted (see POAManagerFactory_impl.accept). */
    public Socket accepted(Socket socket) throws NoSuchFactory {
        return poaManagerFactory_.accept(socket);
    }

    public Properties properties() {
        return properties_;
    }

    public Logger logger() {
        return logger_;
    }

    @Override
    public synchronized Policy create_policy(int type, Any value) throws PolicyError {
        if (type == PROTOCOL_POLICY_ID)
            return new ProtocolPolicy(value.extract_ulong());
        if (type == 1330577411 || type == 1330577413)
            return new ClientPolicy(type, value);
        return super.create_policy(type, value);
    }

    /** The protocol policy: the protocol plug-in that references and connections use. */
    public static final class ProtocolPolicy extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements Policy {
        private final int protocol;

        ProtocolPolicy(int protocol) {
            this.protocol = protocol;
        }

        public int value() {
            return protocol;
        }

        public int policy_type() {
            return PROTOCOL_POLICY_ID;
        }

        public Policy copy() {
            return new ProtocolPolicy(protocol);
        }

        public void destroy() {
        }
    }

    /** A client policy of the extension ORB: its type and value. */
    public static final class ClientPolicy extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements Policy {
        private final int type;
        private final Any value;

        ClientPolicy(int type, Any value) {
            this.type = type;
            this.value = value;
        }

        public Any value() {
            return value;
        }

        public int policy_type() {
            return type;
        }

        public Policy copy() {
            return new ClientPolicy(type, value);
        }

        public void destroy() {
        }
    }
}
