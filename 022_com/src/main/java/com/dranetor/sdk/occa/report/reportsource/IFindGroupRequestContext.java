package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

/**
 * The methods of a {@link FindGroupRequestContext} that callers use through the IFindGroupRequestContext type.
 */
public interface IFindGroupRequestContext extends IRequestContext
{
    IGroupPath getGroupPath();

    void setGroupPath(IGroupPath groupPath);
}
