/*
 * Stores a data connection's settings as a ConnectionInfo attribute bag and carries that bag, as
 * XML text, through three paths: the serialization bag (prepareForSerialization and
 * initFromSerialization), the network unpack path, and the nested SI_METADATA_PROPERTIES property
 * that persistAttributes writes when the listener for event type 2 fires. The public setters build
 * connection definitions, encode them through ConnectionStringUtils and store them under the
 * Connect and Param keys. Each setter also raises the dirty flag, which isDirty reports and
 * persistAttributes clears. connectionInfo is created only in initialize, initFromSerialization or
 * unpack, and the getters and setters dereference it, so one of those must run first.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.SAXException;

/**
 * Package-private, so instances are made inside this package through the no-argument constructor
 * and then initialised by the base-class lifecycle methods below.
 */
class DataConnectionInfoObject extends AbstractInfoObject
    implements IDataConnection
{
    private static final ILogger logger = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.DataConnection.internal.DataConnection");
    
    /**
     * Null until initialize, initFromSerialization or unpack runs. Once created it is kept,
     * because each of those methods only creates it when it is absent.
     */
    private ConnectionInfo connectionInfo;
    /**
     * Raised by every setter and cleared only by a successful persistAttributes. It travels across
     * serialization as the SI_METADATA_BVCONN_ISDIRTY item, so unsaved changes are still reported
     * after a round trip.
     */
    private boolean dirty;
    
    DataConnectionInfoObject()
    {
        dirty = false;
    }
    
    // deserialize the object
    private void loadAttributes(String xmlAttributes)
		throws SDKException
    {
        try
        {
		    XMLObjectSerializer reader = new XMLObjectSerializer();
		    StringReader stringReader = new StringReader(xmlAttributes);
		    // The loaded object is cast to PropertyBag. If it is some other type, the cast throws
		    // ClassCastException, which is not caught here.
		    PropertyBag attributes = (PropertyBag) reader.load(stringReader);
		    // connectionInfo must already exist at this point; every caller creates it before
		    // calling loadAttributes. Because this is the last step of the try block, a parse
		    // failure leaves connectionInfo untouched.
		    connectionInfo.setAttributes(attributes);
        }
        catch (IOException ioEx)
        {
            logger.error ("Catch IOException when deserialize the object:" + ioEx.getMessage(), ioEx);
            // IO and SAX failures are both wrapped as SerializationError, so callers only ever see
            // SDKException.
            throw (SDKException) new SDKException.SerializationError(ioEx);
        }
        catch (SAXException saxEx)
        {
            logger.error("Catch SAXExcption when deserialize the object:" + saxEx.getMessage(), saxEx);
            throw (SDKException) new SDKException.SerializationError(saxEx);
        }
    }
    
    // serialize ConnectionInfo.attributes into a xml string
    private String serializeAttributes()
        throws IOException
    {
        // Returning null lets callers skip the attribute item instead of failing.
        // prepareForSerialization checks for null, while persistAttributes passes the null on to
        // setProperty.
        if (connectionInfo == null)
        {
            logger.info("ConnectionInfo is not initialized");
            return null;
        }
        
        PropertyBag attributes = connectionInfo.getAttributes();
        if (attributes == null)
        {
            return null;
        }
        
        XMLObjectSerializer writer = new XMLObjectSerializer();
        StringWriter stringWriter = new StringWriter();
        writer.save(attributes, stringWriter);
        // Produces the same XML form that loadAttributes reads back.
        return stringWriter.getBuffer().toString();
    }
    
    public void initFromSerialization(ISecuritySession secSession, String kind, String objectType,
        IFiles files, ISecurityInfo securityInfo, ISecurityInfo2 securityInfo2)
        throws SDKException
    {
        // The base call runs first so that m_serBag is filled before its items are read below.
        super.initFromSerialization(secSession, kind, objectType, files, securityInfo, securityInfo2);
        if (connectionInfo == null)
        {
            // Must exist before loadAttributes dereferences it.
            connectionInfo = new ConnectionInfo();
        }
        
        // The attributes item is optional. When it is missing, connectionInfo keeps whatever
        // attributes it was created with.
        if (m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES) != null)
        {
            loadAttributes(m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES).getString());
        }
        if (m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ISDIRTY) != null)
        {
            // Restores the flag written by prepareForSerialization, so a change made before
            // serialization is still persisted later.
            dirty = m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ISDIRTY).getBoolean();
        }
    }
    
    protected void prepareForSerialization()
    {
        // Writes the same two item IDs that initFromSerialization reads, after the base class has
        // filled m_serBag.
        super.prepareForSerialization();
        try
        {
            String xmlAttributes = serializeAttributes();
            if (xmlAttributes != null)
            {
                // Added only when serializeAttributes returned text, meaning connectionInfo and
                // its attribute bag both exist.
                m_serBag.addItem(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES, xmlAttributes, 0);
            }
            // Written on every successful pass, whether the flag is true or false.
            m_serBag.addItem(PropertyIDs.SI_METADATA_BVCONN_ISDIRTY, new Boolean(dirty), 0);
        }
        catch (IOException ioEx)
        {
            // An IOException is only logged. Because the ISDIRTY item comes after the serialize
            // call, it is skipped as well, so a restored object keeps the constructor's false
            // value.
            logger.info("Failed to serialize the object:" + ioEx.getMessage());
        }
    }
    
    public void initialize(ISecuritySession secSession, IInfoObjects parent, ObjectID_Ex objectID, short loadStatus)
        throws SDKException
    {
        // The base initialisation runs before the object is marked as an application object and
        // given its attribute holder.
        super.initialize(secSession, parent, objectID, loadStatus);
        // NOTE: Creating a Connection through the SDK will always be an APP object
        setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);
        // Created only when absent, so calling initialize again keeps attributes that are already
        // set.
        if (connectionInfo == null)
        {
            connectionInfo = new ConnectionInfo();
        }
    }
    
    // from network
    public void unpack(ISecuritySession secSession, IInfoObjects parentInfoObjects, info_wire_ob3 wireOb3)
    {
        // The base unpack fills the property set that the nested lookup below reads.
        super.unpack(secSession, parentInfoObjects, wireOb3);
        if (connectionInfo == null)
        {
            connectionInfo = new ConnectionInfo();
        }
        
        // Stored attributes live as XML text in the SI_METADATA_BVCONN_ATTRIBUTES sub-property of
        // SI_METADATA_PROPERTIES. Each missing level simply ends the method, leaving the default
        // attributes in place.
        IProperty propSI_METADATA_PROPERTIES = this.getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
        if (propSI_METADATA_PROPERTIES == null)
        {
            // NOTE: Do not throw out exception here
            return;
        }
        
        IProperties subProps = (IProperties)propSI_METADATA_PROPERTIES.getValue();
        IProperty propSI_METADATA_BVCONNattributes = subProps.getProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES);
        // no stored connection attributes
        if (propSI_METADATA_BVCONNattributes == null)
        {
            return;
        }
        
        // The property value is cast to String; the XML is kept as text.
        String xmlContent = (String)propSI_METADATA_BVCONNattributes.getValue();
        try
        {
            // A parse failure is swallowed, and connectionInfo keeps what it held before the call.
            loadAttributes(xmlContent);
        }
        catch (SDKException sdkEx)
        {
            // NOTE: Do not throw out exception here
        }
    }

    //
    // Universe Connections
    //
    // Get/Set UV RDMS NAME parameter
    public String getUVRdmsName()
        throws SDKException
    {
        // hasRdmsName may parse the stored XML on demand. PropertyNotFound is thrown only when
        // RdmsName is still missing after that attempt.
        if (!hasRdmsName(ConnectionStringUtils.KEY_RDMS_NAME))
        {
            throw new SDKException.PropertyNotFound(ConnectionStringUtils.KEY_RDMS_NAME);
        }
        return connectionInfo.getAttributes().getStringValue(ConnectionStringUtils.KEY_RDMS_NAME);
    }

    // always checks for the RdmsName attribute, whatever key is passed
    private boolean hasRdmsName(String keyRdmName)
        throws SDKException
    {
        // The in-memory bag is checked first, and the stored XML is reparsed only on a miss. This
        // means values set in memory are not overwritten when the key is already present.
        boolean result = connectionInfo.getAttributes().containsKey(ConnectionStringUtils.KEY_RDMS_NAME);
        if (!result)
        {
            // try to load the serialized attributes
            String xmlAttributes = getSerializedAttributes();
            // A null result and an empty string both count as no stored attributes.
            if (xmlAttributes != null && !xmlAttributes.equals(""))
            {
                // A parse error here propagates as SerializationError to the getter that called
                // this method.
                loadAttributes(xmlAttributes);
                // Call again after loading
                result = connectionInfo.getAttributes().containsKey(ConnectionStringUtils.KEY_RDMS_NAME);
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Performs the same nested lookup as unpack, but returns the raw XML text, or null when either
     * level is missing.
     */
    private String getSerializedAttributes()
    {
        IProperty propSI_METADATA_PROPERTIES = this.getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
        if (propSI_METADATA_PROPERTIES == null)
        {
            return null;
        }

        IProperties subProps = (IProperties)propSI_METADATA_PROPERTIES.getValue();
        IProperty propSI_METADATA_BVCONNattributes = subProps.getProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES);
        // no stored connection attributes
        if (propSI_METADATA_BVCONNattributes == null)
        {
            return null;
        }
        String xmlAttributes = (String)propSI_METADATA_BVCONNattributes.getValue();
        return xmlAttributes;
    }
    
    public void setUVRdmsName(String name)
        throws SDKException
    {
        // Writes only to the in-memory bag. The value reaches the store later, through
        // persistAttributes or serialization.
        connectionInfo.getAttributes().putStringValue(ConnectionStringUtils.KEY_RDMS_NAME, name);
        dirty = true;
    }

    // Get/Set UV NETWORK_LAYER parameter
    public String getUVNetworkLayer()
    	throws SDKException
    {
        // The guard tests RdmsName, not NetworkLayer. A bag that holds RdmsName but no
        // NetworkLayer passes the guard, and the result then comes straight from getStringValue.
        if (!hasRdmsName(ConnectionStringUtils.KEY_NETWORK_LAYER))
        {
            throw new SDKException.PropertyNotFound(ConnectionStringUtils.KEY_NETWORK_LAYER);
        }
        return connectionInfo.getAttributes().getStringValue(ConnectionStringUtils.KEY_NETWORK_LAYER);
    }

    public void setUVNetworkLayer(String name)
    	throws SDKException
    {
        connectionInfo.getAttributes().putStringValue(ConnectionStringUtils.KEY_NETWORK_LAYER, name);
        dirty = true;
    }

    /**
     * Retrieves the stored connection string.
     * @return the connection string.
     * @exception com.dranetor.sdk.exception.SDKException If errors occur.
     */
    public String getUVConnectionString()
        throws com.dranetor.sdk.exception.SDKException
    {

        // check if rdms name from bvconnect exist
        this.hasRdmsName(ConnectionStringUtils.KEY_CONNECT);
        //return the specified value
        return connectionInfo.getAttributes().getStringValue(ConnectionStringUtils.KEY_CONNECT);

    }


    /**
     * Creates and sets a JDBC connection definition.
     * @param user The user ID.
     * @param password The password .
     * @param dataSource The name of the Data Source.
     * @param database The name of the database.
     * @param className The class name.
     * @param url The URL.
     * @param dbms The data-base management system.
     * @exception com.dranetor.sdk.exception.SDKException If errors occur.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    public void setUVJDBCConnectionInfo (String user, String password,
        String dataSource, String database, String className, String url,
        String dbms)
        throws com.dranetor.sdk.exception.SDKException
    {

        // The same bag receives two encoded definitions: Connect is built with needPassword true
        // and Param with needPassword false.
        PropertyBag attributes = connectionInfo.getAttributes();

        //Add attribute for the Runtime connect string
        attributes.putStringValue(
            ConnectionStringUtils.KEY_CONNECT,
	    buildJdbcConnectionDefinition(
            user, password, dataSource, database,
		    className, url, dbms, true));

        //Add attribute for the Designtime connect string
        attributes.putStringValue(
            ConnectionStringUtils.KEY_PARAM,
	    buildJdbcConnectionDefinition(
            user, password, dataSource, database,
		    className, url, dbms, false));

        // Raised only after both strings are stored. If encoding throws, the flag stays as it was,
        // although Connect may already have been replaced.
        dirty = true;
    }


    /**
     * Builds an XML ConnectionDefinition with the network layer fixed to JDBC and the
     * authentication mode fixed to ConfiguredIdentity. It wraps that XML as an escaped XML pair,
     * appends credential pairs when needPassword is true, then encrypts and encodes the whole
     * string.
     */
    String buildJdbcConnectionDefinition(
        String user, String password,String dataSource,String database,
        String className, String url, String dbms, boolean needPassword)
        throws com.dranetor.sdk.exception.SDKException
    {
        StringBuffer xmlSB = new StringBuffer();

        xmlSB.append ("<?xml version=\"1.0\" standalone=\"yes\"?>");
        xmlSB.append ("<ConnectionDefinition>");

        //Version
        xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"VERSION\" Type=\"String\">7</Parameter>");
        //NetworkLayer
        xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"NETWORKLAYER\" Type=\"String\">JDBC</Parameter>");

        //DBMS
        xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"DBMS\" Type=\"String\">"+dbms+"</Parameter>");

        //ConnectivityType
        xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"CONNECTIVITY_TYPE\" Type=\"String\">"+ConnectionStringUtils.VALUE_RELATIONAL+"</Parameter>");

        //LoginMode
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"AUTHENTICATION_MODE\" Type=\"Enum\">"+"ConfiguredIdentity"+"</Parameter>");

        //DataSource
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"DATASOURCE\" Type=\"String\">"+dataSource+"</Parameter>");

        //Database
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"DATABASE\" Type=\"String\">"+database+"</Parameter>");

        //JDBC_CLASS
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"CLASS\" Type=\"String\">"+className+"</Parameter>");

        //JDBC_URL
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"URL\" Type=\"String\">"+url+"</Parameter>");

        //User
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"USER\" Type=\"String\">"+user+"</Parameter>");

        //Password
        xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"PASSWORD\" Type=\"String\">"+password+"</Parameter>");

        // The parameter values are concatenated into the XML exactly as passed in.
        xmlSB.append("</ConnectionDefinition>");

        StringWriter sb = new StringWriter();
        // formatEscapedParameter puts a backslash before each '=', ';' and backslash, so the whole
        // XML stays a single value. For example, "a=b" becomes "XML=a\=b;".
        sb.write(ConnectionStringUtils.formatEscapedParameter("XML", xmlSB.toString()));
        // Only the runtime Connect string repeats USER, PASSWORD, URL and CLASS as separate pairs
        // after the XML pair.
        if(needPassword){
            sb.write(ConnectionStringUtils.formatEscapedParameter("USER", user));
            sb.write(ConnectionStringUtils.formatEscapedParameter("PASSWORD", password));
            sb.write(ConnectionStringUtils.formatEscapedParameter("URL", url));
            sb.write(ConnectionStringUtils.formatEscapedParameter("CLASS", className));
        }

        // encodeConnectionString encrypts the string with PasswordEncryptHelper, takes its UTF-8
        // bytes and Base64-encodes them. decodeConnectionString reverses these steps.
        return ConnectionStringUtils.encodeConnectionString(sb.toString());
    }



    /**
     * Sets the basic connection information. For Oracle OCI the stored parameters of the existing connection are reused;
     * for the other network layers a generic connection definition is built.
     * @param user The user ID.
     * @param password the password.
     * @param dataSource the name of the Data Source or the server name for Oracle OCI.
     * @exception com.dranetor.sdk.exception.SDKException If errors occur.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    public void setUVConnectionInfo( String user, String password,
        String dataSource )
        throws com.dranetor.sdk.exception.SDKException
    {

        // The network layer is compared case-insensitively, so "oracle oci" matches
        // VALUE_ORACLE_OCI. getUVNetworkLayer throws when RdmsName is absent, so this overload
        // needs RdmsName to be stored.
        if ( getUVNetworkLayer().compareToIgnoreCase(ConnectionStringUtils.VALUE_ORACLE_OCI) == 0 )

            applyStoredOracleParams(user, password, dataSource);

        else
        {
            // For layers other than VALUE_ORACLE_OCI, an empty database name is passed on.
            setUVConnectionInfo(user, password, dataSource, "");
        }
    }

    public void setUVConnectionInfo( String user, String password,
        String dataSource, String database )
        throws com.dranetor.sdk.exception.SDKException
    {

        // Only Connect is written here; any Param value that is already stored stays unchanged.
        PropertyBag attributes = connectionInfo.getAttributes();

        // The layer is read first because buildGenericConnectionDefinition chooses which keys to
        // emit based on it.
        String strNetworkLayer = getUVNetworkLayer();


        // The arguments shift position here: dataSource fills the builder's database parameter
        // (DATABASE and BO_DSN), and database fills its dbms parameter (SERVER).
        attributes.putStringValue(
            ConnectionStringUtils.KEY_CONNECT,
            buildGenericConnectionDefinition(strNetworkLayer, user, password, dataSource, database) );

        dirty = true;
    }

    /**
     * Applies the previously stored Oracle parameters together with the given
	 * user, password and Data Source.
     * @param user the user ID
     * @param password the password
     * @param dataSource the name of the Data Source or the server name for
	 * Oracle OCI
     * @throws com.dranetor.sdk.exception.SDKException
     */
    private void applyStoredOracleParams( String user, String password, String dataSource )
            throws com.dranetor.sdk.exception.SDKException
    {
      // params stays empty when Param is absent. In that case every extracted string is "" and
      // every integer is 0.
      String params = "";
      try
      {
			IProperty propSI_METADATA_PROPERTIES = this.getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
			// These early returns leave the whole method without calling
			// setUVOracleConnectionInfo, so nothing is set and dirty is unchanged.
			if (propSI_METADATA_PROPERTIES == null)
			{
				// NOTE: Do not throw out exception here
				return;
			}

			IProperties subProps = (IProperties)propSI_METADATA_PROPERTIES.getValue();
			IProperty propSI_METADATA_BVCONNattributes = subProps.getProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES);
			// no stored connection attributes
			if (propSI_METADATA_BVCONNattributes == null)
			{
				return;
			}

			String xmlContent = (String)propSI_METADATA_BVCONNattributes.getValue();
			XMLObjectSerializer reader = new XMLObjectSerializer();
			StringReader stringReader = new StringReader(xmlContent);
			// Parses the stored XML into a separate bag rather than connectionInfo, so the values
			// come from the persisted Param and not from in-memory edits.
			PropertyBag attributes = (PropertyBag) reader.load(stringReader);

			String storedParams = attributes.getStringValue(ConnectionStringUtils.KEY_PARAM);
			// Param holds the design-time definition. Once decoded it reads as "XML=<escaped
			// xml>;", with no trailing credential pairs.
			if ( storedParams != null )
				params = ConnectionStringUtils.decodeConnectionString(storedParams);
      }
      catch (IOException ioEx)
      {
            logger.error ("Catch IOException when deserialize the object:" + ioEx.getMessage(), ioEx);
            throw (SDKException) new SDKException.SerializationError(ioEx);
      }
      catch (SAXException saxEx)
      {
            logger.error("Catch SAXExcption when deserialize the object:" + saxEx.getMessage(), saxEx);
            throw (SDKException) new SDKException.SerializationError(saxEx);
      }

        // extractXmlValue finds the first occurrence of the name and returns the text between the
        // next '>' and the next '<'. For example, ID="POOL_TIME" Type="Integer">30</Parameter>
        // gives "30".
        String strConnectInit = ConnectionStringUtils.extractXmlValue(params, "CONNECT_INIT");
        // unescapeValue removes the backslashes that formatEscapedParameter added to the XML pair.
        // CONNECT_INIT and HINT pass through it here, while POOL_MODE is used as extracted.
        strConnectInit = ConnectionStringUtils.unescapeValue(strConnectInit);
        String strPoolMode = ConnectionStringUtils.extractXmlValue(params, "POOL_MODE");
        String strHint = ConnectionStringUtils.unescapeValue(ConnectionStringUtils.extractXmlValue(params, "HINT"));

        // getIntParameter returns 0 for an empty match. Text that is not a number is rethrown as
        // EncryptionError.
        setUVOracleConnectionInfo( user, password, dataSource,
            strConnectInit,
            ConnectionStringUtils.getIntParameter(params, "ARRAY_BIND_SIZE"),
            ConnectionStringUtils.getIntParameter(params, "ARRAY_FETCH_SIZE"),
            strHint,
            strPoolMode ,
            ConnectionStringUtils.getIntParameter(params, "POOL_TIME"),
            ConnectionStringUtils.getIntParameter(params, "LOG_TIMEOUT"));
    }


    /**
     * Creates and sets a connection definition containing Oracle OCI connection information.
     * @param user The user ID.
     * @param password The password.
     * @param dataSource The Data Source name.
     * @param connectInit The statements of SQL to execute after the database server has made the connection.
     * @param arrayBindSize the number of records to bind
     * @param arrayFetchSize the number of records to fetch
     * @param hints Oracle specific hint
     * @param poolMode enable the use as pool or not
     * @param poolTime Defines how long the connection stays alive in memory
     * @param logTimeout The LOG_TIMEOUT value.
     * @exception com.dranetor.sdk.exception.SDKException If errors occur.
     * @throws com.dranetor.sdk.exception.SDKException
     */

    public void setUVOracleConnectionInfo(String user, String password,
        String dataSource, String connectInit, int arrayBindSize, int arrayFetchSize,
        String hints, String poolMode, int poolTime, int logTimeout)
        throws com.dranetor.sdk.exception.SDKException
    {

        // Follows the same pattern as the JDBC setter: Connect gets the runtime variant, Param the
        // design-time one, and dirty is raised afterwards.
        PropertyBag attributes = connectionInfo.getAttributes();

        // The runtime connection string
        attributes.putStringValue(
            ConnectionStringUtils.KEY_CONNECT,
	    buildOracleConnectionDefinition(
            user, password, dataSource,
            connectInit, arrayBindSize, arrayFetchSize, hints, poolMode,
		poolTime, logTimeout, true ));

        // The designtime connection string
        attributes.putStringValue(
            ConnectionStringUtils.KEY_PARAM,
	    buildOracleConnectionDefinition(
            user, password, dataSource,
            connectInit, arrayBindSize, arrayFetchSize, hints, poolMode,
		poolTime, logTimeout, false ));

        dirty = true;
    }

    /**
     * Reads the network layer and RdmsName back from the attribute bag, so both must be present;
     * otherwise PropertyNotFound is thrown partway through the build.
     */
    String buildOracleConnectionDefinition(String user, String password,
        String dataSource, String connectInit, int arrayBindSize, int arrayFetchSize,
        String hints, String poolMode, int poolTime, int logTimeout, boolean needPassword)
        throws com.dranetor.sdk.exception.SDKException
    {

		StringBuffer xmlSB = new StringBuffer();

		xmlSB.append ("<?xml version=\"1.0\" standalone=\"yes\"?>");
		xmlSB.append ("<ConnectionDefinition>");

		//Version
		xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"VERSION\" Type=\"String\">7</Parameter>");
		//NetworkLayer
		xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"NETWORKLAYER\" Type=\"String\">"+
            getUVNetworkLayer()+"</Parameter>");
		//DBMS
		xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"DBMS\" Type=\"String\">"+getUVRdmsName()+"</Parameter>");
		//ConnectInit
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"CONNECT_INIT\" Type=\"String\">"+connectInit+"</Parameter>");
		//ArrayBindSize
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"ARRAY_BIND_SIZE\" Type=\"Integer\">"+arrayBindSize+"</Parameter>");
		//ArrayFetchSize
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"ARRAY_FETCH_SIZE\" Type=\"Integer\">"+arrayFetchSize+"</Parameter>");
		//HINT
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"HINT\" Type=\"String\">"+hints+"</Parameter>");
		//PoolMode
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"POOL_MODE\" Type=\"Enum\">"+poolMode+"</Parameter>");
		//PoolTime
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"POOL_TIME\" Type=\"Integer\">"+poolTime+"</Parameter>");
		//LogTimeOut
		xmlSB.append("<Parameter Category=\"CONFIGURATION\" ID=\"LOG_TIMEOUT\" Type=\"Integer\">"+logTimeout+"</Parameter>");

		//ConnectivityType
		xmlSB.append("<Parameter Category=\"IDENTIFICATION\" ID=\"CONNECTIVITY_TYPE\" Type=\"String\">"+ConnectionStringUtils.VALUE_RELATIONAL+"</Parameter>");

		//LoginMode
		xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"AUTHENTICATION_MODE\" Type=\"Enum\">"+"ConfiguredIdentity"+"</Parameter>");

		//DataSource
		xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"DATASOURCE\" Type=\"String\">"+dataSource+"</Parameter>");

		//User
		xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"USER\" Type=\"String\">"+user+"</Parameter>");

		//Password
		xmlSB.append("<Parameter Category=\"CREDENTIALS\" ID=\"PASSWORD\" Type=\"String\">"+password+"</Parameter>");

		xmlSB.append("</ConnectionDefinition>");

		StringWriter sb = new StringWriter();
        sb.write(ConnectionStringUtils.formatEscapedParameter("XML", xmlSB.toString()));
		// The runtime variant appends only USER and PASSWORD, named through the KEY_ constants,
		// and omits URL and CLASS.
		if(needPassword){
			sb.write(ConnectionStringUtils.formatEscapedParameter(ConnectionStringUtils.KEY_USER, user));
			sb.write(ConnectionStringUtils.formatEscapedParameter(ConnectionStringUtils.KEY_PASSWORD, password));
		}

	// Same encryption and Base64 step as the JDBC builder.
	return ConnectionStringUtils.encodeConnectionString(sb.toString());
    }

    /**
     * Builds a generic connection definition.
     * @param strNetworkLayer The network layer in use.
     * @param user The user ID.
     * @param password The password .
     * @param database The value for DATABASE and BO_DSN.
     * @param dbms The value for SERVER with Sybase CTL and OLE DB.
     * @exception com.dranetor.sdk.exception.SDKException If errors occurs.
     * @return the encoded connection string.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    String buildGenericConnectionDefinition (
        String strNetworkLayer, String user, String password,
        String database, String dbms )
        throws com.dranetor.sdk.exception.SDKException
    {

        // Builds plain KEY=value; pairs without an XML wrapper. formatParameter escapes each
        // value, trims it and replaces a blank result with three spaces, so an empty user becomes
        // "USER=   ;".
        StringBuffer sb = new StringBuffer();

        // VERSION
        sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_VERSION, Integer.toString(7)));
        // USER
        sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_USER, user));
        // PASSWORD
        sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_PASSWORD, password));
        // DBTYPE
        sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_DBTYPE, ConnectionStringUtils.VALUE_RELATIONAL));
        // SERVER is emitted only for the VALUE_SYBASE_CTL and VALUE_OLE_DB layers, using
        // case-insensitive comparison.
        if (
            strNetworkLayer.compareToIgnoreCase(ConnectionStringUtils.VALUE_SYBASE_CTL) == 0 ||
            strNetworkLayer.compareToIgnoreCase(ConnectionStringUtils.VALUE_OLE_DB) == 0 )
        {
            // SERVER
            sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_SERVER, dbms));

        }
        //DATABASE
        sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_DATABASE, database));

        // Every layer other than the three named constants also gets ODBC_USER, ODBC_PASSWORD,
        // BO_DSN set to the database value, and BO_DRV_CONNECT_MODE set to 0.
        if (strNetworkLayer.compareToIgnoreCase(ConnectionStringUtils.VALUE_ORACLE_OCI) != 0 &&
            strNetworkLayer.compareToIgnoreCase(ConnectionStringUtils.VALUE_SYBASE_CTL) != 0 &&
            strNetworkLayer.compareToIgnoreCase(ConnectionStringUtils.VALUE_OLE_DB) != 0 )
        {
            sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_ODBC_USER, user));
            sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_ODBC_PASSWORD, password));
            sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_BO_DSN, database));
            sb.append(ConnectionStringUtils.formatParameter(ConnectionStringUtils.KEY_BO_DRV_CONNECT_MODE, Integer.toString(0)));
        }

	    return ConnectionStringUtils.encodeConnectionString(sb.toString());
    }
    
    // dirty if the base object or the connection attributes changed
    public boolean isDirty()
    {
        // True when either the base object or the connection attributes have unsaved changes.
        return super.isDirty() || dirty;
    }
    
    // persist Attributes
    protected void persistAttributes()
        throws SDKException
    {
        // Does nothing when no setter has run since the last successful persist.
        if (!dirty)
        {
            return;
        }
        
        IProperty propSI_METADATA_PROPERTIES = this.getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
        if (propSI_METADATA_PROPERTIES == null)
        {
            // Creates the container property when it is missing, so the attribute text always has
            // somewhere to go.
            propSI_METADATA_PROPERTIES = addProperty(PropertyIDs.SI_METADATA_PROPERTIES, null, 0x8000000);
        }
        IProperties subProps = (IProperties)propSI_METADATA_PROPERTIES.getValue();
        try
        {
            String xmlContent = serializeAttributes();
            // Stored under the same nested ID that unpack and getSerializedAttributes read, so a
            // later reload or lazy lookup finds it.
            subProps.setProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES, xmlContent);
            // Cleared only after the write succeeds. On an IOException the flag stays raised and
            // SerializationError is thrown.
            dirty = false;
        }
        catch (IOException ioEx)
        {
            logger.info("Failed to serialize the object:" + ioEx.getMessage());
            throw new SDKException.SerializationError(ioEx);
        }
    }
    
    // InfoObjectEvent
    public IInfoObjectEventListener getInfoObjectEventListener(int eventType)
    {
        // The base listener is fetched first so it can be returned unchanged or handed on as the
        // super listener.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
        
        switch (eventType) {
        // Only event type 2 gets a wrapping listener; all other types receive the base listener as
        // it is.
        case 2:
        	return new AbstractInfoObjectEventListener()
	        {
	            // Runs persistAttributes, which writes the attribute XML into the nested metadata
	            // property when dirty is set.
	            protected void processEvent(IInfoObjectEvent infoObjectEvent)
	                throws SDKException 
                {
	                // save the attributes
	                persistAttributes();
	            }
	            protected IInfoObjectEventListener getSuperEventListener()
	            {
	                // Hands the base listener to AbstractInfoObjectEventListener as its super
	                // listener.
	                return superListener;
	            }
	        };
        }
        
        // Event types other than 2 add no attribute handling.
        return superListener;
    }
}
