/*
 * Represents an EncodedResponse union: discriminator_ names the active branch, and each setter
 * stores its payload while nulling the other field. Until one setter has been called the
 * discriminator is null, so discriminator(), identityPayload() and chunkedPayload() all throw
 * BAD_OPERATION.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL union EncodedResponse (IDL:OCA2/EncodedResponse:1.0), discriminated by PayloadKind. Reading a branch that is not the active one raises
 * BAD_OPERATION.
 */
public final class EncodedResponse implements IDLEntity
{
    /**
     * Read by all three getters; only the two setters assign it.
     */
    private PayloadKind discriminator_;
    private com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload identityPayload_;
    private com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayload chunkedPayload_;

    public EncodedResponse()
    {
    }

    public PayloadKind discriminator()
    {
        if (discriminator_ == null)
            throw new BAD_OPERATION();
        return discriminator_;
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload identityPayload()
    {
        // A CHUNKED discriminator and an unset one both fail this check.
        if (discriminator_ != PayloadKind.IDENTITY)
            throw new BAD_OPERATION();
        return identityPayload_;
    }

    public void identityPayload(com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload value)
    {
        discriminator_ = PayloadKind.IDENTITY;
        identityPayload_ = value;
        chunkedPayload_ = null;
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayload chunkedPayload()
    {
        if (discriminator_ != PayloadKind.CHUNKED)
            throw new BAD_OPERATION();
        return chunkedPayload_;
    }

    /**
     * Calling this after identityPayload(...) replaces the active branch and drops the identity
     * payload.
     */
    public void chunkedPayload(com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayload value)
    {
        discriminator_ = PayloadKind.CHUNKED;
        chunkedPayload_ = value;
        identityPayload_ = null;
    }
}
