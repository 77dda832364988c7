/*
 * Sets up a confidential channel with a CMS by running a Diffie-Hellman key agreement locally
 * through BCM and exchanging its public values with the remote ConfChannel service. The service
 * returns a channel id plus its own public key and party ID, and the shared cipher key is derived
 * from these. createConfidentialChannel first makes sure a service stub exists through
 * ensureServiceStub, which looks up and caches the managed service once per instance. It then
 * calls establishConfidentialChannel in a retry loop that handles transient service errors and a
 * one-time fallback to the old key agreement. Static flags read from a system property when the
 * class loads decide whether logon and post-logon services use the channel.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.DHKeyAgree;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.LongHolder;
import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc.ConfChannelHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc.ConfChannelOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

public class ConfidentialChannelService implements IConfidentialChannelService {
    /**
     * Set together with m_handler by ensureServiceStub; a non-null stub means the lookup is done,
     * and establishConfidentialChannel calls it directly.
     */
    private ConfChannelOperations m_stub;
    /**
     * Holds the name given to the constructor until the stub is obtained, then the handler's APS,
     * so getCMS may return a different string before and after the first channel.
     */
    private String m_cms;
    /**
     * Read for the APS name in log messages; null until ensureServiceStub succeeds.
     */
    private IManagedService m_handler;

    /**
     * Because the counter is compared before it is incremented, up to six attempts are made in
     * total for ManagedServiceRetryException.
     */
    private static final int CC_INSANITY_LOOP = 5;
    /**
     * Number of times an RSA failure may switch the attempt to the old key agreement.
     */
    private static final int CC_KEYAGREE_LOOP = 1;
    /**
     * Passed to BCM, together with GENERATE_ORDER, when parameters are generated on the non-old
     * path.
     */
    private static final int PRIME_BIT_LENGTH = 1024;
    private static final int GENERATE_ORDER = 160;
    /**
     * Error code that, together with the RSA error text, triggers the fallback to the old key
     * agreement.
     */
    private static final int CC_FAILURE_ERRCODE = 22273;

    /**
     * Used only on the old path, where it seeds the key agreement and is sent as the first
     * argument of Create.
     */
    private static byte s_sharedParameters[] = { 0x30, (byte) 0x82, (byte) 0x01, 0x08, 0x02, (byte) 0x82, 0x00, (byte) 0x80, (byte) 0xc9,
            (byte) 0xb9, (byte) 0xe6, (byte) 0x80, 0x37, (byte) 0xb4, (byte) 0xaf, (byte) 0xcd, (byte) 0xa8, (byte) 0xe8, 0x28, (byte) 0xf0,
            0x7a, (byte) 0xe9, 0x71, (byte) 0xba, (byte) 0xa7, 0x24, 0x59, 0x49, 0x4d, 0x34, (byte) 0xae, 0x0f, 0x31, (byte) 0xfb, 0x6d,
            (byte) 0xad, 0x3d, 0x67, (byte) 0xf0, (byte) 0xff, (byte) 0xfc, (byte) 0xe6, 0x06, 0x44, 0x61, (byte) 0xb8, (byte) 0xf5, (byte) 0x84,
            (byte) 0xde, (byte) 0xef, 0x26, (byte) 0x95, 0x24, (byte) 0xee, 0x1b, (byte) 0xb5, (byte) 0x84, (byte) 0xd6, (byte) 0xe2, 0x17,
            (byte) 0x82, 0x43, (byte) 0x89, (byte) 0xd8, (byte) 0xad, (byte) 0xdd, 0x37, (byte) 0x84, 0x1e, 0x3f, (byte) 0x8b, 0x41, (byte) 0xb9,
            (byte) 0xd3, 0x36, 0x2d, 0x03, (byte) 0xe5, (byte) 0xb0, (byte) 0x8f, 0x2d, 0x3e, (byte) 0xdb, (byte) 0xbd, 0x12, (byte) 0xe0,
            (byte) 0xc5, (byte) 0xc3, 0x5f, 0x6c, (byte) 0xc7, (byte) 0xf6, (byte) 0xc9, (byte) 0xa0, (byte) 0xfb, (byte) 0xcd, 0x59, (byte) 0x85,
            0x45, (byte) 0x8d, 0x1c, (byte) 0xd7, (byte) 0xda, 0x37, (byte) 0xde, (byte) 0x92, (byte) 0xf5, 0x66, 0x3e, 0x00, (byte) 0x80,
            0x23, (byte) 0xca, 0x4f, 0x4f, (byte) 0xc4, 0x5c, (byte) 0xc7, (byte) 0xc9, 0x07, (byte) 0xb6, (byte) 0xea, (byte) 0xc2, 0x7b, 0x65,
            (byte) 0x9e, 0x4b, 0x2b, 0x19, 0x5c, 0x3b, 0x36, (byte) 0xed, 0x46, 0x6b, (byte) 0xe1, 0x02, (byte) 0x82, 0x00, (byte) 0x80,
            (byte) 0xb9, (byte) 0xf1, 0x43, (byte) 0xd8, (byte) 0x8b, 0x47, (byte) 0xcc, (byte) 0xf3, (byte) 0x84, 0x2b, 0x58, 0x6c, (byte) 0xb1,
            (byte) 0xb4, (byte) 0xfe, (byte) 0xa2, 0x3a, 0x71, 0x37, 0x1a, 0x7f, (byte) 0xed, 0x1b, 0x44, 0x7b, 0x4f, 0x53, 0x30, (byte) 0x97,
            0x6c, 0x07, (byte) 0xf7, (byte) 0xf3, (byte) 0x9f, 0x66, (byte) 0xe2, 0x6b, 0x05, (byte) 0xaa, (byte) 0xb7, (byte) 0xf7, 0x74, 0x78,
            (byte) 0xf3, (byte) 0x94, (byte) 0xec, 0x4d, (byte) 0x88, 0x48, (byte) 0x89, (byte) 0xf9, (byte) 0xb0, 0x16, 0x68, 0x66, (byte) 0xba,
            (byte) 0xac, 0x62, (byte) 0xda, (byte) 0xfd, (byte) 0xe3, 0x2a, 0x1c, 0x55, (byte) 0xd0, 0x1e, 0x72, (byte) 0xf1, 0x58, 0x47,
            (byte) 0xc4, (byte) 0x85, (byte) 0xce, (byte) 0xcd, 0x25, (byte) 0xf1, (byte) 0xa1, (byte) 0xab, (byte) 0xfa, (byte) 0xed,
            (byte) 0xa2, 0x0c, 0x52, (byte) 0xaf, 0x06, 0x41, 0x4b, (byte) 0xb9, 0x17, (byte) 0xc1, (byte) 0x96, 0x44, 0x65, 0x41, 0x4f,
            (byte) 0x8d, 0x24, 0x66, (byte) 0xa9, 0x1f, (byte) 0xef, (byte) 0xb3, (byte) 0x9a, (byte) 0xf2, 0x73, (byte) 0x95, (byte) 0xb5,
            (byte) 0x8c, 0x73, 0x18, 0x61, (byte) 0xf4, 0x19, (byte) 0xbd, (byte) 0xd3, (byte) 0x92, 0x74, (byte) 0x90, 0x18, (byte) 0xbc,
            (byte) 0xd1, 0x50, 0x24, 0x38, 0x47, (byte) 0xca, 0x6a, 0x58 };

    // The logon service CC is enabled by default, the post logon is not.
    // BUSINESSOBJECTS_ENTERPRISE_CC, true/false, enable/disable both services below.
    private static boolean m_logonCCEnabled;
    private static boolean m_postLogonCCEnabled;

    public static final String BUSINESSOBJECTS_ENTERPRISE_CC = "businessobjects.enterprise.cc";

    static {
        // Read once when the class loads, so later changes to the property have no effect in this
        // JVM.
        String enabled = System.getProperty(BUSINESSOBJECTS_ENTERPRISE_CC);
        if (enabled != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; a value such as
            // "yes" turns both logon and post-logon channels off.
            m_logonCCEnabled = Boolean.parseBoolean(enabled);
            m_postLogonCCEnabled = m_logonCCEnabled;
        } else {
            // With the property unset, logon uses the channel and post-logon does not.
            m_logonCCEnabled = true;
            m_postLogonCCEnabled = false;
        }
    }

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.ConfidentialChannelService");

    public ConfidentialChannelService(String cms) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("ConfidentialChannelService(): cms=" + cms);
        }
        m_cms = cms;
    }

    /**
     * returns true if confidential channel is enabled.
     */
    public static boolean isEnabled() {
        return isEnabled(ServiceID.LOGON);
    }

    /**
     * returns true if confidential channel is enabled for the given service.
     */
    public static boolean isEnabled(ServiceID serviceID) {

        // A null serviceID makes the switch throw a NullPointerException.
        switch (serviceID) {
        case LOGON:
            return m_logonCCEnabled;
        case POST_LOGON:
            return m_postLogonCCEnabled;
        default:
            // Any constant other than POST_LOGON follows the logon setting.
            return m_logonCCEnabled;
        }
    }

    public void createConfidentialChannel(LongHolder ccId, ObjectHolder key, boolean isOld) throws SDKException {
        try {
            // Lookup failures are logged and rethrown here without any retry.
            ensureServiceStub();
        } catch (SDKException.OCAFramework ex) {
            if (LOG.isErrorEnabled())
                LOG.error(ex.getDetailMessage());
            throw ex;
        }

        boolean oldVal = isOld;
        // The two counters are separate, so an RSA fallback does not use up the transient-retry
        // budget and a transient retry does not use up the fallback.
        for (int transientRetries = 0, keyagreeRetries = 0;;) {
            try {
                establishConfidentialChannel(ccId, key, isOld);
                return;
            } catch (oca_abuse ex) {
                // Retry once with the old key agreement on an RSA failure
                if (ex.errCode == CC_FAILURE_ERRCODE && ex.details.contains("Unexpected RSA error")
                        && keyagreeRetries < CC_KEYAGREE_LOOP) {
                    // Example: a first failure with code 22273 and the RSA text sees
                    // keyagreeRetries 0 < 1 and retries with isOld true; a second such failure
                    // sees 1 and is mapped and thrown.
                    isOld = true;
                    keyagreeRetries++;
                    continue;
                }
                isOld = oldVal;
                if (LOG.isWarnEnabled()) {
                    LOG.warn("createConfidentialChannel(): failed to create confidential channel," + "aps=" + m_handler.getAPS(),
                            SDKException.map(ex));
                }
                throw SDKException.map(ex);
            } catch (IManagedService.ManagedServiceRetryException ex2) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("createConfidentialChannel(): failed to create confidential channel," + "aps=" + m_handler.getAPS(), ex2);
                }
                // Example: failures seen with the counter at 0 through 4 loop again; the sixth
                // sees 5 >= 5 and ends with a CORBASystem exception.
                if (transientRetries++ >= CC_INSANITY_LOOP) {
                    throw new SDKException.CORBASystem(ex2);
                }
            } catch (SDKException ex3) {
                // SDK errors, including ConfidentialChannelFailed from key-agreement errors, are
                // not retried.
                if (LOG.isWarnEnabled()) {
                    LOG.warn("createConfidentialChannel(): failed to create confidential channel," + "aps=" + m_handler.getAPS(), ex3);
                }
                throw ex3;
            }
        }
    }

    private void establishConfidentialChannel(LongHolder ccId, ObjectHolder key, boolean isOld) throws oca_abuse,
            IManagedService.ManagedServiceRetryException, SDKException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("establishConfidentialChannel(): aps=" + m_handler.getAPS());
        }

        DHKeyAgree keyAgree = null;
        try {
            // The old path builds the agreement from the fixed parameters; the other generates
            // them from PRIME_BIT_LENGTH and GENERATE_ORDER.
            if (isOld) {
                keyAgree = BCM.createKeyAgreement(s_sharedParameters, isOld);
            } else {
                keyAgree = BCM.createKeyAgreement(PRIME_BIT_LENGTH, GENERATE_ORDER, isOld);
            }
            // Must run before the public key and party ID are read.
            keyAgree.init(true);

            byte[] publicKey = keyAgree.getPublicKey();

            byte[] partyID = keyAgree.getPartyID();

            // Filled by Create with the server's public key; serverPartyID and channelID are
            // likewise out-parameters.
            SeqOctetHolder serverPubKey = new SeqOctetHolder();

            SeqOctetHolder serverPartyID = new SeqOctetHolder();

            com.dranetor.thirdparty.org.omg.CORBA.LongHolder channelID = new com.dranetor.thirdparty.org.omg.CORBA.LongHolder();

            if (isOld) {
                m_stub.Create(s_sharedParameters, publicKey, partyID, serverPubKey, serverPartyID, channelID);
            } else {
                m_stub.Create(publicKey, publicKey, partyID, serverPubKey, serverPartyID, channelID);
            }

            // The id is stored before the key is derived, so if derivation throws, ccId may
            // already hold an id while key stays unset.
            ccId.set(channelID.value);

            // Derive the cipher key from the server's public key and party ID
            byte[] temp = keyAgree.getCipherKey(CipherAlg.CIPHER_DEFAULT, serverPubKey.value, 0, serverPubKey.value.length,
                    serverPartyID.value, 0, serverPartyID.value.length);

            key.set(temp);
        }

        catch (BCMException bcmEx) {
            if (LOG.isErrorEnabled()) {
                LOG.error("establishConfidentialChannel(): error message=" + bcmEx.getMessage());
            }

            // Only BCM errors are wrapped here; oca_abuse and retry exceptions from Create reach
            // createConfidentialChannel unchanged.
            throw new SDKException.ConfidentialChannelFailed(bcmEx);
        } finally {
            // Runs on success and on failure, so key material is cleared in every case once the
            // agreement object was created.
            if (keyAgree != null) {
                keyAgree.clearSensitiveData();
            }
        }
    }

    private void ensureServiceStub() throws SDKException {
        String cms = null;

        // The lock is held only to check and read state; the remote lookup below runs unlocked, so
        // two threads may both perform it.
        synchronized (this) {
            if (m_stub != null) {
                return;
            }
            cms = m_cms;
        }

        ServerSpec svrSpec = makeServerSpec(cms);

        IManagedService handler;
        ConfChannelOperations stub;
        try {
            // The helper factory narrows the returned CORBA object to the ConfChannel interface,
            // and its release does nothing.
            handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
                    "ConfChannel", svrSpec, "",
                    "",
                    new IManagedService.IHelperFactory() {
                        public IManagedService.IStubHelper makeHelper() {
                            return new AbstractStubHelper() {
                                public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
                                    return ConfChannelHelper.narrow(obj);
                                }

                                // nothing to release for this stub
                                public void release(Object obj) {
                                }
                            };
                        }
                    } // end new HelperFactory
            );

            if (LOG.isDebugEnabled()) {
                LOG.debug("getServiceStub(): got APS=" + handler.getAPS());
            }

            stub = new _ConfChannelProxy(handler);
        }

        catch (OCAFrameworkException ofEx) {
            if (LOG.isWarnEnabled()) {
                LOG.warn("getServiceStub(): failed to obtain confidential channel service for " + cms, ofEx);
            }

            throw SDKException.map(ofEx);
        }

        // Second check under the lock: if another thread stored a stub first, this thread's stub
        // and handler are dropped.
        synchronized (this) {
            if (m_stub != null) {
                return;
            }

            m_stub = stub;
            m_handler = handler;
            // From here on getCMS returns the APS reported by the handler.
            m_cms = m_handler.getAPS();
        }
    }

    public static void removeService(String cms) throws OCAFrameworkException {
        // Builds the same ServerSpec as ensureServiceStub, so the manager can match the service
        // that lookup created.
        ServerSpec svrSpec = makeServerSpec(cms);

        ServiceMgrFactory.getServiceMgr().removeManagedService("NO_ID", "ConfChannel",
                svrSpec, "");
    }

    public String getCMS() {
        return m_cms;
    }

    private static ServerSpec makeServerSpec(String cms) {
        // cms must be non-null and non-empty, since charAt(0) is read; a leading '@' marks a
        // cluster name, which is accepted but logged as a warning.
        if (cms.charAt(0) == '@') { // cluster name
            if (LOG.isWarnEnabled()) {
                LOG.warn("ConfidentialChannelService.ensureServiceStub(): cms is a cluster " + "name and it should never be a cluster name!");
            }

            return new ServerSpec("", "aps", "", cms, null, true,
                    true
            );
        } else { // single aps
            return new ServerSpec(cms, "aps", cms, false,
                    true
            );
        }
    }

    /**
     * Services that may require a confidential channel.
     */
    public static enum ServiceID {
        LOGON,
        POST_LOGON
    }

}
