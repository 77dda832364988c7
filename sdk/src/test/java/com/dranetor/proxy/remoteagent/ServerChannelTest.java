/*
 * Tests ServerChannel's handling of results with FixedAdapter, which returns one preset reply and
 * counts its calls. It covers a null reply, failures with and without a message, a priority out of
 * range and sending after close. It also checks the ResultCodes, Priority2 and RequestID lookups.
 */
package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ServerChannelTest
{
    static class FixedAdapter implements ICommunicationAdapter
    {
        /**
         * The same object is returned on every call, so the tests can check changes the channel
         * makes to it in place.
         */
        ResultInfo reply;
        /**
         * Counts request calls, so a test can show that nothing reached the adapter.
         */
        int calls = 0;

        FixedAdapter(ResultInfo reply) { this.reply = reply; }

        public void connect(String binding) { }
        public void free() { }
        public Locale getLocale() { return Locale.ENGLISH; }
        public void setLocale(Locale locale) { }
        public boolean isInSameProcess() { return true; }
        public boolean isOverTheWeb() { return false; }

        public ResultInfo request(int requestID, int options, String agentID, ISecurityContext sc,
            IXMLSerializable detail)
        {
            calls++;
            return reply;
        }
    }

    /**
     * Builds a channel with the given adapter and an English locale.
     */
    static ServerChannel channel(ICommunicationAdapter adapter)
    {
        ServerChannel c = new ServerChannel();
        c.setAdapter(adapter);
        c.setLocale(Locale.ENGLISH);
        return c;
    }

    @Test
    void aMissingReplyBecomesAFailureWithItsMessage() throws ReportSDKException
    {
        ServerChannel c = channel(new FixedAdapter(null));
        List<ResultEvent> events = new ArrayList<ResultEvent>();
        // The listener collects each ResultEvent the channel fires.
        c.addListener(events::add);

        ResultInfo r = c.sendRequest(null, "a", 128, 0, null, Priority2.normal);

        // A null reply is replaced by a result with code -2147217405 and a non-empty message, and
        // that same result is passed to listeners.
        assertEquals(-2147217405, r.getResultCode());
        assertFalse(r.getErrorMsg().isEmpty());
        assertSame(r, events.get(0).getResultInfo());
    }

    @Test
    void aFailureWithoutMessageGetsOneAndAMessageIsKept() throws ReportSDKException
    {
        ResultInfo failed = new ResultInfo();
        failed.setResultCode(-2147467259);
        channel(new FixedAdapter(failed)).sendRequest(null, "a", 128, 0, null, Priority2.normal);
        // A failed result with no message gets one filled in on the same object.
        assertFalse(failed.getErrorMsg().isEmpty());

        ResultInfo told = new ResultInfo();
        told.setResultCode(-2147467259);
        told.setErrorMsg("server says no");
        channel(new FixedAdapter(told)).sendRequest(null, "a", 128, 0, null, Priority2.normal);
        // A message the reply already has is left unchanged.
        assertEquals("server says no", told.getErrorMsg());
    }

    @Test
    void aPriorityAboveTenIsRefusedBeforeSending()
    {
        FixedAdapter adapter = new FixedAdapter(new ResultInfo());
        ServerChannel c = channel(adapter);
        // Either building priority 11 or sending it throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class,
            () -> c.sendRequest(null, "a", 128, 0, null, Priority2.fromValue(11)));
        // The adapter is never called.
        assertEquals(0, adapter.calls);
    }

    @Test
    void aClosedChannelSendsNothing() throws ReportSDKException
    {
        ServerChannel c = channel(new FixedAdapter(new ResultInfo()));
        c.close();
        // After close, sendRequest returns null instead of throwing.
        assertEquals(null, c.sendRequest(null, "a", 128, 0, null, Priority2.normal));
    }

    @Test
    void resultCodesAndPriorities()
    {
        assertTrue(ResultCodes.isFailed(-2147467259));
        // -1 counts as a failure, 0 as a success and 1 as a warning; 0 is not a warning.
        assertTrue(ResultCodes.isFailure(-1));
        assertTrue(ResultCodes.isSuccess(0));
        assertTrue(ResultCodes.isWarning(1));
        assertFalse(ResultCodes.isWarning(0));
        assertEquals(-2147217401, ResultCodes.fromErrorCode(-2147217401).getCode());
        // A known code maps to itself, while 0 maps to -2147467259.
        assertEquals(-2147467259, ResultCodes.fromErrorCode(0).getCode());
        // The text of a Priority2 parses back to the same shared constant.
        assertSame(Priority2.high, Priority2.fromValue(Integer.parseInt(Priority2.high.toString())));
        assertSame(RequestID.fetchReportContents, RequestID.from_int(261));
        // from_int(173) gives an id whose value is 173, just as 261 gives the shared
        // fetchReportContents constant.
        assertEquals(173, RequestID.from_int(173).value());
    }
}
