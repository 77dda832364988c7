package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc;

/**
 * Operations of the IDL interface ConfChannel, shared by its stub and its skeleton.
 */
public interface ConfChannelOperations
{
    void Create(byte[] params, byte[] publicKey, byte[] partyID, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder serverPublicKey, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder serverPartyID, com.dranetor.thirdparty.org.omg.CORBA.LongHolder channelID) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void free();
}
