/*
 * Wraps one property bag as a table prefix entry. The table prefix, mapped prefix and use-mapped
 * flag are read from and written to the bag on each call, with nothing cached. populate copies
 * every entry of this bag into a destination bag, and equals and hashCode compare the values read
 * back from the bag.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportTablePrefix implements IReportTablePrefix,IUpdateable
{

    private PropertyBag m_PropBag;

    public ReportTablePrefix(PropertyBag bag)
    {
        m_PropBag = bag;
    }


    /*
     * @see IReportTablePrefix#getTablePrefix()
     */
    public String getTablePrefix() throws SDKException
    {
        return m_PropBag.getString(PropertyIDs.SI_TABLEPREFIX);
    }

    /*
     * @see IReportTablePrefix#setTablePrefix(String)
     */
    public void setTablePrefix(String prefix) throws SDKException
    {
        m_PropBag.setProperty(PropertyIDs.SI_TABLEPREFIX, prefix);
    }

    /*
     * @see IReportTablePrefix#getMappedTablePrefix()
     */
    public String getMappedTablePrefix() throws SDKException
    {
        return m_PropBag.getString(PropertyIDs.SI_MAPPED_TABLEPREFIX);
    }

    /*
     * @see IReportTablePrefix#setMappedTablePrefix(String)
     */
    public void setMappedTablePrefix(String mappedPrefix) throws SDKException
    {
        m_PropBag.setProperty(PropertyIDs.SI_MAPPED_TABLEPREFIX, mappedPrefix);
    }

    /*
     * @see IReportTablePrefix#getUseMappedTablePrefix()
     */
    public boolean getUseMappedTablePrefix() throws SDKException
    {
        // Gives the same result as isUseMappedTablePrefix, which it calls.
        return isUseMappedTablePrefix();
    }


    /*
     * @see IReportTablePrefix#isUseMappedTablePrefix()
     */
    public boolean isUseMappedTablePrefix() throws SDKException
    {
        return m_PropBag.getBoolean(PropertyIDs.SI_USEMAPPED);
    }

    /*
     * @see IReportTablePrefix#setUseMappedTablePrefix(boolean)
     */
    public void setUseMappedTablePrefix(boolean bUseMapping) throws SDKException
    {
        m_PropBag.setProperty(PropertyIDs.SI_USEMAPPED, bUseMapping);
    }


    /*
     * @see IUpdateable#populate(IProperties, IReportRefreshOptions)
     */
    public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException
    {
        // dest must be a PropertyBag, or the cast throws ClassCastException; putAll then copies
        // this entry's properties into it.
        PropertyBag destBag = (PropertyBag)dest;
        destBag.putAll(m_PropBag);
    }


    public boolean equals(Object obj)
    {
        if(obj instanceof ReportTablePrefix)
        {
            ReportTablePrefix other = (ReportTablePrefix)obj;
            // An SDKException from any getter is swallowed here, so the method falls through and
            // returns false.
            try{
                return other.getTablePrefix().equals(this.getTablePrefix()) &&
                       other.isUseMappedTablePrefix() == this.isUseMappedTablePrefix() &&
                       other.getMappedTablePrefix().equals(this.getMappedTablePrefix());
            }catch(SDKException se){}
        }
        return false;
    }

    public int hashCode()
    {
        try
        {
            // Adds the table prefix hash twice plus the flag's hash, and leaves out the mapped
            // prefix. Objects that are equal under equals still hash alike, since they agree on
            // every value used here.
            return getTablePrefix().hashCode() +
                   getTablePrefix().hashCode() +
                   ((isUseMappedTablePrefix())?Boolean.TRUE:Boolean.FALSE).hashCode();
        }
        catch(SDKException se)
        {
            // Falls back to the bag's own hash when a property read fails.
            return m_PropBag.hashCode();
        }
    }
}
