/*
 * Sets up the FSSL transport on an ORB and provides helpers for files, pass phrases and cipher
 * lists. init is called first: it picks a property set, can add a global protocol policy,
 * registers the connector factory and builds the Manager. create_poa_manager then takes that
 * Manager, registers the acceptor factory, builds acceptor configurations from properties, creates
 * a named POA manager and registers "FSSLCurrent" if it is not yet present. Both paths cast the
 * ORB to ORB_impl and report setup failures as INITIALIZE. The remaining static methods are
 * independent helpers.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.OB.Assert;
import com.dranetor.thirdparty.com.ooc.OB.IIOPConfig;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactory;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryHelper;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage.AcceptorConfig;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage.POAManagerAlreadyExists;
import com.dranetor.thirdparty.com.ooc.OCI.AccFactoryRegistry;
import com.dranetor.thirdparty.com.ooc.OCI.AccFactoryRegistryHelper;
import com.dranetor.thirdparty.com.ooc.OCI.ConFactoryRegistry;
import com.dranetor.thirdparty.com.ooc.OCI.ConFactoryRegistryHelper;
import com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP.AccFactory_impl;
import com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP.ConFactory_impl;
import com.dranetor.thirdparty.com.ooc.OCI.FactoryAlreadyExists;
import com.dranetor.thirdparty.com.ooc.OCI.InvalidParam;
import com.dranetor.thirdparty.com.ooc.OCI.NoSuchFactory;
import com.dranetor.thirdparty.com.ooc.OCI.Param;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManager;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerHelper;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerOperations;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

public final class FSSL
{
    //
    // Ctor is private
    //
    private FSSL()
    {
    }

    /**
     * Read by init. When unset, or set to "client" or "both" in any case, the connector factory is
     * registered; any other value skips it.
     */
    public final static String OOC_FSSL_INIT_OCI = "ooc.fssl.init_oci";

    public static Manager init(ORB orb, String[] args, FSSLImpl impl,
                               Properties properties)
    {
        // The cast goes through Object so the compiler accepts it. At run time the ORB must be an
        // ORB_impl, or the later casts throw ClassCastException.
        com.dranetor.thirdparty.com.ooc.CORBA.ORB oborb = 
            (com.dranetor.thirdparty.com.ooc.CORBA.ORB) (Object) orb;

        // With null, the ORB's own Properties object is used, so argument parsing and validation
        // work directly on the ORB's settings.
        if(properties == null)
            properties = ((ORB_impl)oborb).properties();

        Util.parse_args(orb, args, properties);
        Util.validate_properties(orb, properties);

        com.dranetor.thirdparty.com.ooc.OB.Logger logger = ((ORB_impl)oborb).logger();

	// A missing property defaults to "true". Boolean.valueOf returns false for any value other
	// than "true" in any case, so "yes" disables the policy.
	if(Boolean.valueOf(properties.getProperty("ooc.fssl.add_protocol_policy", "true")).booleanValue()) {
	    // Add FSSL as a globally supported protocol.
	    try {
	        Any any = orb.create_any();
		// The same constant 1330577411 is used as the FSSL acceptor id in create_poa_manager.
		any.insert_ulong(1330577411);
	        Policy[] policies = new Policy[1];
	        policies[0] = orb.create_policy(1330577410,
					    any);
	        PolicyManager pm = PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));
	        // A failed narrow yields null and is reported as INITIALIZE, just like the checked
	        // exceptions below.
	        if(pm == null)
	            throw new com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE();

	        ((PolicyManagerOperations)pm).add_policy_overrides(policies);
	    }
	    catch(PolicyError ex) {
		// Can't happen
		throw new com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE();
	    }
	    catch(InvalidPolicies ex2) {
		// Can't happen
		throw new com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE();
	    }
	    catch(InvalidName ex3) {
		// Can't happen
		throw new com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE();
	    }
	}

	String s = properties.getProperty(OOC_FSSL_INIT_OCI);

        // Without the ConnectorFactory, FSSL has no way to secure
        // outgoing connections

        // Register it if ooc.fssl.init_oci is not set or is set to
        // "client" or "both"
        if(s == null || s.equalsIgnoreCase("client") || s.equalsIgnoreCase("both"))
        {
          ConFactoryRegistry conFactoryRegistry = null;
          try
          {
             //
             // Register connector factory.
             //
             com.dranetor.thirdparty.org.omg.CORBA.Object obj = orb.resolve_initial_references("OCIConFactoryRegistry");
             conFactoryRegistry = ConFactoryRegistryHelper.narrow(obj);
          }
          catch(InvalidName ex)
          {
             throw new INITIALIZE("Cannot resolve OCIConFactoryRegistry");
          }

          try
          {
              // FactoryAlreadyExists is ignored, so calling init again on the same ORB does not
              // fail here.
              conFactoryRegistry.add_factory(new ConFactory_impl());
          }
          catch(FactoryAlreadyExists ex)
          {
              // No action required, it is already initialized
          }
        }

	// Gets the final property set, which is either the caller's or the ORB's.
	return new Manager_impl(orb, impl, logger, properties);
    }

    /**
     * init with the ORB's properties and the FSSL trace level (ooc.fssl.trace) set to trace.
     */
    public static Manager init(ORB orb, String[] args, FSSLImpl impl, int trace)
    {
        // The ORB properties become defaults, so setProperty only shadows ooc.fssl.trace and
        // leaves the ORB's own object unchanged. propertyNames() still lists the defaults, so the
        // other ooc.fssl keys stay visible.
        Properties properties = new Properties(
            ((ORB_impl)(com.dranetor.thirdparty.com.ooc.CORBA.ORB) (Object) orb).properties());
        properties.setProperty("ooc.fssl.trace", String.valueOf(trace));
        return init(orb, args, impl, properties);
    }

    /**
     * Needs the Manager from init and a context id, which is passed to the acceptor as the
     * "context" parameter. With iiop true, a plain IIOP acceptor is configured alongside the FSSL
     * one under the same POA manager name.
     */
    public static POAManager create_poa_manager(String name, ORB orb, Manager fsslManager, int id,
        boolean iiop, Properties properties)
    {
   	com.dranetor.thirdparty.com.ooc.CORBA.ORB oborb = (com.dranetor.thirdparty.com.ooc.CORBA.ORB) (Object) orb;

	if(properties == null)
	    properties = ((ORB_impl)oborb).properties();

	com.dranetor.thirdparty.com.ooc.OB.Logger logger = ((ORB_impl)oborb).logger();

	//
	// Register acceptor factory.
	//
	AccFactoryRegistry accFactoryRegistry = null;
        try
        {
            com.dranetor.thirdparty.org.omg.CORBA.Object obj = orb.resolve_initial_references("OCIAccFactoryRegistry");
            accFactoryRegistry = AccFactoryRegistryHelper.narrow(obj);
        }
        catch(InvalidName ex)
        {
            throw new INITIALIZE("Cannot resolve OCIAccFactoryRegistry");
        }

        try
        {
            // The factory holds fsslManager. An already registered factory is not treated as an
            // error, so later calls still continue.
            accFactoryRegistry.add_factory(new AccFactory_impl(fsslManager));
        }
        catch(FactoryAlreadyExists ex)
        {
            // No action required, the factory is already registered
        }

	//
	// Setup acceptor configurations.
	//
        AcceptorConfig[] config;
	// Slot 0 is always the FSSL acceptor; slot 1 exists only for IIOP.
	if(iiop)
	    config = new AcceptorConfig[2];
	else
	    config = new AcceptorConfig[1];


	Config fssliopConfig = new Config(properties, logger);
	fssliopConfig.parseAll(name);
	Param[] fssliopParams = fssliopConfig.getParams();

	//
	// We add the context ID to the configuration parameters.
	//
	int len = fssliopParams.length;
	// One extra slot follows the parsed parameters. For example, 3 parsed parameters give 4 slots,
	// with "context" at index 3 holding id as a CORBA long.
	config[0] = new AcceptorConfig();
	config[0].id = 1330577411;
	config[0].params = new Param[len + 1];
	for(int i = 0; i < len; ++i)
	{
	    config[0].params[i] = fssliopParams[i];
	}

	config[0].params[len] = new Param();
	config[0].params[len].name = "context";
	config[0].params[len].value = orb.create_any();
	config[0].params[len].value.insert_long(id);

	if(iiop)
	{
            IIOPConfig iiopConfig = new IIOPConfig(properties, logger);
            iiopConfig.parseAll(name);
            Param[] iiopParams = iiopConfig.getParams();

            len = iiopParams.length;
            config[1] = new AcceptorConfig();
            // The IIOP acceptor uses its own id and IIOPConfig's parameters with no "context"
            // entry, and it reads the same name and properties.
            config[1].id = 1330577409;
            config[1].params = new Param[len];

            for(int i = 0; i < len; ++i)
            {
               config[1].params[i] = new Param();
               config[1].params[i] = iiopParams[i];
            }
        }

	//
	// Create POA manager.
	//
        POAManagerFactory factory = null;
        try
        {
            factory = POAManagerFactoryHelper.narrow(orb.resolve_initial_references("POAManagerFactory"));
        }
        catch(InvalidName ex)
        {
            // If the lookup fails, factory stays null after the assertion, so the create call
            // below would throw NullPointerException.
            Assert.assert_(false);
        }

        POAManager poaManager = null;
        try
        {
            // The name must be new; a duplicate is logged and raised as INITIALIZE.
            poaManager = factory.create_poa_manager_with_config(name, config);
        }
        catch(POAManagerAlreadyExists ex)
        {
            String err = "POAManager `" + name + "': already exists";
            ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger).error(err);
            throw new INITIALIZE(err);
        }
        catch(NoSuchFactory ex)
        {
	    // Cannot happen
	    Assert.assert_(false);
	}
        catch(InvalidParam ex)
        {
	    // Cannot happen
	    Assert.assert_(false);
	}

	//
	// Register the Current object (if necessary).
	//
	Current current = null;
	// A successful lookup means an earlier call already registered the Current, so only the first
	// call on an ORB reaches the registration branch.
	try
	{
	    current =
		CurrentHelper.narrow(orb.resolve_initial_references("FSSLCurrent"));
	}
	catch(InvalidName ex)
	{
	    //
	    // Make sure the root POA exists before the Current object
	    // is registered.
	    //
	    try
	    {
		// The narrowed result is discarded; only the resolve step matters here.
		POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
	    }
	    catch(InvalidName iex)
	    {
		Assert.assert_(false);
	    }

	    try
	    {
		// The constructor resolves "OCICurrent" at once, so that reference must already be
		// available at this point.
		current = new Current_impl(orb);
		((com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl)oborb)
		    .register_initial_reference("FSSLCurrent",
						(com.dranetor.thirdparty.org.omg.CORBA.Object)
						current);
	    }
	    catch(InvalidName eex)
	    {
		// Cannot happen
		Assert.assert_(false);
	    }
	}

	return poaManager;
    }

    public static byte[] load_file(String filename)
	throws BAD_PARAM
    {
	byte[] data = null;

	try
	{
	    // Reads the whole file into an array sized from its length at open time. The finally block
	    // closes the file even when the read fails.
	    RandomAccessFile file = new RandomAccessFile(filename, "r");
	    try
	    {
		data = new byte[(int)file.length()];
		file.readFully(data);
	    }
	    finally
	    {
		file.close();
	    }
	    return data;
	}
	catch(IOException ex)
	{
	    // Any I/O error, such as a missing file, is passed on as BAD_PARAM with the original
	    // message.
	    throw new BAD_PARAM(ex.getMessage());
	}
    }

    /**
     * Like load_file, without the white space at the start and end of the file (a pass phrase
     * file's line end).
     */
    public static byte[] load_file_trim(String filename)
	throws BAD_PARAM
    {
	// ISO-8859-1 maps each byte to exactly one char and back, so non-whitespace bytes come through
	// unchanged. String.trim drops chars up to U+0020 at both ends, so "abc\r\n" becomes the 3
	// bytes of "abc".
	return new String(load_file(filename), java.nio.charset.StandardCharsets.ISO_8859_1).trim()
	    .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * Builds a new array on each call, so callers may change it. The 12 codes are exactly the 6
     * from get_export_ciphers plus the 6 from get_non_export_ciphers, with no overlap.
     */
    public final static int[] get_RSA_ciphers()
    {
	int[] cipherArray = new int[12];

	cipherArray[0] = 4;
	cipherArray[1] = 5;
	cipherArray[2] = 3;
	cipherArray[3] = 6;
	cipherArray[4] = 8;
	cipherArray[5] = 9;
	cipherArray[6] = 10;
	cipherArray[7] = DHE_RSA_EXPORT_WITH_DES40_CBC_SHA.value;
	cipherArray[8] = DHE_RSA_WITH_DES_CBC_SHA.value;
	cipherArray[9] = DHE_RSA_WITH_3DES_EDE_CBC_SHA.value;
	cipherArray[10] = 1;
	cipherArray[11] = 2;

	return cipherArray;
    }

    /**
     * The three DHE_DSS constants, codes 14 to 16, which appear in no other list here.
     */
    public final static int[] get_DSS_ciphers()
    {
	int[] cipherArray = new int[3];

	cipherArray[0] = DHE_DSS_EXPORT_WITH_DES40_CBC_SHA.value;
	cipherArray[1] = DHE_DSS_WITH_DES_CBC_SHA.value;
	cipherArray[2] = DHE_DSS_WITH_3DES_EDE_CBC_SHA.value;

	return cipherArray;
    }

    public final static int[] get_export_ciphers()
    {
	int[] cipherArray = new int[6];

	cipherArray[0] = 3;
	cipherArray[1] = 6;
	cipherArray[2] = 8;
	cipherArray[3] = DHE_RSA_EXPORT_WITH_DES40_CBC_SHA.value;
	cipherArray[4] = 1;
	cipherArray[5] = 2;

	return cipherArray;
    }

    public final static int[] get_non_export_ciphers()
    {
	int[] cipherArray = new int[6];

	cipherArray[0] = 4;
	cipherArray[1] = 5;
	cipherArray[2] = 9;
	cipherArray[3] = 10;
	cipherArray[4] = DHE_RSA_WITH_DES_CBC_SHA.value;
	cipherArray[5] = DHE_RSA_WITH_3DES_EDE_CBC_SHA.value;

	return cipherArray;
    }

    /**
     * Codes 17 through 21, which appear in none of the other lists.
     */
    public final static int[] get_ADH_ciphers()
    {
	int[] cipherArray = new int[5];

	cipherArray[0] = 17;
	cipherArray[1] = 18;
	cipherArray[2] = 19;
	cipherArray[3] = 20;
	cipherArray[4] = 21;

	return cipherArray;
    }

    public final static byte[] string_to_PassPhrase(String s)
    {
	//
	// Uses the platform's default character encoding.
	//
    	return s.getBytes();
    }

    public final static String Cipher_to_string(int cipher)
    {
	// Reads Manager_impl's static impl_ field at call time, so it works only once that field holds
	// an implementation.
	return Manager_impl.impl_.cipherToString(cipher);
    }
}
