/*
 * Lazily creates one shared factory and, when it first does so, activates the ORB's root POA
 * manager. makePageServerRequester then builds a new PageServerRequester from its arguments.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;

import java.util.Locale;

public class PageServerRequesterFactory
{
    /**
     * Read and assigned only inside the synchronized getFactory.
     */
    private static PageServerRequesterFactory factory = null;

    /** get the singleton PageServerRequesterFactory object */
    public static synchronized PageServerRequesterFactory getFactory() throws SDKException
    {
        if (factory == null)
        {
            // The factory is assigned before POA activation. If activation throws, the field stays
            // set, and later calls return the factory without trying activation again.
            factory = new PageServerRequesterFactory();

            // Initialize the "Portable Object Adapter" (POA) for the ORB.
            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            try
            {
                // Resolves the "RootPOA" initial reference and activates its manager, so that
                // objects on that POA can process requests.
                POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
                rootPOA.the_POAManager().activate();
            }
            catch (AdapterInactive ex)
            {
                throw SDKException.map(ex);
            }
            catch (InvalidName ex)
            {
                throw SDKException.map(ex);
            }
        }
        return factory;
    }
    
    /** make a PageServerRequester */
    public IPageServerRequester makePageServerRequester(String key, Object reportId, String serverName, ISecuritySession session, Locale locale, com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException
    {
        // A new requester is created on every call; the factory does not cache them.
        return new PageServerRequester(key, reportId, serverName, session, locale, service);
    }
}
