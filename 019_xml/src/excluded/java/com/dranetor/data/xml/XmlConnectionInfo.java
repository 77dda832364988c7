/*
 * Holds the state needed to read XML data as relational tables, from an XML instance (local path,
 * HTTP URL or byte array) or from a WSDL web service whose schema describes the result. Each load
 * method records where the data and schema come from, then parses the schema at most once per
 * cache key into XmlTableInfo tables kept in a static, reference-counted cache shared by all
 * instances; close releases that reference and drops the entry when the count reaches zero. Table
 * lookups, root names and link info read only from that cache, keyed by schemaLocation and
 * ownsSchema, so a load must have set schemaLocation first. HTTP connections change data by
 * appending a new query string to the stored location, while web service connections re-invoke the
 * operation through the WSDL handle. parseSchemaForType then walks the instance with a pull
 * parser, marking which mapped tables and columns occur and recording values that do not match
 * their column type.
 */
package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbForeignKeyInfo;
import OCA.OCAdbdll.DbTableLinkInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Level;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.gjt.xpp.XmlPullParser;
import org.gjt.xpp.XmlPullParserException;
import org.gjt.xpp.XmlPullParserFactory;
import org.gjt.xpp.XmlStartTag;

import com.dranetor.data.xml.soap.WsdlHandle;

public class XmlConnectionInfo {

	/**
	 * Shared by every instance and keyed by getSchemaKey(); values are SchemaInfo entries with a
	 * reference count. Entries are added, counted and removed only inside synchronized
	 * (schemaCache) blocks in parseSchema, loadFromWsdl and close, while the lookup methods read
	 * it through Hashtable's own per-call locking.
	 */
	private static Hashtable schemaCache = new Hashtable();

	/**
	 * Created lazily by ensureSourceOpen, directly by setXmlHandle(byte[]...), or replaced by
	 * setQualifier for web service connections.
	 */
	private XmlSource xmlSource = null;
	/**
	 * The "?..." tail of the XML location including the leading "?", with spaces already turned
	 * into %20; compared against new query strings so an unchanged query does not repoint the
	 * source.
	 */
	private String query = null;
	private String schemaLocation = null;
	private String xmlLocation = null;

	private WsdlHandle wsdlHandle = null;
	private String userName = null;
	private String password = null;

	/**
	 * "FromLocal" opens files directly and "FromHttp" opens with credentials; ensureSourceOpen
	 * treats any value other than "FromLocal" as remote.
	 */
	private String localOrHttp = "FromLocal";
	private List rootNames = null;

	private InputStream schemaStream = null;
	/**
	 * Chooses how the schema stream is obtained: 1 reopens schemaLocation in parseSchema, 1 and 2
	 * reopen it for merging, 3 and 4 take the schema from the XML source itself, and 0 marks an
	 * in-memory schema. It is usually overwritten by XmlInstanceReader.
	 */
	private int sourceType = 0;
	private String soapNamespace = null;
	private String soapAction = null;

	private String serviceName = null;
	private String portName = null;
	private String methodName = null;
	private List webServiceParams = null;

	/**
	 * Stays "HTTP" until loadFromWsdl sets "WEBSERVICE"; setParameters and setQualifier branch on
	 * this value.
	 */
	private String connectionType = "HTTP";

	/**
	 * Static, so each constructor call overwrites the timeout for every instance, including ones
	 * already open.
	 */
	public static long timeoutMillis = 5000;

	private String authUser = null;
	private String authPassword = null;

	/**
	 * Part of the cache key and passed to SchemaParser.parse, so the same schema location parsed
	 * with and without it occupies two separate cache entries.
	 */
	private boolean ownsSchema = false;
	private String tmpPath = null;

	private List parameterList = new ArrayList();

	/**
	 * Stays null until buildElementMap runs; maps table names to XmlTableInfo and "table/column"
	 * paths to XmlColumnInfo.
	 */
	private Hashtable elementMap = null;

	// When set, the xml instance is merged with its schema after loading
	private boolean parseEnabled = false;

	/**
	 * 150 * 1024 = 153600; handed to XmlSource only when ensureSourceOpen creates a remote source.
	 */
	private long bufferSize = 150 * 1024;

	public XmlConnectionInfo(long timeOut) {
		XmlLogger.logger.debug("Entering  XmlConnectionInfo.XmlConnectionInfo()");
		timeoutMillis = timeOut;
		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.XmlConnectionInfo()");
	}

	/**
	 * True once buildElementMap has run, even when it then threw for a null table list, because
	 * the map is assigned before that check.
	 */
	public boolean isParsed() {
		if (elementMap != null)
			return true;
		else
			return false;
	}

	/**
	 * Credentials go only to parseSchema and are not stored. A blank location after trim throws
	 * InvalidArgument "SchemaNotFound"; a null location fails on trim with NullPointerException
	 * before anything is parsed.
	 */
	public synchronized void loadFromSchema(String schemaLocation, String userName, String password, String localOrHttp, int sourceType) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.getConnectionFromSchema(String schemaLocation, InputStream schemaStream)");

		this.sourceType = sourceType;
		this.schemaLocation = schemaLocation;

		// schemaLocation must not be empty
		if (schemaLocation.trim().equals("")) {
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.XmlConnectionInfo(String schemaLocation, InputStream schemaStream)");
			throw new SoapException(DbError.DbErr_InvalidArgument, "SchemaNotFound");
		}

