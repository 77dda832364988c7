/*
 * Shared static settings for the OData classes: the common logger, the resource bundle name and
 * the loaded bundle, the delimiter strings used to split names, fixed column widths, field
 * attribute flag bits and configuration key names.
 */
package com.dranetor.data.oData;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Constant {
    /**
     * Every class in the package logs through this single named Log4j logger.
     */
    public static final Logger logger = LogManager.getLogger("com.dranetor.data.odata");

    // modify the following values if you want to make more
    // modification to property file.
    public static final String propertyFileName = "ODATAServerRes";

    public static final String tnDelimiter = "/"; // table name tnDelimiter

    public static final String nsDelimiter = ":"; // name space tnDelimiter

    public static final String attDelemiter = "@"; // attribute tnDelimiter

    public static final String dotDelemiter = "."; // "." tnDelimiter

    public static final String parameterDelemiter = "&"; // parameter tnDelimiter

    public static final String leftParensDelimiter = "("; // leftParens tnDelimiter

    public static final String rightParensDelimiter = ")"; // rightParens tnDelimiter

    /**
     * Left non-final and unset here; it must be assigned before any OdataDriverException
     * constructor that looks up a key, since those call getString on it.
     */
    public static ResourceBundle res;

    public static final String underlineDelimiter = "_";

    // used for Field
    public static final int STRING_COLUMN_WIDTH = 65534;

    public static final int SHORT_COLUMN_WIDTH = 2;

    public static final int INT_COLUMN_WIDTH = 4;

    public static final int LONG_COLUMN_WIDTH = 8;

    public static final int BOOLEAN_COLUMN_WIDTH = 2;

    public static final int DOUBLE_COLUMN_WIDTH = 8;

    public static final int TIME_COLUMN_WIDTH = 4;

    public static final int DATE_COLUMN_WIDTH = 4;

    public static final int DATE_TIME_COLUMN_WIDTH = 12;

    // COLUMN_PRECISION column detail
    public static final int DECIMALDIGITS_WIDTH = 5;

    /**
     * Zero defaults for precision, decimal digits and field length.
     */
    public static final int DEFAULT_PRECISION = 0;

    public static final int DEFAULT_DECIMALDIGITS = 0;

    public static final int DEFAULT_FIELDLENGTH = 0;

    public static final int G_YEAR_COLUMN_WIDTH = 17;

    public static final int G_MONTH_COLUMN_WIDTH = 10;

    public static final int G_DAY_COLUMN_WIDTH = 11;

    public static final int G_YEAR_MONTH_COLUMN_WIDTH = 20;

    public static final int G_MONTH_DAY_COLUMN_WIDTH = 13;

    /**
     * Attribute values are combined with bitwise OR in Field, so each flag below has its own bit:
     * 1, 2, 8192, 16384, 32768, 65536 and 131072, with 0 meaning no flag set.
     */
    public static int DbFieldAttribute_Default = 0;

    public static int DbFieldAttribute_IsBinary = 1;

    public static int DbFieldAttribute_IsUnicode = 2;

    public static int DbFieldAttribute_IsODATAComplex = 8 * 1024;

    public static int DbFieldAttribute_IsODATACollection = 16 * 1024;

    public static int DbFieldAttribute_IsODATAEnumOrDuration = 32 * 1024;

    public static int DbFieldAttribute_IsODATANavigationProperty = 64 * 1024;

    public static int DbFieldAttribute_IsODATANavigationProperty_Collection = 128 * 1024;

    public static final int MAX_SAME_NAME_IN_TABLE_NAME = 100; // if expand multiple tables with the same tablename, max number of name in table name


    public static final int MAX_WARNING_AMOUNT = 3;
    
    /**
     * Names of configuration properties, with 1 and 2 as the design-time and run-time mode values.
     */
    public static final String RUNTIME_LOCATION = "RuntimeLocation";
    public static final String VALIDATE_FIELD_AT_DESIGN_TIME = "ValidateFieldAtDesignTime";
	public static final int DESIGN_TIME = 1;
	public static final int RUN_TIME = 2;
    
       
    /**
     * Property names for the connection settings.
     */
    public static final String URL = "url";	
    public static final String USERID = "UserID";	
    public static final String PASSWORD = "Password";	
    
    public static final String URL_PART = "url_part";	
    

}
