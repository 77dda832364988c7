/*
 * Holds the format settings shared by every field type, copyable through IClone: duplicate
 * suppression, the system-default flag, the multi-value separator and a set of condition formulas.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format settings common to all field types.
 */
public interface ICommonFieldFormat extends IClone
{
    /**
     * The condition formulas travel as one CommonFieldFormatConditionFormulas object, replaced as
     * a whole by setConditionFormulas.
     */
    public CommonFieldFormatConditionFormulas getConditionFormulas();

    public boolean getEnableSuppressIfDuplicated();

    public boolean getEnableSystemDefault();

    public String getMultiValueSeparatorSymbol();

    public void setConditionFormulas(CommonFieldFormatConditionFormulas newFormulas);

    public void setEnableSuppressIfDuplicated(boolean bSuppress);

    public void setEnableSystemDefault(boolean bUser);

    public void setMultiValueSeparatorSymbol(String newSymbol);

    /**
     * The same boolean query is declared on each of the other format interfaces in this package.
     */
    public boolean skipWritingIdenticalObject();
}
