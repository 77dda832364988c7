/*
 * Holds the connection state for an XML data source: where the instance document lives (a local
 * path, an HTTP location with credentials, byte arrays, or a WSDL web service) and the tables
 * compiled from its schema. One of the getConnectionFrom methods first fills the location fields
 * and xmlSource, then parseSchema or the WSDL path either reuses or compiles the TableInfo list
 * and stores it in the static schemaHandles table, keyed by schema location and reference-counted
 * through SchemaInfo. The table lookups read that shared entry, refresh streams the document once
 * to mark matched tables and fields and to store their values, and close releases the reference,
 * dropping the entry when its count reaches zero. Counter changes happen inside synchronized
 * blocks on schemaHandles, because the instance-level synchronized methods do not guard the static
 * table across instances.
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

import org.apache.logging.log4j.Level;
import org.gjt.xpp.XmlPullParser;
import org.gjt.xpp.XmlPullParserException;
import org.gjt.xpp.XmlPullParserFactory;
import org.gjt.xpp.XmlStartTag;

public class XmlConnectionInfo
{

    // Hashtable for schemas.
    private static Hashtable schemaHandles           = new Hashtable();

    // Handle for xml file.
    private WsdlSource                xmlSource              = null;

    /**
     * Query part of the XML location, from the first '?' onward with spaces turned into %20, so
     * "d.xml?id=a b" gives "?id=a%20b"; null when the location has no '?'. openSource appends it
     * when it first opens the source and compares against it to decide whether to reopen.
     */
    private String                   queryString            = null;

    // Location of the schema.
    private String                   schemaLocation         = null;
    
    /**
     * XML location with the query part removed; openSource appends queryString or new parameters
     * to it.
     */
    private String                   xmlLocation            = null;

    /**
     * Set only by getConnectionFromWsdl; the web-service methods and setQualifier dereference it,
     * so they need that call to have run first.
     */
    private WsdlParser                wsdlParser             = null;
    private String                   userName               = null;
    private String                   password               = null;
    /**
     * openSource creates a source without credentials only for "FromLocal"; any other value passes
     * userName and password. parseSchema separately tests for "FromLocal" and "FromHttp".
     */
    private String                   sourceType             = "FromLocal";
    // Root tags for each table in the xml instance document.
    private List                     rootNames              = null;

    /**
     * Stream handed to compileTables in parseSchema; it comes from supplied schema bytes, from
     * SchemaSource, or from SchemaFetcher when schemaType is 1.
     */
    private InputStream              schemaStream           = null;

    /**
     * Passed to SchemaSource and SchemaCompiler and overwritten by SchemaSource.getType();
     * parseSchema fetches the referenced schema only for 1, and reads namespace data from
     * xmlSource for 3 and 4.
     */
    private int                      schemaType             = 0;
    /**
     * Together with portName and methodName, the last selection given to setWebServiceParameter;
     * used to skip repeated identical calls and required by getWebServiceParameter and
     * setWebServiceParameters.
     */
    private String                   serviceName            = null;
    private String                   portName               = null;
    private String                   methodName             = null;
    /**
     * Parameter list last sent to accessService; compared with List.equals, so element-by-element,
     * to skip repeated calls.
     */
    private List                     parameters             = null;
    /**
     * "HTTP" until getConnectionFromWsdl switches it to "WEBSERVICE"; setParameters splits the
     * parameters into a list for any other value, and setQualifier acts only on "WEBSERVICE".
     */
    private String                   protocol               = "HTTP";
    /**
     * Static, so each constructor call replaces the timeout that every instance passes to the
     * WsdlSource objects it creates afterwards.
     */
    public static long               timeout                = 5000;
    private List                     tableNames             = new ArrayList();
    /**
     * Built once by buildNameMap; maps a table name to its TableInfo and "table/field" (or a bare
     * field name when the table name is empty) to its FieldInfo. Null until the first refresh that
     * does work.
     */
    private Hashtable                nameMap                = null;
    
    

    // Constructor.
    public XmlConnectionInfo(long time)
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.XmlConnectionInfo()");
        // Assigns the shared static timeout, not a per-instance value.
        timeout = time;
        Constant.logger.debug("Exiting  XmlConnectionInfo.XmlConnectionInfo()");
    }

    // Whether the name map has been built.
    public boolean hasNameMap(){
        return nameMap != null;
    }
    
    /**
     * Schema-first connection: records the type and location, rejects a blank location, and
     * otherwise lets parseSchema reuse or compile the tables. A null location fails with
     * NullPointerException at trim().
     */
    public synchronized void getConnectionFromSchema(String schemaLocation,
                                                     String sourceType,
                                                     String tmpDir,
                                                     String localOrHttp,
                                                     int schemaType)
            throws WsdlException
    {
        Constant
                .logger
                .debug("Entering XmlConnectionInfo.getConnectionFromSchema(String schemaLocation, InputStream schemaStream)");
        this.schemaType = schemaType;
        this.schemaLocation = schemaLocation;
        // The fields are assigned before this check, so a rejected blank location still replaces
        // schemaLocation and schemaType; trim() means "  " also counts as blank.
        if (schemaLocation.trim().equals(""))
        {
            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.XmlConnectionInfo(String schemaLocation, InputStream schemaStream)");
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                                    "SchemaNotFound");
        } else
        {
            parseSchema(localOrHttp, sourceType, tmpDir);
        }
        Constant
                .logger
                .debug("Exiting XmlConnectionInfo.XmlConnectionInfo(String schemaLocation, InputStream schemaStream)");
    }

    /**
     * Instance-document connection: splits the location, lets setXmlHandle open the source and
     * detect the schema, then lets parseSchema reuse or compile the tables using the same
     * credentials.
     */
    public synchronized void getConnectionFromXml(String xmlLocation,
                                                  String userName,
                                                  String password,
                                                  String sourceType)
            throws WsdlException
    {
        Constant
                .logger
                .debug("Entering XmlConnectionInfo.getConnectionFromXml(String xmlLocation, String userName, String password, String tmpPath, String localOrHttp)");
        this.userName = userName;
        this.password = password;
        this.sourceType = sourceType;
        // Example: "data.xml?id=7" gives xmlLocation "data.xml" and queryString "?id=7"; without
        // '?' the whole string is the location.
        if (xmlLocation.indexOf("?") < 0)
        {
            this.xmlLocation = xmlLocation;
            this.queryString = null;
        }
        else
        {
            this.xmlLocation = xmlLocation.substring(0, xmlLocation.indexOf("?"));
            this.queryString = xmlLocation.substring(xmlLocation.indexOf("?")).replaceAll(" ", "%20");
        }
        // Receives the unsplit location and repeats the split itself; it must run before
        // parseSchema, which needs xmlSource, schemaType, schemaStream and schemaLocation filled
        // in.
        setXmlHandle(xmlLocation, userName, password, sourceType);
        parseSchema(sourceType, userName, password);
        Constant
                .logger
                .debug("Exiting XmlConnectionInfo.getConnectionFromXml(String xmlLocation, String userName, String password, String tmpPath, String localOrHttp)");

    }

    /**
     * In-memory connection: sType serves as the local-or-HTTP flag, and the credentials given to
     * parseSchema are null, so any HTTP schema fetch happens without them.
     */
    public synchronized void getConnectionFromStream(byte[] xmlStream,
                                                     byte[] sStream,
                                                     String sType)
            throws WsdlException
    {
        Constant
                .logger
                .debug("Entering XmlConnectionInfo.getConnectionFromStream(byte [] xmlStreamBytes)");
        // Fills xmlSource and the schema fields from the byte arrays; parseSchema relies on them.
        setXmlHandleFromBytes(xmlStream, sStream, sType);
        parseSchema(sType, null, null);
        Constant
                .logger
                .debug("Exiting XmlConnectionInfo.getConnectionFromStream(byte [] xmlStreamBytes)");
    }

    /**
     * WSDL connection: parses the service description, compiles its schemas into a shared cache
     * entry or reuses an existing one, and selects the root elements that have tables. protocol
     * becomes "WEBSERVICE", which changes how setParameters and setQualifier behave.
     */
    public synchronized void getConnectionFromWsdl(String _wsdlLocation,
                                                   String _userName,
                                                   String _password,
                                                   String _sourceType)
            throws WsdlException
    {
        Constant
                .logger
                .debug("Entering XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
        schemaLocation = _wsdlLocation;
        protocol = "WEBSERVICE";

        Constant.logger.log(Level.INFO, "Begin to parse wsdl...");
        // The parser is built and kept even when the compiled tables are already cached; later
        // web-service calls go through it.
        wsdlParser = new WsdlParser(schemaLocation,
                                         _userName, _password, _sourceType);
        // The lock stays held across the compile, so concurrent connections to the same WSDL
        // location compile it once and the rest only increment the counter.
        synchronized (schemaHandles)
        {
        SchemaInfo schemaInfo = (SchemaInfo)(schemaHandles.get(schemaLocation));
        if (schemaInfo != null)
        {
            Constant.logger.log(Level.INFO,
                           "the schema is already in schema handle hastable.");
            // On a cache hit the method returns without calling setRootNames, so rootNames keeps
            // its earlier value on this path.
            schemaInfo.up();
            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
            return;
        }
        Constant.logger.log(Level.INFO, "Filter the root element...");

        Constant.logger.log(Level.INFO, "Begin to parse schema...");
        // Compiles with schema type 1 whatever the schemaType field holds; the WSDL stream is
        // added before its embedded schema streams are compiled.
        SchemaCompiler schemaParser = new SchemaCompiler(1);
        schemaParser.addWsdlStream(wsdlParser.getWsdlStream());
        TableInfo[] tables = schemaParser.compileTables(wsdlParser.getSchemaStreams());
        List twoElements = new ArrayList();
        twoElements.addAll(Arrays.asList(tables));
        // A new SchemaInfo starts its counter at 1, which counts this connection.
        schemaHandles.put(schemaLocation, new SchemaInfo(twoElements));
        }
        try
        {
            // Null service, port and method are passed through to getOutputElements; setRootNames
            // keeps only roots with compiled tables and throws NoOutputTable if none remain.
            setRootNames(wsdlParser.getOutputElements(null, null, null));
        } catch (WsdlException e)
        {
            Constant.logger.log(Level.FATAL,
                    "XmlDriverException happened in the function XmlConnectionInfo.getConnectionFromWsdl()");
            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
            throw e;
        }
        Constant
                .logger
                .debug("Exiting XmlConnectionInfo.getConnectionFromWsdl(String wsdlLocation, String userName, String password, String localOrHttp)");
    }

    /**
     * Selects a service, port and method. A null parameter list only records the selection and
     * recomputes root names, without calling the service. An identical repeat of the saved
     * selection and list returns early. Otherwise root names are recomputed, the service is
     * called, and only after that does the selection get saved.
     */
    public void setWebServiceParameter(String service, String port,
            String method, List parameter) throws WsdlException
    {
        Constant
                .logger
                .debug("Entering XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
        // In this branch the fields are set before getOutputElements runs, so the new selection is
        // kept even when root filtering throws.
        if (parameter == null)
        {
            this.parameters = parameter;
            this.serviceName = service;
            this.portName = port;
            this.methodName = method;
            Constant.logger.log(Level.INFO, "Filter the root element...");
            try
            {
                setRootNames(wsdlParser.getOutputElements(service,
                        port, method));

            } catch (WsdlException e)
            {
                Constant.logger.log(Level.FATAL,
                        "XmlDriverException happened in the function XmlConnectionInfo.setWebServiceParameter()");
                Constant
                        .logger
                        .debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
                throw e;
            }
            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
            return;
        } else if (this.serviceName != null && this.portName != null
                && this.methodName != null && service.equals(this.serviceName)
                && port.equals(this.portName) && method.equals(this.methodName)
                && this.parameters != null && parameter.equals(this.parameters))
        {
            Constant.logger.log(Level.INFO,
                           "The parameter is same with the saved parameter...");
            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
            return;
        }
        // Root names are filtered before accessService, so a selection that has no output tables
        // fails without calling the service.
        Constant.logger.log(Level.INFO, "Filter the root element...");
        try
        {
            setRootNames(wsdlParser.getOutputElements(service, port,
                    method));

        } catch (WsdlException e)
        {
            Constant.logger.log(Level.FATAL,
                    "XmlDriverException happened in the function XmlConnectionInfo.setWebServiceParameter()");
            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
            throw e;
        }
        wsdlParser.accessService(service, port, method, parameter);
        // Saved only after accessService returns, so a failed call leaves the old values and a
        // retry is not skipped as a repeat.
        this.parameters = parameter;
        this.serviceName = service;
        this.portName = port;
        this.methodName = method;

        Constant
                .logger
                .debug("Exiting XmlConnectionInfo.setWebServiceParameter(String service, String port, String method, List parameter)");
    }

    /**
     * Requires a parsed WSDL and a complete selection; the parameter descriptions come from the
     * parser for the saved service, port and method.
     */
    public WsdlParameter[] getWebServiceParameter() throws WsdlException
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.getWebServiceParameter()");
        if (wsdlParser == null
                || (serviceName == null || portName == null || methodName == null))
        {
            Constant.logger.log(Level.WARN,
                    "Service name, port name and method name can't be null.");
            Constant
                    .logger
                    .debug("Exiting  XmlConnectionInfo.getWebServiceParameter()");
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "WebServiceLackElement");
        }
        Constant.logger.debug("Exiting  XmlConnectionInfo.getWebServiceParameter()");
        return wsdlParser.getMethodParameters(serviceName, portName, methodName);
    }

    /**
     * Re-calls the selected service with a new parameter list, used by setParameters when the
     * protocol is not HTTP. When nothing has been saved yet, this.parameters is null, equals()
     * returns false and the service is called.
     */
    private void setWebServiceParameters(List parameter) throws WsdlException
    {
        Constant
                .logger
                .debug("Entering  XmlConnectionInfo.setWebServiceParameter(List parameters)");
        if (serviceName == null || portName == null || methodName == null)
        {
            Constant.logger.log(Level.WARN,
                    "Must specify service name, port name and method name.");
            Constant
                    .logger
                    .debug("Exiting  XmlConnectionInfo.setWebServiceParameter(List parameters)");
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "WebServiceLackElement");
        }
        // List.equals compares elements in order, so ["a=1","b=2"] and ["b=2","a=1"] count as
        // different and trigger a new call.
        if (parameter.equals(this.parameters))
        {
            Constant.logger.log(Level.INFO,
                           "The parameters is same with the saved parameter.");
            Constant
                    .logger
                    .debug("Exiting  XmlConnectionInfo.setWebServiceParameter(List parameters)");
            return;
        }
        Constant.logger.log(Level.INFO, "Begin to access web service...");
        wsdlParser.accessService(serviceName, portName, methodName, parameter);
        Constant.logger
                .log(Level.INFO,
                     "Access web service OK, begin to save the result to memory.");
        this.parameters = parameter;
        Constant
                .logger
                .debug("Exiting  XmlConnectionInfo.setWebServiceParameter(List parameters)");
    }

    /**
     * For a web-service connection, xmlSource is replaced by a source built from the parser, the
     * qualifier and the shared timeout; for any other protocol nothing changes.
     */
    public void setQualifier(QName qualifier) throws WsdlException
    {
        Constant.logger.debug("Entering XmlConnectionInfo.setQualifier()");
        if (protocol.equals("WEBSERVICE"))
        {
            this.xmlSource = new WsdlSource(wsdlParser, qualifier, timeout);
        }
        Constant.logger.debug("Exiting XmlConnectionInfo.setQualifier()");
    }

    /**
     * Keeps only the roots that have at least one compiled table. Example: roots {"Order","Info"}
     * with tables only under "Order" leave rootNames ["Order"]. The list is replaced before
     * filling, so a NoOutputTable failure leaves it empty rather than null.
     */
    private void setRootNames(String[] roots) throws WsdlException
    {
        Constant
                .logger
                .debug("Entering  XmlConnectionInfo.setRootNames(String[] rootNames)");

        rootNames = new ArrayList();
        for (int i = 0; i < roots.length; i++)
        {
            TableInfo[] tables = getTableListByRoot(roots[i]);
            if (tables != null && tables.length > 0)
            {
                rootNames.add(roots[i]);
            }
        }
        if (rootNames.size() == 0)
        {
            Constant
                    .logger
                    .debug("Exiting  XmlConnectionInfo.setRootNames(String[] rootNames)");
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "NoOutputTable");
        }
        Constant
                .logger
                .debug("Exiting  XmlConnectionInfo.setRootNames(String[] rootNames)");
    }

    /**
     * Applies a query string. Spaces become %20 first. For a web service, the leading character is
     * dropped and the rest is split on '&'; for HTTP, the source is retargeted when the string
     * differs from the saved query.
     */
    public void setParameters(String parameters) throws WsdlException
    {
        Constant.logger
                .debug("Entering  XmlConnectionInfo.SetParameters(String parameters)");
        parameters = parameters.replaceAll(" ", "%20");
        if (!protocol.equals("HTTP"))
        {
            Constant.logger.log(Level.INFO, "Set parameter for web service.");
            List params = new ArrayList();
            // Example: "?a=1&b=2" becomes "a=1&b=2" and then the list ["a=1","b=2"].
            String parameter = parameters.substring(1);
            String[] realParameter = parameter.split("&");
            for (int i = 0; i < realParameter.length; i++)
            {
                params.add(realParameter[i]);
            }
            setWebServiceParameters(params);
            Constant.logger.log(Level.INFO, "Set parameters for web service OK");

        } else
        {
            Constant.logger.log(Level.INFO, "Set parameter for HTTP/s");
            // A bare "?" means no parameters, so the current source and query are kept.
            if (parameters == null || parameters.equals("?"))
            {
                Constant
                        .logger
                        .log(Level.WARN,
                             "Parameter is null.");
                Constant
                        .logger
                        .debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");

                return;
            }

            // Reopening happens only when the query changes; an unchanged query returns without
            // touching the source.
            if (this.queryString == null || !this.queryString.equals(parameters))
            {
                String xmlLocation = this.xmlLocation + parameters;

                try
                {
                    // Because parameters differ from queryString here, openSource calls
                    // setSourceLocation on the existing xmlSource, so a source must already have
                    // been opened.
                    openSource(parameters);

                } catch (WsdlException e)
                {
                    Constant.logger.log(Level.FATAL,
                            "XmlDriverException happened in the function XmlConnectionInfo.SetParameters()");
                    Constant
                            .logger
                            .debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
                    throw e;
                }
                // Recorded only after the retarget succeeds, so a failure keeps the previous query
                // for the next comparison.
                this.queryString = parameters;
                Constant.logger.log(Level.INFO, "Set parameter for https OK");
                
            } else
            {
                Constant.logger.log(Level.INFO,
                        "Parameter is same with the saved parameter.");
                Constant
                        .logger
                        .debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
                return;
            }
        }
        Constant.logger
                .debug("Exiting  XmlConnectionInfo.SetParameters(String parameters)");
    }

    /**
     * Copies the cached table list of this connection's schema into a new array; the TableInfo
     * objects inside are the shared cached ones. Returns null when no cache entry exists for
     * schemaLocation or the entry has no list.
     */
    public synchronized TableInfo[] getTableList()
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.GetTableList()");
        TableInfo[] retTabs = null;
        List tableList = new ArrayList();
        SchemaInfo schemaInfo = (SchemaInfo)(schemaHandles
                .get(schemaLocation));
        if (schemaInfo == null)
        {
            Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableList()");
            return null;
        }
        tableList = schemaInfo.getTableList();
        if (tableList == null)
        {
            Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableList()");
            return null;
        }
        retTabs = new TableInfo[tableList.size()];
        for (int i = 0; i < tableList.size(); i++)
        {
            retTabs[i] = (TableInfo)tableList.get(i);

        }
        Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableList()");
        return retTabs;
    }

    /**
     * Returns the tables whose first QName, written as "prefix:local" or just "local" when the
     * prefix is empty, equals rootName. The result is an empty array when nothing matches and null
     * when the schema is not cached or has no list.
     */
    public synchronized TableInfo[] getTableListByRoot(String rootName)
    {
        Constant.logger
                .debug("Entering  XmlConnectionInfo.GetTableList(String rootName)");
        List tables = new ArrayList();
        TableInfo[] retTabs = null;
        List tableList = new ArrayList();
        SchemaInfo schemaInfo = (SchemaInfo)(schemaHandles
                .get(schemaLocation));
        if (schemaInfo == null)
        {
            Constant
                    .logger
                    .log(Level.WARN,
                         "Schema Information was removed from SchemaHashTable.");
            Constant.logger
                    .debug("Exiting XmlConnectionInfo.GetTableList(String rootName)");
            return null;
        }
        tableList = schemaInfo.getTableList();
        if (tableList == null)
        {
            Constant
                    .logger
                    .log(
                         Level.INFO,
                         "No table find in schema.");
            Constant.logger
                    .debug("Exiting XmlConnectionInfo.GetTableList(String rootName)");
            return null;
        }
        for (int i = 0; i < tableList.size(); i++)
        {
            TableInfo table = (TableInfo)tableList.get(i);
            // Only the first QName of a table decides its root; each table needs at least one.
            QName qName = table.getQNames()[0];
            String prefix = qName.getPrefix();
            if (!prefix.equals(""))
            {
                prefix = prefix + ":";
            }
            // Example: prefix "ns" and local part "Order" give "ns:Order"; an empty prefix gives
            // "Order".
            String qn = prefix + qName.getLocalPart();
            if (qn.equals(rootName))
            {
                tables.add(table);
            }
        }
        retTabs = new TableInfo[tables.size()];
        for (int i = 0; i < tables.size(); i++)
        {
            retTabs[i] = (TableInfo)tables.get(i);
        }
        Constant.logger
                .debug("Exiting  XmlConnectionInfo.GetTableList(String rootName)");
        return retTabs;
    }

    /**
     * Linear search that returns the first cached table whose name equals strName, or null when
     * the schema entry, its list or a matching table is missing.
     */
    public synchronized TableInfo getTableInfo(String strName)
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.GetTableInfo(String tabName)");
        TableInfo tab = null;
        List tableList = new ArrayList();
        SchemaInfo schemaInfo = (SchemaInfo)(schemaHandles
                .get(schemaLocation));
        if (schemaInfo == null)
        {
            Constant
                    .logger
                    .log(Level.WARN,
                         "Schema information was removed from SchemaHandleHashtable.");
            Constant.logger
                    .debug("Exiting XmlConnectionInfo.GetTableInfo(String tabName)");
            return null;
        }
        tableList = schemaInfo.getTableList();
        if (tableList == null)
        {
            Constant.logger
                    .log(Level.WARN,
                         "The specified table not found in schema.");
            Constant.logger
                    .debug("Exiting XmlConnectionInfo.GetTableInfo(String tabName)");
            return null;
        }
        for (int i = 0; i < tableList.size(); i++)
        {
            tab = (TableInfo)tableList.get(i);
            if (tab.getName().equals(strName))
            {
                Constant
                        .logger
                        .log(
                             Level.INFO,
                             "Found table: " + strName
                                     + " in schema.");
                Constant.logger.debug("Exiting GetTableInfo(String tabName)");
                return tab;
            }
        }
        Constant.logger.log(Level.WARN,
                "The specified table not found in schema.");
        Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableInfo(String tabName)");
        return null;
    }

    /**
     * Counts every table in the schema by passing no root to countTables.
     */
    public int getTableCount()
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.GetTableNumber()");
        Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableNumber()");
        return countTables(null);
    }

    /**
     * A null or empty root counts all tables; otherwise only those under that root. A missing
     * schema entry gives 0 instead of an exception.
     */
    public int countTables(String rootName)
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.GetTableNumber()");
        TableInfo[] tables = null;
        if (rootName == null || rootName.equals(""))
        {
            tables = getTableList();

        } else
        {
            tables = getTableListByRoot(rootName);
        }
        if (tables == null)
        {
            Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableNumber()");
            return 0;
        }
        Constant.logger.debug("Exiting  XmlConnectionInfo.GetTableNumber()");
        return tables.length;
    }

    /**
     * Returns the root element names that have tables. When none were set, the document's first
     * element name is read and filtered through setRootNames. Throws NoOutputTable when the list
     * is empty or when no listed root still has tables in the cache.
     */
    public synchronized String[] getRootNames() throws WsdlException
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.GetRootNames()");

        List tables = new ArrayList();
        List roots = new ArrayList();
        if (rootNames == null)
        {

            try
            {
                String rootName = getRootName();
                // Wraps the single detected root in an array so the same filter as the WSDL path
                // applies.
                this.setRootNames(new String[] { rootName });
            } catch (WsdlException e)
            {
                Constant.logger.log(Level.FATAL,
                        "XmlDriverException happened in the function XmlConnectionInfo.SetParameters()");
                Constant.logger.debug("Exiting  XmlConnectionInfo.SetXmlHandle(InputStream xmlStream)");
                throw e;
            }
        }

        if (rootNames == null || rootNames.size() <= 0)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "NoOutputTable");
        }
        // This local array shadows the field, so the field is read through this.rootNames.
        String[] rootNames = new String[this.rootNames.size()];
        boolean findTable = false;
        for (int i = 0; i < rootNames.length; i++)
        {
            rootNames[i] = (String)this.rootNames.get(i);
            TableInfo[] tableList = getTableListByRoot(rootNames[i]);
            // Each root is looked up again, so a root whose tables have left the cache since the
            // list was built no longer counts.
            if (tableList.length > 0)
            {
                findTable = true;
            }
        }

        if (!findTable)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "NoOutputTable");
        }
        Constant.logger.debug("Exiting  XmlConnectionInfo.GetRootNames()");
        return rootNames;
    }

    /**
     * Releases this connection's reference to the cached schema. A null schemaLocation means
     * nothing was registered, and a missing entry means it was already removed.
     */
    public synchronized void close()
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.Close()");
        if (schemaLocation == null)
        {
            Constant.logger.debug("Exiting  XmlConnectionInfo.Close()");
            return;
        }
        synchronized (schemaHandles)
        {
        SchemaInfo schemaInfo = (SchemaInfo)(schemaHandles.get(schemaLocation));
        if (schemaInfo == null)
        {
            Constant
                    .logger
                    .log(Level.INFO,
                         "Schema information was removed from SchemaHandleHashtable.");
            Constant.logger.debug("Exiting  XmlConnectionInfo.Close()");
            return;
        }
        // Decrement, test and removal happen under the table lock, so another connection cannot
        // take a reference to an entry between the test and its removal.
        schemaInfo.down();
        if (schemaInfo.getCounter() <= 0)
        {
            Constant.logger.log(Level.INFO,
                           "The schema reference counter is 0, remove it from SchemaHandleHashtable.");
            schemaHandles.remove(schemaLocation);
        } else
        {
            Constant
                    .logger
                    .log(Level.INFO,
                            "The schema in SchemaHandleHashtable is in use. Remove it when reference counter becomes 0.");
        }
        }

        Constant.logger.debug("Exiting  XmlConnectionInfo.Close()");
    }

    /**
     * Sets up in-memory sources. With schema bytes, they become the schema stream directly;
     * without them, SchemaSource reads the schema reference, type and location from the XML bytes
     * using the current schemaType.
     */
    public void setXmlHandleFromBytes(byte[] xmlStream, byte[] sStream,
                                      String localOrHttp) throws WsdlException
    {
        Constant
                .logger
                .debug("Entering XmlConnectionInfo.SetXmlHandle(byte [] xmlStreamBytes,  byte [] schemaStreamBytes,  String localOrHttp)");

        if (sStream != null)
        {
            ByteArrayInputStream schemaS = new ByteArrayInputStream(sStream);
            this.schemaStream = schemaS;
            // ByteArrayInputStream does not override toString, so the cache key is the class name
            // plus a hash code, different for each stream object; two connections with identical
            // schema bytes get separate cache entries.
            this.schemaLocation = schemaS.toString();
            // Schema bytes were supplied directly, so the schema type is set to 0 here instead of
            // being detected from the document: type 1 would fetch the schema from its location.
            this.schemaType = 0;
            this.xmlSource = new WsdlSource(xmlStream);
        } else
        {
            this.xmlSource = new WsdlSource(xmlStream);
            // SchemaSource inspects the instance document, so xmlSource has to be built first.
            SchemaSource schemaSource = new SchemaSource(xmlSource,
                                                           localOrHttp,
                                                           schemaType);
            this.schemaStream = schemaSource.getStream();
            this.schemaType = schemaSource.getType();
            this.schemaLocation = schemaSource.getLocation();
        }
        Constant
                .logger
                .debug("Exiting XmlConnectionInfo.SetXmlHandle(byte [] xmlStreamBytes, String localOrHttp)");
    }

    /**
     * Records credentials and splits the location into xmlLocation and queryString. The source is
     * opened and the schema detected only when no schema location is known yet, so a connection
     * set up from a schema keeps that schema and opens nothing here.
     */
    public void setXmlHandle(String strFileName,
                             String userName,
                             String password,
                             String localOrHttp) throws WsdlException
    {
        Constant.logger
                .debug("Entering XmlConnectionInfo.SetXmlHandle(InputStream xmlStream)");
        this.userName = userName;
        this.password = password;
        this.sourceType = localOrHttp;
        String tmpFileName = strFileName;
        if (tmpFileName != null)
        {
            int indexOfQuery = tmpFileName.indexOf("?");
            if (indexOfQuery < 0)
            {
                xmlLocation = strFileName;
                this.queryString = null;
            } else
            {
                xmlLocation = tmpFileName.substring(0, indexOfQuery);
                this.queryString = tmpFileName.substring(indexOfQuery)
                        .replaceAll(" ", "%20");
            }
        }

        this.sourceType = localOrHttp;
        if (this.schemaLocation == null)
        {
            // Open the source.
            openSource(queryString);
            // Needs the source opened just before; its stream, type and location then feed
            // parseSchema.
            SchemaSource schemaSource = new SchemaSource(xmlSource,
                                                           localOrHttp,
                                                           schemaType);
            this.schemaStream = schemaSource.getStream();
            this.schemaType = schemaSource.getType();
            this.schemaLocation = schemaSource.getLocation();
        }
        Constant.logger.debug("Exiting XmlConnectionInfo.SetXmlHandle(InputStream xmlStream)");
    }

    /**
     * Opens the source if needed and pull-parses up to the first start tag, returning its name. A
     * QName built from a namespace URI and local name has an empty prefix, so the result is the
     * local name, e.g. "Order" for <ns:Order>. I/O and parser failures map to OpenStreamFailed and
     * PreReadValue; a document with no start tag ends in SetParserFailed.
     */
    private String getRootName() throws WsdlException
    {
        openSource("");

        Constant.logger.debug("Entering XmlConnectionInfo.getRootName()");
        try
        {
            XmlStartTag parent = XmlPullParserFactory.newInstance()
                    .newStartTag();
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            // Namespace awareness lets the start tag report its namespace URI and local name
            // separately.
            parser.setNamespaceAware(true);
            parser.setNamespaceAttributesReporting(true);
            parser.setAllowedMixedContent(false);
            parser.setInput(this.xmlSource.getReader());
            byte event;
            String rootName = "";
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        parser.readStartTag(parent);
                        QName qName = new QName(parent.getNamespaceUri(),
                                                parent.getLocalName());
                        String prefix = qName.getPrefix();
                        if (!prefix.equals(""))
                        {
                            prefix = prefix + ":";
                        }
                        rootName = prefix + qName.getLocalPart();
                        Constant.logger
                                .debug("Exiting XmlConnectionInfo.getRootName()");
                        return rootName;
                    default:
                        ;

                }

            }

        } catch (IOException e)
        {
            Constant.logger.debug("Exiting XmlConnectionInfo.getRootName()");
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "OpenStreamFailed", e);
        } catch (XmlPullParserException e)
        {
            Constant.logger.debug("Exiting XmlConnectionInfo.getRootName()");
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "PreReadValue", e);
        }
        Constant.logger.debug("Exiting XmlConnectionInfo.getRootName()");
        throw new WsdlException(DbError.DbErr_InvalidArgument,
                "SetParserFailed");
    }

    /**
     * Opening with "" creates the source only if it does not exist yet and otherwise leaves it as
     * it is, then hands out its reader.
     */
    public Reader getXmlReader() throws WsdlException
    {
        Constant.logger.debug("Entering  XmlConnectionInfo.GetXmlHandle()");

        
        Constant.logger.debug("Exiting  XmlConnectionInfo.GetXmlHandle()");
        openSource("");
        return this.xmlSource.getReader();
    }

    /**
     * Describes a table's link to its parent table as a one-element foreign-key array, or null
     * when the table is unknown or has no linked table. Both names take the form "root.table" from
     * the table's first QName; e.g. root "ns:Order", table "Item", linked "Order" give
     * "ns:Order.Item" and "ns:Order.Order".
     */
    public DbForeignKeyInfo[] getTableLinkInfo(
            String fullQualifiedtableName)
    {
        Constant
                .logger
                .debug("Entering  XmlConnectionInfo.getTableLinkInfo(String fullQualifiedtableName)");
        DbForeignKeyInfo[] ret = null;

        List tempFkList = new ArrayList();
        TableInfo tab = getTableInfo(fullQualifiedtableName);
        if (tab == null)
        {
            Constant.logger.debug("Exiting XmlConnectionInfo.getTableLinkInfo()");
            return null;
        }

        TableInfo linkedTab = tab.getLinkedTable();

        String prefix = tab.getQNames()[0].getPrefix();
        if (!prefix.equals(""))
        {
            prefix = prefix + ":";
        }
        String qn = prefix + tab.getQNames()[0].getLocalPart();

        if (linkedTab != null)
        {
            DbTableLinkInfo linkInfo = new DbTableLinkInfo(0,
                qn + "." + tab.getName(), qn + "." + linkedTab.getName(), 0,
                "", "");
            DbForeignKeyInfo fk = new DbForeignKeyInfo(0, "", "", linkInfo, 0,
                    0);
            tempFkList.add(fk);
        }

        if (tempFkList.size() == 0)
        {
            Constant
                    .logger
                    .debug("Exiting  XmlConnectionInfo.getTableLinkInfo(String fullQualifiedtableName)");
            return null;
        } else
        {
            ret = new DbForeignKeyInfo[tempFkList.size()];
            for (int i = 0; i < tempFkList.size(); i++)
            {
                ret[i] = (DbForeignKeyInfo)tempFkList.get(i);
            }
        }
        Constant
                .logger
                .debug("Exiting  XmlConnectionInfo.getTableLinkInfo(String fullQualifiedtableName)");
        return ret;
    }

    /**
     * Either opens or retargets the XML source. A null or empty string, or one equal to the saved
     * query, creates the source once from xmlLocation plus queryString and otherwise keeps it. Any
     * other string moves the existing source to xmlLocation plus that string and saves it as the
     * new query, e.g. "d.xml" and "?p=2" give "d.xml?p=2".
     */
    public void openSource(String str) throws WsdlException
    {
        String location = xmlLocation;
        if (str == null || str.equals("") || str.equals(queryString))
        {
            if (xmlSource == null)
            {
                if (queryString != null && queryString != "")
                {
                    // queryString keeps its leading '?', so plain concatenation forms the full
                    // location.
                    location = location + queryString;
                }
                // "FromLocal" opens without credentials; every other source type passes userName
                // and password.
                if (sourceType.equals("FromLocal"))
                {
                    xmlSource = new WsdlSource(location, timeout);
                } else
                {
                    xmlSource = new WsdlSource(location, userName, password, timeout);
                }
               
                
            }
            return;
        }
        String fullY = location + str;
        // Requires an existing xmlSource; this branch does not create one.
        xmlSource.setSourceLocation(fullY);
        queryString = str;
    }

    /**
     * Makes sure the tables for schemaLocation are in the shared cache and counted once more for
     * this connection. A cached entry is only incremented. Otherwise the schema is fetched when
     * its type is 1, namespace hints are taken from the source for types 3 and 4, and the schema
     * is parsed, compiled and registered.
     */
    public void parseSchema(String localOrHttp, String userName, String password)
            throws WsdlException
    {
        SchemaInfo schemaInfo;
        // Only the lookup and increment are locked; compiling runs outside the lock, so two
        // connections may compile the same schema at once.
        synchronized (schemaHandles)
        {
            schemaInfo = (SchemaInfo)(schemaHandles.get(schemaLocation));
            if (schemaInfo != null)
            {
                schemaInfo.up();
            }
        }
        if (schemaInfo == null)
        {
            Constant
                    .logger
                    .debug("Entering XmlConnectionInfo.parseSchema(String localOrHttp, String userName, String password)");
            Constant
                    .logger
                    .log(
                         Level.INFO,
                         "Read referenced schema location from xml instance successfully.");
            try
            {
                // Get the referenced schema.
                if (localOrHttp.equals("FromLocal")
                        && schemaType == 1)
                {
                    // Type 1 fetches the referenced schema from its location; for other types,
                    // schemaStream stays as SchemaSource or the supplied bytes set it.
                    schemaStream = SchemaFetcher.fetch(schemaLocation);

                } else if (localOrHttp.equals("FromHttp")
                        && schemaType == 1)
                {
                    schemaStream = SchemaFetcher.fetch(schemaLocation, userName,
                            password);
                }
            } catch (WsdlException ex)
            {
                Constant
                        .logger
                        .log(
                             Level.INFO,
                             "Access the referenced schema faild.");
                Constant
                        .logger
                        .debug("Exiting XmlConnectionInfo.parseSchema(String localOrHttp, String userName, String password)");
                // Any fetch failure is reported as a logon error with RefSchemaError, and the
                // original exception is not attached.
                throw new WsdlException(DbError.DbErr_LogonFailed,
                                           "RefSchemaError");
            }
            Constant.logger
                    .log(Level.INFO,
                         schemaLocation
                                 + "not in SchemaHandleHashtable, parse it.");
            SchemaCompiler schemaParser = new SchemaCompiler(
                                                                      schemaType);
            // Type 3 passes the source document's namespace to the compiler when it has one.
            if (schemaType == 3)
            {
                String ns = this.xmlSource.getNamespace();
                if (ns != null)
                {
                    schemaParser.setNamespace(ns);
                }
            } else if (schemaType == 4)
            {
                // Type 4 forwards the values of the xmlns:rs and xmlns:z attributes read from the
                // source, each only when present.
                String rs = this.xmlSource.getAttribute("xmlns:rs");
                String z = this.xmlSource.getAttribute("xmlns:z");
                if (rs != null)
                {
                    schemaParser.setRsNamespace(rs);
                }
                if (z != null)
                {
                    schemaParser.setZNamespace(z);
                }
            }
            Constant.logger.log(
                           Level.INFO,
                           "Begin parsing the specified schema: "
                                   + schemaLocation);
            // Parsing gets the source as well as the location and credentials, so xmlSource must
            // be set for this path.
            schemaParser.parse(schemaLocation, userName, password, localOrHttp,
                               this.xmlSource);
            // Only schemaStream is compiled into tables.
            TableInfo[] tables = schemaParser
                    .compileTables(new InputStream[] { schemaStream });
            Constant.logger.log(Level.INFO,
                           "End parsing the specified schema: " + schemaLocation);
            if (tables != null)
            {
                Constant.logger.log(Level.INFO,
                        "Found tables found in schema: " + schemaLocation);
                List twoElements = new ArrayList();
                twoElements.addAll(Arrays.asList(tables));
                synchronized (schemaHandles)
                {
                    // Checked again under the lock: if another connection registered the same
                    // location meanwhile, its entry is incremented and the tables compiled here
                    // are not stored.
                    SchemaInfo cached = (SchemaInfo)(schemaHandles.get(schemaLocation));
                    if (cached != null)
                    {
                        cached.up();
                    } else
                    {
                        schemaHandles.put(schemaLocation, new SchemaInfo(twoElements));
                    }
                }
            } else
            {
                // With no tables nothing is registered, so the table lookups for this location
                // return null.
                Constant.logger.log(Level.INFO,
                               "No table found in schema: " + schemaLocation);
            }

            Constant
                    .logger
                    .debug("Exiting XmlConnectionInfo.parseSchema(String localOrHttp, String userName, String password)");
        }
    }

    /**
     * Builds the path-to-node map that parseTables matches element paths against. Returns false
     * without change when the map already exists, which makes refresh parse the document once per
     * instance; a null table array throws InvalidSchema.
     */
    private boolean buildNameMap(TableInfo[] tables)
            throws WsdlException
    {
        if (nameMap != null)
        {
            return false;
        }
        nameMap = new Hashtable();
        if (tables == null)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "InvalidSchema");
        }
        for (int i = 0, l = tables.length; i < l;)
        {
            String tableName = tables[i].getName();
            // Tables and fields share one map, so a later entry with the same key replaces an
            // earlier one.
            nameMap.put(tableName, tables[i]);
            FieldInfo[] fields = tables[i].getFields();
            if (fields == null)
            {
                i++;
                continue;
            }
            for (int j = 0, m = fields.length; j < m; j++)
            {
                String fieldName;
                if (tableName == null || tableName.length() == 0)
                {
                    fieldName = fields[j].getName();
                } else
                {
                    // Example: table "Order" with field "Id" gives the key "Order/Id", matching
                    // the element path <Order><Id> that joinPath builds.
                    fieldName = tableName + "/" + fields[j].getName();
                }
                nameMap.put(fieldName, fields[j]);
            }
            i++;
        }
        return true;
    }

    /**
     * Joins names with '/', e.g. ["Order","Id"] gives "Order/Id"; an empty list gives "".
     */
    private String joinPath(ArrayList path)
    {
        int n = path.size();
        String joinedPath = "";
        for (int i = 0; i < n; i++)
        {
            switch (i)
            {
                case 0:
                    joinedPath = (String)path.get(i);
                    break;
                default:
                    joinedPath = joinedPath + "/" + (String)path.get(i);
            }
        }
        return joinedPath;
    }

    /**
     * Streams the document once and tracks the element path; elements whose path is a key in
     * nameMap get their TableInfo or FieldInfo marked as matched. Text under a matched field that
     * has no value is stored as a new child of the field and converted to the field's type; a
     * conversion error is recorded on the field with the line number. Read and parse errors both
     * become ParseFileFailed.
     */
    private boolean parseTables() throws WsdlException
    {
        Object obj = null;
        try
        {
            Reader xmlReader = this.xmlSource.getReader();
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setNamespaceAware(true);
            parser.setNamespaceAttributesReporting(true);
            parser.setAllowedMixedContent(false);
            parser.setInput(xmlReader);
            XmlStartTag parent = XmlPullParserFactory.newInstance()
                    .newStartTag();
            XmlPullParserFactory.newInstance().newEndTag();
            FieldInfo oField = null;
            TableInfo oTable = null;
            TableInfo oLastTable = null;
            TableInfo tab = null;
            TableInfo lastTable = null;
            int lastLevel = 0;
            boolean bParseValue = false;
            boolean bParseBlob = false;
            FieldInfo parentField = null;
            ArrayList nameStack = new ArrayList();
            ArrayList pathStack = new ArrayList();
            int nLineNumber = 0;
            FieldInfo fParent = null;
            FieldInfo fLastField = null;
            byte event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        parser.readStartTag(parent);
                        String prefix = parent.getPrefix();
                        if (prefix == null)
                        {
                            prefix = "";
                        }
                        String localName = parent.getLocalName();
                        if (localName == null)
                        {
                            localName = "";
                        }
                        String name;
                        if (prefix.length() > 0)
                        {
                            // A prefixed element joins prefix and local name with '/', not ':', so
                            // its path segment is "ns/Order".
                            name = prefix + "/" + localName;
                        } else
                        {
                            name = localName;
                        }
                        QName qName = new QName(parent.getNamespaceUri(),
                                                localName, prefix);
                        nameStack.add(localName);
                        pathStack.add(name);
                        String path = joinPath(pathStack);
                        Object node = nameMap.get(path);
                        // Unknown elements stay on the path stack, so the paths of their children
                        // still include them and match only map keys that do.
                        if (node == null)
                        {
                            continue;
                        }
                        if (node instanceof TableInfo)
                        {
                            oTable = (TableInfo)node;
                            oTable.setMatched(true);
                            // Entering a table element ends any pending value read from a field.
                            bParseValue = false;
                        } else if (node instanceof FieldInfo)
                        {
                            oField = (FieldInfo)node;
                            oField.setMatched(true);
                            // Value capture starts only for a field whose own value is unset; the
                            // text is stored on children, so a repeated element adds a further
                            // child.
                            if (oField.getValue() == null)
                            {
                                bParseValue = true;
                            }
                        }
                        continue;
                    // Pops the current element from both stacks and drops the current field, so
                    // text after a closing tag is never stored on it.
                    case XmlPullParser.END_TAG:
                        oField = null;
                        node = null;
                        nameStack.remove(nameStack.size() - 1);
                        pathStack.remove(pathStack.size() - 1);
                        continue;
                    case XmlPullParser.CONTENT:
                        if (bParseValue == true && oField != null)
                        {
                            FieldInfo fi = oField.createChild();
                            fi.setValue(parser.readContent());
                            try
                            {
                                // Converts the child's text to the field's type; a failure leaves
                                // the raw text on the child and records the error message on the
                                // parent field.
                                DataMapping.valueMapping(oField
                                        .getType(), fi);

                            } catch (Exception ex)
                            {
                                int nErrorLine = parser.getLineNumber();
                                int nErrorColumn = parser.getColumnNumber();
                                oField.setError("The tag value is miss-matched with its type at line: "
                                        + nErrorLine
                                        + "\n"
                                        + "Tag: "
                                        + oField.getTag()
                                        + "\n"
                                        + "Type: "
                                        + oField.getType().getName()
                                                .getLocalPart());
                            }

                        }
                        // Cleared after any content event, so only the first text chunk after a
                        // field's start tag is read.
                        bParseValue = false;
                        continue;
                }

            }
        } catch (IOException e)
        {
            Constant.logger.log(Level.INFO, e.getMessage());
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "ParseFileFailed", e);
        } catch (XmlPullParserException e)
        {
            Constant.logger.log(Level.INFO, e.getMessage());
            throw new WsdlException(DbError.DbErr_InvalidArgument,
                    "ParseFileFailed", e);
        }
        return false;

    }

    /**
     * State 2 skips the work. Otherwise the first call builds the name map from this schema's
     * cached tables and parses the document; later calls do nothing because the map already
     * exists. xmlSource must be set, since parseTables reads from it.
     */
    public void refresh(int currentState) throws WsdlException
    {
        if (currentState == 2)
        {
            return;
        }
        if (buildNameMap(getTableList()))
        {
            parseTables();
        }
    }


    /**
     * Cache entry for one compiled schema: the table list plus the number of connections using it.
     * The counter is not synchronized itself; every up and down call in this class happens inside
     * a synchronized block on schemaHandles.
     */
    class SchemaInfo
    {
        private int   counter = 0;

        private List    tables  = null;

        public SchemaInfo(List tableList)
        {
            Constant.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.SchemaInfo()");
            // Starts at 1 because the creating connection is the first user.
            counter = 1;
            tables = tableList;
            Constant.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.SchemaInfo()");
        }

        public void up()
        {
            Constant.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.Up()");
            counter++;
            Constant.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.Up()");
        }

        public void down()
        {
            Constant.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.Down()");
            counter--;
            Constant.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.Down()");
        }

        public int getCounter()
        {
            Constant.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.GetCounter()");
            Constant.logger.debug("Exiting  XmlConnectionInfo.SchemaInfo.GetCounter()");
            return counter;
        }

        /**
         * Returns the stored list itself, so callers share and can change the cached tables.
         */
        public List getTableList()
        {
            Constant.logger.debug("Entering  XmlConnectionInfo.SchemaInfo.GetTableList()");
            Constant
                    .logger
                    .debug("Exiting  XmlConnectionInfo.SchemaInfo.GetTableList()");
            return tables;
        }
    }

}
