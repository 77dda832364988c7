/*
 * Declares one sending operation that takes a request context, a RequestID and an XML-serializable
 * payload, and returns a ResultInfo or throws ReportSDKException.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

public interface IReportSourceRequestSender {
    ResultInfo sendRequest(IRequestContextBase iRequestContextBase, RequestID requestID, IXMLSerializable iXMLSerializable) throws ReportSDKException;
}
