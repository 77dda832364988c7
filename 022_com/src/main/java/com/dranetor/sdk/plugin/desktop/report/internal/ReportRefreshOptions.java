/*
 * Keeps an integer property's value as a bit mask. The constructor caches the value once, and each
 * add or remove changes the cached int and writes the whole mask back to the same property.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperty;

class ReportRefreshOptions implements IReportRefreshOptions
{

    static final Integer DEFAULT_OPTIONS = IntegerConversion.getDefaultInteger(-2);
    private int m_options;
    private IProperty m_optionsProperty;


    ReportRefreshOptions(IProperty prop)
    {
        m_optionsProperty = prop;
        m_options = ((Integer)prop.getValue()).intValue();
    }

    int getOptions()
    {
        return m_options;
    }

    /*
     * @see IReportRefreshOptions#addOption(int)
     */
    public void addOption(int option)
    {
        m_options |= option;
        m_optionsProperty.setValue(IntegerConversion.getDefaultInteger(m_options));
    }

    /*
     * @see IReportRefreshOptions#removeOption(int)
     */
    public void removeOption(int option)
    {
        // Clears only the given bits: options 7 with option 2 gives 7 & ~2 = 5.
        m_options &= (~option);
        m_optionsProperty.setValue(IntegerConversion.getDefaultInteger(m_options));
    }

    /*
     * @see IReportRefreshOptions#isOptionEnabled(int)
     */
    public boolean isOptionEnabled(int option)
    {
        // Checks -1 by exact match, so with options 3 this returns false even though 3 & -1 is
        // nonzero.
        if(option == -1)
        {
            return m_options == -1;
        }
        return (m_options & option )!=0;
    }

}
