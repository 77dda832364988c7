/*
 * Declares the four Channel operations; only post returns a result and can raise oca_abuse, and it
 * hands its reply back through an EncodedResponseHolder, while asyncPost, send and setCallback
 * return nothing.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

/**
 * Operations of the IDL interface Channel, shared by its stub and its skeleton.
 */
public interface ChannelOperations
{
    int post(com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request, com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder reply) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void asyncPost(com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request, com.dranetor.enterprise.ocaframework.idl.OCA2.Channel callback);

    void send(com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest request);

    void setCallback(com.dranetor.enterprise.ocaframework.idl.OCA2.Channel callback);
}
