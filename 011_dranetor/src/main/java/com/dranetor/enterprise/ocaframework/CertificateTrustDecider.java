package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.CertificateOperations;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;

/**
 * An implementation of the FSSL TrustDecider interface
 * that decides whether the given certificate chain is trusted.
 */
final class CertificateTrustDecider
	extends LocalObject
	implements TrustDecider
{
	boolean trustAll;
	Certificate[] trustedCerts;

	public CertificateTrustDecider(boolean trustAll, Certificate[] trustedCerts)
	{
		this.trustAll = trustAll;
		this.trustedCerts = trustedCerts;
	}

	public boolean is_trusted(Certificate[] certChain)
	{
		// if we trust all incoming certififcates,
		// return immediately
		if (trustAll)
		{
			return true;
		}

		// we look for a certificate signed by a
		// trusted CA, following the chain from the peer's
		// own certificate up through each issuer.
		int count = certChain.length;
		for (int i = 0; i < count; ++i)
		{
			// each certificate must be signed by the next one in the chain
			if (i > 0 && !((CertificateOperations) certChain[i - 1]).is_signed_by(certChain[i]))
			{
				return false;
			}

			// if it is signed by a trusted certificate, then we trust the entire chain
			Certificate trustedSigningCert = null;
			for (int j = 0; j < trustedCerts.length; ++j)
			{
				Certificate currCert = trustedCerts[j];
				if (((CertificateOperations) certChain[i]).is_signed_by(currCert))
				{
					trustedSigningCert = currCert;
					break;
				}
			}

			if (trustedSigningCert != null)
			{
				return true;
			}
		}
		return false;
	}


}
