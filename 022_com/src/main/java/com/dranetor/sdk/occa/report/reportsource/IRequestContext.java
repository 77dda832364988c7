package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link RequestContext} that callers use through the IRequestContext type.
 */
public interface IRequestContext extends IRequestContextBase
{
    ISubreportRequestContext getSubreportRequestContext();

    ITotallerNodeID getTotallerNodeID();

    void setSubreportRequestContext(ISubreportRequestContext subreportRequestContext);

    void setTotallerNodeID(ITotallerNodeID totallerNodeID);
}
