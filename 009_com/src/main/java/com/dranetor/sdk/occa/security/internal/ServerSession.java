/*
 * Represents a session to a server named by its APS name and cluster, opened without a user logon:
 * the user URI is fixed and the logon and session tokens are empty. init asks the service manager
 * for a managed Session service whose stub helper hands out a new _SessionBatchStub for each
 * lookup and passes references through unchanged. Most user-, rights- and locale-related accessors
 * throw an SDKException, and the status queries describe a session that is never logged off or
 * expired. Serialization writes the APS name, cluster and service manager, and deserialization
 * rebuilds the handler by calling init again.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.collections.ISupportObjectLocal;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs._SessionBatchStub;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.Map;

class ServerSession implements ISecuritySession, Externalizable, ISupportObjectLocal
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");

    /**
     * Set by init. getAPSName, getClusterName, getSessionID and toString dereference it, so they
     * need the two-argument constructor or readExternal to have run first.
     */
    private IManagedService m_handler;

    /**
     * Starts as the shared empty map until setObjectLocals replaces it.
     */
    private Map m_objectLocals = EmptyCollections.MAP;

    ServerSession(String aps, String cluster) throws SDKException
    {
        try
        {
            init(aps, cluster);
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * Public no-argument constructor required by Externalizable; m_handler stays null until
     * readExternal runs.
     */
    public ServerSession()
    {
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write order here must match the read order in readExternal.
        out.writeUTF(getAPSName());
        out.writeUTF(getClusterName());
        out.writeObject(ServiceMgrFactory.getServiceMgr());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        String aps = in.readUTF();
        String cluster = in.readUTF();
        // The service manager that was written out is read and discarded; init obtains the local
        // one through ServiceMgrFactory.
        in.readObject();

        try
        {
            init(aps, cluster);
        }
        catch (OCAFrameworkException e)
        {
            // Framework failures during reconnection surface as a serialization exception, since
            // readExternal can only throw IO and class-lookup exceptions.
            throw new SDKException.Serialization(e);
        }
    }

    public String getAPSName()
    {
        return m_handler.getAPS();
    }

    public int getAPSVersion() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public int getAPSVersion(boolean bolRefreshVersion) throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public String getAPSVersionString() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public String getClusterName()
    {
        return m_handler.getSvr().getCluster();
    }

    public IRights getRights() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public IRightsAdmin getRightsAdmin() throws SDKException
    {
        // Unlike the other unsupported accessors, this one throws RightsAdmin rather than
        // Unexpected.
        throw new SDKException.RightsAdmin();
    }

    public ICacheController getSecCache() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public com.dranetor.sdk.occa.security.ISecRights getRightsEx() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public com.dranetor.sdk.occa.security.ISecRightsAdmin getRightsAdminEx() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public com.dranetor.sdk.occa.security.ISecCacheController getSecCacheEx() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public com.dranetor.sdk.occa.security.ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

   
    public IUserInfo getUserInfo() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

    public String getUserURI()
    {
        // Fixed URI, used both as the user URI passed to init and as a part of getSessionID.
        return "osca:iiop://;S2SDSCVRY=true";
    }

    public String getLogonToken()
    {
        return "";
    }

    public String getSessionToken()
    {
        return "";
    }

    public void logoff()
    {
    }

    public String toString()
    {
        return new StringBuffer().append("(ServerSession:userInfo=").append(getAPSName()).append(")").toString();
    }

    private void init(String aps, String cluster) throws OCAFrameworkException
    {
        // Uses the fixed ID NO_ID, the service kind Session and a ServerSpec that passes the APS
        // name twice with the type aps, along with the fixed URI and the empty token.
        m_handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Session", new ServerSpec(aps, "aps", aps, cluster), getUserURI(), getLogonToken(), new IManagedService.IHelperFactory()
        {
            public IManagedService.IStubHelper makeHelper()
            {
                return new AbstractStubHelper()
                {
                    public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object ref)
                    {
                        // Narrowing returns the reference unchanged, and release below does
                        // nothing.
                        return ref;
                    }

                    public void release(Object ref)
                    {
                    }

                    public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String type, ServerSpec svr, String userURI, String token) throws OCAFrameworkException
                    {
                        // Each lookup returns a new _SessionBatchStub; the type, spec, URI and
                        // token arguments are ignored.
                        return new _SessionBatchStub();
                    }
                };
            }
        });
    }

    public Map getObjectLocals()
    {
        return m_objectLocals;
    }

    public void setObjectLocals(Map sessionLocals)
    {
        // Stores the given map itself rather than a copy.
        m_objectLocals = sessionLocals;
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#getSDKVersion()
     */
    public int getSDKVersion()
    {
        // Evaluates to 1200.
        return 12 * 100;
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#getSessionID()
     */
    public String getSessionID()
    {
        StringBuffer sessionID = new StringBuffer();
        sessionID.append(getAPSName());
        sessionID.append(',');
        sessionID.append(getUserURI());
        sessionID.append(',');
        sessionID.append(getLogonToken());
        sessionID.append(',');
        sessionID.append(getClusterName());
        return sessionID.toString();
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#getSessionFolderID()
     */
    public int getSessionFolderID()
    {
        return 0;
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#isSessionLoggedOff()
     */
    public boolean isSessionLoggedOff()
    {
        return false;
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#setSessionFolderID(int)
     */
    public void setSessionFolderID(int folderID)
    {
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#isServerLogonSession()
     */
    public boolean isServerLogonSession()
    {
        return false;
    }

    /**
     * @see  com.dranetor.sdk.occa.security.internal.ISecuritySession#expire()
     */
    public void expire()
    {
    }

   
    public com.dranetor.sdk.occa.security.ISecurityInfoMgr getSecurityInfoMgr() throws SDKException
    {
        throw new SDKException.Unexpected();
    }

	public boolean isUserDefaultLocale() throws SDKException {
		throw new SDKException.Unexpected();
	}

	public void setUserDefaultLocale() throws SDKException {
		throw new SDKException.Unexpected();
	}

	public Locale getLocale() throws SDKException {
		throw new SDKException.Unexpected();
	}

	public void setLocale(Locale value) throws SDKException {
		throw new SDKException.Unexpected();
	}

	public Locale getEffectivePreferredViewingLocale() throws SDKException {
		throw new SDKException.Unexpected();
	}

	public String getSessionCUID() throws SDKException {
		throw new SDKException.Unexpected();
	}

	/**
	 * A server session never expires, as it is never logged off.
	 */
	public boolean isSessionExpired() {
		return false;
	}

	public IProperties getSystemInfoProperties() throws SDKException {
		throw new SDKException.Unexpected();
	}

	/**
	 * A server session is opened without a key exchange, so it holds no session key (it has no
	 * user info whose secondary credentials would be encrypted with one).
	 */
	public byte[] getSessionKey() {
		return null;
	}

}
