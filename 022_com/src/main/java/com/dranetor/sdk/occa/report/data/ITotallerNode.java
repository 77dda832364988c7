package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link TotallerNode} that callers use through the ITotallerNode type.
 */
public interface ITotallerNode extends IClone
{
    TotallerNodes getChildren();

    int getFirstRecordKey();

    IGroupPath getGroupPath();

    String getName();

    TotallerNodeOptions getOptions();

    int getRecordCount();

    void setChildren(TotallerNodes children);

    void setFirstRecordKey(int key);

    void setGroupPath(IGroupPath path);

    void setName(String name);

    void setOptions(TotallerNodeOptions options);

    void setRecordCount(int recordCount);
}
