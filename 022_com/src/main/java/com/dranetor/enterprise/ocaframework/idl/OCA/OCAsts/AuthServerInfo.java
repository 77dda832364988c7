package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One authorization server that a user can get OAuth refresh tokens from: its name and its authorization URL. Two wide strings, marshalled in the order name, authorizeURL.
 */
public final class AuthServerInfo implements IDLEntity {
	public String name;
	public String authorizeURL;

	public AuthServerInfo() {
	}

	public AuthServerInfo(String name, String authorizeURL) {
		this.name = name;
		this.authorizeURL = authorizeURL;
	}
}
