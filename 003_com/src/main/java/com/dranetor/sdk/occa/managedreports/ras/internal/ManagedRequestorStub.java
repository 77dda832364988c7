package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * DTSRequest stub that forwards every call to the managed service, with the given service
 * options as the call context.
 */
class ManagedRequestorStub implements DTSRequestOperations
{
    private static final Method doRequestMethod = ProxyHelper.method(DTSRequestOperations.class, "DoRequest",
        new Class[] { int.class, property[].class, DTSReplyListener.class });
    private static final Method freeMethod = ProxyHelper.method(DTSRequestOperations.class, "free", null);

    private IProxyHandler handler;
    private Map options;

    ManagedRequestorStub(IProxyHandler handler, Map options)
    {
        this.handler = handler;
        this.options = options;
    }

    public void DoRequest(int abi, property[] params, DTSReplyListener listener) throws dts_request_abuse
    {
        Object[] args = { new Integer(abi), params, listener };
        try
        {
            handler.invoke(doRequestMethod, args, options);
        }
        catch (dts_request_abuse e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw (RuntimeException) e;
        }
    }

    public void free()
    {
        try
        {
            handler.invoke(freeMethod, null, options);
        }
        catch (Exception e)
        {
            throw (RuntimeException) e;
        }
    }
}
