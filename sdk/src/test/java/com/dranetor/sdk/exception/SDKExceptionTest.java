package com.dranetor.sdk.exception;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class SDKExceptionTest
{
    /** A logon that fails on an unusable CMS database is reported with the framework error as its cause. */
    @Test
    void databaseUnavailableCarriesTheFrameworkFailure()
    {
        OCAFrameworkException cause = new OCAFrameworkException.ServiceNotFound("Logon", "cms1");
        SDKException e = new SDKException.CMSDatabaseUnavailable(cause);

        assertSame(cause, e.getCause());
        assertEquals(SDKExceptionCode.Error_OCAFramework, e.getExceptionCode());
        assertEquals(e.getDetailMessage(Locale.getDefault()), e.getDetailMessage());
        assertTrue(e.getDetailMessage().contains(cause.getMessage()));
    }

    /** The detail message without a locale is the message, then the cause's detail. */
    @Test
    void detailMessageAppendsTheCause()
    {
        SDKException inner = new SDKException.FileNotFound("locales.xml");
        SDKException outer = new SDKException.ConfidentialChannelFailed(inner);

        assertEquals(outer.getMessage() + ": " + inner.getDetailMessage(), outer.getDetailMessage());
        assertEquals("locales.xml", inner.getDetailMessage());
    }

    /** An encryption failure and a trusted principal misconfiguration are told apart by their codes. */
    @Test
    void encryptionAndTrustedPrincipalErrorsHaveTheirOwnCodes()
    {
        assertNotEquals(new SDKException.TrustedPrincipalConfigError().getExceptionCode(),
            new SDKException.EncryptionError(null).getExceptionCode());
    }

    @Test
    void missingPathsKeepsThePathsThatWereNotFound()
    {
        List paths = Arrays.asList("/Reports/2024", "/Reports/2025");
        SDKException.MissingPathsException e = new SDKException.MissingPathsException(paths);

        assertSame(paths, e.getMissingPaths());
        assertEquals(SDKExceptionCode.Error_ObjectNotFound, e.getExceptionCode());
    }
}
