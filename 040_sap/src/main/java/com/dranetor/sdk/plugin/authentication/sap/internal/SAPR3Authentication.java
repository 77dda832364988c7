/*
 * Implements the SAP R/3 entry points of a security plug-in: startLogin turns a user name and
 * password into a connection string and writes it, zero-terminated, to a caller's stream. The name
 * picks the route: schedule-SSO and RFC-handle prefixes are refused, names over 20 characters are
 * treated as logon tickets whose password holds the chosen SID, and shorter ones are split into
 * SID, client and user. setClientParasSeq copies client settings from a property bag into the
 * SAPR3GlobalState held by the instance, and startLogin reads its default system and client from
 * that same object. continueLogin and the email variant of startLogin are not supported, and
 * credential buffers are cleared in finally blocks.
 */
package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.AbstractSecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.ISecurityPlugIn;
import com.dranetor.sdk.properties.IProperties;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * This is the SAPR3Authentication class for the entry points of the security plug-in
 *
 *
 */
public class SAPR3Authentication extends AbstractSecurityPlugIn implements ISecurityPlugIn
{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.sap.internal.SAPR3Authentication");
    
    /**
     * Status codes of startLogin; 1 means the connection string was written and the exchange
     * continues, while 0 is only an intermediate value that is later replaced by 1 or by an error.
     */
    private static final int SSEC_STATUS_CONTINUE_NEEDED = 1;
    private static final int SSEC_STATUS_OK = 0;
    
    private static final int SSEC_ERR_NOT_SUPPORTED = 10497;
    
    // Business Objects generic, unspecified failure
    private static final int SSEC_ERR_FAILED = 10496;
    
    // Business Objects unspecified denial of access
    private static final int SSEC_ERR_DENIED = 10503;
    
    /**
     * The ticket prefix is prepended to ticket connection strings; the other two prefixes mark
     * login forms that are refused.
     */
    private static final String MYSAPLOGONTICKET = "LOGONTICKET:";
    private static final String SCHEDULEWITHSSO = "SCHEDULEWITHSSO:";
    private static final String RFCHANDLELOGON = "RFCHANDLE:";
    
    private static final String OBJECT_SEPARATOR = ";";
    
    // global state
    private SAPR3GlobalState g_objSAPGlobalState = new SAPR3GlobalState();
    
    /**
     * Returns true because startLogin writes its connection string plus a zero byte to the output
     * stream the caller passes in.
     */
    public boolean needParams()
    {
	// startLogin() writes ConnectionString+'\x00' onto the OutputStream
	return true;
    }

