package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

/**
 * Operations of the IDL interface DTSRequest, shared by its stub and its skeleton. DoRequest
 * hands a request to the server; the reply comes back later through the given listener.
 */
public interface DTSRequestOperations
{
    void DoRequest(int abi, property[] params, DTSReplyListener listener) throws dts_request_abuse;

    void free();
}
