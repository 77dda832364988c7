package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The refresh token that the server holds for a user and a resource: the user and the resource it is for (the token itself stays on the server). Two wide strings, marshalled in the order userName, resourceURI.
 */
public final class OAuthRefreshTokenInfo implements IDLEntity {
	public String userName;
	public String resourceURI;

	public OAuthRefreshTokenInfo() {
	}

	public OAuthRefreshTokenInfo(String userName, String resourceURI) {
		this.userName = userName;
		this.resourceURI = resourceURI;
	}
}
