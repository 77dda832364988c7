/*
 * Wraps a property bag holding a report's table prefix, a mapped prefix and a flag saying whether
 * the mapped prefix is used. The mapped prefix and the flag can be changed, while the original
 * prefix is only read here. refresh copies the whole bag into another one, and equals and hashCode
 * compare instances by these values rather than by identity.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportTablePrefix implements IReportTablePrefix, Refreshable {

    private PropertyBag bag;

    public ReportTablePrefix(PropertyBag propertyBag) {
        this.bag = propertyBag;
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix
    public String getTablePrefix() throws SDKException {
        return this.bag.getString(PropertyIDs.SI_TABLEPREFIX);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix
    public String getMappedTablePrefix() throws SDKException {
        return this.bag.getString(PropertyIDs.SI_MAPPED_TABLEPREFIX);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix
    public void setMappedTablePrefix(String str) throws SDKException {
        this.bag.setProperty(PropertyIDs.SI_MAPPED_TABLEPREFIX, str);
    }

    @Override
    public boolean getUseMappedTablePrefix() throws SDKException {
        // Delegates to isUseMappedTablePrefix and returns exactly its result.
        return isUseMappedTablePrefix();
    }

    @Override
    public boolean isUseMappedTablePrefix() throws SDKException {
        return this.bag.getBoolean(PropertyIDs.SI_USEMAPPED);
    }

    @Override
    public void setUseMappedTablePrefix(boolean z) throws SDKException {
        this.bag.setProperty(PropertyIDs.SI_USEMAPPED, z);
    }

    @Override // com.dranetor.sdk.plugin.desktop.common.internal.Refreshable
    public void refresh(IProperties iProperties, IReportRefreshOptions iReportRefreshOptions) throws SDKException {
        ((PropertyBag) iProperties).putAll(this.bag);
    }

    public boolean equals(Object obj) {
        if (obj instanceof ReportTablePrefix) {
            ReportTablePrefix reportTablePrefix = (ReportTablePrefix) obj;
            try {
                // Equal only when both prefixes and the flag match; an SDKException while reading
                // either object makes them unequal.
                return reportTablePrefix.getTablePrefix().equals(getTablePrefix()) && reportTablePrefix.isUseMappedTablePrefix() == isUseMappedTablePrefix() && reportTablePrefix.getMappedTablePrefix().equals(getMappedTablePrefix());
            } catch (SDKException e) {
                return false;
            }
        }
        return false;
    }

    public int hashCode() {
        try {
            // Built only from the table prefix and the flag, both of which equals compares; if
            // reading throws, the bag's own hash is used instead.
            return getTablePrefix().hashCode() + getTablePrefix().hashCode() + (isUseMappedTablePrefix() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        } catch (SDKException e) {
            return this.bag.hashCode();
        }
    }
}
