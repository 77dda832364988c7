package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

/**
 * The report add of the report plug-in: it fills the property bag of a report object from the
 * report it holds. The bag helpers here are shared with the prompt extraction
 * (ReportAddPromptExtractor), which writes the report's prompts into the same bag.
 */
final class ReportAdd
{
    private ReportAdd()
    {
    }

    /**
     * @return the value's text (a group's UUID in its string form), or an empty string for null;
     *         the repository keeps no null strings
     */
    static String emptyStringIfNull(Object value)
    {
        return value == null ? "" : value.toString();
    }

    /**
     * @return the nested bag of that id, added empty first if the bag has none
     */
    static PropertyBag getOrCreatePropertyBag(PropertyBag bag, Integer id)
    {
        PropertyBag nested = bag.getPropertyBag(id);
        if (nested == null)
            nested = bag.addPropertyBag(id, (PropertyBag) null).getPropertyBag();
        return nested;
    }

    /**
     * @param bag the bag that holds the array
     * @param arrayID the id of the array's bag, added empty first if missing
     * @param countID the id of the element count inside the array's bag
     * @param firstID the id that the element ids follow
     * @return a helper over the array's elements
     */
    static PropertyArrayHelper getOrCreateArrayHelper(PropertyBag bag, Integer arrayID, Integer countID, Integer firstID)
    {
        return new PropertyArrayHelper(getOrCreatePropertyBag(bag, arrayID), countID, firstID);
    }

    /**
     * @param uri an object URI such as "eor://cms/1234"
     * @return the object ID, the part after the last '/' (the whole string if it has none)
     */
    static String getObjectIDFromURI(String uri)
    {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }
}
