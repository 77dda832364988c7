/*
 * Declares the operations of the batch session interface: Process trades an array of input chunks
 * for an output stream returned through a holder, and the other methods repeat signatures from
 * SessionExOperations, which this interface extends. Each repeated method has the same name and
 * parameter types as the inherited one, so an implementation writes one method that serves both
 * declarations. Holder arguments carry results back to the caller, the int return is a status, and
 * every method may throw oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface SessionBatch, shared by its stub and its skeleton.
 */
public interface SessionBatchOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations
{
    /**
     * The only operation with no counterpart in SessionExOperations; it returns nothing, so its
     * whole result arrives through out.value.
     */
    void Process(BatchInChunk[] in, BatchOutStreamHolder out) throws oca_abuse;

    /**
     * The parameter names differ from the inherited declaration, but Java matches methods by
     * parameter types, so this is the same method and not an overload.
     */
    int GetLogonTokenEx(String name, int authType, int lShareTime, StringHolder out) throws oca_abuse;

    int ReleaseTokenEx(String tokenEx) throws oca_abuse;

    int GetLogonToken(String name, int authType, int lShareTime, SeqOctetHolder out) throws oca_abuse;

    int GetV7LogonToken(String name, SeqOctetHolder out) throws oca_abuse;

    int GetUserInfo(StringHolder entid, StringHolder userEmail, StringHolder authenType, StringHolder disabled) throws oca_abuse;

    int GetPasswordExpiry(IntHolder out) throws oca_abuse;

    int ChangePassword(String oldPassword, String newPassword) throws oca_abuse;

    int AdmGetUserId(String name, String option, StringHolder userId, StringHolder userGroupIds) throws oca_abuse;

    int AdmGetUserName(String name, String option, StringHolder userName, StringHolder userGroupNames) throws oca_abuse;

    int GetSecondaryCredential(String mode, StringHolder credential) throws oca_abuse;

    int SetSecondaryCredential(String mode, String credential) throws oca_abuse;

    int ReleaseToken(byte[] token) throws oca_abuse;

    int AdmValidateUser(String cluster, String userId, StringHolder entId) throws oca_abuse;

    int AdmValidateGroup(String cluster, String groupId, StringHolder entId) throws oca_abuse;
}
