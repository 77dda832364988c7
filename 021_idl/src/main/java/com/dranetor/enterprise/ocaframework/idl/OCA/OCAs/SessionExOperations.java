/*
 * Declares the operations of the extended session interface on top of SessionOperations; each
 * returns an int status, may throw oca_abuse, and hands back string, byte-sequence or count
 * results through holders. Apart from GetLogonTokenEx and ReleaseTokenEx, each method has the same
 * name and parameter types as one in SessionOperations, so it redeclares that method instead of
 * adding an overload. Parameter names differ between the two declarations and even swap places, as
 * in AdmValidateUser, so only position decides which value an argument carries.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface SessionEx, shared by its stub and its skeleton.
 */
public interface SessionExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations
{
    /**
     * Differs from GetLogonToken only in returning the token in a string holder instead of a
     * byte-sequence holder.
     */
    int GetLogonTokenEx(String logonData, int cultureid, int codepage, StringHolder logontoken) throws oca_abuse;

    int ReleaseTokenEx(String logontoken) throws oca_abuse;

    int GetLogonToken(String logonData, int cultureid, int codepage, SeqOctetHolder logontoken) throws oca_abuse;

    int GetV7LogonToken(String secondarycredential, SeqOctetHolder logontoken) throws oca_abuse;

    int GetUserInfo(StringHolder userid, StringHolder username, StringHolder authtype, StringHolder clustername) throws oca_abuse;

    int GetPasswordExpiry(IntHolder daysleft) throws oca_abuse;

    int ChangePassword(String oldpassword, String newpassword) throws oca_abuse;

    int AdmGetUserId(String username, String clustername, StringHolder userid, StringHolder authtype) throws oca_abuse;

    int AdmGetUserName(String userid, String authtype, StringHolder username, StringHolder clustername) throws oca_abuse;

    int GetSecondaryCredential(String authtype, StringHolder secondarycredential) throws oca_abuse;

    int SetSecondaryCredential(String authtype, String secondarycredential) throws oca_abuse;

    int ReleaseToken(byte[] logontoken) throws oca_abuse;

    int AdmValidateUser(String userid, String clustername, StringHolder username) throws oca_abuse;

    int AdmValidateGroup(String groupname, String clustername, StringHolder groupid) throws oca_abuse;
}
