/*
 * Adds the two SessionBatchEx3 calls on top of the Ex2 stub; each packs its arguments and goes
 * through the inherited invokeStatus, so it shares the Ex2 handler, context and status handling.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.lang.reflect.Method;

/**
 * Session stub of the SessionBatchEx3 interface: session tokens and the password change with
 * encrypted passwords; every call is forwarded to the handler, as in _SessionBatchEx2Proxy.
 */
class _SessionBatchEx3Proxy extends _SessionBatchEx2Proxy implements SessionBatchEx3
{
    /**
     * Looked up once by name and exact parameter types; int.class must stay primitive to match
     * GetSessionToken's signature.
     */
    private static final Method getSessionTokenMethod = ProxyHelper.method(SessionBatchEx3Operations.class,
        "GetSessionToken", new Class[] { int.class, SeqOctetHolder.class, SeqOctetHolder.class });
    private static final Method changePasswordExMethod = ProxyHelper.method(SessionBatchEx3Operations.class,
        "ChangePasswordEx", new Class[] { byte[].class, byte[].class });

    /**
     * Passes the handler up the chain, where _SessionBatchEx2Proxy keeps it for invokeStatus.
     */
    _SessionBatchEx3Proxy(IProxyHandler handler) {
        super(handler);
    }

    public int GetSessionToken(int validMinutes, SeqOctetHolder sessionToken, SeqOctetHolder newDefaultToken)
        throws oca_abuse {
        // validMinutes is boxed because the arguments travel in an Object array; the two holders
        // are passed as out parameters.
        return invokeStatus(getSessionTokenMethod,
            new Object[] { Integer.valueOf(validMinutes), sessionToken, newDefaultToken });
    }

    public int ChangePasswordEx(byte[] oldPassword, byte[] newPassword) throws oca_abuse {
        return invokeStatus(changePasswordExMethod, new Object[] { oldPassword, newPassword });
    }
}
