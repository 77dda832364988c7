/*
 * Adds four session logon operations to LogonEx5Operations. Each one repeats the parameter list of
 * an Ex5 operation, so callers pass the same arguments under a different operation name. All four
 * return an int, write output into SeqOctetHolder arguments and declare oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * Operations of the IDL interface LogonEx6, shared by its stub and its skeleton.
 */
public interface LogonEx6Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Operations
{
    /**
     * Its parameters are the same, in order and type, as UserLogonEx5's.
     */
    int UserSessionLogon(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Its parameters are the same as ContinueLogonEx5's.
     */
    int ContinueSessionLogon(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Its parameters are the same as LogonWithTokenEx5's, with no outBuffer.
     */
    int SessionLogonWithToken(int clientVersion, byte[] logonInfo, byte[] token, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Its parameters are the same as TrustedLogon's, including both output holders.
     */
    int TrustedSessionLogon(int clientVersion, byte[] logonInfo, byte[] token, long ccId, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
