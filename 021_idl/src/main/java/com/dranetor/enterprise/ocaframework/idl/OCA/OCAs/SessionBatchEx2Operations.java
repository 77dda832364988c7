/*
 * Extends the SessionBatchEx operations with four int-returning calls that may throw oca_abuse,
 * two of them writing results into caller-supplied holders.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

/**
 * Operations of the IDL interface SessionBatchEx2, shared by its stub and its skeleton.
 */
public interface SessionBatchEx2Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations
{
    int AssignAlias(byte[] encryptedCredential) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Pairs with SetSecondaryCredential2 by name; the credential bytes come back in the holder
     * rather than as the return value.
     */
    int GetSecondaryCredential2(String name, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder value) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    int SetSecondaryCredential2(String name, byte[] value) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * The callee sets the five StringHolders; the int result is returned separately from them.
     */
    int GetUserInfoEx2(com.dranetor.thirdparty.org.omg.CORBA.StringHolder userName, com.dranetor.thirdparty.org.omg.CORBA.StringHolder userDescription, com.dranetor.thirdparty.org.omg.CORBA.StringHolder userId, com.dranetor.thirdparty.org.omg.CORBA.StringHolder userCuid, com.dranetor.thirdparty.org.omg.CORBA.StringHolder authentication) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
