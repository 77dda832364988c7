/*
 * Declares the Logon operations: three int-returning logon calls and GetParams, each passing
 * results back through SeqPropertyHolder or SeqOctetHolder arguments and throwing oca_abuse, plus
 * free.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface Logon, shared by its stub and its skeleton.
 */
public interface LogonOperations
{
    void GetParams(String token,SeqPropertyHolder params) throws oca_abuse;

    int UserLogon(byte authData[],String token,SeqPropertyHolder params,SeqOctetHolder challenge) throws oca_abuse;

    int ContinueLogon(byte authData[],String token,SeqPropertyHolder params,SeqOctetHolder challenge) throws oca_abuse;

    int LogonWithToken(byte token[],SeqPropertyHolder params) throws oca_abuse;

    /**
     * The only operation with no arguments, no result and no oca_abuse in its throws clause.
     */
    void free();
}
