// Stand-in of the report application server, which the central server stand-in plays as its server rptappserver:
// the skeleton of its request service (IDL DTSRequest, asked for as "DTSRequestor"). A DoRequest carries what the
// report client's CECORBACommunicationAdapter sends: the request type, options, the agent as "Document", and the
// security context and request in the XML serializer's form. The report application server stand-in's engine
// (stubs/ras ReportAppEngine) answers it, and its ResultInfo goes to the caller's reply listener (IDL
// DTSReplyListener) from a thread of its own once DoRequest has returned, as the adapter waits for the reply.
package com.dranetor.stub.cms;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListenerHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.OctetSeqHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DtsServant extends Skeleton
{
    private static final ExecutorService REPLIES = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ras-reply");
        t.setDaemon(true);
        return t;
    });

    DtsServant(CmsServer server)
    {
        super(server, DTSRequestHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        if (!op.equals("DoRequest")) {
            return null;
        }
        int requestId = in.read_ulong();
        Map<String, Any> params = new HashMap<>();
        for (property p : SeqPropertyHelper.read(in)) {
            params.put(p.name, p.value);
        }
        DTSReplyListener listener = DTSReplyListenerHelper.read(in);
        REPLIES.execute(() -> reply(requestId, params, listener));
        return rh.createReply();
    }

    private void reply(int requestId, Map<String, Any> params, DTSReplyListener listener)
    {
        ResultInfo result;
        try {
            result = server.reports.handle(params.get("RequestType").extract_long(), params.get("Options").extract_long(),
                params.get("Document").extract_string(), (ISecurityContext) load(params.get("SecurityContext")),
                (IXMLSerializable) load(params.get("RequestDetail")));
        } catch (Exception e) {
            result = new ResultInfo();
            result.setResultCode(-2147467259);
            result.setErrorMsg(String.valueOf(e));
        }
        try {
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            XMLObjectSerializer serializer = new XMLObjectSerializer();
            serializer.getSaveOption().setExcludeNullObjects(true);
            serializer.save(result, xml);
            listener.Reply(requestId, new property[] {
                new property("AdapterVersion", any(a -> a.insert_long(1)), 0),
                new property("MimeType", any(a -> OctetSeqHelper.insert(a, "text/xml".getBytes(StandardCharsets.ISO_8859_1))), 0),
                new property("ResultInfo", any(a -> OctetSeqHelper.insert(a, xml.toByteArray())), 0)});
        } catch (Exception e) {
            server.log("reply to request " + requestId + ": " + e);
        }
    }

    private Any any(java.util.function.Consumer<Any> value)
    {
        Any a = server.orb().create_any();
        value.accept(a);
        return a;
    }

    /** An object the adapter sent as text (the serializer's bytes, one character each), or null. */
    private static Object load(Any text) throws Exception
    {
        return (text == null) ? null : new XMLObjectSerializer().load(
            new ByteArrayInputStream(text.extract_string().getBytes(StandardCharsets.ISO_8859_1)));
    }
}
