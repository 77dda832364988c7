/*
 * Shared constants for the XML driver: its logger, the delimiters used in names and paths,
 * connection-setting keys, schema-type and authentication codes, default column widths, field
 * attribute bits and numeric limits. Apart from the logger, most are plain literals.
 */
package com.dranetor.data.xml;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Constant
{
    // this is used to print trace and log messages in the driver.
    public static final Logger logger = LogManager.getLogger("com.dranetor.data.xml");

    public final static String propertyFileName = "XMLServerRes";

    /**
     * Delimiters are single-character Strings, not chars, so they can be joined and split with
     * String methods directly.
     */
    public final static String tnDelimiter = "/";

    public final static String nsDelimiter = ":";

    public final static String attDelemiter = "@";

    public final static String dotDelemiter = ".";

    public final static String parameterDelemiter = "&";

    public final static String leftParensDelimiter = "(";

    public final static String rightParensDelimiter = ")";

    /**
     * Has no initializer and is not final, so it stays null until something assigns it.
     */
    public static ResourceBundle res;
    
    //The following constant variables are used as the key to get readonly
    // part of connection
    // setting up information.
    public static final String FROM_LOCAL = "FromLocal";
    
    public static final String FROM_HTTP = "FromHttp";
    
    public static final String FROM_WEBSERVICE = "FromWebService";
    
    public static final String FROM_STREAM = "FromStream";
    
    public static final String USERID = "UserID";
    
    public static final String PASSWORD = "Password";

    public static final String SCHEMA_USERID = "SchemaUserID";
    
    public static final String SCHEMA_PASSWORD = "SchemaPassword";
    
    public static final String XML_URL = "XmlUrl";
    
    public static final String SCHEMA_URL = "SchemaUrl";
    
    public static final String WEBSERVICE_URL = "WebServiceUrl";
    
    public static final String XML_DATASOURCE_TYPE = "XMLDataSourceType";

    public static final String SCHEMA_LOCATION = "SchemaLocation";

    public static final String WS_LOCATION = "WSLocation";

    public static final String WSSECURITY_FILE_LOCATION = "WSSecurityFileLocation";

    public static final String TMP_FILEPATH = "TempFilePath";
    
    public static final String PRE_READNBYTES = "PreReadNBytes"; 
    
    public static final String USE_TEMP_FILE  = "UseTempFile";
    
    public static final String STRING_TRUE = "True";
    
    public static final String STRING_FALSE = "False";
    
    public static final String SERVICE = "Service";
    
    public static final String PORT = "Port";
    
    public static final String METHOD = "Method";

    public static final String REPOSITORY_PATH = "RepositoryPath";
    
    public static final String EXTERNAL_NAMESPACE = "ExternalNamespace";
     
    public static final String VALIDATE_XML = "ValidateXML";
    
    public static final String CONVERT_MULTIVALUE = "ConvertMultiValueToTable";
    
    public static final String WEB_SERVICE_USERID = "WebServiceUserID";
    
    public static final String WEB_SERVICE_PASSWORD = "WebServicePassword";
    
    public static final String MAX_CACHE_XML_SIZE = "MaxCacheXMLSize";
    
    public static final String SOCKET_TIME_OUT = "SocketTimeout";
    
    public static final String TRUSTED_CONNECTION = "Trusted_Connection";
    
    //Valid authentication type when using web service
    public static final int DONT_NEED_AUTHENTICATION = 0;
  
    public static final int SAME_AUTHENTICATION_WITH_WSDL = 1;
    
    public static final int DIFF_AUTHENTICATION_WITH_WSDL = 2;
    
    //The different type of schema
    public static final int SCHEMA_EXTERNAL = 1;
    
    public static final int SCHEMA_REFERENCED = 2;
    
    public static final int SCHEMA_INLINE = 3;
    
    public static final int SCHEMA_ADO = 4;
    
    public static final int SCHEMA_OTHERTYPE = 0;
        
    // Internal ID constant definition.
    public static final String INTERNAL_ID = "Internal_ID";    
        
    // These constants define the size of different type of field.
    public final static int STRING_COLUMN_WIDTH = 65534;

    public final static int SHORT_COLUMN_WIDTH = 2;

    public final static int INT_COLUMN_WIDTH = 4;

    public final static int LONG_COLUMN_WIDTH = 8;
    
    public final static int BOOLEAN_COLUMN_WIDTH = 2;

    public final static int DOUBLE_COLUMN_WIDTH = 8;

    public final static int TIME_COLUMN_WIDTH = 4;

    public final static int DATE_COLUMN_WIDTH = 4;

    public final static int DATE_TIME_COLUMN_WIDTH = 12;

    public final static int DECIMALDIGITS_WIDTH = 5;

    public final static int DEFAULT_PRECISION = 0;

    public final static int DEFAULT_DECIMALDIGITS = 0;

    public final static int DEFAULT_FIELDLENGTH = 0;

    public final static int G_YEAR_COLUMN_WIDTH = 17;

    public final static int G_MONTH_COLUMN_WIDTH = 10;

    public final static int G_DAY_COLUMN_WIDTH = 11;

    public final static int G_YEAR_MONTH_COLUMN_WIDTH = 20;

    public final static int G_MONTH_DAY_COLUMN_WIDTH = 13;
        
    /**
     * The attribute values use separate bits, 0x1 and 0x2, so 0x3 carries both. These three fields
     * are not final and can be changed at runtime.
     */
    public static int DbFieldAttribute_Default = 0;

    public static int DbFieldAttribute_IsBinary = 0x1;
    
    public static int DbFieldAttribute_IsUnicode = 0x2;
    
    //Upper limit for same-named entries when building internal alias names.
    public final static int MAX_SAME_NAME_IN_TABLE_NAME = 100;
    
    //Maximum number of connection warnings.
    public final static int MAX_WARNING_AMOUNT = 3;

    //for webservice parameter                                                
    public final static String RUNTIME_LOCATION = "RuntimeLocation";

    public final static String VALIDATE_FIELD_AT_DESIGN_TIME = "ValidateFieldAtDesignTime";

    public final static int DESIGN_TIME = 1;

    public final static int RUN_TIME = 2;
    
    //for web service authentication, the message of an HTTP "401" error
    public final static String AUTHENTICATION_ERROR_MESSAGE = 
        "Server returned HTTP response code: 401";
    
    /**
     * Message text for a refused connection, held under the name as spelled.
     */
    public final static String CONNECTION_REFUESED = 
        "Connection refused";
}
