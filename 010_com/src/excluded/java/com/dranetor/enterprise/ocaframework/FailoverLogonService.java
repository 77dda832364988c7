/*
 * Re-logs on to an APS with an existing token after failover, and hands back a new session URI and
 * failover token through the caller's holders. logonWithToken looks up the APS logon service and
 * narrows it to the newest of four logon interfaces that succeeds. It then picks a call based on
 * that interface, the session version fixed at construction and whether the confidential channel
 * is on, and unpacks the returned property bag into the outputs. When the confidential channel is
 * used, the channel id and key come from CCMap, and the key is kept in m_key for decrypting the
 * reply and for getKey. The logon sits in a loop that repeats only after an oca_abuse with error
 * code 10522; other oca_abuse, SystemException and SDKException failures become
 * OCAFrameworkException subtypes. getFailedOverCMS is a separate static helper that returns the
 * text between the last "try <" and the last ">" of an oca_abuse detail string.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.misc.StringUtil;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.CCItem;
import com.dranetor.sdk.occa.security.internal.CCMap;
import com.dranetor.sdk.occa.security.internal.ConfidentialChannelService;
import com.dranetor.sdk.occa.security.internal.DHHelper;
import com.dranetor.sdk.occa.security.internal.SessionVersion;
import com.dranetor.sdk.occa.security.internal.TokenReader;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.sap.tracelog.util.Anonymizer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class FailoverLogonService
{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.FailoverLogonService");

    /**
     * Upper bound on how many times an oca_abuse with error code 10522 sends logonWithToken back
     * round its loop; with the post-increment test in the catch, at most five retries follow the
     * first attempt before LogonFailover is thrown.
     */
    public static final int NUM_RECONNECT_RETRIES = 5;

    FailoverLogonService(boolean newSession)
    {
        // A new session requires the LogonEx6 interface and its SessionLogonWithToken call, while
        // an old one uses the LogonEx5, LogonEx4 or LogonEx3 calls.
        m_sessionVersion = newSession? SessionVersion.NEW : SessionVersion.OLD;
    }

    /**
     * On success uriHolder receives an OcaURI for aps carrying the returned session and tenant
     * ids, and tokenHolder receives aps + '@' + the returned failover token; uri is read only for
     * its tenant id and, on the confidential channel path, its session id.
     */
    void logonWithToken(String aps, String token, String uri, StringHolder uriHolder, StringHolder tokenHolder)
    throws OCAFrameworkException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: logonWithToken()");
            LOG.debug("logonWithToken(): aps=" + Anonymizer.hexHash(aps) +
                         ",token=" + Anonymizer.hexHash(token));
        }

        // The token is passed through TokenReader before any attempt, and this value, not the raw
        // argument, is what is sent and logged from here on.
        token = TokenReader.extractTokenWithoutLeadingCMS(token);

        Object logonService = null;
        int cc_retries = 0;


        // Each pass rebuilds the server spec and looks the logon service up again, so a retry
        // after the channel entry is dropped starts from a fresh lookup.
        do
        {
            ServerSpec spec = new ServerSpec(aps, "aps", aps);

            try {

                if (LOG.isDebugEnabled()) LOG.debug("logonWithToken(): Getting unmanaged logon service");

                // The tenant URI stays empty when uri is blank or has no tenant id; otherwise it
                // is rebuilt as an OcaURI on aps holding only that tenant id.
                String tenantUri = "";
                if (!StringUtil.isNullOrBlank(uri)) {
                    tenantUri = OcaURI.getString(uri, PropertyIDs.TENANTID);
                    if (!StringUtil.isNullOrBlank(tenantUri)) {
                        tenantUri = new OcaURI(aps, PropertyIDs.TENANTID, tenantUri).toString();
                    } else {
                        tenantUri = "";
                    }
                }
                // Try the newest logon interface first and fall back to older ones.
                try {
                    // Every fallback repeats the service lookup before narrowing; the final
                    // LogonEx3 attempt has no catch of its own, so its failure leaves this block
                    // and reaches the outer catches.
                    logonService = LogonEx6Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", spec, tenantUri));
                }
                catch(Exception ex6) {
                    if (LOG.isWarnEnabled()) LOG.warn("LogonEx6Helper.narrow failed", ex6);
                    try {
                        logonService = LogonEx5Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", spec, tenantUri));
                    }
                    catch(Exception ex5) {
                        if (LOG.isWarnEnabled()) LOG.warn("LogonEx5Helper.narrow failed", ex5);
                        try {
                            logonService = LogonEx4Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", spec, tenantUri));
                        }
                        catch (Exception ex4) {
                            if (LOG.isWarnEnabled()) LOG.warn("LogonEx4Helper.narrow failed", ex4);
                            logonService = LogonEx3Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", spec, tenantUri));
                        }
                    }
                }
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("FailoverLogonService: getting logon service cms=" + Anonymizer.hexHash(spec.getAPS()) );
                }

				// Rejects a new-session logon when the server offers only an older interface; the
				// SDKException is caught below and rethrown as LogonFailover.
				if (m_sessionVersion == SessionVersion.NEW && !(logonService instanceof LogonEx6Operations))
				{
                	throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
				}


                com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonPropsHolder = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
                SeqOctetHolder logonPropsBytesHolder = new SeqOctetHolder();
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("logonWithToken(): logoning with token " +
                                 Anonymizer.hexHash(token));
                }

                // ccId stays -1 and m_key keeps whatever value it already had unless the
                // confidential channel is enabled and the service is a LogonEx5.
                long ccId = -1L;
                if (ConfidentialChannelService.isEnabled() && logonService instanceof LogonEx5)
                {
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("FailoverLogonService: confidential channel on");
                    }
                    // The channel id and key come from the CCMap entry for this APS; the same key
                    // encrypts the request and decrypts the reply further down.
                    CCItem item = CCMap.locateCCItem(spec.getAPS());
                    ccId = item.getId();
                    m_key = item.getKey();
                }

                // LogonEx4 and newer calls also send a packed bag with the local IP address and
                // canonical host name, while the LogonEx3 call sends only the suffixed token.
                if (logonService instanceof LogonEx4)
                {
                    String ipInfo = "" ;
                    try
                    {
                        // Try to create ipInfo using available information.
                        // Unable to do so if error occurs.
                        InetAddress addr = InetAddress.getLocalHost();

                        // Get IP Address
                        String ip = addr.getHostAddress();

                        // Get hostname
                        String hostname = addr.getCanonicalHostName();

                        // Try to generate an ipInfo property bag based on the available information
                        PropertyBag newbag = new PropertyBag();

                        newbag.addItem("SI_FIRST_IP", ip, 0);
                        newbag.addItem("SI_FIRST_HOSTNAME", hostname, 0);

                        IBagPacker packer = new WireOb3Packer();

                        // If the local host cannot be resolved, ipInfo stays an empty string and
                        // the logon still goes ahead with it.
                        ipInfo = packer.pack(newbag, -1, 0, false, 0, 0);
                    }
                    catch(UnknownHostException e)
                    {
                        if (LOG.isDebugEnabled()) LOG.debug("logonWithToken: unknown host error " + e.getMessage(), e);
                    }

                    // The same FAILVR suffix is appended on every call path, including the
                    // LogonEx3 one below.
                    String actualToken = token + "FAILVR";

                    if (ConfidentialChannelService.isEnabled() && logonService instanceof LogonEx5Operations)
                    {
                        String sessionID = OcaURI.getString(uri,PropertyIDs.SESSIONID);                        
                        // On the encrypted path the session id from the caller's uri is appended
                        // after the suffix before encryption, e.g. token T and session S encrypt T
                        // + "FAILVR" + S.
                        byte[] encryptedActualToken = DHHelper.encryptFromString(actualToken + sessionID, m_key);
                        byte[] encryptedipInfo = DHHelper.encryptFromString(ipInfo, m_key);

                        // NEW uses SessionLogonWithToken and every other version the LogonEx5
                        // call; both return the reply as encrypted bytes in logonPropsBytesHolder
                        // rather than in the string holder.
                        switch (m_sessionVersion)
                        {
                            case NEW:
                                ((LogonEx6)logonService).SessionLogonWithToken(s_version,
                                                                               encryptedipInfo,
                                                                               encryptedActualToken,
                                                                               ccId,
                                                                               logonPropsBytesHolder);        
                                break;

                            default:
                                ((LogonEx5)logonService).LogonWithTokenEx5( s_version,
                                                                            encryptedipInfo,
                                                                            encryptedActualToken,
                                                                            ccId,
                                                                            logonPropsBytesHolder);
                                break;
                        }
                    }
                    else
                    {
                        ((LogonEx4)logonService).LogonWithTokenEx4( s_version, 
                                                                    ipInfo,
                                                                    actualToken,
                                                                    logonPropsHolder);
                    }
                }
                else
                {
                    ((LogonEx3)logonService).LogonWithTokenEx3(s_version, token + "FAILVR", logonPropsHolder);
                }
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("FailoverLogonService: logonwith token success");
                }

                // The reply is read with the same test as the request: encrypted bytes decrypted
                // with m_key on the confidential channel, the string holder otherwise.
                String logonPropsValue;
                if (ConfidentialChannelService.isEnabled() && logonService instanceof LogonEx5Operations) {
                    logonPropsValue = DHHelper.decryptToString(logonPropsBytesHolder.value, m_key);
                } else {
                    logonPropsValue = logonPropsHolder.value;
                }
                // The reply is a wire-ob3 packed property bag holding the session id, tenant id
                // and failover token that are read next.
                IBagUnpacker unpacker = new WireOb3Unpacker();
                unpacker.initialize(logonPropsValue);
                PropertyBag pbh;
                pbh = new PropertyBag();

                pbh.unpack(unpacker);


                // The user's URI now needs to be updated with the
                // sessionID and tenantID returned in the property bag


                Map<Integer, String> uriProps = new HashMap<>(2);

                uriProps.put(PropertyIDs.SESSIONID, pbh.getString(PropertyIDs.SESSIONID));
                uriProps.put(PropertyIDs.TENANTID, pbh.getString(PropertyIDs.TENANTID));

                // This property has the failover token
                tokenHolder.set(aps + '@' + pbh.getString(PropertyIDs.SI_FAILOVER_TOKEN));

                // The new URI is built from aps and only the two returned ids, so other properties
                // of the caller's uri are not carried over.
                OcaURI userURI = new OcaURI(aps, uriProps);
                uriHolder.set(userURI.toString());
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("logonWithToken(): new uri="
                                 + Anonymizer.hexHash(uriHolder.get()) + ", new token="
                                 + Anonymizer.hexHash(tokenHolder.get()));
                    LOG.debug("exit: logonWithToken()");
                }

                // Success is the only way out of the loop other than an exception or the early
                // return in the 10522 branch.
                return;

            }
            catch (oca_abuse e)
            {
                LOG.error("logonWithToken(): Failed to relogon, aps=" +
                                               Anonymizer.hexHash(aps) + ",token=" + Anonymizer.hexHash(token) +
                                               ", errorCode=" + e.errCode,e );

                if (LOG.isWarnEnabled()){
                    LOG.warn("logonWithToken(): Failed to relogon, aps=" +
                            Anonymizer.hexHash(aps) + ",token=" + Anonymizer.hexHash(token) +
                            ", errorCode=" + e.errCode,e );
                }
                // Error code 10522, which the log below reports as an invalid confidential channel
                // id, is the only code retried; cc_retries is compared before it is incremented,
                // so counts 0 through 4 pass and the sixth 10522 in a row falls through to
                // LogonFailover.
                if (e.errCode == 10522   && cc_retries++ < NUM_RECONNECT_RETRIES )
                {
                    LOG.error("logonWithToken(): Got invalid confidential channel id. cc_retries=" + Anonymizer.hexHash (Integer.valueOf (cc_retries)) + " Failed to relogon, aps=" +
                            Anonymizer.hexHash(aps) + ",token=" + Anonymizer.hexHash(token) +
                            ", errorCode=" + e.errCode,e );

                    // Brute force killing/reconnect cc info
                    synchronized(CCMap.getInstance())
                    {
                        // The cached channel entry for this APS is removed while holding the
                        // monitor of the CCMap instance, before the next pass looks the channel up
                        // again.
                        CCMap.remove(spec.getAPS());
                    }

                    // A retry happens only on the encrypted path; otherwise the method returns
                    // normally with uriHolder and tokenHolder left unset. Inside this branch
                    // cc_retries is at most 5, so the count test here always holds.
                    if (ConfidentialChannelService.isEnabled() && logonService instanceof LogonEx5Operations && cc_retries <= NUM_RECONNECT_RETRIES)
                    {continue;}
                    else
                    {
                        return;
                    }

                }
                // Any other oca_abuse error code, or 10522 once the retries are used up, ends the
                // logon with a failover error.
                throw new OCAFrameworkException.LogonFailover(aps, e);
            }
            catch (SystemException e)
            {
                if (LOG.isWarnEnabled())
                {
                    LOG.warn("logonWithToken(): SystemExeption Failed to relogon, aps=" +
                                         Anonymizer.hexHash(aps) + ",token=" + Anonymizer.hexHash(token) +
                                         ", msg=" + e.getMessage(), e);
                    LOG.warn("logonWithToken(): Failed to relogon, aps=" +
                                         Anonymizer.hexHash(aps) + ",token=" + Anonymizer.hexHash(token),
                                         e );
                }
                // CORBA system exceptions are reported as a communication error rather than a
                // failover error.
                throw new OCAFrameworkException.CommunicationError(aps, e);
            }
            catch (SDKException e)
            {
                if (LOG.isWarnEnabled())
                {
                    LOG.warn("logonWithToken(): SDKException Failed to relogon, aps=" +
                                         Anonymizer.hexHash(aps) + ",token=" + Anonymizer.hexHash(token) +
                                         ", msg=" + e.getMessage(), e);
                }


                // Covers the new-session version check above as well as any other SDKException
                // raised in the try block.
                throw new OCAFrameworkException.LogonFailover(aps, e);
            }
        } while (true);
    }

    /**
     * Look for:
     * try <CMS id>
     */
    public static String getFailedOverCMS(Throwable t)
    {
        // The IDL throws a vanilla exception with CMS failover info
        // stored in the detail fields

        oca_abuse e = (oca_abuse)t;
        // t must be an oca_abuse or the cast fails with ClassCastException; null details give the
        // empty string.
        if (e.details != null)
        {
            int beginIndex = e.details.lastIndexOf(FAILEDOVER_CMS_STARTID);
            int endIndex = e.details.lastIndexOf(FAILEDOVER_CMS_ENDID);

            // Both markers are found with lastIndexOf, e.g. details "retry try <hostB>" gives
            // "hostB"; if either marker is missing, or the last ">" comes before the last "try <",
            // the result is the empty string.
            if (beginIndex >= 0 &&
                endIndex >= 0 &&
                beginIndex < endIndex)
            {
                return e.details.substring(beginIndex +
                                           FAILEDOVER_CMS_STARTID_LENGTH,
                                           endIndex);
            }
        }
        return "";
    }

    /**
     * Returns the key from the most recent confidential channel logon on this instance, or null if
     * none has run.
     */
    public byte[] getKey()
    {
        return m_key;
    }

    private byte[] m_key = null;
    private SessionVersion m_sessionVersion;

    /**
     * Sent as the version argument in every logon call.
     */
    private static final int s_version = 1400;
    private static final String FAILEDOVER_CMS_STARTID = "try <";
    private static final String FAILEDOVER_CMS_ENDID = ">";
    /**
     * Lets the substring start just past the "try <" marker.
     */
    private static final int FAILEDOVER_CMS_STARTID_LENGTH = FailoverLogonService.FAILEDOVER_CMS_STARTID.length();
}
