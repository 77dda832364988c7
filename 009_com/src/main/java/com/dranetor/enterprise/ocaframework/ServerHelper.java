package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * Calls a server of the directory: turns its IOR into an object reference through the service
 * manager's ORB and runs the handler's call on it.
 */
class ServerHelper
{
    private ServerHelper()
    {
    }

    /**
     * @param serverBag the directory entry of the server, whose IOR is given
     * @param ior the stringified object reference of the server
     * @return what the handler's call returns
     */
    static Object invokeServer(IPropertyBag serverBag, String ior, IInvocationHandler handler)
        throws UserException, SystemException
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = ServiceMgrFactory.getServiceMgr().getORB().string_to_object(ior);
        return handler.invoke(obj);
    }
}
