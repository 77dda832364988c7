/*
 * Stores report configuration on an info object and reads it back as Java collections: application
 * properties, printer mappings, SSO driver names and the BI Launch Pad smart-view flag. Each
 * collection is a nested property bag that is read as an indexed list through PropertyArrayHelper
 * with PropertyIDs.SI_TOTAL. Getters check that the top-level property exists and holds
 * IProperties. When it doesn't, they log a failed assertion and return an empty set, null or a
 * default. Setters clear the list and rebuild it from the argument. getJRCConfiguration writes the
 * application properties as text. getCategoryMapping maps export keys to localized display names.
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Info object holding the Crystal Reports configuration: application
 * properties, printer list, SSO drivers and BI Launch Pad preferences.
 * 
 */
public class CRConfig extends AbstractInfoObject implements ICRConfig
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.crconfig.internal.CRConfig");

    /**
     * The SSO driver, application properties, printer list and BI Launch Pad IDs name top-level
     * properties. The PROPERTY_ID/VALUE and PRINTER_NAME/VALUE IDs name fields inside each list
     * element, and SMART_VIEW_LATEST_INSTANCE names a field inside the BI Launch Pad bag.
     */
    private static final Integer SI_CR_SSO_DRIVERS =
        PropertyIDs.define("SI_CR_SSO_DRIVERS");
    private static final Integer SI_CRCONFIG_APPLICATION_PROPERTIES =
        PropertyIDs.define("SI_CRCONFIG_APPLICATION_PROPERTIES");
    private static final Integer SI_CRCONFIG_PROPERTY_ID =
        PropertyIDs.define("SI_CRCONFIG_PROPERTY_ID");
    private static final Integer SI_CRCONFIG_PROPERTY_VALUE =
        PropertyIDs.define("SI_CRCONFIG_PROPERTY_VALUE");
    private static final Integer SI_CRCONFIG_PRINTER_LIST =
        PropertyIDs.define("SI_CRCONFIG_PRINTER_LIST");
    private static final Integer SI_CRCONFIG_PRINTER_NAME =
        PropertyIDs.define("SI_CRCONFIG_PRINTER_NAME");
    private static final Integer SI_CRCONFIG_PRINTER_VALUE =
        PropertyIDs.define("SI_CRCONFIG_PRINTER_VALUE");
    private static final Integer SI_CRCONFIG_BI_LAUNCH_PAD =
        PropertyIDs.define("SI_CRCONFIG_BI_LAUNCH_PAD");
    private static final Integer SI_SMART_VIEW_LATEST_INSTANCE =
        PropertyIDs.define("SI_SMART_VIEW_LATEST_INSTANCE");

    /**
     * Package-private, so only code in this package can create instances.
     */
    CRConfig()
    {
    }

    /**
     * Writes one "key=value" line per application property, each ending in '\n'; e.g. {a=1} gives
     * "a=1\n". Line order follows HashMap iteration and is unspecified, and keys and values are
     * not escaped.
     */
    public String getJRCConfiguration()
    {
        Map<String, String> appProperties = getApplicationProperties();
        if (appProperties == null)
        {
            // A null map means the property was missing or malformed; this is asserted again here
            // and the result is reported as empty text.
            LOG.assertTrue(false, "CR application properties are null");
            return "";
        }
        if (appProperties.size() == 0)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> configEntry : appProperties.entrySet())
        {
            builder.append(configEntry.getKey())
                   .append('=')
                   .append(configEntry.getValue())
                   .append('\n');
        }
        return builder.toString();
    }

    public Set<String> getSSODrivers()
    {
        Set<String> result = new HashSet<String>();
        // Unlike the other accessors, this one reads through properties() rather than getProperty.
        IProperty prop = properties().getProperty(SI_CR_SSO_DRIVERS);
        if (prop == null)
        {
            LOG.assertTrue(false, "SI_CR_SSO_DRIVERS doesn't exist on info object");
            return result;
        }

        Object propVal = prop.getValue();
        if (!(propVal instanceof IProperties))
        {
            LOG.assertTrue(false, "SI_CR_SSO_DRIVERS value is not a properties");
            return result;
        }
        PropertyArrayHelper driverListArrayHelper =
            new PropertyArrayHelper((PropertyBag)propVal, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < driverListArrayHelper.size(); i++)
        {
            // Each element is cast to String, and duplicate names collapse into one entry of the
            // set.
            String driverName = (String)driverListArrayHelper.get(i);
            result.add(driverName);
        }
        return result;
    }

    /**
     * If the property is missing or not a bag, the method logs and returns with the stored list
     * unchanged. Otherwise the stored list is replaced entirely by the given set.
     */
    public void setSSODrivers(Set<String> driverList)
    {
        IProperty prop = properties().getProperty(SI_CR_SSO_DRIVERS);
        if (prop == null)
        {
            LOG.assertTrue(false, "SI_CR_SSO_DRIVERS doesn't exist on info object");
            return;
        }

        Object propVal = prop.getValue();
        if (!(propVal instanceof IProperties))
        {
            LOG.assertTrue(false, "SI_CR_SSO_DRIVERS value is not a properties");
            return;
        }
        PropertyArrayHelper driverListArrayHelper =
            new PropertyArrayHelper((PropertyBag)propVal, PropertyIDs.SI_TOTAL);
        driverListArrayHelper.clear();
        for (String driverName : driverList)
        {
            driverListArrayHelper.add(driverName);
        }
    }

    public Map<String, String> getCategoryMapping()
    {
        // Uses Locale.US for the display names.
        return getCategoryMapping(Locale.US); // categories are always in English
    }

    /**
     * Builds a new map on each call with twelve fixed "Export.*" keys, each mapped to the
     * CRConfigResourceBundle text for that format in the given locale.
     */
    public Map<String, String> getCategoryMapping(Locale productLocale)
    {
        Map<String, String> categoryMap = new HashMap<String, String>();
        categoryMap.put("Export.CSV",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_CSV"));
        categoryMap.put("Export.HTML",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_HTML"));
        categoryMap.put("Export.MHTML",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_MHTML"));
        categoryMap.put("Export.PDF",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_PDF"));
        categoryMap.put("Export.RTFEDITABLE",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_RTF_EDITABLE"));
        categoryMap.put("Export.RTF",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_RTF"));
        categoryMap.put("Export.TEXT",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_TEXT"));
        categoryMap.put("Export.TTX",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_TTX"));
        categoryMap.put("Export.XLS",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_XLS"));
        categoryMap.put("Export.XLS-DATAONLY",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_XLS_DATAONLY"));
        categoryMap.put("Export.XLSX-DATAONLY",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_XLSX_DATAONLY"));
        categoryMap.put("Export.XML",
                        CRConfigResourceBundle.getString(productLocale,
                                                         "ExportFormat_XML"));
        return categoryMap;
    }

    /**
     * Returns null rather than an empty map when the property is missing or not a bag, and
     * getJRCConfiguration depends on that difference. Elements lacking a name or a value are
     * skipped, and a later element with the same name overwrites an earlier one.
     */
    public Map<String, String> getApplicationProperties()
    {
        IProperty appProps = getProperty(SI_CRCONFIG_APPLICATION_PROPERTIES);
        if (appProps == null)
        {
            LOG.assertTrue(false, "CR Configuration property doesn't exist");
            return null;
        }
        Object obj = appProps.getValue();
        if (!(obj instanceof IProperties))
        {
            LOG.assertTrue(false, "CR Configuration is not a property bag");
            return null;
        }
        PropertyArrayHelper configPropsArrayHelper =
            new PropertyArrayHelper((PropertyBag)obj, PropertyIDs.SI_TOTAL);

        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < configPropsArrayHelper.size(); i++)
        {
            // Each list element is itself a property bag holding one name/value pair.
            IProperties configProp = (IProperties)configPropsArrayHelper.get(i);
            String name = configProp.getString(SI_CRCONFIG_PROPERTY_ID);
            String value = configProp.getString(SI_CRCONFIG_PROPERTY_VALUE);
            if (name == null || value == null)
            {
                continue;
            }
            map.put(name, value);
        }
        return map;
    }

    public void setApplicationProperties(Map<String, String> map)
    {
        IProperty appProps = getProperty(SI_CRCONFIG_APPLICATION_PROPERTIES);
        Object obj = appProps.getValue();
        PropertyArrayHelper configPropsArrayHelper =
            new PropertyArrayHelper((PropertyBag)obj, PropertyIDs.SI_TOTAL);
        // The list is cleared before map is checked, so passing null leaves no stored application
        // properties.
        configPropsArrayHelper.clear();

        if (map == null)
        {
            return;
        }

        PropertyBag configProp = new PropertyBag();
        for (Iterator<Map.Entry<String, String>> it =
            map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
            // A new bag is made for each entry so that list elements are not shared; insertion
            // order follows the map's iteration.
            configProp = new PropertyBag();
            configProp.setProperty(SI_CRCONFIG_PROPERTY_ID, entry.getKey());
            configProp.setProperty(SI_CRCONFIG_PROPERTY_VALUE, entry.getValue());
            configPropsArrayHelper.add(configProp);
        }
    }

    /**
     * Works like getApplicationProperties, but reads printer name/value pairs: null when the list
     * is missing or not a bag, incomplete elements skipped, and the last duplicate name wins.
     */
    public Map<String, String> getPrinterList()
    {
        IProperty printerList = getProperty(SI_CRCONFIG_PRINTER_LIST);
        if (printerList == null)
        {
            LOG.assertTrue(false, "CR Configuration printer list doesn't exist");
            return null;
        }
        Object obj = printerList.getValue();
        if (!(obj instanceof IProperties))
        {
            LOG.assertTrue(false, "CR Configuration printer list is not a property bag");
            return null;
        }
        PropertyArrayHelper arrayHelper =
            new PropertyArrayHelper((PropertyBag)obj, PropertyIDs.SI_TOTAL);
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < arrayHelper.size(); i++)
        {
            IProperties iProp = (IProperties)arrayHelper.get(i);
            String name = iProp.getString(SI_CRCONFIG_PRINTER_NAME);
            String value = iProp.getString(SI_CRCONFIG_PRINTER_VALUE);
            if (name == null || value == null)
            {
                continue;
            }
            map.put(name, value);
        }
        return map;
    }

    /**
     * Works like setApplicationProperties: it clears the printer list first, so null empties it,
     * then adds one new bag per map entry.
     */
    public void setPrinterList(Map<String, String> map)
    {
        IProperty printerList = getProperty(SI_CRCONFIG_PRINTER_LIST);
        Object obj = printerList.getValue();
        PropertyArrayHelper arrayHelper =
            new PropertyArrayHelper((PropertyBag)obj, PropertyIDs.SI_TOTAL);
        arrayHelper.clear();
        if (map == null)
        {
            return;
        }
        PropertyBag prop = new PropertyBag();
        for (Iterator<Map.Entry<String, String>> it =
            map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
            prop = new PropertyBag();
            prop.setProperty(SI_CRCONFIG_PRINTER_NAME, entry.getKey());
            prop.setProperty(SI_CRCONFIG_PRINTER_VALUE, entry.getValue());
            arrayHelper.add(prop);
        }
    }

    public boolean isSmartViewLatestInstance()
    {
        // Defaults to true, which is returned when the BI Launch Pad property is missing or is not
        // a bag.
        boolean smartViewLatestInstance = true;
        IProperty biLaunchPad = getProperty(SI_CRCONFIG_BI_LAUNCH_PAD);
        if (biLaunchPad == null)
        {
            LOG.assertTrue(false, "CR Configuration BI Launch Pad doesn't exist");
        }
        else
        {
            Object obj = biLaunchPad.getValue();
            if (!(obj instanceof IProperties))
            {
                LOG.assertTrue(false, "CR Configuration BI Launch Pad is not a property bag");
            }
            else
            {
                smartViewLatestInstance =
                    ((IProperties)obj).getBoolean(SI_SMART_VIEW_LATEST_INSTANCE);
            }
        }
        return smartViewLatestInstance;
    }

    /**
     * Writes only into an existing BI Launch Pad bag; when it is missing or of the wrong type, the
     * method logs a failed assertion and stores nothing.
     */
    public void setSmartViewLatestInstance(boolean value)
    {
        IProperty biLaunchPad = getProperty(SI_CRCONFIG_BI_LAUNCH_PAD);
        if (biLaunchPad == null)
        {
            LOG.assertTrue(false, "CR Configuration BI Launch Pad doesn't exist");
        }
        else
        {
            Object obj = biLaunchPad.getValue();
            if (!(obj instanceof IProperties))
            {
                LOG.assertTrue(false, "CR Configuration BI Launch Pad is not a property bag");
            }
            else
            {
                ((IProperties)obj).setProperty(SI_SMART_VIEW_LATEST_INSTANCE, value);
            }
        }
    }
}
