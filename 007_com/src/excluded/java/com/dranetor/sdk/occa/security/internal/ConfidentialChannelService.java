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

/**
 * This class implements the ConfidentialChannelService object.
 */
public class ConfidentialChannelService implements IConfidentialChannelService
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.ConfidentialChannelService");

    // Managed Service stub
    private ConfChannelOperations m_stub;
    private String                m_cms;
    private IManagedService       m_handler;

    // various defines
    private static final int  CC_INSANITY_LOOP         = 5;
    /**
     * Caps the fallback to the old module at one retry, so a second RSA failure is thrown rather
     * than looped on.
     */
    private static final int  CC_KEYAGREE_LOOP         = 1;
    /**
     * Used only on the new key-agreement path; the old path takes s_sharedParameters instead.
     */
    private static final int  PRIME_BIT_LENGTH         = 1024;
    private static final int  GENERATE_ORDER           = 160;

    // OCA Server Error Code for CC_FAILURE. It is used to decide whether to retry
    // the key agreement with the old module approach
    private static final int CC_FAILURE_ERRCODE = 22273;

    
    /**
     * Used as-is on the old path, both to build the local key agreement and as the first argument
     * of Create, so both calls must see the same bytes.
     */
    private static byte[] s_sharedParameters = {
        //
        // shared key-agreement parameters used with the old BCM API
        //
        (byte)0x30, (byte)0x82, (byte)0x01, (byte)0x08,
        (byte)0x02, (byte)0x82, (byte)0x00, (byte)0x80, (byte)0xc9,
        (byte)0xb9, (byte)0xe6, (byte)0x80, (byte)0x37, (byte)0xb4,
        (byte)0xaf, (byte)0xcd, (byte)0xa8, (byte)0xe8, (byte)0x28,
        (byte)0xf0, (byte)0x7a, (byte)0xe9, (byte)0x71, (byte)0xba,
        (byte)0xa7, (byte)0x24, (byte)0x59, (byte)0x49, (byte)0x4d,
        (byte)0x34, (byte)0xae, (byte)0x0f, (byte)0x31, (byte)0xfb,
        (byte)0x6d, (byte)0xad, (byte)0x3d, (byte)0x67, (byte)0xf0,
        (byte)0xff, (byte)0xfc, (byte)0xe6, (byte)0x06, (byte)0x44,
        (byte)0x61, (byte)0xb8, (byte)0xf5, (byte)0x84, (byte)0xde,
        (byte)0xef, (byte)0x26, (byte)0x95, (byte)0x24, (byte)0xee,
        (byte)0x1b, (byte)0xb5, (byte)0x84, (byte)0xd6, (byte)0xe2,
        (byte)0x17, (byte)0x82, (byte)0x43, (byte)0x89, (byte)0xd8,
        (byte)0xad, (byte)0xdd, (byte)0x37, (byte)0x84, (byte)0x1e,
        (byte)0x3f, (byte)0x8b, (byte)0x41, (byte)0xb9, (byte)0xd3,
        (byte)0x36, (byte)0x2d, (byte)0x03, (byte)0xe5, (byte)0xb0,
        (byte)0x8f, (byte)0x2d, (byte)0x3e, (byte)0xdb, (byte)0xbd,
        (byte)0x12, (byte)0xe0, (byte)0xc5, (byte)0xc3, (byte)0x5f,
        (byte)0x6c, (byte)0xc7, (byte)0xf6, (byte)0xc9, (byte)0xa0,
        (byte)0xfb, (byte)0xcd, (byte)0x59, (byte)0x85, (byte)0x45,
        (byte)0x8d, (byte)0x1c, (byte)0xd7, (byte)0xda, (byte)0x37,
        (byte)0xde, (byte)0x92, (byte)0xf5, (byte)0x66,
        (byte)0x3e, (byte)0x00, (byte)0x80, (byte)0x23, (byte)0xca,
        (byte)0x4f, (byte)0x4f, (byte)0xc4, (byte)0x5c, (byte)0xc7,
        (byte)0xc9, (byte)0x07, (byte)0xb6, (byte)0xea, (byte)0xc2,
        (byte)0x7b, (byte)0x65, (byte)0x9e, (byte)0x4b, (byte)0x2b,
        (byte)0x19, (byte)0x5c, (byte)0x3b, (byte)0x36, (byte)0xed,
        (byte)0x46, (byte)0x6b, (byte)0xe1, (byte)0x02, (byte)0x82,
        (byte)0x00, (byte)0x80, (byte)0xb9, (byte)0xf1, (byte)0x43,
        (byte)0xd8, (byte)0x8b, (byte)0x47, (byte)0xcc, (byte)0xf3,
        (byte)0x84, (byte)0x2b, (byte)0x58, (byte)0x6c, (byte)0xb1,
        (byte)0xb4, (byte)0xfe, (byte)0xa2, (byte)0x3a, (byte)0x71,
        (byte)0x37, (byte)0x1a, (byte)0x7f, (byte)0xed, (byte)0x1b,
        (byte)0x44, (byte)0x7b, (byte)0x4f, (byte)0x53, (byte)0x30,
        (byte)0x97, (byte)0x6c, (byte)0x07, (byte)0xf7, (byte)0xf3,
        (byte)0x9f, (byte)0x66, (byte)0xe2, (byte)0x6b, (byte)0x05,
        (byte)0xaa, (byte)0xb7, (byte)0xf7, (byte)0x74, (byte)0x78,
        (byte)0xf3, (byte)0x94, (byte)0xec, (byte)0x4d, (byte)0x88,
        (byte)0x48, (byte)0x89, (byte)0xf9, (byte)0xb0, (byte)0x16,
        (byte)0x68, (byte)0x66, (byte)0xba, (byte)0xac, (byte)0x62,
        (byte)0xda, (byte)0xfd, (byte)0xe3, (byte)0x2a, (byte)0x1c,
        (byte)0x55, (byte)0xd0, (byte)0x1e, (byte)0x72, (byte)0xf1,
        (byte)0x58, (byte)0x47, (byte)0xc4, (byte)0x85, (byte)0xce,
        (byte)0xcd, (byte)0x25, (byte)0xf1, (byte)0xa1, (byte)0xab,
        (byte)0xfa, (byte)0xed, (byte)0xa2, (byte)0x0c, (byte)0x52,
        (byte)0xaf, (byte)0x06, (byte)0x41, (byte)0x4b, (byte)0xb9,
        (byte)0x17, (byte)0xc1, (byte)0x96, (byte)0x44, (byte)0x65,
        (byte)0x41, (byte)0x4f, (byte)0x8d, (byte)0x24, (byte)0x66,
        (byte)0xa9, (byte)0x1f, (byte)0xef, (byte)0xb3, (byte)0x9a,
        (byte)0xf2, (byte)0x73, (byte)0x95, (byte)0xb5, (byte)0x8c,
        (byte)0x73, (byte)0x18, (byte)0x61, (byte)0xf4, (byte)0x19,
        (byte)0xbd, (byte)0xd3, (byte)0x92, (byte)0x74, (byte)0x90,
        (byte)0x18, (byte)0xbc, (byte)0xd1, (byte)0x50, (byte)0x24,
        (byte)0x38, (byte)0x47, (byte)0xca, (byte)0x6a, (byte)0x58
    };

    
    /**
     * Booleans to control if logon CC and/or post logon CC is enabled. 
     */
    private static boolean m_logonCCEnabled;
    private static boolean m_postLogonCCEnabled;
    
    public static final String BUSINESSOBJECTS_ENTERPRISE_CC =
        "businessobjects.enterprise.cc";
    /**
     * Runs once at class load; changing the property afterwards has no effect on isEnabled.
     */
    static 
    {
        // System property BUSINESSOBJECTS_ENTERPRISE_CC to enable confidential channel
        // feature. CC is enabled by default for logon but not post logon.
        // To disable logon CC, set BUSINESSOBJECTS_ENTERPRISE_CC to false.
        // To enable post logon CC in addition to logon CC, set BUSINESSOBJECTS_ENTERPRISE_CC 
        // to true.
        String ccEnabled = System.getProperty(BUSINESSOBJECTS_ENTERPRISE_CC);
        if (ccEnabled != null)
        {
           // Any non-null value goes through Boolean.parseBoolean. "true" in any case enables both
           // logon and post-logon CC, while "false", "yes" or "1" disables both. A set property
           // therefore never yields logon on with post-logon off.
           m_logonCCEnabled    = Boolean.parseBoolean(ccEnabled);
           m_postLogonCCEnabled = Boolean.parseBoolean(ccEnabled);
        }
        else
        {
           // logon CC is enabled by default. post logon CC is disabled by default
           m_logonCCEnabled = true;
           m_postLogonCCEnabled = false;
        }
    }

    /**
     * The constructor of the class. Each class instance serves only ONE CMS.
     */
    public ConfidentialChannelService(String cms)
    {
        // Only records the name; no remote call happens until createConfidentialChannel.
        if (LOG.isDebugEnabled())
           LOG.debug("ConfidentialChannelService(): cms=" + cms);
        m_cms = cms;
    }
    
    public static boolean isEnabled()
    {
       // The no-argument form reports the logon setting only.
       return isEnabled(ServiceID.LOGON);
    }
    
    public static boolean isEnabled(ServiceID ccServiceID)
    {
       boolean isEnabled = false;
       switch (ccServiceID)
       {
          case LOGON:
             isEnabled = m_logonCCEnabled;
             break;
          case POST_LOGON:
             isEnabled = m_postLogonCCEnabled;
             break;
          // Unreachable with the two current constants; any added ServiceID falls back to the
          // logon setting.
          default:
             isEnabled = m_logonCCEnabled;
             break;
       }
       return isEnabled;
    }
    
    /**
     * This is the implementation of the
     * IConfidentialChannelService.createConfidentialChannel().
     *
     * @param    ccId receives the OCA channel ID.
     * @param    key receives the cipher key.
     * @param    isOld if true, then use the bcm old API.
     */
    public void createConfidentialChannel(LongHolder ccId, ObjectHolder key, boolean isOld)
        throws SDKException
    {
       try
       {
           // Stub lookup failures are not retried. Only the OCAFramework subtype is logged here;
           // other SDKExceptions propagate unlogged.
           ensureServiceStub();
       }
       catch (SDKException.OCAFramework ex)
       {
          if (LOG.isErrorEnabled())
             LOG.error(ex.getDetailMessage());
          throw ex;
       }

       // Counts ManagedServiceRetryExceptions. The check below uses the pre-increment value, so
       // five are retried and the sixth is thrown as CORBASystem, six attempts in all.
       int     insanityLoopCount      = 0;
       int     keyAgreementLoopCount  = 0;
       boolean tryOldModule           = isOld;

       while (true)
       {
           try
           {
               establishConfidentialChannel(ccId, key, tryOldModule);
               return;
           }
           catch(oca_abuse ex)
           {
              // Only a CC_FAILURE whose details mention "Unexpected RSA error" switches to the old
              // module, and only while keyAgreementLoopCount is below 1. If isOld was already
              // true, the retry repeats the same old path once.
              if (ex.errCode == CC_FAILURE_ERRCODE 
                    && ex.details.contains("Unexpected RSA error")
                    && keyAgreementLoopCount < CC_KEYAGREE_LOOP)
              {
                 // regardless of the value of isOld parameter, if keyAgreement failed,
                 // retry with the old module approach.
                 tryOldModule = true;
                 
                 // improbable, but we need also to check keyAgreement insanity loop.
                 keyAgreementLoopCount++;
              }
              else
              {
                 if (LOG.isWarnEnabled())
                    LOG.warn("createConfidentialChannel(): failed to create confidential channel,aps="+m_handler.getAPS(),
                             SDKException.map(ex));
                 throw SDKException.map(ex);
              }
           }
           catch(IManagedService.ManagedServiceRetryException ex)
           {
              if (LOG.isWarnEnabled())
                 LOG.warn("createConfidentialChannel(): failed to create confidential channel,aps="+m_handler.getAPS(), ex);
              if (insanityLoopCount++ >= CC_INSANITY_LOOP)
                 throw new SDKException.CORBASystem(ex);
           }
           catch (SDKException ex)
           {
               if (LOG.isWarnEnabled())
                   LOG.warn("createConfidentialChannel(): failed to create confidential channel,aps="+m_handler.getAPS(), ex);
               throw ex;
           }
       }
    }
    
    /**
     * The inner logic to create a confidential channel between BOE SDK and
     * CMS. Successful return means that the confidential channel is created.
     *
     * @param ccId receives the OCA channel ID.
     * @param key receives the cipher key.
     * @param isOld if true, then use the bcm old API.
     */
    private void establishConfidentialChannel(LongHolder ccId, ObjectHolder key, boolean isOld)
            throws oca_abuse,
            IManagedService.ManagedServiceRetryException, SDKException
    {
       if (LOG.isDebugEnabled())
          LOG.debug("establishConfidentialChannel(): aps=" + m_handler.getAPS());

       DHKeyAgree keyAgree = null;

       try
        {
            // isOld chooses between the fixed shared parameters and generation from
            // PRIME_BIT_LENGTH and GENERATE_ORDER.
            if (isOld) 
              keyAgree = BCM.createKeyAgreement(s_sharedParameters, isOld);
            else
              keyAgree = BCM.createKeyAgreement(PRIME_BIT_LENGTH,
                                                GENERATE_ORDER, isOld);
            keyAgree.init(true);

            //
            // public key,Diffie-Hellman algorithm
            //
            byte[] myPublic = keyAgree.getPublicKey();
            byte[] myID     = keyAgree.getPartyID();

            SeqOctetHolder clientpub = new SeqOctetHolder(); // server's public key
            SeqOctetHolder clientID  = new SeqOctetHolder();

            com.dranetor.thirdparty.org.omg.CORBA.LongHolder channID =
                new com.dranetor.thirdparty.org.omg.CORBA.LongHolder();

            // The first argument is the shared parameters on the old path and this side's public
            // key on the new path; the remaining arguments are the same.
            if (isOld)
               m_stub.Create(s_sharedParameters, myPublic, myID,
                             clientpub, clientID, channID);
            else
               m_stub.Create(myPublic,  myPublic, myID,
                             clientpub, clientID, channID);

            // The channel ID is stored before the key is derived. If getCipherKey throws, ccId
            // holds an ID while key is left unset, so callers rely only on a normal return.
            ccId.set(channID.value);
            // Derives the key from the whole server public value and server party ID returned by
            // Create.
            byte[] temp= keyAgree.getCipherKey(
                    CipherAlg.CIPHER_DEFAULT,
                    clientpub.value,
                    0,
                    clientpub.value.length,
                    clientID.value,
                    0,
                    clientID.value.length);
            key.set(temp);
            return;

        }
        catch(BCMException ex) // This exception must be handled right away.
        {
          if (LOG.isErrorEnabled())
             LOG.error("establishConfidentialChannel(): error message=" + ex.getMessage());
          throw new SDKException.ConfidentialChannelFailed(ex);
        }
        finally
        {
           // Runs on every exit, including oca_abuse and retry exceptions, which pass through
           // uncaught to the loop in createConfidentialChannel.
           if (keyAgree != null)
              keyAgree.clearSensitiveData();
        }
    }

    /**
     * find out OCA conf channel service stub
     * within locked section so that it won't interfere with session object
     * 
     * @throws SDKException an exception when failure.
     */
    private void ensureServiceStub() throws SDKException
    {
        // if cms name is a clustername or not.
        ServerSpec m_svrSpec = null;
        
        // Fast path under the lock. The lookup itself runs unlocked so the remote call never holds
        // this monitor, and the second check below keeps whichever stub was stored first.
        synchronized (this)
        {
           if (m_stub != null)
              return;
        }

        // Just get the stub. Doesn't matter if somebody else beats us
        // to it; ours is then discarded.
        if (m_cms.charAt(0) == '@') {
            // The log treats a leading '@' as a cluster name; such a name is still used, placed in
            // a different ServerSpec position.
            if (LOG.isWarnEnabled())
               LOG.warn("ConfidentialChannelService.ensureServiceStub(): "
                + "m_cms is a cluster name and it should never be a cluster name!");
            m_svrSpec = new ServerSpec("", "aps", "", m_cms, null, true, true);
        } else {
            m_svrSpec = new ServerSpec(m_cms, "aps", m_cms, false, true);
        }

        IManagedService handler;
        ConfChannelOperations stub;

        try
        {
            handler =  ServiceMgrFactory.getServiceMgr().getManagedService(
                                                          "NO_ID",
                                                          "ConfChannel",
                                                          m_svrSpec,
                                                          "",
                                                          "",
           new IManagedService.IHelperFactory()
           {
               public IManagedService.IStubHelper makeHelper()
               {
                   return  new AbstractStubHelper()
                   {
                       public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
                       {
                           return ConfChannelHelper.narrow(obj);
                       }

                       // Release is a no-op; nothing is freed when the handler drops the stub.
                       public void release(Object stub) {}
                   };
               }
           });


           if (LOG.isDebugEnabled())
              LOG.debug("getServiceStub(): got APS=" + handler.getAPS());
           // The proxy wraps the handler rather than a narrowed object.
           stub = new _ConfChannelProxy(handler);
        }
        catch (OCAFrameworkException ex)
        {
           if (LOG.isWarnEnabled())
              LOG.warn("getServiceStub(): failed to obtain confidential channel service for " + m_cms, ex);
           throw SDKException.map(ex);
        }

        // Lock in our results into the live object or discard them
        synchronized (this)
        {
            // Another thread stored a stub first, so this stub and its handler are dropped.
            if (m_stub != null)
                return;
            m_stub = stub;
            m_handler = handler;
            // m_cms becomes the handler's APS, so getCMS can differ from the name passed to the
            // constructor, while CCMap keys its entries by the original name.
            m_cms = m_handler.getAPS();
        }
    }

    /**
   * Returns the CMS name; once the service stub is obtained, this is the
   * APS of the OCA connection handler.
   * 
   */
   public String getCMS()
   {
       return m_cms;
   }

   /**
    * POST_LOGON reads m_postLogonCCEnabled; LOGON, and any other value, reads m_logonCCEnabled.
    */
   public enum ServiceID
   {
      LOGON,
      POST_LOGON
   }
}
