package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.commandline.ArgsWriter;

import java.io.File;
import java.util.Properties;

/**
 * This class writes the ooc.* init settings straight into the Properties object it was given, so
 * the caller's instance is changed.
 */
class OCIParameters {
  // wrapped Java properties 
  private Properties m_props; 

  // is the ORB to be setup as a server, it could be both a server and a client 
  private boolean m_bSSLServer = false; 
  // is the ORB to be setup as a client
  private boolean m_bSSLClient = false;
  // certificate directory 
  private String m_certDir; 
  // trustedCertificate 
  private String m_trustedCertificate; 
  // my certificate  (only for server)
  private String m_myCertificate; 
  // my key (only for server)
  private String m_myKey; 
  // my key passphrase  (only for server)
  private String m_myKeyPassphrase;
    
  /**
     * Creates an OCIParameters by wrapping properties 
     * @param props
     * @throws OCAFrameworkException
     */
  public OCIParameters(Properties props) throws OCAFrameworkException {

	// wrap the java properties that is set for the ORB 
	m_props = props;

	// figure out if the OCA is to be setup for SSL or IIOP 
	// default is IIOP      
	String protocol =
	  m_props.getProperty( "businessobjects.orb.oci.protocol");
	// One protocol setting drives both the client and server flags, so they are always equal. Only
	// "ssl" in any case enables SSL; a missing or different value means IIOP for both.
	if( protocol != null)
	  m_bSSLClient =
		m_bSSLServer = protocol.equalsIgnoreCase("ssl");

	// if we are setting up an SSL connection, then we must make sure 
	// all security credentials are provided 
	if (this.isSSLClient() || this.isSSLServer() ) {

	  // get cert dir, this might not be specified 
	  m_certDir = getValue( "certDir", "");
	  // add file separator to the end of the path if it does not have it already 
	  if( m_certDir.length() > 0 && !m_certDir.endsWith( File.separator) )
		m_certDir = m_certDir + File.separator;

	  // Find out all the parameters that must be there 
	  StringBuffer missingArgument = new StringBuffer();

	  // trustedCert missing?
	  m_trustedCertificate =
		getValue( "trustedCert", null);
	  // trustedCert is required in any SSL mode, while sslCert, sslKey and passphrase are required
	  // only for a server. All missing names are reported together, for example
	  // "trustedCert,sslKey".
	  if( m_trustedCertificate  == null) {
		missingArgument.append( "trustedCert");
	  }

	  if( isSSLServer()) {
		// sslCert missing?
		m_myCertificate = getValue( "sslCert", null);
		if( m_myCertificate  == null) {
		  if( !(missingArgument.length() == 0) )
			missingArgument.append( ',' );
		  missingArgument.append( "sslCert" );
		}

		// sslKey missing? 
		m_myKey = getValue( "sslKey", null);
		if( m_myKey  == null) {
		  if( !(missingArgument.length() == 0) )
			missingArgument.append( ',' );
		  missingArgument.append( "sslKey" );
		}

		// phassphrase missing?
		m_myKeyPassphrase = getValue( "passphrase", null);
		if( m_myKeyPassphrase  == null) {
		  if( !(missingArgument.length() == 0) )
			missingArgument.append( ',' );
		  missingArgument.append( "passphrase" );
		}
	  }

	  // for both client and server, if there are any missing parameter, 
	  // then throw an exception 
	  if( !(missingArgument.length() == 0) )
		throw new OCAFrameworkException.SSLMissingArgument( missingArgument.toString() );

	}

	// Each init key gets "both", "client", "server" or "none". With SSL on, init_iiop is "none"
	// and init_oci is "both"; by default it is the reverse.
	this.setOCIInitOptions( this.isIIOPClient(), this.isIIOPServer(),
							"ooc.orb.init_iiop");
	this.setOCIInitOptions( this.isSSLClient(), this.isSSLServer(),
							"ooc.fssl.init_oci");

	if( this.isIIOPClient() && (this.isSSLClient() || this.isSSLServer())) {
	  // prevent OCA serving both IIOP and SSL when there's SSL 
	  m_props.setProperty( "ooc.fssl.add_protocol_policy", "false");
	}
  }
  /**
   * The default is used only when the property is absent; an empty value is returned as is.
   */
  private String getValue( final String propName, final String defValue ) {
	String result = m_props.getProperty( propName );
	if (result != null) return result;
	else return defValue;                
  }

  private void setOCIInitOptions( final boolean bClient, final boolean bServer, 
								  final String key ) {
	if (bClient && bServer) {
	  // both client and server 
	  m_props.setProperty( key, "both");
	} else if (bClient) {
	  // client paly 
	  m_props.setProperty( key, "client");
	} else if (bServer) {
	  // server play 
	  m_props.setProperty( key, "server");
	} else {
	  // off 
	  m_props.setProperty( key, "none");
	} 
  }

  /**
     * Get the wrapped properties 
     * @return the wrapped java Properties
     */
  public Properties getSystemProperties() {
	return m_props;
  }

  /**
     * Is OCA to be setup as an SSL server? 
     * @return true if OCA is to listen on SSL port
     */
  boolean isSSLServer() {
	return m_bSSLServer;
  }
             
  /**
     * Is OCA to be setup as an IIOP server?
     * @return true if OCA is to listen on IIOP port
     */
  boolean isIIOPServer() {
	return !m_bSSLServer;
  }


  /**
     * Is OCA to be setup as an SSL client?
     * @return true if it is SSL client
     */
  boolean isSSLClient() {
	return m_bSSLClient;
  }

  /**
     * Is OCA to be setup as an IIOP client?
     * @return true if it is IIOP client
     */
  boolean isIIOPClient() {
	return !m_bSSLClient;
  }

  /**
     * Get the certificate directory
     * @return certificate directory path
     */
  public String getCertDir() { return m_certDir; }
  /**
     * Get my certificate file
     * @return  my certificate file path
     */
  public String getMyCertificate() { return m_myCertificate; }
  /**
     * Get my key file
     * @return the ssl key file path
     */
  public String getMyKey() { return m_myKey; }
  /**
     * Get my key passphrase
     * @return my passphrase for my key
     */
  public String getMyKeyPassphrase() { return m_myKeyPassphrase; }
  /**
     * Get the certificate file of who can talk to me
     * @return the trusted certificate path
     */
  public String getTrustedCertificate() { return m_trustedCertificate; }

  /**
     * Get the ORB/SSL command line options.
     * @return ORB and SSL command line options
     */
  public String getCommandLineOptions() {
		ArgsWriter writer = new ArgsWriter();
 	  // Arguments are set only for SSL. In IIOP mode the writer is returned with no arguments set.
 	  if ( this.isSSLClient() || this.isSSLServer() )
 	  {
 		  writer.setArg( "protocol", 						  "ssl" );
 		  writer.setArg( "ssl_certdir", 					  m_certDir );
 		  writer.setArg( "ssl_trustedcertificate", 	  m_trustedCertificate );

 		  if( isSSLServer() )
 		  {
 			  writer.setArg( "ssl_mycertificate", m_myCertificate );
 			  writer.setArg( "ssl_mykey", 			  m_myKey );
 			  writer.setArg( "ssl_mykey_passphrase", m_myKeyPassphrase );
 		  }
 	  }
 	  return writer.getCommandLine();
   }

}
