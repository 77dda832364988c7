/*
 * Validates logon arguments, resolves which CMS a request is meant for, and hands the actual logon
 * to an ILogonService that SecurityFactory supplies for that CMS name. Token logons either take
 * the CMS name as an argument or read it from the front of the token with TokenReader; credential
 * logons use the given authServer or cms name as is. Each String-password overload wraps the
 * password in a SecretString, calls the matching char[] overload and clears the SecretString
 * afterwards. The ISecurityMgr2 methods follow the same pattern but use the factory's "2" methods.
 * The class holds no state besides its static logger, and hostAndPort and cluster are never passed
 * on to the logon service.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.secure.SecretString;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.sap.tracelog.util.Anonymizer;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Deprecation warnings are suppressed because the class implements and calls deprecated
 * String-password overloads; the constructor is package-private, so only code in this package can
 * create it.
 */
@SuppressWarnings("deprecation")
class SecurityMgr implements ISecurityMgr, ISecurityMgr2{
	/**
	 * Shared by all instances; every debug line below is wrapped in isDebugEnabled so the hashing
	 * and string building only happen when debug output is on.
	 */
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecurityMgr");

	/**
	 * Constructor
	 */
	SecurityMgr() {
	}


	/**
	 * @inheritDoc
	 */
	public ISecuritySession logonWithToken(String authToken, String hostAndPort)
			throws SDKException {
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("logonWithToken(): token="+Anonymizer.hexHash(authToken));
		}
		
		// Two failure cases: a null or empty token throws InvalidLogonToken, while a non-empty
		// token from which no leading CMS can be read throws InvalidArg("token").
		if (authToken != null && authToken.length() > 0) {
			String leadingCMS = TokenReader.extractLeadingCMS(authToken);
			if (leadingCMS.isEmpty()) {
				// If the CMS is unspecified then this token is invalid
				throw new SDKException.InvalidArg("token");
			}

			// The three-argument overload checks the token again and ignores hostAndPort, so here
			// the CMS comes only from the token's own leading part.
			return logonWithToken(leadingCMS, authToken, hostAndPort);
		} else {
			LOG.error("logonWithToken(): invalid logon token, token="+Anonymizer.hexHash(authToken));
			throw new SDKException.InvalidLogonToken(authToken);
		}
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession logonWithToken(String trustedCMS, String authToken, String hostAndPort)
			throws SDKException {
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("logonWithToken(): aps="+Anonymizer.hexHash(trustedCMS)+",token="+Anonymizer.hexHash(authToken));
		}
		
