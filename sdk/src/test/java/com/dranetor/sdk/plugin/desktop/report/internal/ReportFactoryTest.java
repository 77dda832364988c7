package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import org.junit.jupiter.api.Test;

class ReportFactoryTest
{
    /** The plug-in manager asks the report plug-in's factory for its desktop plug-in: a report object. */
    @Test
    void theDesktopPluginIsAReportObject() throws Exception
    {
        assertTrue(new ReportFactory().makePlugin("desktop") instanceof IReport);
    }

    @Test
    void anyOtherPluginKindIsNotFound()
    {
        assertThrows(SDKException.PluginNotFound.class, () -> new ReportFactory().makePlugin("admin"));
    }
}
