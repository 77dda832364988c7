package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.properties.IUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.celib.uri.CEURI;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/**
 * Class to handle failover-logon to another CMS.
 */
class FailoverLogonService {

    /**
     * Attempt to failover-logon to a different CMS.
     * @param aps The APS host of the new CMS we're logging on to.
     * @param token The token to logon to the new CMS.
     * @param newUriHolder receives the URI of the new session.
     * @param newTokenHolder receives the new failover token.
     * @throws OCAFrameworkException
     */
    void logonWithToken2(String aps,
                         String token,
                         StringHolder newUriHolder,
                         StringHolder newTokenHolder)
            throws OCAFrameworkException {
        // A token without '@' is used whole, since indexOf then gives -1 and substring(0) keeps
        // every character.
        logger.debug("enter: logonWithToken()");

        if (logger.isDebugEnabled())
            logger.debug(
                    "logonWithToken(): aps=" + aps);

        // keep only the part after the '@'
        token = token.substring(token.indexOf('@') + 1);

        try {
            logger.debug("logonWithToken(): Getting unmanaged logon service");
            // The logon service is looked up directly on the aps host passed in, not through a
            // managed service.
            LogonEx3Operations service = LogonEx3Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", new ServerSpec(aps, "aps", aps), ""));

            com.dranetor.thirdparty.org.omg.CORBA.StringHolder param = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
            if (logger.isDebugEnabled())
                logger.debug("logonWithToken(): logoning with token");
            
            // Logon with the token plus "FAILVR"; the session info comes back
            // as a packed property bag in param.
            service.LogonWithTokenEx3(1150, token+"FAILVR", param);
            // The reply string in param is unpacked entry by entry into a PropertyBag.
            IUnpacker unpacker =
                new WireOb3Unpacker();
            unpacker.initialize(param.value);

            PropertyBag bag = new PropertyBag();
            bag.unpack(unpacker);

            String sessionID =
                bag.getString(ServerInfoKeys.SESSION_ID);
            // The new token gets the same "aps@" prefix that is stripped at entry, so it can be
            // passed back here on the next failover. For example, aps "cmsA" and a bag token "xyz"
            // give "cmsA@xyz".
            newTokenHolder.set(aps + '@' + bag.getString(ServerInfoKeys.FAILOVER_TOKEN));

            // The URI pairs the new aps with the returned session id under the SESSION_ID key.
            CEURI ceuri
                    = new CEURI(
                            aps, ServerInfoKeys.SESSION_ID, sessionID);

            newUriHolder.set(ceuri.toString());
            if (logger.isDebugEnabled())
                logger.debug(
                        "logonWithToken(): new uri=" + newUriHolder.get());
        }
        catch (oca_abuse e) {
            logger.error(
                    "logonWithToken(): Failed to relogon, aps=" + aps,
                    e);
            // oca_abuse becomes LogonFailover, while CORBA system errors become
            // CommunicationError; both are logged first.
            throw new OCAFrameworkException.LogonFailover(aps, e);
        }
        catch (SystemException e) {
            logger.error(
                    "logonWithToken(): Failed to relogon, aps=" + aps,
                    e);
            throw new OCAFrameworkException.CommunicationError(aps, e);
        }

        // Exit is logged only on success; failures leave through the throws above.
        logger.debug("exit: logonWithToken()");
    }

    private static final ILogger logger =
            LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.FailoverLogonService");
}
