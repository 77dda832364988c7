// Stand-in for the ORB extension API's FSSLIOP connector factory: the "fssliop" protocol (profile
// tag 20) in the ORB's connector factory registry. A connection is secured with the FSSL context that
// the ORB's context policy (Manager.set_context) selects.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.ContextPolicy_impl;
import com.dranetor.thirdparty.com.ooc.OCI.ConFactory;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;

import java.net.Socket;

public final class ConFactory_impl extends LocalObject implements ConFactory
{
    public String id()
    {
        return AccFactory_impl.PROTOCOL;
    }

    public int tag()
    {
        return AccFactory_impl.TAG;
    }

    public Socket connect(Socket socket, Policy[] policies)
    {
        for (Policy p : policies)
            if (p instanceof ContextPolicy_impl)
                return ((ContextPolicy_impl)p)._FSSL_getContextData().connect(socket);
        throw new NO_PERMISSION("no FSSL context is set");
    }
}
