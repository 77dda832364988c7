/*
 * Holds one hyperlink name, its resolve information and a CUID flag in a property bag, and caches
 * the hash of the name. The bag is either one handed in by the set or a new one filled by
 * populate; attachProperties copies the entries into a bag supplied from outside and then uses
 * that bag instead. Equality and hashCode depend only on the name, so two resolves with the same
 * name count as one in a set whatever their resolve information.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Map;

/**
 * Concrete implementation of an IReportHyperlinkResolve object.
 *
 *
 */

/* package */
class ReportHyperlinkResolve implements IReportHyperlinkResolve,
                                        com.dranetor.sdk.properties.internal.SDKBindableItem
{
    private static final Integer HYPERLINK_INFO_ID =
        PropertyIDs.SI_HYPERLINK_INFO;
    private static final Integer CUID_ID = PropertyIDs.SI_CUID;
    static final Integer HYPERLINK_STRING_ID =
        PropertyIDs.SI_HYPERLINK_STRING;

    /**
     * Null after the no-argument constructor, so populate must run before any getter, equals,
     * attachProperties or if_.
     */
    private PropertyBag bag;
    /**
     * Cached hash of the name, recomputed wherever the bag is set; it goes stale if the name in
     * the bag is changed by other means.
     */
    private int hash;

    /**
     * Constructor.
     */
    ReportHyperlinkResolve()
    {
    }


    /**
     * Constructor.
     */
    ReportHyperlinkResolve(PropertyBag bg)
    {
        bag = bg;
        hash = getHyperlinkName().hashCode();
    }


    /**
     * Called internally to populate this object.
     */
    void populate(String hyperlinkName, String resolveInformation,
                  boolean isCUID)
    {
        bag = new com.dranetor.sdk.properties.internal.SDKPropertyBag();

        if (hyperlinkName == null || resolveInformation == null ||
            hyperlinkName.length() == 0 || resolveInformation.length() == 0)
        {
            throw new IllegalArgumentException();
        }

        bag.setProperty(HYPERLINK_STRING_ID, hyperlinkName);
        bag.setProperty(HYPERLINK_INFO_ID, resolveInformation);
        bag.setProperty(CUID_ID, isCUID);

        hash = hyperlinkName.hashCode();
    }




    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve#getHyperlinkName
     */
    public String getHyperlinkName()
    {
        return (String) bag.getString(HYPERLINK_STRING_ID);
    }


    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve#getResolveID
     */
    public String getResolveID()
    {
        return (String) bag.getString(HYPERLINK_INFO_ID);
    }


    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve#isCUID
     */
    public boolean isCUID()
    {
        return bag.getBoolean(CUID_ID);
    }


    /**
     * @see com.dranetor.sdk.properties.internal.SDKBindableItem#attachProperties
     */
    public void attachProperties(IProperties inputBag)
    {
        ((Map) inputBag).putAll(bag);
        // Copy first, then switch: in the other order putAll would copy the caller's bag onto
        // itself, and the values set by populate would be lost.
        bag = (PropertyBag)inputBag;
        hash = getHyperlinkName().hashCode();
    }



    /**
     * @see com.dranetor.sdk.properties.internal.b#if_
     */
    public void if_(IProperties outputBag)
    {
        ((Map) outputBag).putAll(bag);
    }


    /**
     * @see java.lang.Object#equals
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        else if (obj instanceof ReportHyperlinkResolve)
        {
            ReportHyperlinkResolve other = (ReportHyperlinkResolve)obj;
            return getHyperlinkName().equals(other.getHyperlinkName());
        }

        return false;
    }


    /**
     * @see java.lang.Object#hashCode
     */
    public int hashCode()
    {
        return hash;
    }
}
