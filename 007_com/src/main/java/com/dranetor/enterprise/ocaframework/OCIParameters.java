/*
 * Turns ORB protocol and SSL settings from a Properties object into validated fields and derived
 * ORB init properties. The constructor does all the work: it picks IIOP and SSL client/server
 * modes from the protocol setting, requires the SSL file arguments and writes the init keys back
 * into the same Properties. Because only the reference is kept, the caller's object is changed.
 * The getters report what the constructor settled, and getCommandLineOptions renders the SSL
 * settings as arguments.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.commandline.ArgsWriter;

import java.io.File;
import java.util.Properties;

class OCIParameters
{
  private Properties m_props;
  private boolean m_bSSLServer = false;
  private boolean m_bSSLClient = false;
  private boolean m_bUseIIOP = true;
  private String m_certDir;
  private String m_trustedCertificate;
  private String m_myCertificate;
  private String m_myKey;
  private String m_myKeyPassphrase;
  private boolean m_bFIPSExist = false;

  public OCIParameters(Properties props) throws OCAFrameworkException
  {
    m_props = props;

    // The match ignores case. Absent gives IIOP only; "ssl" gives SSL client and server without
    // IIOP; "mixed" gives all three; any other value gives IIOP only.
    String protocol = m_props.getProperty("businessobjects.orb.oci.protocol");
    if (protocol != null)
    {
      boolean usingMixedMode = protocol.equalsIgnoreCase("mixed");
      m_bSSLClient = m_bSSLServer = protocol.equalsIgnoreCase("ssl") || usingMixedMode;
      m_bUseIIOP = (!m_bSSLClient && !m_bSSLServer) || usingMixedMode;
    }

    if (isSSLClient() || isSSLServer())
    {
      // Defaults to empty; a separator is appended only when the value is non-empty and lacks one,
      // so "/certs" becomes "/certs/" where the separator is "/".
      m_certDir = getValue("certDir", "");
      if (m_certDir.length() > 0 && !m_certDir.endsWith(File.separator))
        m_certDir += File.separator;

      // Collects every missing name so one exception reports them all, for example
      // "trustedCert,sslKey" for a server. A client needs only trustedCert.
      StringBuffer missingArgument = new StringBuffer();

      m_trustedCertificate = getValue("trustedCert", null);
      if (m_trustedCertificate == null)
      {
        missingArgument.append("trustedCert");
      }

      if (isSSLServer())
      {
        m_myCertificate = getValue("sslCert", null);
        if (m_myCertificate == null)
        {
          if (missingArgument.length() != 0)
          {
            missingArgument.append(',');
          }
          missingArgument.append("sslCert");
        }

        m_myKey = getValue("sslKey", null);
        if (m_myKey == null)
        {
          if (missingArgument.length() != 0)
          {
            missingArgument.append(',');
          }
          missingArgument.append("sslKey");
        }

        m_myKeyPassphrase = getValue("passphrase", null);
        if (m_myKeyPassphrase == null)
        {
          if (missingArgument.length() != 0)
          {
            missingArgument.append(',');
          }
          missingArgument.append("passphrase");
        }
      }

      if (missingArgument.length() != 0)
      {
        throw new OCAFrameworkException.SSLMissingArgument(missingArgument.toString());
      }
      // Only the presence of fips matters; any value, even an empty one, sets the flag.
      String dummy = m_props.getProperty("fips");
      if (dummy != null)
        m_bFIPSExist = true;
    }

    // set OCI init properties based on protocol selection
    setOCIInitOptions(isIIOPClient(), isIIOPServer(), "ooc.orb.init_iiop");
    setOCIInitOptions(isSSLClient(), isSSLServer(), "ooc.fssl.init_oci");
    // Set only when IIOP runs alongside SSL, which happens only in mixed mode.
    if (isIIOPClient() && (isSSLClient() || isSSLServer()))
    {
      m_props.setProperty("ooc.fssl.add_protocol_policy", "false");
    }

    // copy iiop properties over to the ssl properties
    if (isSSLClient() || isSSLServer())
    {
      // Copies each IIOP endpoint setting that is present onto its SSL key, replacing any SSL
      // value already there, so both transports share numeric, port, bind, bindipv6 and host.
      String iiop_numeric = m_props.getProperty("ooc.iiop.numeric");
      if (iiop_numeric != null)
        m_props.setProperty("ooc.fssl.numeric", iiop_numeric);

      String iiop_port = m_props.getProperty("ooc.iiop.port");
      if (iiop_port != null)
        m_props.setProperty("ooc.fssl.port", iiop_port);

      String iiop_bind = m_props.getProperty("ooc.iiop.bind");
      if (iiop_bind != null)
        m_props.setProperty("ooc.fssl.bind", iiop_bind);

      String iiop_bindipv6 = m_props.getProperty("ooc.iiop.bindipv6");
      if (iiop_bindipv6 != null)
        m_props.setProperty("ooc.fssl.bindipv6", iiop_bindipv6);

      String iiop_host = m_props.getProperty("ooc.iiop.host");
      if (iiop_host != null)
        m_props.setProperty("ooc.fssl.host", iiop_host);
    }
  }

  /**
   * An empty string counts as present and is returned instead of the default.
   */
  private String getValue(String propName, String defValue)
  {
    String result = m_props.getProperty(propName);
    if (result != null)
    {
      return result;
    }
    return defValue;
  }

  /**
   * Maps the flag pair to "both", "client", "server" or "none"; both false gives "none".
   */
  private void setOCIInitOptions(boolean bClient, boolean bServer, String key)
  {
    if (bClient == true && bServer == true)
    {
      m_props.setProperty(key, "both");
    }
    else if (bClient == true)
    {
      m_props.setProperty(key, "client");
    }
    else if (bServer == true)
    {
      m_props.setProperty(key, "server");
    }
    else
    {
      m_props.setProperty(key, "none");
    }
  }

  public Properties getSystemProperties()
  {
    return m_props;
  }

  boolean isSSLServer()
  {
    return m_bSSLServer;
  }

  /**
   * Returns the same flag as isIIOPClient, so IIOP client and server are always enabled together.
   */
  boolean isIIOPServer()
  {
    return m_bUseIIOP;
  }

  boolean isSSLClient()
  {
    return m_bSSLClient;
  }

  boolean isIIOPClient()
  {
    return m_bUseIIOP;
  }

  public String getCertDir()
  {
    return m_certDir;
  }

  public String getMyCertificate()
  {
    return m_myCertificate;
  }

  public String getMyKey()
  {
    return m_myKey;
  }

  public String getMyKeyPassphrase()
  {
    return m_myKeyPassphrase;
  }

  public String getTrustedCertificate()
  {
    return m_trustedCertificate;
  }

  public boolean getFIPSExist()
  {
    return m_bFIPSExist;
  }

  /**
   * Arguments are set only in SSL mode; fips is written with an empty value, and the server
   * certificate, key and passphrase are written only for an SSL server.
   */
  public String getCommandLineOptions()
  {
    ArgsWriter writer = new ArgsWriter();
    if (isSSLClient() || isSSLServer())
    {
      writer.setArg("protocol", "ssl");
      writer.setArg("ssl_certdir", m_certDir);
      writer.setArg("ssl_trustedcertificate", m_trustedCertificate);
      if (isSSLServer())
      {
        writer.setArg("ssl_mycertificate", m_myCertificate);
        writer.setArg("ssl_mykey", m_myKey);
        writer.setArg("ssl_mykey_passphrase", m_myKeyPassphrase);
      }
      if (m_bFIPSExist)
        writer.setArg("fips", "");
    }

    return writer.getCommandLine();
  }
}
