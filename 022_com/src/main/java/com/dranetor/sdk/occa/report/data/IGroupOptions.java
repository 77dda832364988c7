package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link GroupOptions} that callers use through the IGroupOptions type.
 */
public interface IGroupOptions extends IClone
{
    GroupOptionsConditionFormulas getConditionFormulas();

    void setConditionFormulas(GroupOptionsConditionFormulas formulas);

    IHierarchicalOptions getHierarchicalOptions();

    void setHierarchicalOptions(IHierarchicalOptions hierarchycalOptions);
}
