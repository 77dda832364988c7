/*
 * Looks up localized strings in the CRConfigResources bundle for a given locale, falling back to
 * the default locale when it is null. It can also fill up to three detail values into the text
 * with MessageFormat. The shorter getString overloads pass null for the details they lack to the
 * five-argument version.
 */
package com.torvevia.sdk.plugin.desktop.crconfig.internal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class CRConfigResourceBundle {

    static final String ExportFormat_CSV = "ExportFormat_CSV";
    static final String ExportFormat_HTML = "ExportFormat_HTML";
    static final String ExportFormat_MHTML = "ExportFormat_MHTML";
    static final String ExportFormat_PDF = "ExportFormat_PDF";
    static final String ExportFormat_RTF = "ExportFormat_RTF";
    static final String ExportFormat_RTF_EDITABLE = "ExportFormat_RTF_EDITABLE";
    static final String ExportFormat_TEXT = "ExportFormat_TEXT";
    static final String ExportFormat_TTX = "ExportFormat_TTX";
    static final String ExportFormat_XLS = "ExportFormat_XLS";
    static final String ExportFormat_XLS_DATAONLY = "ExportFormat_XLS_DATAONLY";
    static final String ExportFormat_XLSX_DATAONLY = "ExportFormat_XLSX_DATAONLY";
    static final String ExportFormat_XLSX = "ExportFormat_XLSX";
    static final String ExportFormat_XML = "ExportFormat_XML";

    static String getString( Locale i_productLocale, String i_resourceID ) {
        return getString( i_productLocale, i_resourceID, null, null, null );
    }

    static String getString( Locale i_productLocale, String i_resourceID, String i_sDetail ) {
        return getString( i_productLocale, i_resourceID, i_sDetail, null, null );
    }

    static String getString( Locale i_productLocale, String i_resourceID, String i_sDetail0, String i_sDetail1 ) {
        return getString( i_productLocale, i_resourceID, i_sDetail0, i_sDetail1, null );
    }

    /**
     * Details are taken in order and stop at the first null. With detail0 null the raw text is
     * returned unformatted, so quotes and braces stay literal, and a null detail1 causes detail2
     * to be ignored. For a pattern "{0} of {1}" with "3" and "5" the result is "3 of 5".
     */
    static String getString( Locale i_productLocale, String i_resourceID, String i_sDetail0, String i_sDetail1,
            String i_sDetail2 ) {
        String sRet = "Unknown error.";

        Locale locale = ( null == i_productLocale ) ? Locale.getDefault() : i_productLocale;
        // The bundle lookup sits outside the try, so a missing bundle throws
        // MissingResourceException to the caller; only a missing key gets the fallback text below.
        ResourceBundle bundle = ResourceBundle.getBundle(
                "com/torvevia/sdk/plugin/desktop/crconfig/internal/CRConfigResources",
                locale );
        
        try {
            String sBaseString = bundle.getString( i_resourceID );
            ArrayList<String> substStringList = new ArrayList<String>();

            if ( null == i_sDetail0 )
                sRet = sBaseString;
            else {
                substStringList.add( i_sDetail0 );
                if ( null != i_sDetail1 ) {
                    substStringList.add( i_sDetail1 );
                    if ( null != i_sDetail2 )
                        substStringList.add( i_sDetail2 );
                }
                Object substStrings[] = substStringList.toArray();
                sRet = MessageFormat.format( sBaseString, substStrings );
            }
        } catch ( MissingResourceException except ) {
            sRet = "Unknown error.  String resource not found: " + i_resourceID;
        }
        return sRet;
    }
}
