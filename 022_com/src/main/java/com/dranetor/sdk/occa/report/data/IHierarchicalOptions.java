package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link HierarchicalOptions} that callers use through the IHierarchicalOptions type.
 */
public interface IHierarchicalOptions extends IClone
{
    int getHierarchicalGroupingType();

    void setHierarchicalGroupingType(int groupingType);

    IField getParentIDField();

    int getGroupIndent();

    void setParentIDField(IField parentField);

    void setGroupIndent(int groupIndent);

    void setExternalHierarchyMissingNodeBehaviour(int behaviour);

    int getExternalHierarchyMissingNodeBehaviour();
}
