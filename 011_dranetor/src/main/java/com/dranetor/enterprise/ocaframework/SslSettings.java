package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.bag.StringBag;

import java.io.File;
import java.util.Properties;

/**
 *  Encapsulates SSL setting management logic
 *
 *  In any SSL mode the trusted certificate must be specified. If SSL authentication is
 *  enabled, the certificate, key and passphrase must also be specified.
 *
 *  This class checks these arguments and sets the resulting protocol properties.
 */
class SslSettings
{
	// holds on to the passed-in properties and
	// adds / updates with any overriding values
	private Properties m_prop;

	// protocol modes, both set from the OCI protocol property
	private boolean m_sslCustEnabled = false;
	/**
	 * Both flags are set from the same comparison below, so as shown they always hold the same
	 * value.
	 */
	private boolean m_sslProtocol = false;

    // SSL settings
    private String m_certdir;
    private String m_serverCertFile;
    private String m_trustedCertFile;
    private String m_serverKeyFile;
    private String m_passphrase;

	/**
	 * Reads settings from props and writes the resulting ooc.* keys back into that same object, so
	 * the caller's Properties is changed in place. Throws SSLMissingArgument when a required
	 * setting is absent.
	 */
	public SslSettings(Properties props) throws OCAFrameworkException
	{
		// use the passed-in properties
		this.m_prop = props;

		// check whether SSL Protocol has been requested
		String strProtoType =  m_prop.getProperty("businessobjects.orb.oci.protocol");
		if (strProtoType != null)
		{
			// Only "ssl", in any case, turns SSL on. A missing or other value leaves both modes
			// off, and no arguments are checked.
			m_sslCustEnabled = strProtoType.equalsIgnoreCase("ssl");
			m_sslProtocol = m_sslCustEnabled;
		}

		// if in SSL protocol mode or SSL authenication mode
		if (this.isSslProtocol() || this.isSslEnabled())
        {
            // check the required arguments
			m_certdir = this.getOrDefault("certDir", "");
			// Adds a trailing separator so file names can be appended. "certs" becomes "certs/"
			// where the separator is '/', and an empty certDir stays empty.
			if (m_certdir.length() > 0 && !m_certdir.endsWith(File.separator))
				m_certdir = m_certdir + File.separator;

			// for error reporting
			StringBuffer sb = new StringBuffer();

			// check the trusted (root) certificate file
			m_trustedCertFile = this.getOrDefault("trustedCert", null);
			// Only a missing key counts as missing; an empty value passes. All missing names are
			// gathered, as in "trustedCert,sslKey", and reported in one exception.
			if (m_trustedCertFile == null)
			{
				sb.append("trustedCert");
			}

            // if SSL authentication, check the KeyFile, Password & Client Certificate
            if (this.isSslEnabled())
            {
                m_serverCertFile = this.getOrDefault("sslCert", null);
                if (m_serverCertFile == null)
                {
                    if( sb.length() != 0  )
                    {
                        sb.append(',');
                    }
                    sb.append("sslCert");
                }
                m_serverKeyFile = this.getOrDefault("sslKey", null);
                if (m_serverKeyFile == null)
                {
                    if( sb.length() != 0  )
                    {
                        sb.append(',');
                    }
                    sb.append("sslKey");
                }
                m_passphrase = this.getOrDefault("passphrase", null);
                if (m_passphrase == null)
                {
                    if( sb.length() != 0  )
                    {
                        sb.append(',');
                    }
                    sb.append("passphrase");
                }
            }
			
	        // if any missing arguments, throw exception
			if( sb.length() != 0  )
            	throw new OCAFrameworkException.SSLMissingArgument(sb.toString());
		}
		
		// set the IIOP and OCI SSL protocol modes
		setProtocolMode(isNotSslProtocol(), isSslDisabled(), "ooc.orb.init_iiop");
		// Because the two modes match, SSL on gives IIOP "none" and OCI "both", and SSL off gives
		// IIOP "both" and OCI "none".
		setProtocolMode(isSslProtocol(), isSslEnabled(), "ooc.fssl.init_oci");

		// turn off the SSL protocol policy when SSL is used but not as protocol
        if (isNotSslProtocol() && (isSslProtocol() || isSslEnabled()))
        {
            // This is set only when SSL authentication is on without the SSL protocol mode.
            m_prop.setProperty("ooc.fssl.add_protocol_policy", "false");
        }
	}

	private String getOrDefault(String propName, String defValue)
	{
		String ret = m_prop.getProperty(propName);
		return ret != null ? ret : defValue;
	}

	/**
	 * Maps the pair of modes to "both", "client", "server" or "none" under propName.
	 */
	private void setProtocolMode(boolean isCommoCallEnabled, boolean isCustomizedSSLEnabled, String propName)
	{
		if ( isCommoCallEnabled && isCustomizedSSLEnabled )
			m_prop.setProperty(propName, "both" );
		else if ( isCommoCallEnabled )
			m_prop.setProperty(propName, "client" );
		else if ( isCustomizedSSLEnabled )
			m_prop.setProperty(propName, "server" );
		else
			m_prop.setProperty(propName, "none" );
	}

	/**
	 * Returns the same object passed to the constructor, including the keys set there.
	 */
	public Properties getProperties()
    {
        return this.m_prop;
    }
	boolean isSslEnabled()
    {
        return this.m_sslCustEnabled;
    }
	boolean isSslDisabled()
    {
        return !this.m_sslCustEnabled;
    }
	boolean isSslProtocol()
    {
        return this.m_sslProtocol;
    }
	boolean isNotSslProtocol()
    {
        return !this.m_sslProtocol;
    }

    public String getCertDir()
    {
        return this.m_certdir;
    }

    public String getSslCert()
    {
        return this.m_serverCertFile;
    }

    public String getSslKey()
    {
        return this.m_serverKeyFile;
    }

    public String getPassphrase()
    {
        return this.m_passphrase;
    }

    public String getTrustedCert()
    {
        return this.m_trustedCertFile;
    }

	/**
	 * Returns the OCI SSL format bag used for OCI SSL connection, and holds the certificates
	 * 
	 * @return the string of SSL bag retrieved in OCI SSL format
	 */
	public String buildSslBag()
	{
        // With no SSL mode set, the formatted bag is empty. Values are put as held, so certDir
        // carries its added separator, and the passphrase is included when authentication is on.
        StringBag oci_bag = new StringBag();
		// put the SSL settings into the bag only when an SSL mode is set
		if ( this.isSslProtocol() || this.isSslEnabled() )
		{
			oci_bag.put( "protocol", "ssl" );

            oci_bag.put("ssl_certdir", this.m_certdir);

            oci_bag.put("ssl_trustedcertificate", this.m_trustedCertFile);

			if (isSslEnabled())
			{
                oci_bag.put("ssl_mycertificate", this.m_serverCertFile);

                oci_bag.put("ssl_mykey", this.m_serverKeyFile);

                oci_bag.put( "ssl_mykey_passphrase", this.m_passphrase);
            }
		}
		return oci_bag.format();
	}
}
