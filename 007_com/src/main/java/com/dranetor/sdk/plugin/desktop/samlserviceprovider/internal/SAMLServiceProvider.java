/*
 * Stores the settings of one SAML service provider as properties of a persisted info object:
 * identity provider and provider IDs, connection type, host, port, instance number, tenant
 * database, endpoint URLs and a signing certificate. Typed getters and setters read and write
 * named properties, some with defaults and some with validation through the shared private
 * helpers. Every property change passes through handlePropertyChange, which marks the object for
 * update and rebuilds the title from host, port, instance number and tenant database.
 * generateIdPBase64Certificate creates a self-signed RSA certificate with CertJ and JSAFE and
 * stores it with its private key.
 */
package com.dranetor.sdk.plugin.desktop.samlserviceprovider.internal;

import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.samlserviceprovider.ISAMLServiceProvider;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.rsa.certj.CertJ;
import com.rsa.certj.FIPS140Mode;
import com.rsa.certj.cert.AttributeValueAssertion;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.RDN;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_KeyPair;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;
import com.rsa.jsafe.crypto.CryptoJ;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class SAMLServiceProvider extends AbstractInfoObject implements ISAMLServiceProvider {
	/**
	 * Enum names are the stored connection type strings; getSpConnType compares stored values
	 * against them.
	 */
	private enum ConnTypeValues {
		hana, jdbc, jdbcs, http, https
	}

	/**
	 * Default returned by getSpID when the SI_SP_ID property is absent.
	 */
	private static final String spid = "SpID";
	private static final int SEC_ID_SAML_SERVICE_PROVIDER_FOLDER = 67;

	@Override
	public void initialize(ISecuritySession session, IInfoObjects collection,
			ObjectID_Ex id,
			short type) throws SDKException {
		// The base initialize runs first so the property bag exists before the system flag and
		// parent ID are set on it.
		super.initialize(session, collection, id, type);
		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		// Every new provider object is placed under this fixed parent folder ID.
		setParentID(SEC_ID_SAML_SERVICE_PROVIDER_FOLDER);
	}

	@Override
	public String getIdPID() {
		Property prop = (Property) getProperty(PropertyIDs.SI_IDENTIFY_PROVIDER_ID);
		if (prop != null) {
			return prop.getString();
		}
		return null;
	}

	@Override
	public void setIdPID(String newId) {
		this.setProperty(PropertyIDs.SI_IDENTIFY_PROVIDER_ID, newId);
	}

	@Override
	public String getSpID() throws SDKException {
		return getPropertyValue(PropertyIDs.SI_SP_ID, spid);
	}

	@Override
	public void setSpID(String spID) throws SDKException {
		setPropertyValue(PropertyIDs.SI_SP_ID, spID);
	}

	/**
	 * Missing parts become empty, so host "db1", port 30015, instance "00" and no tenant give the
	 * title "db1:30015:00:".
	 */
	private void updateTitle() {
		IProperty hostProperty = getProperty(PropertyIDs.SI_HOST), portProperty = getProperty(PropertyIDs.SI_PORT), instanceNumberProperty = getProperty(PropertyIDs.SI_INSTANCE_NUMBER), tenantDatabaseProperty = getProperty(PropertyIDs.SI_TENANT_DATABASE);
		String title = String.format("%s:%s:%s:%s", hostProperty != null ? hostProperty
				.getValue() : "", portProperty != null ? portProperty.getValue() : "",
				instanceNumberProperty != null ? instanceNumberProperty.getValue() : "",
				tenantDatabaseProperty != null ? tenantDatabaseProperty.getValue() : "");
		this.setTitle(title);
	}

	@Override
	public String getSpConnType() throws SDKException {
		// Values are normalized: absent, "hana" or "" read as "jdbc", "https" reads as "http" with
		// the secure flag set, and any other value such as "jdbcs" is returned unchanged.
		IProperty connTypeProperty = getProperty("SI_CONN_TYPE");
		if (connTypeProperty == null) {
			return ConnTypeValues.jdbc.name();
		}
		final String connTypePropertyValue = connTypeProperty.getValue().toString();
		if (ConnTypeValues.hana.name().equals(connTypePropertyValue)
				|| "".equals(connTypePropertyValue)) {
			return ConnTypeValues.jdbc.name();
		} else if (ConnTypeValues.https.name().equals(connTypePropertyValue)) {
			// Reading an "https" value has the side effect of setting SI_SECURE_CONN to true when
			// it is not already set.
			if (!this.getSecureConn()) {
				this.setProperty("SI_SECURE_CONN", true);
			}
			return ConnTypeValues.http.name();
		}
		return connTypePropertyValue;
	}

	@Override
	public void setSpConnType(String connType) throws SDKException {
		setProperty("SI_CONN_TYPE", connType);
	}

	@Override
	public boolean getSecureConn() throws SDKException {
		IProperty secureConnProperty = getProperty("SI_SECURE_CONN");
		if (secureConnProperty == null) {
			return false;
		}
		// An absent property reads as false; a present value is cast straight to Boolean.
		return (Boolean) secureConnProperty.getValue();
	}

	@Override
	public void setSecureConn(boolean secureConn) throws SDKException {
		setProperty("SI_SECURE_CONN", secureConn);
	}

	@Override
	public String getSpHost() throws SDKException {
		return getPropertyValue(PropertyIDs.SI_HOST);
	}

	@Override
	public void setSpHost(String host) throws SDKException {
		setPropertyValue(PropertyIDs.SI_HOST, host);
	}

	@Override
	public int getSpPort() throws SDKException {
		IProperty p = getProperty(PropertyIDs.SI_PORT);
		// A port stored as a non-Integer, such as the empty string written by setSpPortEx, reads
		// as 0.
		Integer i = (p == null || !(p.getValue() instanceof Integer)) ? 0 : (Integer) p.getValue();
		return (int) i;
	}

	@Override
	public void setSpPort(int port) throws SDKException {
		// Only 0 through 65535 are accepted; any other value throws InvalidArg before anything is
		// stored.
		if (port < 0 || port > 65535) {
			throw new SDKException.InvalidArg(port);
		}
		setProperty(PropertyIDs.SI_PORT, port);
	}

	@Override
	public String getSpPortEx() throws SDKException {
		IProperty p = getProperty(PropertyIDs.SI_PORT);
		if (p == null) {
			return "";
		}
		// Returns the stored value as text, so an Integer 443 reads as "443" and an empty string
		// stays "".
		return String.valueOf(p.getValue());
	}

	@Override
	public void setSpPortEx(String port) throws SDKException {
		// Non-empty text must parse as an integer and then pass the range check in setSpPort;
		// "abc" fails parsing and throws InvalidArg with the original text.
		if (port != null && !port.isEmpty()) {
			try {
				setSpPort(Integer.valueOf(port));
			} catch (NumberFormatException e) {
				throw new SDKException.InvalidArg(port);
			}
		} else {
			// Null or empty input is stored as given, which clears the numeric port for getSpPort.
			setProperty(PropertyIDs.SI_PORT, port);
		}
	}

	@Override
	public String getSpInstanceNumber() throws SDKException {
		IProperty p = getProperty(PropertyIDs.SI_INSTANCE_NUMBER);
		return (p == null) ? "" : (String) p.getValue();
	}

	@Override
	public void setSpInstanceNumber(String instanceNumber) throws SDKException {
		setProperty(PropertyIDs.SI_INSTANCE_NUMBER, instanceNumber);
	}

	@Override
	public String getSpTenantDatabase() throws SDKException {
		IProperty p = getProperty(PropertyIDs.SI_TENANT_DATABASE);
		return (p == null) ? "" : (String) p.getValue();
	}

	@Override
	public void setSpTenantDatabase(String tenantDatabase) throws SDKException {
		setProperty(PropertyIDs.SI_TENANT_DATABASE, tenantDatabase);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void handlePropertyChange(Property property) {
		// The object is flagged for update before the change is forwarded to the main bag, so any
		// property edit is persisted.
		this.setFlag(IPersistInfoObject.Flags.UPDATE_OBJECT);
		this.m_rootBag.getItem(PropertyIDs.SI_MAINBAG).propertyChange(property);
		if (property != null) {
			// The title is rebuilt only when one of its four source properties changes.
			if (PropertyIDs.SI_HOST.equals(property.getID())
					|| PropertyIDs.SI_PORT.equals(property.getID())
					|| PropertyIDs.SI_INSTANCE_NUMBER.equals(property.getID())
					|| PropertyIDs.SI_TENANT_DATABASE.equals(property.getID())) {
				updateTitle();
			}
		}
	}

	@Override
	public String getSpAcsUrl() throws SDKException {
		return getPropertyValue(PropertyIDs.SI_SP_ACS_URL, "");
	}

	@Override
	public void setSpAcsUrl(String spAcsUrl) throws SDKException {
		setPropertyValue(PropertyIDs.SI_SP_ACS_URL, spAcsUrl);
	}

	@Override
	public String getSpSloUrl() throws SDKException {
		return getPropertyValue(PropertyIDs.SI_SP_SLO_URL, "");
	}

	@Override
  public void setSpSloUrl(String spSloUrl) throws SDKException {
    setPropertyValue(PropertyIDs.SI_SP_SLO_URL, spSloUrl);
	}

	@Override
	public boolean hasIdPCertificate() {
	  // Presence check only; it does not check that the stored text is a valid certificate.
	  return properties().getString(PropertyIDs.SI_IDP_CERTIFICATE) != null;
	}

	@Override
	public String getIdPBase64Certificate() throws SDKException {
		// Throws PropertyNotFound when no certificate is stored, unlike the URL getters, which
		// fall back to "".
		return getPropertyValue(PropertyIDs.SI_IDP_CERTIFICATE);
	}

	@Override
	public String getFormattedIdPBase64Certificate() throws SDKException {
		String fcertificate = "", certificate;
		final String header = "-----BEGIN CERTIFICATE-----\n", footer = "-----END CERTIFICATE-----\n";
		fcertificate = header;
		certificate = getIdPBase64Certificate();
		int line_width = 64;
		// Splits the base64 text into lines of at most 64 characters between the PEM header and
		// footer; a 100-character value gives one 64-character line and one 36-character line.
		while (certificate.length() > 0) {
			String line;
			if (certificate.length() > line_width) {
				line = certificate.substring(0, line_width);
				certificate = certificate.substring(line_width);
			} else {
				line = certificate;
				certificate = "";
			}
			fcertificate += line;
			fcertificate += "\n";
		}
		fcertificate += footer;
		return fcertificate;
	}

	@Override
	public String generateIdPBase64Certificate() throws SDKException {
		StringBuffer cert = new StringBuffer();
		StringBuffer privateKey = new StringBuffer();
		// The certificate is generated before any property is written, so a generation error
		// leaves the stored certificate and key unchanged.
		generateCertificate(cert, privateKey);
		this.setProperty(PropertyIDs.SI_IDP_CERTIFICATE, cert.toString());
		// property flags for the stored private key
		this.addProperty(PropertyIDs.SI_CRED_KEY, privateKey.toString(),
				25165824);
		return cert.toString();
	}

	/**
	 * Returns the default only when the property is absent; a present value is cast to String.
	 */
	private String getPropertyValue(Integer propertyID, String defaultValue)
			throws SDKException {
		IProperty property = getProperty(propertyID);
		if (property != null) {
			return (String) property.getValue();
		}

		return defaultValue;
	}

	/**
	 * Strict variant for required properties: throws PropertyNotFound instead of returning a
	 * default.
	 */
	private String getPropertyValue(Integer propertyID) throws SDKException {
		IProperty property = getProperty(propertyID);
		if (property != null) {
			return (String) property.getValue();
		}

		throw new SDKException.PropertyNotFound(propertyID);
	}

	private void setPropertyValue(Integer propertyID, String value) throws SDKException {
		// Rejects null and blank text, so "   " throws InvalidArg and the property keeps its old
		// value.
		if ((value != null) && (value.trim().length() != 0)) {
			this.setProperty(propertyID, value);
		} else {
			throw new SDKException.InvalidArg(value);
		}
	}

	@Override
	public String getSiteUrl() throws SDKException {
		return getPropertyValue(PropertyIDs.SI_SITE_URL, "");
	}

	@Override
	public void setSiteUrl(String siteUrl) throws SDKException {
		setPropertyValue(PropertyIDs.SI_SITE_URL, siteUrl);
	}

	/**
	 * Fills the two caller-supplied buffers with the base64 DER certificate and the base64 BER
	 * private key; any exception from the library is wrapped in CertificateGenerationError.
	 */
	private void generateCertificate(StringBuffer base64Cert, StringBuffer base64PrivateKey)
			throws SDKException {
		try {
			CertJ certj = new CertJ(FIPS140Mode.FIPS140_SSL_MODE);
			SecureRandom random = CryptoJ.getDefaultRandom();
			// The default random source is reseeded with four bytes it generates itself before it
			// is used for the key, serial number and signature.
			random.setSeed(random.generateSeed(4));
			JSAFE_KeyPair keyPairGenerator = JSAFE_KeyPair.getInstance("RSA", "Java");
			// Requests a 2048-bit RSA key with public exponent 65537.
			final int[] parameters = { 2048, 65537 };
			keyPairGenerator.generateInit(null, parameters, random);
			keyPairGenerator.generate();
			JSAFE_PublicKey publicKey = keyPairGenerator.getPublicKey();
			JSAFE_PrivateKey privateKey = keyPairGenerator.getPrivateKey();
			// RDNComma gives a comma-separated string form that is then parsed into the X500Name.
			RDN newRDN = new RDNComma();
			newRDN.addNameAVA(new AttributeValueAssertion(1,
					AttributeValueAssertion.COUNTRY_NAME_OID, 5632, "CA"));
			newRDN.addNameAVA(new AttributeValueAssertion(3,
					AttributeValueAssertion.STATE_NAME_OID, 5632, "BC"));
			newRDN.addNameAVA(new AttributeValueAssertion(4,
					AttributeValueAssertion.ORGANIZATION_NAME_OID, 5632, "SAP"));
			newRDN.addNameAVA(new AttributeValueAssertion(5,
					AttributeValueAssertion.ORGANIZATIONAL_UNIT_NAME_OID, 5632, "BOE"));
			// The common name is the identity provider ID, so setIdPID should be called before
			// generating.
			newRDN.addNameAVA(new AttributeValueAssertion(0,
					AttributeValueAssertion.COMMON_NAME_OID, 5632, getIdPID()));
			X500Name x500name = new X500Name(newRDN.toString());
			X509Certificate cert = new X509Certificate(certj);
			byte[] serialNum = new byte[16];
			random.nextBytes(serialNum);
			// A random 16-byte serial number is used.
			cert.setSerialNumber(serialNum, 0, serialNum.length);
			// Issuer and subject are the same name, so the certificate is self-signed with its own
			// private key.
			cert.setIssuerName(x500name);
			cert.setSubjectName(x500name);
			// Version field value 2 marks an X.509 v3 certificate, as the field is zero-based.
			cert.setVersion(2);
			cert.setSubjectPublicKey(publicKey);
			GregorianCalendar cal = new GregorianCalendar();
			Date notBefore = cal.getTime();
			// Valid from now for 3650 days.
			cal.add(Calendar.DAY_OF_YEAR, 3650);
			Date notAfter = cal.getTime();
			cert.setValidity(notBefore, notAfter);
			cert.signCertificate("SHX248/GVC/KMWA9Exqcw88Udw", "Java", privateKey, random);
			// The buffer is sized from the DER length before the encoding is written into it.
			byte[] certificateData = new byte[cert.getDERLen(0)];
			cert.getDEREncoding(certificateData, 0, 0);
			String pemCert = EncodeUtils.base64Encode(certificateData);
			base64Cert.append(pemCert);
			String pemKey = EncodeUtils.base64Encode(privateKey
					.getKeyData("RSAPrivateKeyBER")[0]);
			base64PrivateKey.append(pemKey);
		} catch (Exception ex) {
			throw new SDKException.CertificateGenerationError(ex);
		}
	}

	/**
	 * Joins the attribute assertions with ", " in index order, giving a form the X500Name
	 * constructor can parse.
	 */
	static class RDNComma extends RDN {
		@Override
    public String toString() {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < getAttributeCount(); ++i) {
				try {
					// An attribute that throws NameException is skipped, and because the separator
					// is added only after a successful read, it adds no extra ", ".
					AttributeValueAssertion av = getAttributeByIndex(i);
					if (i > 0) {
						builder.append(", ");
					}
					builder.append(av.toString());
				} catch (NameException e) {
				}
			}
			return builder.toString();
		}
	}

}