    /**
     * Gets its result from domainAndName: the route chosen sets retStatus, and each failing route
     * also calls SAPR3Error.ThrowException with a message id. password is the SAP password, or for
     * tickets the chosen SID. l_sConnection is cleared in the outer finally whatever the outcome.
     */
    public int startLogin(final String domainAndName, final char[] password, String serverName, OutputStream out) throws SDKException
    {
	if(LOG.isDebugEnabled())
	{
	    LOG.debug("Using secSAPR3: startLogin");
	}
	    // AliasID = SID;CLIENT;user
    	int 	retStatus = SSEC_ERR_FAILED;
	    	    	
    	char[]	l_sConnection = null;	// connection string in mySAP.com Logon Ticket format or username;client;SAPLoginId
	
	try
	{

		/* Check what type of authentication we're dealing with:
		 * 
		 * SCHEDULEWITHSSO:...          denied
		 * RFCHANDLE:...                denied
		 * longer than 20 characters    logon ticket, password holds the SID
		 * otherwise                    SID;Client;SAP_UserID, password is the SAP password
		 */
        if (domainAndName==null) {
        	// A null name gets SSEC_ERR_DENIED at once, before any prefix or length check could
        	// dereference it.
        	return SSEC_ERR_DENIED;
        }
		// Prefix checks come before the length check, so a prefixed name longer than 20 characters
		// is still refused rather than read as a ticket.
		if(domainAndName.startsWith(SAPR3Authentication.SCHEDULEWITHSSO))
		{
		    retStatus = SSEC_ERR_DENIED;
		    if(LOG.isDebugEnabled())
		    {
			LOG.debug("secSAPR3: Schedule time Single Sign-On is not available in the current build of the SAP security plug-in.");
		    }
		    
			SAPR3Error.ThrowException(SAPR3Error.IDS_INFO_SCHEDULE_SSO_DISABLED, null,  null);
		}
		else if(domainAndName.startsWith(SAPR3Authentication.RFCHANDLELOGON))
		{
		    retStatus = SSEC_ERR_DENIED;
		    SAPR3Error.ThrowException(SAPR3Error.IDS_INFO_RFC_CALLBACK_DISABLED,  null,  null);

		    if(LOG.isDebugEnabled())
		    {
			LOG.debug("secSAPR3: RfcHandle Logon is not available in the current build of the SAP security plug-in.");
		    }
		}
		else if(domainAndName.length() > 20)
		{
		    // We have a logon ticket; get the SID that the user has chosen
		    String l_sSubSystem = password == null ? null : new String(password);
		        	    
		    // get the default SID, if SID is null
		    if ( l_sSubSystem == null || l_sSubSystem.length() == 0 )
                {
		        // A null or empty password means no SID was chosen, so the configured default
		        // logical system is used instead.
		        l_sSubSystem = g_objSAPGlobalState.getDefaultLogicalSystem();
		        if ( l_sSubSystem == null || l_sSubSystem.length() == 0 )
                    {
					// no default system has been configured
		            retStatus = SSEC_ERR_FAILED;
		            // Leaving the SID null skips the build below, so l_sConnection stays null and
		            // control falls to the no-credentials branch.
		            l_sSubSystem = null;

		            SAPR3Error.ThrowException(SAPR3Error.IDS_ERROR_NO_DEFAULT_SYSTEM, null,  null);

                }
			}

		    if(l_sSubSystem != null && l_sSubSystem.length() > 0)
		    {
			// Builds "LOGONTICKET:" + SID + ";" + ticket as chars; for SID "PRD" the result starts
			// "LOGONTICKET:PRD;" followed by the whole domainAndName.
			char[][] parts = new char[][]{ MYSAPLOGONTICKET.toCharArray(), l_sSubSystem.toCharArray(),SAPR3Authentication.OBJECT_SEPARATOR.toCharArray(), domainAndName.toCharArray()};
			l_sConnection = ArrayHelper.concatenate(parts);
			
			if(LOG.isDebugEnabled())
			{
			    LOG.debug("secSAPR3: Attempting to logon using mySAP.com Logon Ticket: " +  l_sConnection.toString());
			}
			retStatus = SSEC_STATUS_OK;
		    }
		}
		else // We have a standard domainAndName/password - construct the connection string
		{
		 // The short form is SID;Client;SAP_UserID, split by SecSAPR3Object; SID and client may
		 // come back null and are then filled from defaults below.
		 SAPR3Helpers.SecSAPR3Object l_objectId = new SAPR3Helpers.SecSAPR3Object(domainAndName);
		    String l_sSID = l_objectId.getSID();
		    String l_sUser = l_objectId.getUser();
		    String l_sClient = l_objectId.getClient();
		   
		    // check lengths
		    boolean l_bSuccess = validateSAPCredentialLengths(l_sSID, l_sClient, l_sUser,									      password);
		    
		    // True only when validateSAPCredentialLengths accepts the parts: an absent or
		    // three-character SID and client, a user of 1 to 12 characters and a non-empty
		    // password.
		    if(l_bSuccess)
		    {
				// A missing SID takes the default system from the shared global state, or a fixed
				// placeholder string when none is configured.
				if(l_sSID == null)
				{
				    // get the default SID
				    l_sSID = g_objSAPGlobalState.getDefaultSystem();
				    if(l_sSID == null || l_sSID.length() == 0)
				    {
						// no default SID, use a placeholder
						l_sSID = "&$(";
				    }
				}
		    
				// A missing client gets the same fallback: the configured default client, else a
				// fixed placeholder.
				if(l_sClient == null)
				{
				    // get the default client
				    l_sClient = g_objSAPGlobalState.getDefaultClient();
				    if(l_sClient == null || l_sClient.length() == 0)
				    {
						// no default client, use a placeholder
						l_sClient = "%^$";
				    }
				}
		    
				// check if we have both a SID & Client 
				l_bSuccess = ((l_sSID != null) && (l_sClient != null));
		    
				// SID and user are upper-cased with the default locale before the credential is
				// built; client and password pass unchanged, and getObjectId supplies the chars
				// written out.
				if(l_bSuccess)
				{
				    // generate connection string
					SAPR3Helpers.Credential l_objCredential = new SAPR3Helpers.Credential(l_sSID.toUpperCase(Locale.getDefault()), l_sClient, l_sUser.toUpperCase(Locale.getDefault()),  password);
				    l_sConnection = l_objCredential.getObjectId();
				    char[] l_sUserId = l_objectId.getObjectId();
				    if(LOG.isDebugEnabled())
				    {
						LOG.debug("secSAPR3: Attempting to log on as " +  l_sUserId.toString());
				    }
				}
		    }
			
		    // Reached when the length check fails; the rejected domainAndName is passed as the
		    // single message argument.
		    if(!l_bSuccess)
		    {
		    	retStatus = SSEC_ERR_FAILED;

				String[] arr = new String[1];
				arr[0] = new String(domainAndName);		
		    	SAPR3Error.ThrowException(SAPR3Error.IDS_LOGON_ERROR_CREDENTIAL_FORMAT, arr, null);
		    }
		}
		
		// Only a non-empty connection string is written; a null one, from a ticket without any SID
		// or from rejected credentials, ends in the no-credentials error instead.
		if ( l_sConnection != null && l_sConnection.length > 0 )
		{
            // writes out ConnectionString + '\x00'
		    byte[] encBytes = null;
            try
            {
                try {
                    // The chars are converted to bytes and written, then a single 0 byte
                    // terminates the string for the reader.
                    encBytes = ArrayHelper.charsToBytes(l_sConnection);
                    out.write(encBytes);
                    out.write(0);
                    if (LOG.isDebugEnabled())
                        LOG.debug((new StringBuilder()).append("secSAPR3 writing connection string out: ").append(encBytes).toString());
                }
                catch(IOException e) {
                    // A stream failure is wrapped as SDKException.Unexpected, so the method exits
                    // by exception without reaching the continue-needed status.
                    throw new SDKException.Unexpected(e);
                }
                retStatus = SSEC_STATUS_CONTINUE_NEEDED;
            }
            finally{
                // The byte copy is cleared even when the write fails; the char source is cleared
                // by the outer finally.
                ArrayHelper.clearMemory(encBytes);
            }
		}
		else
		{
            retStatus = SSEC_ERR_FAILED;

            SAPR3Error.ThrowException(SAPR3Error.IDS_LOGON_ERROR_NO_CREDENTIALS, null,  null);
		}
    }
    finally {
    	ArrayHelper.clearMemory(l_sConnection);
    }
	return retStatus;
}


/**
 * The email-address variant always throws UnsupportedOperationException; only the name and
 * password form is handled.
 */
public int startLogin(final String userName, final char[] password, String serverName, String useEmailAddress,
    String authType, OutputStream out) throws SDKException
{
    throw new UnsupportedOperationException("logon with email is not supported in SAPR3 authentication");
}

/**
 * Login is a single step, so any continuation request reports an internal error and returns
 * SSEC_ERR_NOT_SUPPORTED.
 */
public int continueLogin(byte inBuffer[], OutputStream outBuffer) throws SDKException
{
    if(LOG.isDebugEnabled())
	LOG.debug("secSAPR3 continue login called");
    
    SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CONTINUE_LOGIN, null,  null);

