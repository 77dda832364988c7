/*
 * Logs on again to an APS logon service using a failover token and returns the new session. Tokens
 * have the form "aps@token". The prefix is stripped before the call, and the token the server
 * returns is stored with the same prefix, so one call's output can be passed straight into the
 * next. Results come back only through the two holders.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/**
 * Logon service that logs on again with a failover token
 * 
 */
class FailoverLogonService {
    private static final com.dranetor.celib.trace.Logger log = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.FailoverLogonService");

    void logonWithToken2(String aps, String _token, StringHolder uri, StringHolder tokenHolder) throws OCAFrameworkException
    {
        log.debug("enter: logonWithToken()");
        if (log.isDebugEnabled()) {
            log.debug("logonWithToken(): aps=" + aps);
        }
        // Drops everything up to and including the first '@', so "a1@xyz" becomes "xyz". With no
        // '@', indexOf gives -1 and the whole string is kept.
        String token = _token.substring(_token.indexOf('@') + 1);
        try {
            log.debug("logonWithToken(): Getting unmanaged logon service");
            // The logon service is fetched as an unmanaged service with an empty logon source.
            com.dranetor.thirdparty.org.omg.CORBA.Object obj = ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", new ServerSpec(aps, "aps", aps), "");
            LogonExOperations logon = LogonExHelper.narrow(obj);
            SeqPropertyHolder propBagHolder = new SeqPropertyHolder();
            if (log.isDebugEnabled()) {
                log.debug("logonWithToken(): logoning with token");
            }
            
            logon.LogonWithTokenEx(token+"FAILVR", propBagHolder);
            // The reply is a property sequence. It is unpacked into a bag so that the new session
            // id and the next failover token can be read by key.
            com.dranetor.celib.properties.PropertyUnpacker unpacker = new CorbaPropertyIterator();
            unpacker.initialize(propBagHolder.value);
            PropertyBag propBag = new com.dranetor.celib.properties.PropertyBag();
            propBag.unpack(unpacker);
            String newSessionId = propBag.getString(ServerPropertyKeys.sessionId);
            String newToken = propBag.getString(ServerPropertyKeys.failoverToken);
            tokenHolder.set(aps + '@' + newToken);
            uri.set(new com.dranetor.celib.uri.PropertyBag2OCAUri(aps, ServerPropertyKeys.sessionId, newSessionId).toString());
            if (log.isDebugEnabled()) {
                log.debug("logonWithToken(): new uri=" + uri.get());
            }
        } catch (oca_abuse ex) {
            log.error("logonWithToken(): Failed to relogon, aps="+ aps, ex);
            throw new OCAFrameworkException.LogonFailover(aps, ex);
        } catch (SystemException ex) {
            log.error("logonWithToken(): Failed to relogon, aps="+ aps, ex);
            throw new OCAFrameworkException.CommunicationError(aps, ex);
        }
        log.debug("exit: logonWithToken()");
    }
}
