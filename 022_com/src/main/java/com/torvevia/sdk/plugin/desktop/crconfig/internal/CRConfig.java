/*
 * Reads and writes the settings of a CR configuration info object through its property bag. List
 * settings (SSO drivers, application properties, printers) are nested bags handled as arrays by
 * PropertyArrayHelper, keyed by SI_TOTAL. Getters copy the entries into a new Set or Map, and
 * setters clear the array and append the new entries so the stored list matches the argument. The
 * two flags live in a nested BI launch pad bag. Getters fall back to an empty set, null or true
 * when a property is absent or not a bag, whereas the application-property and printer setters
 * assume the property exists.
 */
package com.torvevia.sdk.plugin.desktop.crconfig.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.crconfig.ICRConfig;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of ICRConfig.
 * It is connected to the properties of a CR Configuration CMS object
 * 
 */

public class CRConfig extends AbstractInfoObject implements ICRConfig
{
    private static final ILogger LOG = LoggerManager.getLogger( "com.torvevia.sdk.plugin.desktop.crconfig.internal.CRConfig" );
    /**
     * Property IDs are obtained once, at class load, by name from PropertyIDs.define and are
     * shared by all instances.
     */
    private static final Integer SI_CR_SSO_DRIVERS = PropertyIDs.define( "SI_CR_SSO_DRIVERS" );

    private static final Integer SI_CRCONFIG_APPLICATION_PROPERTIES = PropertyIDs.define( "SI_CRCONFIG_APPLICATION_PROPERTIES" );
    private static final Integer SI_CRCONFIG_PROPERTY_ID = PropertyIDs.define( "SI_CRCONFIG_PROPERTY_ID" );
    private static final Integer SI_CRCONFIG_PROPERTY_VALUE = PropertyIDs.define( "SI_CRCONFIG_PROPERTY_VALUE" );
    private static final Integer SI_CRCONFIG_PRINTER_LIST = PropertyIDs.define( "SI_CRCONFIG_PRINTER_LIST" );
    private static final Integer SI_CRCONFIG_PRINTER_NAME = PropertyIDs.define( "SI_CRCONFIG_PRINTER_NAME" );
    private static final Integer SI_CRCONFIG_PRINTER_VALUE = PropertyIDs.define( "SI_CRCONFIG_PRINTER_VALUE" );
   private static final Integer SI_CRCONFIG_BI_LAUNCH_PAD = PropertyIDs.define( "SI_CRCONFIG_BI_LAUNCH_PAD" );
   private static final Integer SI_SMART_VIEW_LATEST_INSTANCE = PropertyIDs.define( "SI_SMART_VIEW_LATEST_INSTANCE" );
   private static final Integer SI_GEOGRAPHIC_MAPS_SUPPORT = PropertyIDs.define( "SI_GEOGRAPHIC_MAPS_SUPPORT" );
    
    /* package */CRConfig() {
        // prevent external creation.
    }