		parseSchema(localOrHttp, userName, password);

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.XmlConnectionInfo(String schemaLocation, InputStream schemaStream)");
	}

	public synchronized void loadFromXml(String xmlLocation, String userName, String password, String localOrHttp) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.getConnectionFromXml(String xmlLocation, String userName, String password, String tmpPath, String localOrHttp)");
		this.userName = userName;
		this.password = password;
		this.localOrHttp = localOrHttp;

		if (xmlLocation.indexOf("?") < 0) {
			this.xmlLocation = xmlLocation;
			this.query = null;
		} else {
			this.xmlLocation = xmlLocation.substring(0, xmlLocation.indexOf("?"));
			this.query = xmlLocation.substring(xmlLocation.indexOf("?")).replaceAll(" ", "%20");
		}

		setXmlHandle(xmlLocation, userName, password, localOrHttp);

		// merge the xml instance with its schema
		if (parseEnabled) {
			// This local stream hides the field of the same name; for source types other than 1 to
			// 4 it stays null and the merger receives no schema.
			InputStream schemaStream = null;
			if (sourceType == 1 || sourceType == 2) {
				schemaStream = XmlStreamOpener.open(schemaLocation);
			} else if (sourceType == 3) {
				schemaStream = new ReaderStreamConverter(xmlSource.getReader()).convert();
			} else if (sourceType == 4) {
				schemaStream = new ByteStreamConverter().convert(xmlSource.getSchemaBytes());
			}

			InputStream xmlStream = null;
			// A localOrHttp other than "FromLocal" or "FromHttp" leaves xmlStream null.
			if (localOrHttp.equals("FromLocal")) {
				xmlStream = XmlStreamOpener.open(this.xmlLocation);
			} else {
				if (localOrHttp.equals("FromHttp"))
					xmlStream = XmlStreamOpener.open(this.xmlLocation, userName, password);
			}

			XmlMerger merger = new XmlMerger(xmlStream, schemaStream);
			merger.merge();
		}

		parseSchema(localOrHttp, userName, password);

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.getConnectionFromXml(String xmlLocation, String userName, String password, String tmpPath, String localOrHttp)");
	}

	/**
	 * Byte-array loads carry no credentials, so parseSchema is given nulls for user and password.
	 */
	public synchronized void loadFromStream(byte[] xmlStreamBytes, byte[] schemaBytes, String localOrHttp) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.getConnectionFromStream(byte [] xmlStreamBytes)");

		setXmlHandle(xmlStreamBytes, schemaBytes, localOrHttp);
		parseSchema(localOrHttp, null, null);

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.getConnectionFromStream(byte [] xmlStreamBytes)");

	}

	/**
	 * Marks the connection as a web service and reuses or builds a WSDL handle before parsing its
	 * embedded schemas under the cache lock; schemaLocation is the WSDL location, so the cache key
	 * comes from it.
	 */
	public synchronized void loadFromWsdl(WsdlHandle wsdl, String wsdlLocation, String userName, String password, String localOrHttp) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
		this.schemaLocation = wsdlLocation;
		connectionType = "WEBSERVICE";

		XmlLogger.logger.log(Level.INFO, "Begin to parse wsdl...");
		WsdlHandle newWsdl = wsdl;
		// A new WsdlHandle is built unless wsdl is non-null, has the same location, and any
		// non-null userName and password equal its getServiceName() and getPortName() values
		// respectively.
		if (wsdl == null || !wsdlLocation.equals(wsdl.getLocation()) || (userName != null && !userName.equals(wsdl.getServiceName())) || (password != null && !password.equals(wsdl.getPortName()))) {
			newWsdl = new WsdlHandle(wsdlLocation, userName, password, localOrHttp);
		}
		newWsdl.setTmpPath(this.tmpPath);
		wsdlHandle = newWsdl;

		synchronized (schemaCache) {
		SchemaInfo schemaHandle = null;
		schemaHandle = (SchemaInfo) schemaCache.get(getSchemaKey());

		// On a cache hit the existing type system is reused and the method returns early, so the
		// default-parameter invocation further down runs only when the schema had to be parsed.
		if (schemaHandle != null) {
			XmlLogger.logger.log(Level.INFO, "the schema is already in schema handle hastable.");
			schemaHandle.addReference();
			newWsdl.setTypeSystem(schemaHandle.getTypeSystem());
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
			return;
		}

		XmlLogger.logger.log(Level.INFO, "Filter the root element...");
		XmlLogger.logger.log(Level.INFO, "Begin to parse schema...");
		// Always parser type 1 here, whatever sourceType holds; the new entry starts with one
		// reference for this instance.
		SchemaParser parser = new SchemaParser(1);

		parser.setWsdlSource(newWsdl.getSchemaDoc());
		XmlTableInfo[] tables = parser.parse(newWsdl.getSchemas(), isOwnsSchema());

		newWsdl.setTypeSystem(parser.getTypeSystem());
		List tbs = new ArrayList();
		tbs.addAll(Arrays.asList(tables));

		schemaCache.put(getSchemaKey(), new SchemaInfo(tbs, parser.getTypeSystem()));
		}

		// try to access web service with default parameters
		try {
			// invokeWebService needs serviceName, portName and methodName already set on this
			// instance; otherwise it throws InvalidArgument "WebServiceLackElement", which is
			// logged and rethrown here.
			List parameters = newWsdl.getOperationParams(null, null, null);
			invokeWebService(parameters);
		} catch (SoapException e) {
			XmlLogger.logger.log(Level.FATAL, "XmlDriverException happened in the function XmlConnectionInfo.getConnectionFromWsdl()");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
			throw e;
		}

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
	}

	/**
	 * Three paths. With null parameters the names are stored first, the operation's own parameters
	 * are fetched and invoked, and authentication is applied. With the same names and an equal
	 * parameter list (List.equals, element by element) nothing is invoked. Otherwise the operation
	 * is invoked first, and names, parameters and authentication are stored only after it
	 * succeeds, so a failure leaves the previous values in place.
	 */
	public void setWebServiceParameter(String serviceName, String portName, String methodName, List parameters) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");

		if (parameters == null) {
			// initialize parameters for web service
			this.webServiceParams = parameters;
			this.serviceName = serviceName;
			this.portName = portName;
			this.methodName = methodName;

			XmlLogger.logger.log(Level.INFO, "Filter the root element...");
			try {
				List params = wsdlHandle.getOperationParams(serviceName, portName, methodName);
				invokeWebService(params);
				wsdlHandle.setAuthentication(serviceName, portName, authUser, authPassword);
			} catch (SoapException e) {
				XmlLogger.logger.log(Level.FATAL, "XmlDriverException happened in the function XmlConnectionInfo.setWebServiceParameter()");
				XmlLogger.logger.debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
				throw e;
			}
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
			return;
		} else if ((this.serviceName != null && this.portName != null && this.methodName != null) && serviceName.equals(this.serviceName) && portName.equals(this.portName) && methodName.equals(this.methodName)
				&& webServiceParams != null && parameters.equals(webServiceParams)) {
			XmlLogger.logger.log(Level.INFO, "The parameter is same with the saved parameter...");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
			return;
		}

		XmlLogger.logger.log(Level.INFO, "Filter the root element...");
		List params = null;
		try {
			params = wsdlHandle.getOperationParams(serviceName, portName, methodName);
			invokeWebService(params);
		} catch (SoapException e) {
			XmlLogger.logger.log(Level.FATAL, "XmlDriverException happened in the function XmlConnectionInfo.setWebServiceParameter()");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
			throw e;
		}
		// Overwrites the list that invokeWebService just stored with the caller's list, so the
		// next equality check compares against what the caller passed.
		this.webServiceParams = parameters;
		this.serviceName = serviceName;
		this.portName = portName;
		this.methodName = methodName;
		wsdlHandle.setAuthentication(serviceName, portName, authUser, authPassword);

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
	}

	/**
	 * Needs a WSDL handle and all three names from an earlier setWebServiceParameter, else throws
	 * InvalidArgument "WebServiceLackElement".
	 */
	public WebServiceParameter[] getWebServiceParameters() throws SoapException {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.getWebServiceParameter()");

		if (wsdlHandle == null || serviceName == null || portName == null || methodName == null) {
			XmlLogger.logger.log(Level.WARN, "Service name, port name and method name can't be null.");
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.getWebServiceParameter()");

			throw new SoapException(DbError.DbErr_InvalidArgument, "WebServiceLackElement");

		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.getWebServiceParameter()");
		return wsdlHandle.getOperationParameters(this.serviceName, this.portName, this.methodName);
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;

	}

	public void setSoapNamespace(String ns) {
		this.soapNamespace = ns;

	}

	/**
	 * Invokes using the stored names, the authentication from setAuthentication and the optional
	 * SOAP action and namespace, then records the list on success; on failure webServiceParams is
	 * left unchanged.
	 */
	private void invokeWebService(List parameters) throws SoapException {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.setWebServiceParameter(List parameters)");

		if (serviceName == null || portName == null || methodName == null) {
			XmlLogger.logger.log(Level.WARN, "Must specify service name, port name and method name.");
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.setWebServiceParameter(List parameters)");

			throw new SoapException(DbError.DbErr_InvalidArgument, "WebServiceLackElement");
		}

		XmlLogger.logger.log(Level.INFO, "Begin to access web service...");

		wsdlHandle.invokeOperation(this.serviceName, this.portName, this.methodName, this.authUser, this.authPassword, parameters, this.soapAction, this.soapNamespace);

		XmlLogger.logger.log(Level.INFO, "Access web service OK, begin to save the result to memory.");
		webServiceParams = parameters; // store parameters

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.setWebServiceParameter(List parameters)");
	}

	/**
	 * Has no effect on HTTP connections; for web services it replaces the XML source with one
	 * built from the WSDL handle, the qname and the shared timeout.
	 */
	public void setQualifier(QName qname) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.setQualifier()");

		if (connectionType.equals("WEBSERVICE")) {
			xmlSource = new XmlSource(wsdlHandle, qname, timeoutMillis);
		}

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.setQualifier()");
	}

	/**
	 * getTableListByRoot returns null when the cache entry is gone, which is treated the same as a
	 * root with no tables.
	 */
	private void setRootNames(String[] rootNames) throws SoapException {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.setRootNames(String[] rootNames)");

		// keep only the root names that have tables
		this.rootNames = new ArrayList();
		for (int i = 0; i < rootNames.length; i++) {
			XmlTableInfo[] tables = this.getTableListByRoot(rootNames[i]);
			if (tables != null && tables.length > 0) {
				this.rootNames.add(rootNames[i]);
			}
		}

		if (this.rootNames.size() == 0) {
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.setRootNames(String[] rootNames)");
			throw new SoapException(DbError.DbErr_InvalidArgument, "NoOutputTable");
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.setRootNames(String[] rootNames)");
	}

	/**
	 * For HTTP, a null or bare "?" query is ignored, an unchanged query is ignored, and anything
	 * else repoints the existing source through ensureSourceOpen. For web services the string must
	 * be non-null: its first character is dropped and the rest split on "&", so "?a=1&b=2" invokes
	 * with ["a=1", "b=2"].
	 */
	public void setParameters(String parameters) throws SoapException {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.SetParameters(String parameters)");

		if (connectionType.equals("HTTP")) {
			String queryString = parameters == null ? null : parameters.replaceAll(" ", "%20");

			XmlLogger.logger.log(Level.INFO, "Set parameter for HTTP/s");
			if (queryString == null || queryString.equals("?")) {
				XmlLogger.logger.log(Level.WARN, "Parameter is null.");
				XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
				return;
			}

			if ((query != null) && (query.equals(queryString))) {
				XmlLogger.logger.log(Level.INFO, "Parameter is same with the saved parameter.");
				XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
				return;
			}

			String prefix = xmlLocation;
			StringBuffer xmlPath = new StringBuffer(String.valueOf(prefix));
			xmlPath.append(queryString);

			try {
				ensureSourceOpen(queryString);
			} catch (SoapException e) {
				XmlLogger.logger.log(Level.FATAL, "XmlDriverException happened in the function XmlConnectionInfo.SetParameters()");
				XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
				throw e;
			}

			// save param
			this.query = queryString;

			XmlLogger.logger.log(Level.INFO, "Set parameter for https OK");
		} else { // for web service
			XmlLogger.logger.log(Level.INFO, "Set parameter for web service.");

			// convert parameters to list
			List originalParameters = new ArrayList();
			String subParams[] = parameters.substring(1).split("&");
			for (int i = 0; i < subParams.length; i++) {
				originalParameters.add(subParams[i]);
			}

			invokeWebService(originalParameters);
			XmlLogger.logger.log(Level.INFO, "Set parameters for web service OK");
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
	}

	/**
	 * Returns the cached tables as a new array; returns null when this key has no cache entry, for
	 * example after close removed it or when parsing found no tables.
	 */
	public synchronized XmlTableInfo[] getTableList() {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetTableList()");

		List tableList = new ArrayList();
		SchemaInfo schemaInfo = (SchemaInfo) schemaCache.get(this.getSchemaKey());

		if (schemaInfo == null) {
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableList()");
			return null;
		}
		List list = schemaInfo.getTables();
		if (list == null) {
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableList()");
			return null;
		}

		XmlTableInfo[] xmlTableInfo = new XmlTableInfo[list.size()];
		for (int i = 0; i < list.size(); i++) {
			xmlTableInfo[i] = (XmlTableInfo) list.get(i);
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableList()");
		return xmlTableInfo;
	}

	/**
	 * Matches on the first root QName of each table, written as prefix + ":" + local part, or the
	 * bare local part when the prefix is empty: prefix "ns" and local "orders" give "ns:orders".
	 * Returns an empty array when nothing matches and null when the cache entry is missing.
	 */
	public synchronized XmlTableInfo[] getTableListByRoot(String table) {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetTableList(String rootName)");

		List tableList = new ArrayList();
		XmlTableInfo[] xmlTableInfo = null;
		List tableName = new ArrayList();

		SchemaInfo schemaInfo = (SchemaInfo) schemaCache.get(this.getSchemaKey());
		if (schemaInfo == null) {
			XmlLogger.logger.log(Level.WARN, "Schema Information was removed from SchemaHashTable.");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.GetTableList(String rootName)");
			return null;
		}
		List list = schemaInfo.getTables();
		if (list == null) {
			XmlLogger.logger.log(Level.INFO, "No table find in schema.");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.GetTableList(String rootName)");
			return null;
		}

		for (int j = 0; j < list.size(); j++) {
			XmlTableInfo tableInfo = (XmlTableInfo) list.get(j);

			QName rootQNames = ((QName[]) tableInfo.getRootQNames())[0];
			String prefix = rootQNames.getPrefix();
			if (!prefix.equals("")) {
				prefix = prefix + ":";
			}

			String rootTableName = prefix + rootQNames.getLocalPart();

			if (rootTableName.equals(table)) {
				tableList.add(tableInfo);
			}
		}

		xmlTableInfo = new XmlTableInfo[tableList.size()];
		for (int i = 0; i < tableList.size(); i++) {
			xmlTableInfo[i] = (XmlTableInfo) tableList.get(i);
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableList(String rootName)");
		return xmlTableInfo;
	}

	/**
	 * Linear scan on getTableName with exact string comparison; the first match wins and null
	 * means not found or no cache entry.
	 */
	public synchronized XmlTableInfo getTableInfo(String tableName) {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetTableInfo(String tabName)");

		XmlTableInfo tableInfo = null;
		List tableNames = new ArrayList();
		SchemaInfo schemaInfo = (SchemaInfo) schemaCache.get(this.getSchemaKey());

		if (schemaInfo == null) {
			XmlLogger.logger.log(Level.WARN, "Schema information was removed from SchemaHandleHashtable.");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.GetTableInfo(String tabName)");
			return null;
		}
		List tabList = schemaInfo.getTables();
		if (tabList == null) {
			XmlLogger.logger.log(Level.WARN, "The specified table not found in schema.");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.GetTableInfo(String tabName)");
			return null;
		}
		for (int i = 0; i < tabList.size(); i++) {
			tableInfo = (XmlTableInfo) tabList.get(i);
			String tab = tableInfo.getTableName();
			if (tab.equals(tableName)) {
				XmlLogger.logger.log(Level.INFO, "Found table: " + tableName + " in schema.");
				XmlLogger.logger.debug("Exiting GetTableInfo(String tabName)");
				return tableInfo;
			}
		}

		XmlLogger.logger.log(Level.WARN, "The specified table not found in schema.");
		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableInfo(String tabName)");
		return null;
	}

	public int getTableNumber() {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetTableNumber()");
		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableNumber()");
		// A null root name makes the overload count every table in the schema.
		return this.getTableNumber(null);
	}

	/**
	 * A null or empty root counts all tables; a missing cache entry counts as 0 rather than
	 * throwing.
	 */
	public int getTableNumber(String rootTableName) {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetTableNumber()");

		XmlTableInfo[] xmlTableInfo = null;
		if (rootTableName == null || rootTableName.equals("")) {
			xmlTableInfo = this.getTableList();
		} else {
			xmlTableInfo = this.getTableListByRoot(rootTableName);
		}

		if (xmlTableInfo == null) {
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableNumber()");
			return 0;
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetTableNumber()");
		return xmlTableInfo.length;
	}

	/**
	 * When no root names have been set, the first element of the document becomes the only
	 * candidate, kept only if it has tables. The stored names are then looked up again, and
	 * NoOutputTable is thrown unless at least one still has tables.
	 */
	public synchronized String[] getRootNames() throws SoapException {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetRootNames()");

		List rootNamesList = new ArrayList();
		List rootNamesList2 = new ArrayList();

		// Set the default rootName list
		if (this.rootNames == null) {
			try {
				this.setRootNames(new String[] { this.getRootName() });
			} catch (SoapException e) {
				XmlLogger.logger.log(Level.FATAL, "XmlDriverException happened in the function XmlConnectionInfo.SetParameters()");
				XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SetXmlHandle(InputStream xmlStream)");
				throw e;
			}
		}

		if (this.rootNames != null && this.rootNames.size() > 0) {
			String[] rootNames = new String[this.rootNames.size()];
			boolean hasTable = false; // Default, there is no tables
			for (int i = 0; i < rootNames.length; i++) {
				rootNames[i] = (String) this.rootNames.get(i);
				XmlTableInfo tables[] = this.getTableListByRoot(rootNames[i]);
				if (tables.length > 0) {
					hasTable = true;
				}
			}

			if (!hasTable) {
				throw new SoapException(DbError.DbErr_InvalidArgument, "NoOutputTable");
			}

			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetRootNames()");
			return rootNames;
		} else {
			throw new SoapException(DbError.DbErr_InvalidArgument, "NoOutputTable");
		}
	}

	/**
	 * Each call releases one reference without clearing any instance state, so every load that
	 * reached the cache should be matched by exactly one close; extra calls take references held
	 * by other instances that share the key.
	 */
	public synchronized void close() {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.Close()");

		if (schemaLocation == null) {
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.Close()");
			return;
		}

		synchronized (schemaCache) {
		SchemaInfo schemaInfo = (SchemaInfo) schemaCache.get(this.getSchemaKey());
		if (schemaInfo == null) {
			XmlLogger.logger.log(Level.INFO, "Schema information was removed from SchemaHandleHashtable.");
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.Close()");
			return;
		}
		schemaInfo.releaseReference();
		// Uses <= 0 rather than == 0, so a count driven below zero by extra releases still removes
		// the entry.
		if (schemaInfo.getReferenceCount() <= 0) {
			XmlLogger.logger.log(Level.INFO, "The schema reference counter is 0, remove it from SchemaHandleHashtable.");
			schemaCache.remove(this.getSchemaKey());
		} else {
			XmlLogger.logger.log(Level.INFO, "The schema in SchemaHandleHashtable is in use." + " Remove it when reference counter becomes 0.");
		}
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.Close()");
	}

	public void setXmlHandle(byte[] xmlStreamBytes, byte[] schemaStreamBytes, String localOrHttp) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.SetXmlHandle(byte [] xmlStreamBytes,  byte [] schemaStreamBytes,  String localOrHttp)");

		// With explicit schema bytes the schema is held in memory and the XML comes from the other
		// byte array.
		if (schemaStreamBytes != null) {
			InputStream res = new ByteArrayInputStream(schemaStreamBytes);
			this.schemaStream = res;
			// ByteArrayInputStream keeps Object.toString, so the location becomes the class name
			// plus an identity hash. Each call therefore gets its own cache key and never shares
			// another instance's entry. Type 0, as type 1 would reopen the schema from this location.
			this.schemaLocation = this.schemaStream.toString();
			this.sourceType = 0;
			this.xmlSource = new XmlSource(xmlStreamBytes);
		} else {
			// Without schema bytes, XmlInstanceReader reads the instance to find its schema and
			// supplies the stream, source type and location together; it is given the current
			// sourceType.
			this.xmlSource = new XmlSource(xmlStreamBytes);
			XmlInstanceReader reader = new XmlInstanceReader(this.xmlSource, localOrHttp, sourceType);
			schemaStream = reader.getInputStream();
			sourceType = reader.getSourceType();
			schemaLocation = reader.getSchemaLocation();

		}

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.SetXmlHandle(byte [] xmlStreamBytes, String localOrHttp)");
	}

	/**
	 * Stores the credentials and access mode, splits any query off the location as loadFromXml
	 * does, and looks for a referenced schema only while schemaLocation is still null. A null
	 * xmlLocation keeps the previous location and query.
	 */
	public void setXmlHandle(String xmlLocation, String userName, String password, String localOrHttp) throws SoapException {

		XmlLogger.logger.debug("Entering XmlConnectionInfo.SetXmlHandle(InputStream xmlStream)");

		this.userName = userName;
		this.password = password;
		this.localOrHttp = localOrHttp;

		if (xmlLocation != null) {
			int pos = xmlLocation.indexOf("?");
			if (pos < 0) {
				this.xmlLocation = xmlLocation;
				this.query = null;
			} else {
				this.xmlLocation = xmlLocation.substring(0, pos);
				this.query = xmlLocation.substring(pos).replaceAll(" ", "%20");
			}
		}
		this.localOrHttp = localOrHttp;

		if (this.schemaLocation == null) {
			// Because the stored query is passed, the repointing branch of ensureSourceOpen is
			// skipped; the source is only created if it does not exist yet.
			ensureSourceOpen(this.query);
			XmlInstanceReader reader = new XmlInstanceReader(this.xmlSource, localOrHttp, this.sourceType);
			this.schemaStream = reader.getInputStream();
			this.sourceType = reader.getSourceType();
			this.schemaLocation = reader.getSchemaLocation();
		}

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.SetXmlHandle(InputStream xmlStream)");
	}

	/**
	 * Returns the name of the first start tag in the document. IOException becomes
	 * "OpenStreamFailed", parser errors become "PreReadValue", and a document with no element at
	 * all ends in "SetParserFailed".
	 */
	private String getRootName() throws SoapException {

		// An empty query string never repoints the source; it only makes sure one exists.
		ensureSourceOpen("");

		XmlLogger.logger.debug("Entering XmlConnectionInfo.getRootName()");
		XmlPullParser parser;

		try {
			XmlStartTag tag = XmlPullParserFactory.newInstance().newStartTag();
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setNamespaceAware(true);
			parser.setNamespaceAttributesReporting(true);
			parser.setAllowedMixedContent(false);
			parser.setInput(xmlSource.getInputStream());

			byte eventType;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String rootName = "";
					parser.readStartTag(tag);
					// A QName built from a namespace and a local name has the prefix "", so the
					// result is always the bare local name: <ns:orders> yields "orders".
					QName rootQName = new QName(tag.getNamespaceUri(), tag.getLocalName());

					String rootPrefix = rootQName.getPrefix();
					if (!rootPrefix.equals("")) {
						rootPrefix = rootPrefix + ":";
					}
					rootName = rootPrefix + rootQName.getLocalPart();
					XmlLogger.logger.debug("Exiting XmlConnectionInfo.getRootName()");
					return rootName;
				default:
					continue;
				}
			} // while

		} catch (IOException ex) {
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.getRootName()");
			throw new SoapException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", ex);
		} catch (XmlPullParserException e) {
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.getRootName()");
			throw new SoapException(DbError.DbErr_InvalidArgument, "PreReadValue", e);
		}

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.getRootName()");
		throw new SoapException(DbError.DbErr_InvalidArgument, "SetParserFailed");
	}

	/**
	 * Creates the source first if needed; each call asks the source for a reader again.
	 */
	public Reader getXmlReader() throws SoapException {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.GetXmlHandle()");
		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.GetXmlHandle()");

		ensureSourceOpen("");
		return this.xmlSource.getReader();
	}

	/**
	 * Yields at most one link, from the table to its foreign table, with both names qualified by
	 * the table's root name: root "ns:orders", table "item" and foreign table "order" give
	 * "ns:orders.item" and "ns:orders.order". Returns null when the table is unknown or has no
	 * foreign table.
	 */
	public DbForeignKeyInfo[] getTableLinkInfo(String fullQualifiedtableName) {

		XmlLogger.logger.debug("Entering  XmlConnectionInfo.getTableLinkInfo(String fullQualifiedtableName)");

		List linkInfos = new ArrayList();
		XmlTableInfo tableInfo = this.getTableInfo(fullQualifiedtableName);

		if (tableInfo == null) {
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.getTableLinkInfo()");
			return null;
		}

		XmlTableInfo foreignTable = tableInfo.getForeignTable();

		String rootTablePrefix = ((QName[]) tableInfo.getRootQNames())[0].getPrefix();
		if (!rootTablePrefix.equals("")) {
			rootTablePrefix = rootTablePrefix + ":";
		}
		String rootTableName = rootTablePrefix + ((QName[]) tableInfo.getRootQNames())[0].getLocalPart();
		if (foreignTable != null) {
			DbTableLinkInfo tabLinkInfo = new DbTableLinkInfo(0, rootTableName + "." + tableInfo.getTableName(), rootTableName + "."
					+ foreignTable.getTableName(), 0, "", "");
			linkInfos.add(new DbForeignKeyInfo(0, "", "", tabLinkInfo, 0, 0));
		}

		if (linkInfos.size() == 0) {
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.getTableLinkInfo(String fullQualifiedtableName)");
			return null;
		}

		DbForeignKeyInfo[] foreignKeyInfos = new DbForeignKeyInfo[linkInfos.size()];
		for (int i = 0; i < linkInfos.size(); i++) {
			foreignKeyInfos[i] = (DbForeignKeyInfo) linkInfos.get(i);
		}

		XmlLogger.logger.debug("Exiting  XmlConnectionInfo.getTableLinkInfo(String fullQualifiedtableName)");

		return foreignKeyInfos;
	}

	/**
	 * Does one of two things. A non-empty query that differs from the stored one repoints the
	 * existing source at xmlLocation + query and stores it, which requires xmlSource to exist
	 * already. Otherwise a source is created once, if absent, from the location plus the stored
	 * query.
	 */
	public void ensureSourceOpen(String queryString) throws SoapException {

		String xmlPath = this.xmlLocation;

		if (queryString != null && !queryString.equals("") && !queryString.equals(query)) {
			StringBuffer xmlUrl = new StringBuffer(String.valueOf(xmlPath));
			xmlUrl.append(queryString);
			this.xmlSource.setLocation(xmlUrl.toString());
			this.query = queryString;
			return;
		}

		if (this.xmlSource == null) {
			if (query != null && query != "") {
				xmlPath += this.query; // append user's condition
			}
			if (localOrHttp.equals("FromLocal")) {
				this.xmlSource = new XmlSource(xmlPath, this.timeoutMillis);
			} else {
				this.xmlSource = new XmlSource(xmlPath, this.userName, this.password, this.timeoutMillis, this.bufferSize);
			}
		}
	}

	/**
	 * The whole check-parse-insert sequence runs under the cache lock, so two instances loading
	 * the same key parse it only once. A hit only adds a reference and returns without opening any
	 * stream.
	 */
	public void parseSchema(String localOrHttp, String userName, String password) throws SoapException {
		synchronized (schemaCache) {
		SchemaInfo schemaInfo = null;

		schemaInfo = (SchemaInfo) schemaCache.get(this.getSchemaKey());

		if (schemaInfo != null) {
			schemaInfo.addReference();
			return;
		}

		XmlLogger.logger.debug("Entering XmlConnectionInfo.parseSchema(String localOrHttp, String userName, String password)");

		XmlLogger.logger.log(Level.INFO, "Read referenced schema location from xml instance successfully.");

		try {
			// Only source type 1 reopens the schema from its location; for other types
			// schemaStream keeps what setXmlHandle or an earlier load left in it. An open failure
			// is reported as LogonFailed "RefSchemaError".
			if (localOrHttp.equals("FromLocal") && (this.sourceType == 1)) {
				schemaStream = XmlStreamOpener.open(this.schemaLocation);
			} else if (localOrHttp.equals("FromHttp") && (this.sourceType == 1)) {
				schemaStream = XmlStreamOpener.open(this.schemaLocation, userName, password);
			}
		} catch (SoapException e) {
			XmlLogger.logger.log(Level.INFO, "Access the referenced schema faild.");
			XmlLogger.logger.debug("Exiting XmlConnectionInfo.parseSchema(String localOrHttp, String userName, String password)");
			throw new SoapException(DbError.DbErr_LogonFailed, "RefSchemaError");
		}

		XmlLogger.logger.log(Level.INFO, this.schemaLocation + "not in SchemaHandleHashtable, parse it.");
		SchemaParser parser;

		if (sourceType == 3) {
			parser = new SchemaParser(sourceType);
			String targetNampespace = this.xmlSource.getSchemaNamespace();
			if (targetNampespace != null) {
				parser.setTargetNamespace(targetNampespace);
			}
		} else if (sourceType == 4) {
			parser = new SchemaParser(sourceType);
			// Type 4 instances supply their namespaces through the "xmlns:rs" and "xmlns:z"
			// attributes of the XML source; either may be missing and is then not set on the
			// parser.
			String refNamespace = this.xmlSource.getAttribute("xmlns:rs");
			String xsiNamespace = this.xmlSource.getAttribute("xmlns:z");
			if (refNamespace != null) {
				parser.setRefNamespace(refNamespace);
			}
			if (xsiNamespace != null) {
				parser.setXsiNamespace(xsiNamespace);
			}
		} else {
			parser = new SchemaParser(sourceType);
		}

		XmlLogger.logger.log(Level.INFO, "Begin parsing the specified schema: " + this.schemaLocation);

		// The first call only passes location, credentials and source to the parser and its result
		// is discarded; the tables come from the second call on the schema stream.
		parser.parse(this.schemaLocation, userName, password, localOrHttp, this.xmlSource);
		XmlTableInfo[] xmlTableInfo = parser.parse(new InputStream[] { schemaStream }, this.isOwnsSchema());

		XmlLogger.logger.log(Level.INFO, "End parsing the specified schema: " + this.schemaLocation);

		// Only a non-null result is cached, so a schema without tables is parsed again on every
		// load and close finds no entry to release.
		if (xmlTableInfo != null) {
			XmlLogger.logger.log(Level.INFO, "Found tables found in schema: " + this.schemaLocation);
			List tables = new ArrayList();
			tables.addAll(Arrays.asList(xmlTableInfo));
			schemaCache.put(this.getSchemaKey(), new SchemaInfo(tables));
		} else {
			XmlLogger.logger.log(Level.INFO, "No table found in schema: " + this.schemaLocation);
		}

		XmlLogger.logger.debug("Exiting XmlConnectionInfo.parseSchema(String localOrHttp, String userName, String password)");
		}
	}

	/**
	 * Runs once per instance: an existing map returns false, so parseSchemaForType does not walk
	 * the instance a second time. Table names map to the table, and "table/column" (or the bare
	 * column name when the table name is empty) to the column; a later duplicate key replaces the
	 * earlier entry. The table objects come straight from the shared cache list, so flags set on
	 * them are visible to other instances using the same key.
	 */
	private boolean buildElementMap(XmlTableInfo[] tables) throws SoapException {
		if (elementMap != null)
			return false;

		elementMap = new Hashtable();

		if (tables == null) {
			throw new SoapException(DbError.DbErr_InvalidArgument, "InvalidSchema");
		}

		int tablesLen = tables.length;
		int columnsLen, index;

		XmlColumnInfo[] columns = null;
		String tableName = null;
		String tableField = null;

		for (index = 0; index < tablesLen; index++) {
			tableName = tables[index].getTableName();
			elementMap.put(tableName, tables[index]);
			columns = tables[index].getColumns();
			if (columns == null)
				continue;
			columnsLen = columns.length;
			for (int j = 0; j < columnsLen; j++) {
				if (tableName == null || tableName.length() == 0)
					tableField = columns[j].getName();
				else
					tableField = tableName + "/" + columns[j].getName();
				elementMap.put(tableField, columns[j]);

			}
		}
		return true;
	}

	/**
	 * Joins with "/" and no leading or trailing slash: ["a", "b", "c"] gives "a/b/c", and an empty
	 * list gives "".
	 */
	private String joinPath(ArrayList pathList) {
		int count = pathList.size();
		String out = "";
		for (int i = 0; i < count; i++) {
			switch (i) {
			case 0:
				out = (String) pathList.get(i);
				break;
			default:
				out += "/" + (String) pathList.get(i);
			}
		}
		return out;
	}

	/**
	 * Keeps a stack of element names, joined into a path looked up in elementMap. A prefixed
	 * element contributes "prefix/local" with a slash, so <ns:order><id> produces "ns/order/id".
	 * Matched tables and columns are marked visited, and text directly under a column with no
	 * child is converted to the column type. The result is always false; failures surface only as
	 * SoapException "ParseFileFailed".
	 */
	private boolean parseInstanceElements() throws SoapException {

		Reader jreader = null;
		byte currentTagType;
		XmlPullParser parser;
		XmlStartTag startTag;
		ArrayList parentTagNames = null;
		ArrayList pathList = null;
		XmlColumnInfo colInfo = null;
		boolean onContent = false;
		try {

			jreader = xmlSource.getReader();

			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setNamespaceAware(true);
			parser.setNamespaceAttributesReporting(true);
			parser.setAllowedMixedContent(false);
			parser.setInput(jreader);

			startTag = XmlPullParserFactory.newInstance().newStartTag();
			XmlPullParserFactory.newInstance().newEndTag();

			String prefix = null;
			String localName = null;
			String newName = null;
			QName qname = null;

			// Save all node's name to this list
			parentTagNames = new ArrayList();
			pathList = new ArrayList();

			while ((currentTagType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (currentTagType) {
				case XmlPullParser.START_TAG:
					parser.readStartTag(startTag);
					prefix = startTag.getPrefix();
					if (prefix == null) {
						prefix = "";
					}
					localName = startTag.getLocalName();
					if (localName == null) {
						localName = "";
					}

					if (prefix.length() > 0) {
						newName = prefix + "/" + localName;
					} else {
						newName = localName;
					}
					qname = new QName(startTag.getNamespaceUri(), localName, prefix);
					parentTagNames.add(localName);
					pathList.add(newName);
					String path = joinPath(pathList);

					Object obj = elementMap.get(path);
					if (obj == null) {
						// Unmatched elements stay on the path stack so the matching END_TAG can
						// pop them and keep the path in step with nesting.
						continue;
					} else if (obj instanceof XmlTableInfo) {
						((XmlTableInfo) obj).setVisited(true);
						onContent = false;
					} else if (obj instanceof XmlColumnInfo) {
						colInfo = (XmlColumnInfo) obj;

						colInfo.setVisited(true);
						if (colInfo.getChild() == null)
							onContent = true;
					}

					break;
				// Clearing colInfo on every end tag means text is taken only between a column's
				// start tag and its first closing tag.
				case XmlPullParser.END_TAG:
					colInfo = null;
					parentTagNames.remove(parentTagNames.size() - 1);
					pathList.remove(pathList.size() - 1);

					break;
				case XmlPullParser.CONTENT:
					if (onContent && colInfo != null) {
						// Conversion runs on a copy holding the value; only a mismatch message is
						// written back, onto the mapped column itself, so the last error for that
						// column is kept.
						XmlColumnInfo resCol = colInfo.copy();
						String tempValue = parser.readContent();
						resCol.setValue(tempValue);

						try {
							XmlValueConverter.convert(colInfo.getType(), resCol);
						} catch (Exception e) {
							int errLin = parser.getLineNumber();
							int errCol = parser.getColumnNumber();
							String msg = "The tag value is miss-matched with its " + "type at line: " + errLin + "\nTag: " + colInfo.getTagName() + "\nType: " + colInfo.getType().getName().getLocalPart();

							colInfo.setError(msg);

						}
					}
					// Reset after any text event, so only the first text chunk under a column is
					// checked.
					onContent = false;
					break;
				default:
					break;
				}
			}

		} catch (IOException e) {
			XmlLogger.logger.log(Level.INFO, e.getMessage());
			throw new SoapException(DbError.DbErr_InvalidArgument, "ParseFileFailed", e);
		} catch (XmlPullParserException e) {
			XmlLogger.logger.log(Level.INFO, e.getMessage());
			throw new SoapException(DbError.DbErr_InvalidArgument, "ParseFileFailed", e);
		}
		return false;
	}

	/**
	 * Option 2 skips the type check entirely; otherwise the map is built from the cached tables
	 * and the instance is walked only the first time.
	 */
	public void parseSchemaForType(int tableDumpOption) throws SoapException {

		if (tableDumpOption == 2) {
			return;
		}

		XmlTableInfo[] tables = getTableList();

		if (buildElementMap(tables)) {
			parseInstanceElements();
		}
	}

	public void setTmpPath(String path) {
		tmpPath = path;
	}

	/**
	 * Read only inside loadFromXml, so it must be set before that call to have any effect.
	 */
	public void setParseEnabled(boolean parseEnabled) {
		this.parseEnabled = parseEnabled;
	}

	/**
	 * A null or blank user is ignored and the previous pair kept; the password is stored only
	 * together with a valid user. These are used for web service calls, separately from the
	 * credentials used to fetch documents.
	 */
	public void setAuthentication(String userName, String password) {

		if (userName != null && userName.trim().length() > 0) {
			this.authUser = userName;
			this.authPassword = password;
		}
	}

	public boolean isOwnsSchema() {
		return ownsSchema;
	}

	/**
	 * Changes the cache key, so it must be set before loading and left unchanged until close;
	 * otherwise lookups and close use a different key from the one the load created.
	 */
	public void setOwnsSchema(boolean ownsSchema) {
		this.ownsSchema = ownsSchema;
	}

	/**
	 * Example: schemaLocation "/data/s.xsd" with ownsSchema false on a system whose path separator
	 * is ":" gives "/data/s.xsd:false"; a null location gives the key "null:false".
	 */
	private String getSchemaKey() {
		String key = schemaLocation + System.getProperty("path.separator") + this.isOwnsSchema();
		return key;

	}

	public void setBufferSize(long sizeK) {
		// Stored as given, with no conversion from kilobytes; it only affects a remote source that
		// ensureSourceOpen creates afterwards.
		this.bufferSize = sizeK;
	}

	/*
	 * Passes the row limit on to the web service handle
	 */

	public void setRowLimit(Integer rowLimit) {

		// Before loadFromWsdl has set a handle, the limit is dropped rather than kept for later.
		if (null != this.wsdlHandle) {
			this.wsdlHandle.setRowLimit(rowLimit);
		}
	}

	/**
	 * One cache entry: the parsed tables, an optional XMLBeans type system and a reference count.
	 * The counter has no lock of its own; every shown caller changes it while holding the
	 * schemaCache lock.
	 */
	class SchemaInfo {
		private int refCount = 0;
		private List tables = null;
		private SchemaTypeSystem typeSystem = null;

		/**
		 * Entries created by parseSchema have no type system, so a later web service load that
		 * hits such a key receives null from getTypeSystem.
		 */
		public SchemaInfo(List tables) {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.SchemaInfo()");
			// The instance that creates the entry holds the first reference.
			refCount = 1;
			this.tables = tables;
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.SchemaInfo()");
		}

		public SchemaInfo(List tables, SchemaTypeSystem typeSystem) {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.SchemaInfo()");
			refCount = 1;
			this.tables = tables;
			this.typeSystem = typeSystem;
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.SchemaInfo()");
		}

		public void addReference() {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.Up()");
			refCount++;
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.Up()");
		}

		/**
		 * Not clamped at zero; close removes the entry once the count is zero or below.
		 */
		public void releaseReference() {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.Down()");
			refCount--;
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.Down()");
		}

		public int getReferenceCount() {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.GetCounter()");
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.GetCounter()");
			return refCount;
		}

		/**
		 * Returns the cached list itself, so the table objects inside are shared by every instance
		 * using this entry.
		 */
		public List getTables() {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.GetTableList()");
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.GetTableList()");
			return tables;
		}

		public SchemaTypeSystem getTypeSystem() {
			XmlLogger.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.GetTableList()");
			XmlLogger.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.GetTableList()");
			return typeSystem;
		}

	}
}
