package com.torvevia.sdk.plugin.desktop.crconfig;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Read and write access to the settings held by a CR Configuration info object.
 */
public interface ICRConfigBase
{
    /**
     * Kind and program ID strings that identify this object type.
     */
    public static final String KIND = "CRConfig";
    /**
     * The application properties map and the printer list are replaced as a whole on set; a null
     * argument empties them.
     */
    public static final String PROGID = "CrystalEnterprise.CRConfig";

    /** Returns the JRC configuration string (formatted in 'propety=value' entries delimited with 'newline') */
    String getJRCConfiguration();

    /** Returns a set of single-sign on drivers listed in the CMS. If either the internal list is unset or the CMS does not have that property set, an empty set is returned. */
    Set<String> getSSODrivers() throws SDKException;

    /** Sets the listing of single-sign on drivers in the CMS. */
    void setSSODrivers( Set<String> driverList );

    /** Map<String, String (name, caption)>. Uses Locale.US */
    Map<String, String> getCategoryMapping();

    /** Map<String, String (name, caption)>. */
    Map<String, String> getCategoryMapping( Locale productLocale );

    /** Map<String, String (name, value)>. null if none defined. */
    Map<String, String> getApplicationProperties();

    /**
     * Property name/value map
     * @param map - if it is <code>null</code>, all properties are removed
     */
    void setApplicationProperties( Map<String, String> map );

    /**
     * Gets the printer list in the CR configuration.
     * @return <printer name, printer description> map, or <code>null</code> if CR configuration 
     * printer list doesn't exsits.
     */
    Map<String, String> getPrinterList();

    /**
     * Sets the printer list in the CR configuration.
     * <p>If the map doesn't contain all of the printers, those printers which are not specified in the 
     * map will be removed from the CR configuration.
     * @param printerList - <printer name, printer description> map, if it is <code>null</code>,
     * remove all of the printers from the CR configuration.
     */
    void setPrinterList( Map<String, String> printerList );

    /**
     * Checks if only the latest instance of SmartView can be launched in BI Launch Pad.
     */
    public boolean isSmartViewLatestInstance();

    /** 
     * Sets if only the latest instance of SmartView can be launched in BI Launch Pad.
     */
    public void setSmartViewLatestInstance( boolean smartViewLatestInstance );

    /**
     * Checks if geographic maps are supported.
     */
    public boolean isGeographicMapsSupport();

    /** 
     * Sets if geographic maps are supported.
     */
    public void setGeographicMapsSupport( boolean geographicMapsSupport );


}
