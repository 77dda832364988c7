package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * Operations of the IDL interface SessionBatchEx3, shared by its stub and its skeleton.
 */
public interface SessionBatchEx3Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2Operations
{
    int GetSessionToken(int validMinutes, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder sessionToken, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder newDefaultToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int ChangePasswordEx(byte[] oldPassword, byte[] newPassword) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
