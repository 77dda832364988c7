package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

/**
 * Operations of the security token service: SAP assertion tickets, SAML single sign-on and
 * single log-out messages and signatures for the session whose logon token is passed first.
 * The params strings are packed property bags; every operation reports failure by throwing
 * oca_abuse.
 */
public interface SecurityTokenServiceOperations {
	String getSAPAssertionTicket(String token, String targetSystemID) throws oca_abuse;

	String getSAPAssertionTicketForUser(String token, int userID, String targetSystemID) throws oca_abuse;

	String getSAMLSSOResponse(String token, String params) throws oca_abuse;

	String getSAMLSSOResponseHttpBody(String token, String params, com.dranetor.thirdparty.org.omg.CORBA.StringHolder retParams) throws oca_abuse;

	String getSAMLSLORequestHttpBody(String token, String params) throws oca_abuse;

	String getSHA1Signature(String token, String params) throws oca_abuse;
}
