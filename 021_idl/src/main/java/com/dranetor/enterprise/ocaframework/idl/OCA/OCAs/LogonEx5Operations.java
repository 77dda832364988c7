/*
 * Extends LogonEx4Operations with operations whose logon info and returned properties are byte
 * sequences rather than strings. Each of these operations also adds a Java long ccId argument. All
 * five declare oca_abuse and return an int, with further output placed in the holders.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * Operations of the IDL interface LogonEx5, shared by its stub and its skeleton.
 */
public interface LogonEx5Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Operations
{
    int UserLogonEx5(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * The parameter list matches UserLogonEx5 exactly.
     */
    int ContinueLogonEx5(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * This has the same shape as TrustedLogon below, minus its outBuffer.
     */
    int LogonWithTokenEx5(int clientVersion, byte[] logonInfo, byte[] token, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int TrustedLogon(int clientVersion, byte[] logonInfo, byte[] token, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * This is the only operation here that takes no client version. Its result string comes back
     * in authUri.
     */
    int GetOAuthURI(String context, com.dranetor.thirdparty.org.omg.CORBA.StringHolder authUri) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
