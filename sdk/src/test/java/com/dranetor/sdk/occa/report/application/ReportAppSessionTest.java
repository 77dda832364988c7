/*
 * Tests the report application session against an in-process adapter, with no socket. LocalServer
 * records each request as ID@agent together with the user name of the security context sent with
 * it. The tests check that initialize logs on and adopts the granted context. They also check that
 * an agent can be created only after initialize and carries its own context object, and that the
 * server address is fixed once the session is initialized.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReportAppSessionTest
{
    /** A server in the same JVM: answers the session logon (154) with a bag and opens agents. */
    static class LocalServer implements ICommunicationAdapter
    {
        /**
         * Both lists grow together, so index i in each describes the i-th request.
         */
        final List<String> sent = new ArrayList<String>();
        final List<String> users = new ArrayList<String>();

        public void connect(String binding) { }
        public void free() { }
        public Locale getLocale() { return Locale.ENGLISH; }
        public void setLocale(Locale locale) { }
        public boolean isInSameProcess() { return true; }
        public boolean isOverTheWeb() { return false; }

        public ResultInfo request(int requestID, int options, String agentID, ISecurityContext sc,
            IXMLSerializable detail)
        {
            sent.add(requestID + "@" + agentID);
            // The context is dereferenced with no null check, so any request sent without a
            // context fails the test.
            users.add(sc.getUserName());
            ResultInfo r = new ResultInfo();
            // The logon gets a bag with a context for user "granted" and an empty agent info;
            // request 3 gets agent "agent1"; anything else gets an empty result.
            if (requestID == 154)
            {
                SecurityContext granted = new SecurityContext();
                granted.setUserName("granted");
                ServerAgentInfo info = new ServerAgentInfo();
                PropertyBag bag = new PropertyBag();
                bag.put("SecurityContext", granted);
                bag.put("ServerAgentInfo", info);
                r.setResultObj(bag);
            }
            else if (requestID == 3)
            {
                ServerAgentInfo info = new ServerAgentInfo();
                info.setAgentId("agent1");
                r.setResultObj(info);
            }
            return r;
        }
    }

    @Test
    void aSessionLogsOnAndHandsOutAgentsOnItsServer() throws ReportSDKException
    {
        LocalServer server = new LocalServer();
        ReportAppSession session = new ReportAppSession();
        session.setCommunicationAdapter(server);
        session.initialize();

        // The session replaces its own context with the one from the logon reply.
        assertEquals("granted", session.getSecurityContext().getUserName());

        ServerAgentManager agent = session.createRequest();
        // The agent holds a different context object, yet the third recorded user shows it still
        // sends as "granted".
        assertNotSame(session.getSecurityContext(), agent.getSecurityContext());
        agent.sendRequest(128, 0, null, Priority2.normal);

        // The logon goes out with a null agent and the agent-opening request with an empty one;
        // only afterwards is request 128 sent through agent1.
        assertEquals(List.of("154@null", "3@", "128@agent1"), server.sent);
        assertEquals("granted", server.users.get(2));
    }

    @Test
    void noAgentBeforeInitialize()
    {
        ReportAppSession session = new ReportAppSession();
        // Creating an agent before initialize fails because the session has not logged on.
        assertThrows(ReportSDKClientDocException.class, () -> session.createRequest());
    }

    @Test
    void theServerCannotChangeOnceInitialized() throws ReportSDKException
    {
        ReportAppSession session = new ReportAppSession();
        session.setCommunicationAdapter(new LocalServer());
        session.setReportAppServer("rashost:1566");
        session.initialize();

        // Setting the same address again is accepted; only a different address is refused.
        session.setReportAppServer("rashost:1566");
        assertThrows(ReportSDKClientDocException.class, () -> session.setReportAppServer("other:1566"));
    }
}
