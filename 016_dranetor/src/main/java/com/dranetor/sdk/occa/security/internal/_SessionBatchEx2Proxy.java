/*
 * Each public method packs its arguments into an Object array and sends them, with the reflected
 * SessionBatchEx2Operations method, through invokeStatus, which adds the context from getContext
 * and unwraps the int status. The holder arguments (SeqOctetHolder, StringHolder) travel as they
 * are, as the out parameters of the call. The handler given at construction is kept both in the
 * superclass and in ex2Handler, and _SessionBatchEx3Proxy reuses invokeStatus for its own calls.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.lang.reflect.Method;

/**
 * Session stub of the SessionBatchEx2 interface: the encrypted credential calls and the extended
 * user info; every call is forwarded to the handler, as in _SessionBatchExProxy.
 */
class _SessionBatchEx2Proxy extends _SessionBatchExProxy implements SessionBatchEx2
{
    /**
     * Each Method is looked up once, by name and the exact parameter types of the operations
     * interface; a signature changed there must be changed here too, in the order the call packs
     * its arguments.
     */
    private static final Method assignAliasMethod = ProxyHelper.method(SessionBatchEx2Operations.class,
        "AssignAlias", new Class[] { byte[].class });
    private static final Method getSecondaryCredential2Method = ProxyHelper.method(SessionBatchEx2Operations.class,
        "GetSecondaryCredential2", new Class[] { String.class, SeqOctetHolder.class });
    private static final Method setSecondaryCredential2Method = ProxyHelper.method(SessionBatchEx2Operations.class,
        "SetSecondaryCredential2", new Class[] { String.class, byte[].class });
    private static final Method getUserInfoEx2Method = ProxyHelper.method(SessionBatchEx2Operations.class,
        "GetUserInfoEx2", new Class[] { StringHolder.class, StringHolder.class, StringHolder.class, StringHolder.class, StringHolder.class });

    /**
     * The same handler the superclass holds, kept here so invokeStatus can reach it.
     */
    private IProxyHandler ex2Handler;

    _SessionBatchEx2Proxy(IProxyHandler handler) {
        super(handler);
        ex2Handler = handler;
    }

    /**
     * Forwards one call and returns the int status that the handler answers.
     */
    int invokeStatus(Method method, Object[] args) throws oca_abuse {
        try {
            // The handler must answer an Integer; a null answer fails the unboxing with a
            // NullPointerException.
            return ((Integer) ex2Handler.invoke(method, args, getContext())).intValue();
        }
        catch (oca_abuse e) {
            // oca_abuse passes through as it is, being the only checked exception the calls
            // declare.
            throw e;
        }
        catch (Exception e) {
            throw (RuntimeException) e;
        }
    }

    public int AssignAlias(byte[] encryptedCredential) throws oca_abuse {
        return invokeStatus(assignAliasMethod, new Object[] { encryptedCredential });
    }

    public int GetSecondaryCredential2(String name, SeqOctetHolder value) throws oca_abuse {
        return invokeStatus(getSecondaryCredential2Method, new Object[] { name, value });
    }

    public int SetSecondaryCredential2(String name, byte[] value) throws oca_abuse {
        return invokeStatus(setSecondaryCredential2Method, new Object[] { name, value });
    }

    public int GetUserInfoEx2(StringHolder userName, StringHolder userDescription, StringHolder userId,
        StringHolder userCuid, StringHolder authentication) throws oca_abuse {
        return invokeStatus(getUserInfoEx2Method,
            new Object[] { userName, userDescription, userId, userCuid, authentication });
    }
}