		// The CMS is checked before the token, so a call with an empty CMS and an empty token
		// fails with InvalidArg("trustedCMS"), not InvalidLogonToken.
		if (trustedCMS != null && trustedCMS.length() > 0) {
			if (authToken != null && authToken.length() > 0) {
	
				// The logon service is chosen by the trusted CMS name alone; the token is then
				// validated by that service.
				ILogonService ls = SecurityFactory.getFactory().makeLogonService(trustedCMS);
	
			    return ls.logonWithToken(authToken);
			} else {
				LOG.error("logonWithToken(): invalid logon token, token="+Anonymizer.hexHash(authToken));
				throw new SDKException.InvalidLogonToken(authToken);
			}
		} else {
			throw new SDKException.InvalidArg("trustedCMS");
		}
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession logonWithToken(String authToken, String hostAndPort,IEnterpriseLogonInformation LogonInfo)  throws SDKException {
		if (authToken != null && authToken.length() > 0) {
			String leadingCMS = TokenReader.extractLeadingCMS(authToken);
			// Unlike the overload without logon info, an unreadable leading CMS here is logged and
			// reported as InvalidLogonToken rather than InvalidArg.
			if (leadingCMS.isEmpty()) {
				LOG.error("logonWithToken(): invalid logon token, token="+Anonymizer.hexHash(authToken));
				// If the CMS is unspecified then this token is invalid
				throw new SDKException.InvalidLogonToken(authToken);
			}

			return logonWithToken(leadingCMS, authToken, hostAndPort, LogonInfo);
		} else {
			LOG.error("logonWithToken(): invalid logon token, token="+Anonymizer.hexHash(authToken));
			throw new SDKException.InvalidLogonToken(authToken);
		}
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession logonWithToken(String trustedCMS, String authToken, String hostAndPort,
			IEnterpriseLogonInformation LogonInfo)
			throws SDKException {
		// Same check order as the three-argument overload: an empty trustedCMS wins over an empty
		// token.
		if (trustedCMS != null && trustedCMS.length() > 0) {
			if (authToken != null && authToken.length() > 0) {
				if(LOG.isDebugEnabled()) {
					LOG.debug("logonWithToken(): aps="+trustedCMS+",token="+Anonymizer.hexHash(authToken));
				}
				// The CMS name is logged unhashed only at debug level; the logon info is passed
				// straight through to the service.
				ILogonService ls = SecurityFactory.getFactory().makeLogonService(trustedCMS);
				return ls.logonWithToken(authToken, LogonInfo);
			} else {
				LOG.error("logonWithToken(): invalid logon token, token="+Anonymizer.hexHash(authToken));
				throw new SDKException.InvalidLogonToken(authToken);
			}
		} else {
			throw new SDKException.InvalidArg("trustedCMS");
		}
	}
	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon(GSSCredential userCred, GSSManager gssman,  String authServer, String hostAndPort, String cluster, String authType)
			throws SDKException {
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon(): aps="+Anonymizer.hexHash(authServer)+",auth="+authType+",cluster="+Anonymizer.hexHash(cluster)+",socketsURI="+Anonymizer.hexHash(hostAndPort));
		}
		
	    // authServer is not checked here, so how a null or empty name is handled depends entirely
	    // on makeLogonService.
	    ILogonService ls = SecurityFactory.getFactory().makeLogonService(authServer);
	    return ls.userLogon(userCred,gssman,authType);
	}
	
	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon(GSSCredential userCred, GSSManager gssman, String authServer, String hostAndPort, String cluster, String authType, IEnterpriseLogonInformation LogonInfo)
			throws SDKException {
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon(): aps="+Anonymizer.hexHash(authServer)+",auth="+authType+",cluster="+Anonymizer.hexHash(cluster)+",socketsURI="+hostAndPort);
		}
		
