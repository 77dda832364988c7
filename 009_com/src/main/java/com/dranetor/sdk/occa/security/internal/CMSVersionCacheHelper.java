package com.dranetor.sdk.occa.security.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.sdk.exception.SDKException;

/**
 * The version string of each CMS ("14.2.1"), asked once from the CMS's server factory and kept
 * for the life of the process.
 */
public class CMSVersionCacheHelper
{
    private static final CMSVersionCacheHelper s_instance = new CMSVersionCacheHelper();

    private final Map<String, String> m_versions = new ConcurrentHashMap<String, String>();

    private CMSVersionCacheHelper()
    {
    }

    public static CMSVersionCacheHelper getInstance()
    {
        return s_instance;
    }

    /**
     * @param cms the CMS name (host[:port])
     * @return the version string that the CMS reports
     */
    public String getCMSVersion(String cms) throws SDKException
    {
        String version = m_versions.get(cms);
        if (version != null)
        {
            return version;
        }
        ServerSpec spec = new ServerSpec(cms, "aps", cms);
        try
        {
            OSCAFactory factory = ServiceMgrFactory.getServiceMgr().getOSCAFactory(cms, spec);
            version = factory.getVersion();
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
        catch (connection_failure e)
        {
            throw SDKException.map(new OCAFrameworkException.ServiceConnection("OSCAFactory", spec.getName(), spec.getAPS(), cms, e));
        }
        m_versions.put(cms, version);
        return version;
    }
}
