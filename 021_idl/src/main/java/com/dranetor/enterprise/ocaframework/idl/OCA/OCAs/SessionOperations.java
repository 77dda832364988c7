/*
 * Declares the base session operations shared by a stub and a servant: each returns an int status
 * and may throw oca_abuse, except free. Results come back through holders: StringHolder for text,
 * IntHolder for GetPasswordExpiry and SeqOctetHolder for byte-sequence tokens. ReleaseToken takes
 * a token as a plain byte array. SessionExOperations extends this interface and redeclares most of
 * these methods with the same parameter types.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Operations of the IDL interface Session, shared by its stub and its skeleton.
 */
public interface SessionOperations
{
    int UserLogoff() throws oca_abuse;

    int GetLogonToken(String authType, int flags, int timeoutInHours, SeqOctetHolder logonToken) throws oca_abuse;

    int GetV7LogonToken(String authType, SeqOctetHolder logonToken) throws oca_abuse;

    int GetUserInfo(StringHolder userId, StringHolder fullName, StringHolder description, StringHolder emailAddress) throws oca_abuse;

    int GetPasswordExpiry(IntHolder seconds) throws oca_abuse;

    int ChangePassword(String oldPassword, String newPassword) throws oca_abuse;

    int AdmGetUserId(String SourceDomainName, String UserName, StringHolder TargetDomainId, StringHolder UserId) throws oca_abuse;

    int AdmGetUserName(String SourceDomainId, String UserId, StringHolder UserName, StringHolder DomainName) throws oca_abuse;

    int GetSecondaryCredential(String systemName, StringHolder secondaryLoginCredential) throws oca_abuse;

    int SetSecondaryCredential(String systemName, String secondaryLoginCredential) throws oca_abuse;

    int ReleaseToken(byte[] logonToken) throws oca_abuse;

    int AdmValidateUser(String domainName, String userid, StringHolder sid) throws oca_abuse;

    int AdmValidateGroup(String domainName, String groupname, StringHolder sid) throws oca_abuse;

    /**
     * The only operation here with no status result and no oca_abuse, so it gives the caller
     * nothing to check.
     */
    void free();
}
