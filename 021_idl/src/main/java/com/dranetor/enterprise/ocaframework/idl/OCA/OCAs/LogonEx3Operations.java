/*
 * Declares the Java operations of LogonEx3 on top of LogonExOperations, for both stub and skeleton
 * to implement. Most return an int and hand further results back through StringHolder,
 * SeqOctetHolder or SeqPropertyHolder arguments that the callee fills. Every method except freeEx3
 * declares oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface LogonEx3, shared by its stub and its skeleton.
 */
public interface LogonEx3Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations
{
    /**
     * Returns nothing directly; its only output is the string placed in attrs.
     */
    void GetParamsEx3(int pid, String token, StringHolder attrs) throws oca_abuse;

    int UserLogonEx3(int pid, byte[] creds, String token, StringHolder relatedId, SeqOctetHolder outBuffer) throws oca_abuse;

    /**
     * The parameter list matches UserLogonEx3, except that the byte array is named inBuffer
     * instead of creds.
     */
    int ContinueLogonEx3(int pid, byte[] inBuffer, String token, StringHolder relatedId, SeqOctetHolder outBuffer) throws oca_abuse;

    int LogonWithTokenEx3(int pid, String token, StringHolder relatedId) throws oca_abuse;

    /**
     * This is the one operation without oca_abuse, so callers need no handler for it.
     */
    void freeEx3(int pid);

    /**
     * This and the four operations below take SeqPropertyHolder for their property output, where
     * the Ex3 operations above use a StringHolder.
     */
    int LogonWithTokenEx(String credentialsStr,SeqPropertyHolder properties) throws oca_abuse;

    void GetParams(String credentialsStr, SeqPropertyHolder properties) throws oca_abuse;

    int UserLogon(byte[] inBuffer, String credentialsStr,SeqPropertyHolder properties, SeqOctetHolder outBuffer) throws oca_abuse;

    int ContinueLogon(byte[] inBuffer, String credentialsStr, SeqPropertyHolder properties, SeqOctetHolder outBuffer) throws oca_abuse;

    int LogonWithToken(byte[] inBuffer,SeqPropertyHolder properties) throws oca_abuse;
}
