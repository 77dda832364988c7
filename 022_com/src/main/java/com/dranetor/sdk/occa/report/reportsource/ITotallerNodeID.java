package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link TotallerNodeID} that callers use through the ITotallerNodeID type.
 */
public interface ITotallerNodeID extends IClone
{
    String getGroupName();

    String getGroupNamePath();

    IGroupPath getGroupPath();

    void setGroupName(String oGroupName);

    void setGroupNamePath(String oGroupNamePath);

    void setGroupPath(IGroupPath oGroupPath);
}