    return SSEC_ERR_NOT_SUPPORTED;
} // End of continueLogin() 


public void setClientParasSeq(IProperties props) throws SDKException
{
    // set client parameters contained in "props"
    if(LOG.isDebugEnabled())
	LOG.debug("secSAPR3 setClientParasSeq called");
    
    // props must be a PropertyBag; any other IProperties implementation fails this cast with
    // ClassCastException.
    PropertyBag bag = (PropertyBag)props; 
    if(LOG.isDebugEnabled())
    {
        	LOG.debug("secSAPR3: Number of properties: " +
				 props.size());
    }
	
    // Are we changing the default SID?
    boolean l_bSIDChanged = false;
    String l_sOldLogicalSystem = g_objSAPGlobalState.getDefaultLogicalSystemSetting();
    String l_sNewLogicalSystem = bag.getString(SAPR3PropertyIDs.DEFAULTSYSTEM);
    if(l_sOldLogicalSystem != null && l_sNewLogicalSystem != null)
    {
	l_bSIDChanged = !(l_sOldLogicalSystem.equalsIgnoreCase(l_sNewLogicalSystem));
    }
    // The stored default system is replaced only when none was stored yet, or both exist and
    // differ ignoring case; old "PRD" with new "prd" keeps "PRD", and a null new value never
    // overwrites a stored one.
    if(l_bSIDChanged || l_sOldLogicalSystem == null)
    {
	g_objSAPGlobalState.setDefaultLogicalSystemSetting(l_sNewLogicalSystem);
    }
	
    // Are we changing the MemberGroups?
    boolean l_bMemberGroupsChanged = false;
    String l_sOldGroups = g_objSAPGlobalState.getMemberGroups();
    String l_sNewGroups = bag.getString(SAPR3PropertyIDs.MEMBERGROUPS);
    if(l_sOldGroups != null && l_sNewGroups != null)
    {
	l_bMemberGroupsChanged = !(l_sOldGroups.equalsIgnoreCase(l_sNewGroups));
    }
    // Member groups follow the same replacement rule as the default system above.
    if(l_bMemberGroupsChanged || l_sOldGroups == null)
    {
	g_objSAPGlobalState.setMemberGroups(l_sNewGroups);
    }

    // The remaining settings go to global-state setters that return false on rejection, in this
    // order: disabled systems, SNC mode, QoP, identity, library path, trusted systems, max
    // failures, retry interval; any false leads to the same internal-error call.
    if(!g_objSAPGlobalState.setSystemAvailability(bag.getString(SAPR3PropertyIDs.SAP_DISABLED_SYSTEMS)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
	}

    if(!g_objSAPGlobalState.setSncMode(bag.getString(SAPR3PropertyIDs.SNC_MODE)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
	}

    if(!g_objSAPGlobalState.setSncQoP(bag.getString(SAPR3PropertyIDs.SNC_QOP)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
	}

    if(!g_objSAPGlobalState.setSncIdentity(bag.getString(SAPR3PropertyIDs.SNC_IDENTITY)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
	}

    if(!g_objSAPGlobalState.setSncLibraryPath(bag.getString(SAPR3PropertyIDs.SNC_LIBPATH)))
	{
        SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
    }

    if(!g_objSAPGlobalState.setSncTrustedSystems(bag.getString(SAPR3PropertyIDs.SNC_TRUSTEDSYSTEMS)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
    }
	
    if(!g_objSAPGlobalState.setMaxFailures(bag.getString(SAPR3PropertyIDs.SI_AUTH_MAX_FAILURES)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
    }

    if(!g_objSAPGlobalState.setRetryInterval(bag.getString(SAPR3PropertyIDs.SI_AUTH_RETRY_INTERVAL)))
    {
		SAPR3Error.ThrowException(SAPR3Error.IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ, null,  null);
    }

    if(LOG.isDebugEnabled())
	LOG.debug("secSAPR3: Properties set successfully.");

}	// End of setClientParasSeq() 

/**
 * All four conditions must hold; SID "PRD", client null, user "JSMITH" and an 8-character password
 * pass, while a 13-character user or an empty password fails. Only lengths and nulls are checked,
 * not content.
 */
private boolean validateSAPCredentialLengths(String in_sSID, String in_sClient, String in_sUser,
				     char[] in_sPasswd)
{
    return
		(
			((in_sSID != null) && (in_sSID.length() == 3))
			|| (in_sSID == null)
		)
	&& 
		(
			((in_sClient != null) && (in_sClient.length() == 3))
			|| (in_sClient == null)
		)
	&&
		(
			(in_sUser != null)
			&& (in_sUser.length() > 0)
			&& (in_sUser.length() <= 12)
		)
	&&
		(
			(in_sPasswd != null)
			&& (in_sPasswd.length > 0)
		);
}

/**
 * Returns the state object that startLogin reads defaults from and setClientParasSeq writes into.
 */
public SAPR3GlobalState getSAPGlobalState()
{
	return g_objSAPGlobalState;
}
	
/**
 * Replacing the state changes the defaults and settings that both login and setClientParasSeq use
 * from then on.
 */
public void setSAPGlobalState(SAPR3GlobalState globalState)
{
g_objSAPGlobalState = globalState;
}
	
	
} // End of class SAPR3Authentication
