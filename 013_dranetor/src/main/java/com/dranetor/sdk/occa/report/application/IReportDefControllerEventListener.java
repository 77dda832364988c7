package com.dranetor.sdk.occa.report.application;

import java.util.EventListener;

/**
 * Told by a ReportDefController before and after each change of the report definition.
 */
public interface IReportDefControllerEventListener extends EventListener
{
    public void onAdding(ReportDefEvent event);

    public void onAdded(ReportDefEvent event);

    public void onChanging(ReportDefEvent event);

    public void onChanged(ReportDefEvent event);

    public void onRemoving(ReportDefEvent event);

    public void onRemoved(ReportDefEvent event);
}
