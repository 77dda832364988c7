/*
 * Tests ProxyLOV on two points. Saving it as XML must keep its LOV metadata but not the
 * report-source info attached to it. getCursor must cache one cursor per rowset description, while
 * a fetch that failed must go back to the source on the next call. metadata() builds a static
 * number LOV with a maximum of 50 rows; the first test reads its last flag back as needsLogon.
 */
package com.torvevia.reports.crprompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.lov.LOVInfoFactory;
import com.torvevia.prompting.exceptions.PromptingException;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.prompting.objectmodel.runtime.ResolveParamPromptingInfo;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;

import java.lang.reflect.Proxy;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ProxyLOVTest
{
    private static ILOVInfo.ILOVMetadata metadata()
    {
        return LOVInfoFactory.makeLOVMetadata(LOVInfoFactory.makeStaticLOVInfo(UUID.randomUUID(), PromptValueType.number), 50, false, true);
    }

    @Test
    void theLOVOfAPromptIsSavedWithItsMetadataOnly() throws Exception
    {
        ProxyLOV lov = new ProxyLOV(metadata());
        // The report-source info is set before saving so the test can check that it is not
        // written.
        lov.setRSInfoForLOV(new CRPromptFactory.RSInfoForLOV(null, null));

        ProxyLOV back = (ProxyLOV) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(lov));

        assertTrue(lov.hasContent(back));
        assertTrue(back.getLOVMetadata().needsLogon());
        assertEquals(50, back.getLOVMetadata().getMaxRowCount());
        assertNull(back.rsInfoForLOV);
    }

    @Test
    void aCursorIsKeptPerRowsetDescriptionAndAFailedOneIsTriedAgain() throws Exception
    {
        // A one-element array lets the lambda count the calls made to the source.
        int[] calls = new int[1];
        IReportSource failingSource = (IReportSource) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { IReportSource.class, IReportSourceRowsetProvider.class }, (proxy, method, args) -> {
                calls[0]++;
                throw new ReportSDKException(-1, "no data");
            });
        ProxyLOV lov = new ProxyLOV(metadata());
        lov.setRSInfoForLOV(new CRPromptFactory.RSInfoForLOV(failingSource, null));
        UUID prompt = UUID.randomUUID();

        // A failure from the source must surface as FetchLOVException with this message id. A
        // second call with an equal description must reach the source again, giving 2 calls, so a
        // failed fetch is not cached.
        PromptingException e = assertThrows(PromptingException.FetchLOVException.class, () -> lov.getCursor(
            CRPromptFactory.makeLOVRowsetDescription("", prompt, new LOVDataFetchOptions(), new ResolveParamPromptingInfo(), null)));
        assertEquals("RCIPrompt00000062", e.getMessageId());
        assertThrows(PromptingException.FetchLOVException.class, () -> lov.getCursor(
            CRPromptFactory.makeLOVRowsetDescription("", prompt, new LOVDataFetchOptions(), new ResolveParamPromptingInfo(), null)));
        assertEquals(2, calls[0]);

        // makeCursor is overridden to return a proxy cursor whose methods all return null, so
        // caching can be checked without any report source.
        ProxyLOV cached = new ProxyLOV(metadata())
        {
            @Override
            protected ILOVCursor makeCursor(com.torvevia.lov.ILOVRowsetDescription description)
            {
                return (ILOVCursor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILOVCursor.class },
                    (proxy, method, args) -> null);
            }
        };
        // Descriptions built with an empty list and with null as the last argument must share one
        // cached cursor, while "sub" as the first argument must give a new one.
        ILOVCursor first = cached.getCursor(
            CRPromptFactory.makeLOVRowsetDescription("", prompt, new LOVDataFetchOptions(), new ResolveParamPromptingInfo(), new PromptValueList()));
        assertSame(first, cached.getCursor(
            CRPromptFactory.makeLOVRowsetDescription("", prompt, new LOVDataFetchOptions(), new ResolveParamPromptingInfo(), null)));
        assertNotSame(first, cached.getCursor(
            CRPromptFactory.makeLOVRowsetDescription("sub", prompt, new LOVDataFetchOptions(), new ResolveParamPromptingInfo(), null)));
    }
}
