/*
 * Adds three logon operations to those inherited from LogonEx3Operations. Each takes a client
 * version and logon info string and returns an int. Properties come back through a StringHolder,
 * and two of the three also fill a byte sequence.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * Operations of the IDL interface LogonEx4, shared by its stub and its skeleton.
 */
public interface LogonEx4Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations
{
    int UserLogonEx4(int clientVersion, String logonInfo, byte[] logonCred, String clientAuth, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * The signature is identical to UserLogonEx4, so both can be called with the same set of
     * arguments.
     */
    int ContinueLogonEx4(int clientVersion, String logonInfo, byte[] logonCred, String clientAuth, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder outBuffer) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Unlike the two above, this has no outBuffer; a string token replaces the byte credentials
     * and client auth.
     */
    int LogonWithTokenEx4(int clientVersion, String logonInfo, String token, com.dranetor.thirdparty.org.omg.CORBA.StringHolder logonProps) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
