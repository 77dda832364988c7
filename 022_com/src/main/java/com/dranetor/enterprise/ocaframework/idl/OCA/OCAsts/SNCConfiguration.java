/*
 * Plain data carrier for three wide-string fields, which SNCConfigurationHelper writes and reads
 * in the order mode, qop, partnerName.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsts;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class SNCConfiguration implements IDLEntity {
	public String mode;
	public String qop;
	public String partnerName;

	public SNCConfiguration() {
	}

	public SNCConfiguration(String mode, String qop, String partnerName) {
		this.mode = mode;
		this.qop = qop;
		this.partnerName = partnerName;
	}
}
