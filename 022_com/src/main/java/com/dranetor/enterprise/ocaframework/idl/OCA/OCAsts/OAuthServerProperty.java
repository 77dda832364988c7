/*
 * Plain data carrier for a pair of wide strings, which OAuthServerPropertyHelper marshals in
 * declaration order.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class OAuthServerProperty implements IDLEntity {
	public String authServerProperty;
	public String propertyValue;

	public OAuthServerProperty() {
	}

	public OAuthServerProperty(String authServerProperty, String propertyValue) {
		this.authServerProperty = authServerProperty;
		this.propertyValue = propertyValue;
	}
}
