package com.dranetor.sdk.occa.report.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReportSDKExceptionTest
{
    @Test
    void throwerCarriesCodeRootCauseAndCause()
    {
        Exception cause = new IllegalStateException("x");
        ReportSDKException e = assertThrows(ReportSDKException.class,
            () -> ReportSDKException.throwReportSDKException("CRSDK00000805", -2147215357, "failed", cause));
        assertEquals(-2147215357, e.errorCode());
        assertEquals("CRSDK00000805", e.getRootCauseIdentifier());
        assertEquals("failed", e.getMessage());
        assertSame(cause, e.getCause());
        ReportSDKException plain = assertThrows(ReportSDKException.class,
            () -> ReportSDKException.throwReportSDKException(-1, "m"));
        assertEquals("", plain.getRootCauseIdentifier());
    }

    @Test
    void enterpriseLogonIsALogonAndServerError()
    {
        ReportSDKException e = assertThrows(ReportSDKException.class,
            () -> ReportSDKEnterpriseLogonException.throwReportSDKEnterpriseLogonException(-2147217397, "logon"));
        assertTrue(e instanceof ReportSDKLogonException);
        assertTrue(e instanceof ReportSDKServerException);
    }

    @Test
    void runtimeExceptionsUseTheRootCauseWhenNoMessage()
    {
        ReportSDKNullPointerException npe = new ReportSDKNullPointerException("CRSDK00001218");
        assertEquals("CRSDK00001218", npe.getMessage());
        ReportSDKIllegalArgumentException iae = new ReportSDKIllegalArgumentException("CRSDK00001515", "Invalid PromptValueType");
        assertEquals("Invalid PromptValueType", iae.getMessage());
        assertEquals("CRSDK00001515", iae.getRootCauseIdentifier());
        ReportSDKRuntimeException wrapped = new ReportSDKRuntimeException(new ReportSDKException("R1", 7, "inner"));
        assertEquals(7, wrapped.errorCode());
        assertEquals("R1", wrapped.getRootCauseIdentifier());
    }
}
