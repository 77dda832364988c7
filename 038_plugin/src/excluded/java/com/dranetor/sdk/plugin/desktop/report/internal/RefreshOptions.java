/*
 * Caches the int option mask read from an IProperty and writes it back after each add or remove,
 * so the property matches the cached bits as long as changes go through this object.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperty;

/**
 * The implementation of IReportRefreshOptions.
 *
 */
class RefreshOptions implements IReportRefreshOptions
{
    //
    //Default options
    // - -2, every bit set except the lowest
    //
    static final Integer DEFAULT_OPTIONS = Integer.valueOf(-2);

    private int optionBits;
    private IProperty property;

    RefreshOptions(IProperty prop)
    {
        this.property = prop;
        // The property value must be a non-null Integer; anything else fails here.
        this.optionBits = ((Integer) prop.getValue()).intValue();
    }

    int getOptionBits()
    {
        return optionBits;
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions#addOption
     */
    public void addOption(int option)
    {
        // Example: bits 4 with option 1 become 5, and removeOption(1) then gives 5 & ~1 = 4.
        optionBits |= option;
        property.setValue(Integer.valueOf(optionBits));
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions#removeOption
     */
    public void removeOption(int option)
    {
        optionBits &= ~option;
        property.setValue(Integer.valueOf(optionBits));
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions#isOptionEnabled
     */
    public boolean isOptionEnabled(int option)
    {
        // -1 means all options: it is true only when all 32 bits are set, whereas the plain mask
        // test would say true for any nonzero mask, such as -2.
        if (option == -1) return optionBits == -1;
        return (optionBits & option) != 0;
    }
}
