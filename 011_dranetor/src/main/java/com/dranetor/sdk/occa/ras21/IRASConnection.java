package com.dranetor.sdk.occa.ras21;

import com.dranetor.sdk.occa.ras21.messages.FullRequest;
import com.dranetor.sdk.occa.ras21.messages.FullResult;
import com.dranetor.sdk.occa.ras21.messages.GetConnection;

/**
 * A connection to a report application server document: requests go through processRequest, and
 * the connection can be serialized (GetConnection, init service and server kind) and rebuilt by
 * RASConnectionFactory.
 */
public interface IRASConnection
{
    void processRequest(FullRequest fullRequest, FullResult o_fullResult) throws RASConnectionException;

    void free() throws RASConnectionException;

    GetConnection getGetConnection();

    String getServerKind();

    IRASConnectionInitService getInitService();
}
