/*
 * Keeps a bit mask of refresh options cached as an int and writes each change back into the
 * property it was built from. The constructor reads the property once, so its value must be an
 * Integer.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.cache.IntegerCache;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperty;

class RefreshOptions implements IReportRefreshOptions
{
    static final Integer OPTIONS_KEY = IntegerCache.valueOf(-2);
    
    private IProperty optionProperty;

    /**
     * Cached copy of the mask; later changes made directly to the property are not seen here.
     */
    private int options;

    RefreshOptions(IProperty optionProperty)
    {
        this.optionProperty = optionProperty;
        this.options = ((Integer) optionProperty.getValue()).intValue();
    }
 
    int getOptions()
    {
        return options;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions#addOption(int)
     */
    public void addOption(int option)
    {
        // Sets the given bits and writes the whole mask back; for example, 5 | 2 gives 7.
        options |= option; 
        optionProperty.setValue(IntegerCache.valueOf(options));
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions#removeOption(int)
     */
    public void removeOption(int option)
    {
        // Clears the given bits, for example 7 & ~4 gives 3, and then writes the mask back.
        options &= ~option;  
        optionProperty.setValue(IntegerCache.valueOf(options));
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions#isOptionEnabled(int)
     */
    public boolean isOptionEnabled(int option)
    {
        // -1 asks for all options at once
        if (option == -1)
            return options == -1;
        
        // True if any requested bit is set: with options 5, asking for 6 gives 5 & 6 = 4, so the
        // result is true. Asking for 0 always gives false.
        return (options & option) != 0; 
    }
}
