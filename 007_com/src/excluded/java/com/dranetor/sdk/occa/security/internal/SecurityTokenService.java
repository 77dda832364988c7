/*
 * Wraps a remote security-token operation set behind the ISecurityTokenService interface, turning
 * SDK-level calls into stub calls on a server-side service. The constructor looks up a managed
 * service for the given server and session, using the nested HelperFactory to narrow the returned
 * remote object, and wraps the handler in a proxy kept as m_stub. Most public methods check their
 * arguments, read the session's current logon token, and forward to m_stub; the SAML and signature
 * calls first pack their extra values into one string with prepareSAMLParams or packIt. Every
 * remote oca_abuse failure is rethrown as an SDKException through SDKException.map.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenService2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SecurityTokenService2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

public class SecurityTokenService implements ISecurityTokenService {
	/**
	 * Shared by every call: it supplies the logon token, which is read from the session on each
	 * request rather than stored in this object.
	 */
	private final ISecuritySession m_session;
	/**
	 * Assigned once in the constructor from the managed-service handler and used by every public
	 * method afterwards.
	 */
	private final SecurityTokenService2Operations m_stub;

	/**
	 * Package-private, so instances come from code in this package; a lookup failure leaves no
	 * half-built object because the exception escapes the constructor.
	 */
	SecurityTokenService(String svr, ISecuritySession session) throws SDKException {
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("ctor: server=" + svr + ",session=" + session);
			}
			m_session = session;
			String clusterName = session.getClusterName();
			// The ServerSpec combines the caller's server name with the session's APS and cluster
			// names; the session's user URI and logon token authenticate the lookup, and
			// HelperFactory supplies the narrowing step for the remote object.
			IManagedService handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
					"SecurityTokenService",
					new ServerSpec(svr,
							"pjs",
							session.getAPSName(),
							clusterName), session.getUserURI(), //userUri
					session.getLogonToken(), //logontoken
					new HelperFactory());
			LOG.assertNotNull(handler, "handler is null.");

			// The proxy turns each m_stub call into a request through the handler obtained above.
			m_stub = new _SecurityTokenService2Proxy(handler);

		} catch (OCAFrameworkException e) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("server=" + svr + ",session=" + session, e);
			}
			// Only OCAFrameworkException is caught here; it is logged with the server and session
			// for context before being converted to the SDK's exception type.
			throw SDKException.map(e);
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("ctor: exit");
		}
	}

	/**
	 * Static, so it is set when the class loads and is ready before any constructor runs, even
	 * though it is declared after the constructor.
	 */
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecurityTokenService");

	@Override
	public String getSAPAssertionTicket(String targetSystemID) throws SDKException {
		String tokenStr = m_session.getLogonToken();
		try {
			return m_stub.getSAPAssertionTicket(tokenStr, targetSystemID);
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAPAssertionTicketEx(String targetSystemID, String targetClient) throws SDKException {
		String tokenStr = m_session.getLogonToken();
		try {
			return m_stub.getSAPAssertionTicketEx(tokenStr, targetSystemID, targetClient);
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAPAssertionTicket(int userID, String targetSystemID) throws SDKException {
		String tokenStr = m_session.getLogonToken();
		try {
			// The int overload targets a given user ID and maps to the ForUser operation, while
			// still authenticating with the session's own token.
			return m_stub.getSAPAssertionTicketForUser(tokenStr, userID, targetSystemID);
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAPAssertionTicketEx(int userID, String targetSystemID, String targetClient) throws SDKException {
		String tokenStr = m_session.getLogonToken();
		try {
			return m_stub.getSAPAssertionTicketForUserEx(tokenStr, userID, targetSystemID, targetClient);
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAMLSSOResponseByHostAndPort(String host, int port) throws SDKException {
		// A blank host such as "   " is rejected the same way as null, because the check trims
		// before testing length.
		if (host == null || host.trim().length() == 0) {
			throw new SDKException.InvalidArg(host);
		}

		// Only valid TCP port numbers pass: 1 and 65535 are accepted, while 0, -1 and 65536 throw
		// InvalidArg.
		if ((port <= 0) || (port > 65535)) {
			throw new SDKException.InvalidArg(port);
		}
		try {
			String tokenStr = m_session.getLogonToken();
			return m_stub.getSAMLSSOResponseByHostAndPort(tokenStr, host, port);

		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAMLSSOResponseByHostAndTenant(String host, int instance, String tenant) throws SDKException {
		if (host == null || host.trim().length() == 0) {
			throw new SDKException.InvalidArg(host);
		}

		// Instance must be between 0 and 99 inclusive, so 0 and 99 pass while 100 or -1 throw.
		if ((instance < 0) || (instance > 99)) {
			throw new SDKException.InvalidArg(instance);
		}

		if (tenant == null || tenant.trim().length() == 0) {
			throw new SDKException.InvalidArg(tenant);
		}
		try {
			String tokenStr = m_session.getLogonToken();
			return m_stub.getSAMLSSOResponseByHostAndTenant(tokenStr, host, instance, tenant);

		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public void testSAMLSSOConnectionByHostAndPort(String host, int port, String userId, String idPBase64Certificate, String scrambledKey,
			String idPID, String spId, String connType) throws SDKException {
		// Checks run in argument order and the first failure throws, so with both host and tenant
		// blank only host is reported; userId is passed on as given and is not tested here.
		if (host == null || host.trim().length() == 0) {
			throw new SDKException.InvalidArg(host);
		}

		if ((port <= 0) || (port > 65535)) {
			throw new SDKException.InvalidArg(port);
		}

		if (idPBase64Certificate == null || idPBase64Certificate.trim().length() == 0) {
			throw new SDKException.InvalidArg(idPBase64Certificate);
		}

		if (scrambledKey == null || scrambledKey.trim().length() == 0) {
			throw new SDKException.InvalidArg(scrambledKey);
		}

		if (idPID == null || idPID.trim().length() == 0) {
			throw new SDKException.InvalidArg(idPID);
		}

		if (spId == null || spId.trim().length() == 0) {
			throw new SDKException.InvalidArg(spId);
		}

		if (connType == null || connType.trim().length() == 0) {
			throw new SDKException.InvalidArg(connType);
		}

		try {
			String tokenStr = m_session.getLogonToken();
			m_stub.testSAMLSSOConnectionByHostAndPort(tokenStr, host, port, userId, idPBase64Certificate, scrambledKey, idPID, spId, connType);

		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public void testSAMLSSOConnectionByHostAndTenant(String host, int instance, String tenant, String userId, String idPBase64Certificate,
			String scrambledKey, String idPID, String spId, String connType) throws SDKException {
		if (host == null || host.trim().length() == 0) {
			throw new SDKException.InvalidArg(host);
		}

		// Same 0 to 99 instance range and the same argument-order checking as the host-and-port
		// variant.
		if ((instance < 0) || (instance > 99)) {
			throw new SDKException.InvalidArg(instance);
		}

		if (tenant == null || tenant.trim().length() == 0) {
			throw new SDKException.InvalidArg(tenant);
		}

		if (idPBase64Certificate == null || idPBase64Certificate.trim().length() == 0) {
			throw new SDKException.InvalidArg(idPBase64Certificate);
		}

		if (scrambledKey == null || scrambledKey.trim().length() == 0) {
			throw new SDKException.InvalidArg(scrambledKey);
		}

		if (idPID == null || idPID.trim().length() == 0) {
			throw new SDKException.InvalidArg(idPID);
		}

		if (spId == null || spId.trim().length() == 0) {
			throw new SDKException.InvalidArg(spId);
		}

		if (connType == null || connType.trim().length() == 0) {
			throw new SDKException.InvalidArg(connType);
		}

		try {
			String tokenStr = m_session.getLogonToken();
			m_stub.testSAMLSSOConnectionByHostAndTenant(tokenStr, host, instance, tenant, userId, idPBase64Certificate, scrambledKey, idPID, spId,
					connType);

		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAMLSSOResponse(String endpoint, ServiceProvider sp, PropertyBag additionalParams) throws SDKException {
		if (endpoint == null || endpoint.trim().length() == 0) {
			throw new SDKException.InvalidArg(endpoint);
		}
		try {
			// Only the endpoint, service provider and extra values are packed; relay state and
			// session index stay unset for this call.
			String paramsUrl = prepareSAMLParams(endpoint, null, null, sp, additionalParams);
			String tokenStr = m_session.getLogonToken();
			return m_stub.getSAMLSSOResponse(tokenStr, paramsUrl);
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAMLSSOResponse(String endpoint) throws SDKException {
		// Delegates with no service provider and no extra values, so only SI_ENDPOINT ends up in
		// the packed parameters.
		return getSAMLSSOResponse(endpoint, null, null);
	}

	@Override
	public FrontChannelInfo getSAMLSSOResponseHttpBody(String endpoint, String relaystate) throws SDKException {
		if (endpoint == null || endpoint.trim().length() == 0) {
			throw new SDKException.InvalidArg(endpoint);
		}
		try {
			String paramsUrl = prepareSAMLParams(endpoint, relaystate, null, null, null);
			String tokenStr = m_session.getLogonToken();
			// The server fills this holder with a second, packed result alongside the returned
			// assertion text.
			StringHolder retUrl = new StringHolder();
			String assertion = m_stub.getSAMLSSOResponseHttpBody(tokenStr, paramsUrl, retUrl);

			WireOb3Unpacker unpacker = new WireOb3Unpacker();
			// The holder's string is decoded back into a PropertyBag so that named values can be
			// read from it.
			unpacker.initialize(retUrl.value);
			PropertyBag paramsBag = new PropertyBag();
			paramsBag.unpack(unpacker);
			// SI_SESSION_INDEX is the same key getSAMLSLORequestHttpBody packs, so a caller can
			// pass this index back into that method later.
			String sessionIndex = paramsBag.getString("SI_SESSION_INDEX");
			FrontChannelInfo retInfo = new FrontChannelInfo();
			retInfo.httpBody = assertion;
			retInfo.sessionIndex = sessionIndex;
			return retInfo;
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getSAMLSLORequestHttpBody(String relaystate, String sessionIndex) throws SDKException {
		try {
			// No endpoint is packed here; the request is built only from the relay state and
			// session index, either of which is left out when null.
			String paramsUrl = prepareSAMLParams(null, relaystate, sessionIndex, null, null);
			String tokenStr = m_session.getLogonToken();
			return m_stub.getSAMLSLORequestHttpBody(tokenStr, paramsUrl);
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public String getHSA1Signature(String message, int docID) throws SDKException {
		// Delegates with no service provider and no extra values, so only SI_MESSAGE and SI_DOC_ID
		// are packed.
		return getHSA1Signature(message, docID, null, null);
	}

	@Override
	public String getHSA1Signature(String message, int docID, ServiceProvider sp, PropertyBag additionalParams) throws SDKException {
		// Only the message is validated; docID goes into the bag unchecked.
		if (message == null || message.trim().length() == 0) {
			throw new SDKException.InvalidArg(message);
		}
		try {
			SDKPropertyBag paramsBag = new SDKPropertyBag();
			paramsBag.setProperty("SI_MESSAGE", message);
			paramsBag.setProperty("SI_DOC_ID", docID);
			if (sp != null) {
				// Lowercasing with Locale.ENGLISH keeps the result independent of the default
				// locale, so a provider named HOST_A always becomes host_a.
				paramsBag.setProperty("SI_HOST_AND_PORT", sp.name().toLowerCase(Locale.ENGLISH));
			}
			if (additionalParams != null) {
				// Added after the named keys, so the caller's extra values are packed together
				// with SI_MESSAGE and SI_DOC_ID.
				paramsBag.putAll(additionalParams);
			}
			String paramsUrl = packIt(paramsBag);

			String tokenStr = m_session.getLogonToken();
			String retStr = m_stub.getSHA1Signature(tokenStr, paramsUrl);
			// An empty response is reported as null, so callers see the same result for null and
			// "".
			if (retStr == null || retStr.length() == 0) {
				return null;
			}
			return retStr;
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	@Override
	public SNCConfiguration getSNCConfiguration(String systemID, String clientNumber) throws SDKException {
		try {
			// Unlike the other remote calls, this one sends no logon token, only the system ID and
			// client number; the returned IDL structure is copied field by field into the SDK's
			// own SNCConfiguration type.
			com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts.SNCConfiguration sncConfiguration = m_stub.getSNCConfiguration(systemID,
					clientNumber);
			SNCConfiguration config = new SNCConfiguration(sncConfiguration.mode, sncConfiguration.qop, sncConfiguration.partnerName);
			return config;
		} catch (oca_abuse e) {
			throw SDKException.map(e);
		}
	}

	/**
	 * Builds the single packed string the SAML operations take: each argument adds its SI_ key
	 * only when non-null, and the service provider's name is lowercased the same way as in
	 * getHSA1Signature.
	 */
	private String prepareSAMLParams(String endpoint, String relaystate, String sessionIndex, ServiceProvider sp, PropertyBag additionalParams)
			throws SDKException {
		SDKPropertyBag paramsBag = new SDKPropertyBag();
		if (sp != null) {
			paramsBag.setProperty("SI_HOST_AND_PORT", sp.name().toLowerCase(Locale.ENGLISH));
		}
		if (endpoint != null) {
			paramsBag.setProperty("SI_ENDPOINT", endpoint);
		}
		if (relaystate != null) {
			paramsBag.setProperty("SI_RELAYSTATE", relaystate);
		}
		if (sessionIndex != null) {
			paramsBag.setProperty("SI_SESSION_INDEX", sessionIndex);
		}
		if (additionalParams != null) {
			// Extra values are added last, after all the named keys.
			paramsBag.putAll(additionalParams);
		}

		// With every argument null the bag is empty, and that empty bag is still packed and sent.
		return packIt(paramsBag);
	}

	private String packIt(SDKPropertyBag inBag) {
		WireOb3Packer packer = new WireOb3Packer();
		// Packs the whole bag into one string that the stub sends as a single parameter.
		String packedUrl = packer.pack(inBag, 0, 0, true, 0, 0);
		return packedUrl;
	}

	/**
	 * Supplied to the service manager so it can turn the raw CORBA object it obtains into the
	 * typed SecurityTokenService2 interface.
	 */
	private static class HelperFactory implements IManagedService.IHelperFactory {
		@Override
		public IManagedService.IStubHelper makeHelper() {
			return new StubHelper();
		}

		private static class StubHelper extends AbstractStubHelper {
			@Override
			public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
				// Narrowing casts the generic remote reference to the SecurityTokenService2 type
				// that the proxy calls through.
				return SecurityTokenService2Helper.narrow(object);
			}

			@Override
			public void release(Object object) {
				// do nothing
			}
		}
	}
}
