package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * The methods of a {@link RequestContextBase} that callers use through the IRequestContextBase type.
 */
public interface IRequestContextBase extends IClone
{
    IReportStateInfo getReportStateInfo();

    void setReportStateInfo(IReportStateInfo reportStateInfo);

    void setClientCapability(PropertyBag clientCapability);

    PropertyBag getClientCapability();

    void setFetchFromServer(boolean bFetch);

    boolean getFetchFromServer();
}