	    // Same as the overload above, with the logon info passed on to the service's four-argument
	    // userLogon.
	    ILogonService ls = SecurityFactory.getFactory().makeLogonService(authServer);
	    return ls.userLogon(userCred,gssman,authType,LogonInfo);
	}
	

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon(String user, char[] password, String authServer, String hostAndPort, String cluster, String authType ) throws SDKException
	{
		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon(): user="+Anonymizer.hexHash(user)+",aps="+Anonymizer.hexHash(authServer)+",auth="+authType+",cluster="+cluster+",socketsURI="+hostAndPort);
		}
	    // The password array is passed on as is; this method neither copies nor clears it, so
	    // ownership stays with the caller.
	    ILogonService ls = SecurityFactory.getFactory().makeLogonService(authServer);
	    return ls.userLogon(user,password,authType);
	}

	/**
	 * Logs on with a String password; the copied password is cleared afterwards.
	 */
	@Deprecated
	public ISecuritySession userLogon(String user, String password,
			String authServer, String hostAndPort, String cluster,
			String authType) throws SDKException {
		// The clear in the finally block runs whether the char[] overload returns or throws; the
		// caller's String itself is left unchanged.
		SecretString pw = SecretString.fromUnsafeString(password);
		try {
			return userLogon(user, pw.get(), authServer, hostAndPort, cluster, authType);
		} finally {
            pw.clear();
        }
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon(String user, char[] password,
			String authServer, String hostAndPort, String cluster,
			String authType, IEnterpriseLogonInformation LogonInfo) throws SDKException
	{
		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon(): user="+Anonymizer.hexHash(user)+",aps="+Anonymizer.hexHash(authServer)+",auth="+authType+",cluster="+Anonymizer.hexHash(cluster)+",socketsURI="+Anonymizer.hexHash(hostAndPort));
		}
	    // Only user, password, auth type and logon info reach the service; authServer just selects
	    // which service is used.
	    ILogonService ls = SecurityFactory.getFactory().makeLogonService(authServer);
	    return ls.userLogon(user,password,authType,LogonInfo);
	}

	/**
	 * Logs on with a String password; the copied password is cleared afterwards.
	 */
	@SuppressWarnings("cast")
	@Deprecated
	public ISecuritySession userLogon(String user, String password,
			String authServer, String hostAndPort, String cluster,
			String authType, IEnterpriseLogonInformation LogonInfo)
			throws SDKException
	{
	    // Same wrap-then-clear pattern as the six-argument String overload, so clearing happens
	    // even on a failed logon.
	    SecretString pw = SecretString.fromUnsafeString(password);
	    try {
	        return userLogon(user, pw.get(), authServer, hostAndPort, cluster, authType, LogonInfo);
	    } finally {
    	    pw.clear();
    	}
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogonToSpecificCMS(String user,
			char[] password, String authServer, String hostAndPort,
			String cluster, String authType,
			IEnterpriseLogonInformation LogonInfo) throws SDKException {
		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogonToSpecificCMS(): user="+Anonymizer.hexHash(user)+",aps="+Anonymizer.hexHash(authServer)+",auth="+authType+",cluster="+Anonymizer.hexHash(cluster)+",socketsURI="+Anonymizer.hexHash(hostAndPort));
		}
		// Differs from userLogon only in the service method it calls; argument handling and
		// logging are the same.
		ILogonService ls = SecurityFactory.getFactory().makeLogonService(authServer);
		return ls.userLogonToSpecificCMS(user,password,authType,LogonInfo);
	}

	/**
	 * String-password variant of userLogonToSpecificCMS; the copied password
	 * is cleared afterwards.
	 */
	@Deprecated
	public ISecuritySession userLogonToSpecificCMS(String user,
			String password, String authServer, String hostAndPort,
			String cluster, String authType,
			IEnterpriseLogonInformation LogonInfo) throws SDKException {
		// The SecretString is cleared after the specific-CMS logon finishes or fails.
		SecretString pw = SecretString.fromUnsafeString(password);
		try {
			return userLogonToSpecificCMS(user, pw.get(), authServer, hostAndPort, cluster, authType, LogonInfo);
		} finally {
            pw.clear();
        }
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession trustedLogon(String user, char[] password,
			String authServer, String hostAndPort, String cluster,
			IEnterpriseLogonInformation logonInfo) throws SDKException
	{
		// No validation and no debug logging here; the server name picks the service, and the
		// user, password and logon info are forwarded to trustedLogon.
		ILogonService ls = SecurityFactory.getFactory().makeLogonService(authServer);
		return ls.trustedLogon(user,password,logonInfo);
	}

	/**
	 * Trusted logon with a String password; the copied password is cleared afterwards.
	 */
	@Deprecated
	public ISecuritySession trustedLogon(String user, String password,
			String authServer, String hostAndPort, String cluster,
			IEnterpriseLogonInformation logonInfo) throws SDKException {
		// Wraps the String password and clears it in finally, as the other deprecated overloads
		// do.
		SecretString pw = SecretString.fromUnsafeString(password);
		try {
			return trustedLogon(user, pw.get(), authServer, hostAndPort, cluster, logonInfo);
		} finally {
            pw.clear();
        }
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession getSession( String id )
		throws SDKException
	{
		// The session id is passed to the factory unchanged; no lookup or check happens in this
		// class.
		return SecurityFactory.getFactory().makeSecuritySession(id);
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession getServerSession(String svrString, String transportInfo)
			throws SDKException
	{
		return SecurityFactory.getFactory().makeServerSession(svrString, transportInfo);
	}

	/**
	 * @inheritDoc
	 */
	public IEnterpriseLogonInformation createLogonInfo()
	{
		// Each call returns a new, separate logon-information object that callers can fill in
		// before passing it to a logon method.
		return (IEnterpriseLogonInformation)new EnterpriseLogonInformation();
	}

	/**
	 * @inheritDoc
	 */
	public String getOAuthURIFromCMS(String aps, String BOEContext) throws SDKException {
	    // The aps name selects the logon service, and the context string is forwarded to it
	    // unchanged.
	    ILogonService ls = SecurityFactory.getFactory().makeLogonService(aps);
	    return ls.getOAuthURIFromCMS(BOEContext);
	}



	/*******************************************************************
	 ** ISecurityMgr2 implementation interface section                **
	 ******************************************************************/
	/**
	 * @inheritDoc
	 */
	public ISecuritySession logonWithToken2(String logonToken) throws SDKException
	{
		// A null logon info makes the two-argument method take its single-argument service path.
		return logonWithToken2(logonToken,null);
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession logonWithToken2(String logonToken, IEnterpriseLogonInformation logonInfo) throws SDKException
	{
		if(LOG.isDebugEnabled()) {
			LOG.debug("logonWithToken2(): token="+Anonymizer.hexHash(logonToken));
		}

		// An empty or null token throws InvalidLogonToken, and a token with no readable leading
		// CMS throws InvalidArg("token"); neither case is logged at error level here.
		if (logonToken != null && logonToken.length() > 0) {
			// extract the cms name
			String cms = TokenReader.extractLeadingCMS(logonToken);
			if (cms.isEmpty()){
				throw new SDKException.InvalidArg("token");
			}

			// Uses makeLogonService2 rather than makeLogonService, which separates the
			// ISecurityMgr2 path from the older methods above.
			ILogonService ls = SecurityFactory.getFactory().makeLogonService2(cms);
			// The null check picks the service overload, so the service is never given a null
			// logon info by this method.
			if (logonInfo == null){
				return ls.logonWithToken(logonToken);
			}else {
				return ls.logonWithToken(logonToken,logonInfo);
			}
		}else {
			throw new SDKException.InvalidLogonToken(logonToken);
	}
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon2(String user, String password, String cms, String cluster, String auth) throws SDKException{
		// Passing null selects the service's three-argument userLogon in the six-argument method.
		return userLogon2(user, password, cms, cluster, auth, null);
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon2(String user, String password, String cms, String cluster, String auth, IEnterpriseLogonInformation logonInfo) throws SDKException{

		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon()2: user="+Anonymizer.hexHash(user)+",cms="+Anonymizer.hexHash(cms)+",auth="+auth+",cluster="+Anonymizer.hexHash(cluster));
		}

		// The cms name is not validated, and the String password goes to the service without being
		// wrapped in a SecretString.
		ILogonService ls = SecurityFactory.getFactory().makeLogonService2(cms);
		// A non-null logon info selects the four-argument service call; otherwise the
		// three-argument call is used.
		if (logonInfo != null){
			return ls.userLogon(user, password, auth, logonInfo);
		}else {
			return ls.userLogon(user, password, auth);
		}
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon2(GSSCredential userCred, GSSManager gssman, String cms, String cluster, String authType) throws SDKException{

		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon(): aps="+Anonymizer.hexHash(cms)+",auth="+authType+",cluster="+Anonymizer.hexHash(cluster));
		}

		// Same as the older GSS userLogon, except the service comes from makeLogonService2 and no
		// host is logged.
		ILogonService ls = SecurityFactory.getFactory().makeLogonService2(cms);
		return ls.userLogon(userCred,gssman,authType);
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession userLogon2(GSSCredential userCred, GSSManager gssman,
			                           String cms, String cluster, String authType, IEnterpriseLogonInformation logonInfo) throws SDKException{

		if(LOG.isDebugEnabled()) {
			LOG.debug("userLogon(): aps="+Anonymizer.hexHash(cms)+",auth="+authType+",cluster="+Anonymizer.hexHash(cluster));
		}

		// The logon info is forwarded as given, even when it is null, since this overload has no
		// null check.
		ILogonService ls = SecurityFactory.getFactory().makeLogonService2(cms);
		return ls.userLogon(userCred,gssman,authType,logonInfo);
	}

	/**
	 * @inheritDoc
	 */
	public ISecuritySession getSession2(String id) throws SDKException{
		// Counterpart of getSession that goes through the factory's makeSecuritySession2 with the
		// id unchanged.
		return SecurityFactory.getFactory().makeSecuritySession2(id);
	}

}
