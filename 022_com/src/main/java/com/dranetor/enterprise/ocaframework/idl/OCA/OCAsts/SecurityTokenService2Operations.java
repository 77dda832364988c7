/*
 * Declares the methods of SecurityTokenService2 on top of the inherited operation set, and each
 * method declared here can throw oca_abuse. Several signatures use the IDL types of this package.
 * getSNCConfiguration returns an SNCConfiguration, the refresh-token info calls return
 * OAuthRefreshTokenInfo values or arrays, and generateOAuthRefreshTokenToCMS takes an
 * OAuthServerProperty array.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

public interface SecurityTokenService2Operations extends SecurityTokenServiceOperations {
	String getSAMLSSOResponseByHostAndPort(String ciHost, String ciUser, int ciPort) throws oca_abuse;

	/**
	 * Same arguments as the host-and-port variant, plus a trailing tenant string.
	 */
	String getSAMLSSOResponseByHostAndTenant(String ciHost, String ciUser, int ciPort, String tenant) throws oca_abuse;

	void testSAMLSSOConnectionByHostAndPort(String ciHost, String ciUser, int ciPort, String password, String idpSSOLocation,
			String recipient, String audience, String idpSLOLocation, String nameIdFormat) throws oca_abuse;

	/**
	 * Takes the nine arguments of testSAMLSSOConnectionByHostAndPort in the same order, followed
	 * by tenant.
	 */
	void testSAMLSSOConnectionByHostAndTenant(String ciHost, String ciUser, int ciPort, String password, String idpSSOLocation,
			String recipient, String audience, String idpSLOLocation, String nameIdFormat, String tenant) throws oca_abuse;

	SNCConfiguration getSNCConfiguration(String user, String password) throws oca_abuse;

	String getSAPAssertionTicketEx(String server, String client, String suffix) throws oca_abuse;

	String getSAPAssertionTicketForUserEx(String server, int systemNumber, String user, String sysPasswd) throws oca_abuse;

	void generateOAuthRefreshToken(String userName, String password, String resource_uri) throws oca_abuse;

	String getOAuthAccessToken(String userName, String resource_uri) throws oca_abuse;

	String getOAuthAuthorizationURI(String serviceURI, String userName, String password) throws oca_abuse;

	boolean isOAuthEnabled(String userName, String resource_uri) throws oca_abuse;

	void revokeOAuthRefreshToken(String userName, String resource_uri) throws oca_abuse;

	OAuthRefreshTokenInfo getOAuthRefreshTokenInfo(String strUserName, String authorizeURL) throws oca_abuse;

	/**
	 * The array type matches the sequence that OAuthRefreshTokenInfoListHelper encodes.
	 */
	OAuthRefreshTokenInfo[] getOAuthRefreshTokenInfoList(String strUserName) throws oca_abuse;

	AuthServerInfo[] getAuthServerInfoList(String userName, String cmsName) throws oca_abuse;

	OAuthRefreshTokenInfo generateOAuthRefreshTokenToCMS(OAuthServerProperty[] arrayOfOauthServerProperties, String sCookie)
			throws oca_abuse;
}