    /**
     * Renders each application property as "key=value" followed by a newline, so {a=1, b=2} gives
     * "a=1\nb=2\n", with entries in HashMap order, which is not fixed. Null or empty properties
     * give "" rather than null.
     */
    public String getJRCConfiguration() {
        Map<String, String> appProperties = getApplicationProperties();
        if ( appProperties == null ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "CR application properties are null" );
            }
            return "";
        }
        if ( appProperties.size() == 0 ) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for ( Map.Entry<String, String> configEntry : appProperties.entrySet() ) {
            builder.append( configEntry.getKey() ).append( '=' ).append( configEntry.getValue() ).append( '\n' );
        }
        return builder.toString();
    }

    /**
     * Returns a new HashSet on every call, so callers may change it without touching the object.
     * An absent or non-bag property gives an empty set.
     */
    public Set<String> getSSODrivers() {
        Set<String> result = new HashSet<String>();
        IProperty prop = properties().getProperty( SI_CR_SSO_DRIVERS );
        if ( prop == null ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "SI_CR_SSO_DRIVERS doesn't exist on info object" );
            }
            return result; // empty set
        }
        Object propVal = prop.getValue();
        if ( !( propVal instanceof IProperties ) ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "SI_CR_SSO_DRIVERS value is not a properties" );
            }
            return result; // empty set
        }
        // Each array element is cast to String, and duplicate names collapse into one set entry.
        PropertyArrayHelper driverListArrayHelper = new PropertyArrayHelper( (PropertyBag)propVal, PropertyIDs.SI_TOTAL );
        for ( int i = 0; i < driverListArrayHelper.size(); i++ ) {
            String driverName = (String)driverListArrayHelper.get( i );
            result.add( driverName );
        }
        return result;
    }

    /**
     * Does nothing when the property is absent or not a bag, so drivers can only be set on an
     * object that already carries the list.
     */
    public void setSSODrivers( Set<String> driverList ) {
        IProperty prop = properties().getProperty( SI_CR_SSO_DRIVERS );
        if ( prop == null ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "SI_CR_SSO_DRIVERS doesn't exist on info object" );
            }
            return;
        }
        Object propVal = prop.getValue();
        if ( !( propVal instanceof IProperties ) ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "SI_CR_SSO_DRIVERS value is not a properties" );
            }
            return;
        }
        PropertyArrayHelper driverListArrayHelper = new PropertyArrayHelper( (PropertyBag)propVal, PropertyIDs.SI_TOTAL );
        // Old entries are cleared before the new ones are appended in the set's iteration order.
        // driverList must not be null, since a null set fails in the loop after the clear has
        // already run.
        driverListArrayHelper.clear();
        for ( String drv : driverList ) {
            driverListArrayHelper.add( drv );
        }
    }

    public Map<String, String> getCategoryMapping() {
        return getCategoryMapping( Locale.US );
    }

    /**
     * Maps a fixed set of 13 export format names to captions for the given locale. A null locale
     * uses the default locale, and a missing caption becomes the "Unknown error.  String resource
     * not found" text instead of an exception.
     */
    public Map<String, String> getCategoryMapping( Locale productLocale ) {
        Map<String, String> categoryMap = new HashMap<String, String>();
        categoryMap.put( "Export.CSV", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_CSV ) );
        categoryMap.put( "Export.HTML", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_HTML ) );
        categoryMap.put( "Export.MHTML", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_MHTML ) );
        categoryMap.put( "Export.PDF", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_PDF ) );
        categoryMap.put( "Export.RTFEDITABLE", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_RTF_EDITABLE ) );
        categoryMap.put( "Export.RTF", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_RTF ) );
        categoryMap.put( "Export.TEXT", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_TEXT ) );
        categoryMap.put( "Export.TTX", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_TTX ) );
        categoryMap.put( "Export.XLS", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_XLS ) );
        categoryMap.put( "Export.XLS-DATAONLY", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_XLS_DATAONLY ) );
        categoryMap.put( "Export.XLSX-DATAONLY", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_XLSX_DATAONLY ) );
        categoryMap.put( "Export.XLSX", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_XLSX ) );
        categoryMap.put( "Export.XML", CRConfigResourceBundle.getString( productLocale, CRConfigResourceBundle.ExportFormat_XML ) );

        return categoryMap;
    }

    /**
     * Returns null, not an empty map, when the property is absent or not a bag, but an empty map
     * when the array has no entries; getJRCConfiguration turns both into "".
     */
    public Map<String, String> getApplicationProperties() {
        //Map<Application settings> 
        IProperty appProps = getProperty( SI_CRCONFIG_APPLICATION_PROPERTIES );
        if ( appProps == null ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "CR Configuration property doesn't exist" );
            }
            return null;
        }
        Object obj = appProps.getValue();
        if ( !( obj instanceof IProperties ) ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "CR Configuration is not a property bag" );
            }
            return null;
        }
        PropertyArrayHelper configPropsArrayHelper = new PropertyArrayHelper( (PropertyBag)obj, PropertyIDs.SI_TOTAL );

        Map<String, String> map = new HashMap<String, String>();
        for ( int i = 0; i < configPropsArrayHelper.size(); i++ ) {
            // Each element must be a nested bag holding an ID and a value. Elements missing either
            // one are skipped, and a repeated ID keeps the later value.
            IProperties configProp = (IProperties)configPropsArrayHelper.get( i );

            String name = configProp.getString( SI_CRCONFIG_PROPERTY_ID );
            String value = configProp.getString( SI_CRCONFIG_PROPERTY_VALUE );

            if ( ( name != null ) && ( value != null ) ) {
                map.put( name, value );
            }
        }
        return map;
    }

    /**
     * The property must exist with a PropertyBag value. There is no check as in the getter, so an
     * absent property ends in a NullPointerException and another value type in a
     * ClassCastException.
     */
    public void setApplicationProperties( Map<String, String> map ) {
        IProperty appProps = getProperty( SI_CRCONFIG_APPLICATION_PROPERTIES );
        Object obj = appProps.getValue();
        PropertyArrayHelper configPropsArrayHelper = new PropertyArrayHelper( (PropertyBag)obj, PropertyIDs.SI_TOTAL );

        // Clearing happens before the null check, so a null map leaves the stored list empty.
        configPropsArrayHelper.clear(); // wipe out old values
        if ( map == null ) {
            return; // all done -- leave list empty
        }

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry<String, String> entry = it.next();
            // Each entry becomes a new nested bag with its key under SI_CRCONFIG_PROPERTY_ID and
            // its value under SI_CRCONFIG_PROPERTY_VALUE, the same layout that
            // getApplicationProperties reads back.
            PropertyBag configProp = new SDKPropertyBag();
            configProp.setProperty( SI_CRCONFIG_PROPERTY_ID, entry.getKey() );
            configProp.setProperty( SI_CRCONFIG_PROPERTY_VALUE, entry.getValue() );
            configPropsArrayHelper.add( configProp );
        }

    }

    /**
     * Follows the same shape as getApplicationProperties, using the printer name and value IDs. It
     * returns null for an absent or non-bag property and skips entries with a null name or value.
     */
    public Map<String, String> getPrinterList() {
        //Map<Printer List> 
        IProperty printerList = getProperty( SI_CRCONFIG_PRINTER_LIST );
        if ( printerList == null ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "CR Configuration printer list doesn't exist" );
            }
            return null;
        }
        Object obj = printerList.getValue();
        if ( !( obj instanceof IProperties ) ) {
            if ( LOG.isDebugEnabled() ) {
                LOG.debug( "CR Configuration printer list is not a property bag" );
            }
            return null;
        }
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper( (PropertyBag)obj, PropertyIDs.SI_TOTAL );

        Map<String, String> map = new HashMap<String, String>();
        for ( int i = 0; i < arrayHelper.size(); i++ ) {
            IProperties iProp = (IProperties)arrayHelper.get( i );

            String name = iProp.getString( SI_CRCONFIG_PRINTER_NAME );
            String value = iProp.getString( SI_CRCONFIG_PRINTER_VALUE );

            if ( ( name != null ) && ( value != null ) ) {
                map.put( name, value );
            }
        }
        return map;
    }

    /**
     * Mirrors setApplicationProperties for the printer list, with the same precondition that the
     * property exists as a PropertyBag. Printers left out of the map are dropped because the array
     * is cleared first.
     */
    public void setPrinterList( Map<String, String> map ) {
        IProperty printerList = getProperty( SI_CRCONFIG_PRINTER_LIST );
        Object obj = printerList.getValue();
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper( (PropertyBag)obj, PropertyIDs.SI_TOTAL );

        arrayHelper.clear(); // wipe out old values
        if ( map == null ) {
            return; // all done -- leave list empty
        }

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry<String, String> entry = it.next();
            PropertyBag prop = new SDKPropertyBag();
            prop.setProperty( SI_CRCONFIG_PRINTER_NAME, entry.getKey() );
            prop.setProperty( SI_CRCONFIG_PRINTER_VALUE, entry.getValue() );
            arrayHelper.add( prop );
        }

    }
    
    public boolean isSmartViewLatestInstance()
    {
        // Starts as true, which is what gets returned when the launch pad property is absent or
        // not a bag, provided LOG.assertTrue(false, ...) returns after reporting.
        boolean smartViewLatestInstance = true;

        IProperty biLaunchPad = getProperty( SI_CRCONFIG_BI_LAUNCH_PAD );
        if (biLaunchPad == null ) 
        {
            LOG.assertTrue(false, "CR Configuration BI Launch Pad doesn't exist" );
        }
        else
        {
            Object obj = biLaunchPad.getValue();
            if (!(obj instanceof IProperties ) ) 
            {
                LOG.assertTrue(false, "CR Configuration BI Launch Pad is not a property bag" );
            }
            else
            {
                IProperties biLaunch = (IProperties) obj;
                // Reads the flag from the nested launch pad bag, not from the object's top-level
                // properties.
                smartViewLatestInstance = biLaunch.getBoolean(SI_SMART_VIEW_LATEST_INSTANCE);
            }
        }
        
        return smartViewLatestInstance;    
    }
    
    /**
     * Writes into the nested launch pad bag. If that property is absent or not a bag, nothing is
     * stored and only the assertion is reported.
     */
    public void setSmartViewLatestInstance(boolean smartViewLatestInstance )
    {
        IProperty biLaunchPad = getProperty( SI_CRCONFIG_BI_LAUNCH_PAD );
        if (biLaunchPad == null ) 
        {
            LOG.assertTrue(false, "CR Configuration BI Launch Pad doesn't exist" );
        }
        else
        {
            Object obj = biLaunchPad.getValue();
            if (!(obj instanceof IProperties ) ) 
            {
                LOG.assertTrue(false, "CR Configuration BI Launch Pad is not a property bag" );
            }
            else
            {
                IProperties biLaunch = (IProperties) obj;
                biLaunch.setProperty(SI_SMART_VIEW_LATEST_INSTANCE, smartViewLatestInstance);
            }
        }
        
       
    }
    
    /**
     * Reads SI_GEOGRAPHIC_MAPS_SUPPORT from the same launch pad bag as isSmartViewLatestInstance,
     * with the same default of true when the property is absent or not a bag.
     */
    public boolean isGeographicMapsSupport()
    {
        boolean smartViewLatestInstance = true;

        IProperty biLaunchPad = getProperty( SI_CRCONFIG_BI_LAUNCH_PAD );
        if (biLaunchPad == null ) 
        {
            LOG.assertTrue(false, "CR Configuration BI Launch Pad doesn't exist" );
        }
        else
        {
            Object obj = biLaunchPad.getValue();
            if (!(obj instanceof IProperties ) ) 
            {
                LOG.assertTrue(false, "CR Configuration BI Launch Pad is not a property bag" );
            }
            else
            {
                IProperties biLaunch = (IProperties) obj;
                smartViewLatestInstance = biLaunch.getBoolean(SI_GEOGRAPHIC_MAPS_SUPPORT);
            }
        }
        
        return smartViewLatestInstance;    
    }
    
    /**
     * Stores SI_GEOGRAPHIC_MAPS_SUPPORT in the launch pad bag. As with setSmartViewLatestInstance,
     * an absent or non-bag property means no value is written.
     */
    public void setGeographicMapsSupport(boolean geographicMapsSupport )
    {
        IProperty biLaunchPad = getProperty( SI_CRCONFIG_BI_LAUNCH_PAD );
        if (biLaunchPad == null ) 
        {
            LOG.assertTrue(false, "CR Configuration BI Launch Pad doesn't exist" );
        }
        else
        {
            Object obj = biLaunchPad.getValue();
            if (!(obj instanceof IProperties ) ) 
            {
                LOG.assertTrue(false, "CR Configuration BI Launch Pad is not a property bag" );
            }
            else
            {
                IProperties biLaunch = (IProperties) obj;
                biLaunch.setProperty(SI_GEOGRAPHIC_MAPS_SUPPORT, geographicMapsSupport);
            }
        }
        
       
    }
    

}
