/*
 * Adds LogonWithTokenEx to the Logon operations and repeats four inherited declarations with
 * unchanged signatures, so one implementation satisfies both interfaces; free comes only through
 * LogonOperations. Every operation here reports failure by throwing oca_abuse and hands results
 * back through holder arguments.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;

/**
 * Operations of the IDL interface LogonEx, shared by its stub and its skeleton.
 */
public interface LogonExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations
{
    /**
     * Unlike LogonWithToken, the token arrives as a String rather than as bytes.
     */
    int LogonWithTokenEx(String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    void GetParams(String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * The challenge holder carries bytes back to the caller alongside the params holder.
     */
    int UserLogon(byte authData[], String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder challenge) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int ContinueLogon(byte authData[], String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder challenge) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int LogonWithToken(byte token[], com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
