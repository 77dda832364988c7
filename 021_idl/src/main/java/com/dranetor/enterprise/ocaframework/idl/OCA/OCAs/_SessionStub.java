/*
 * Client-side proxy for the remote Session interface: each operation either sends a request
 * through the ORB or, when the target object lives in the same process, calls the servant directly
 * through its SessionOperations interface. In the remote path, in-arguments are written to an
 * OutputStream in declaration order, the reply is read back as a status code followed by any
 * out-values, and declared user exceptions are rebuilt from the reply stream. Every method loops
 * so that a RemarshalException, or a local servant that cannot be obtained, simply restarts the
 * call and re-checks locality. The only shared state is the static repository id list and the
 * operations class used to check local servants.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Holds no per-call state of its own; every operation goes through the ORB delegate inherited from
 * ObjectImpl, so one stub can be used for repeated calls and each call builds and releases its own
 * streams.
 */
public class _SessionStub extends ObjectImpl implements Session  {

    /**
     * The stub starts with no delegate; the ORB has to attach one before any operation runs,
     * because _is_local, _request and _servant_preinvoke all go through it.
     */
    public _SessionStub() {
        super();
    }

    // Type-specific CORBA::Object operations
    private static String[] ids = {
        "IDL:OCA/OCAs/Session:3.0"};

    /**
     * Returns the same static array on every call; its single entry is the repository id the ORB
     * uses to match this stub to the Session interface.
     */
    public String[] _ids()
    { return ids; }

    /**
STATUS UserLogoff();
**/

    public int UserLogoff() throws oca_abuse
    {
        // The loop only ends on a return or a throw; the empty RemarshalException handler and the
        // null-servant continue both fall through to the next pass, which re-decides between
        // remote and local handling.
        while(true) {
            // _is_local is asked again on each pass, so one call can start remote and finish on a
            // colocated servant, or the reverse.
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    // The true argument marks the request as expecting a reply; UserLogoff takes
                    // no in-arguments, so nothing is written before the request is sent.
                    $out = _request( "UserLogoff", true );
                    // _invoke sends the request and blocks for the reply; a user exception from
                    // the server arrives as ApplicationException, and a request the ORB must send
                    // again arrives as RemarshalException.
                    $in = _invoke( $out );
                    // The reply body holds only the status value, so one read from the reply
                    // stream gives the whole result.
                    int result = STATUSHelper.read( $in );

                    return result;

                } catch( ApplicationException $ex ) {

                    // On a user exception, the reply stream is positioned at the exception body,
                    // and the id identifies which exception type it is.
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    // oca_abuse is the only user exception this operation declares; any other id
                    // cannot be decoded by this stub and is reported as a CORBA UNKNOWN system
                    // exception that carries the id.
                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    // Runs on every exit from the try, including a return or a throw; $in is still
                    // null if _request or _invoke failed before a reply stream existed.
                    _releaseReply( $in );

                }
            }  else {

                // Asks the ORB for the colocated servant, checked against SessionOperations; a
                // null result means the servant cannot be used directly right now.
                ServantObject $so = _servant_preinvoke( "UserLogoff", _ob_opsClass );
                // Falling back to the loop makes the next pass call _is_local again, which may now
                // take the remote path instead.
                if ($so == null)
                    continue;
                try {
                    // The servant is called directly, so arguments and exceptions pass as Java
                    // objects with no marshalling, and an oca_abuse thrown by the servant reaches
                    // the caller as it is.
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.UserLogoff();

                }
                finally
                {
                    // Each successful _servant_preinvoke is matched by this call, whether the
                    // servant returns or throws, so the ORB can end the local invocation.
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
int GetLogonToken( in wstring authType,in unsigned long flags,in unsigned long timeoutInHours,out Buffer logonToken );
**/

    public int GetLogonToken( String                   authType,
                              int                      flags,
                              int                      timeoutInHours,
                              SeqOctetHolder    logonToken ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "GetLogonToken", true );
                    // In-arguments must be written in the order the server reads them: authType,
                    // then flags, then timeoutInHours.
                    $out.write_wstring( authType);
                    // An unsigned long is sent from the Java int's bits, so an int of -1 goes out
                    // as 4294967295 and any negative int stands for a value above 2147483647.
                    $out.write_ulong( flags);
                    $out.write_ulong( timeoutInHours);

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // The holder is filled only after the status was read successfully; if any
                    // exception is thrown, logonToken.value keeps whatever the caller put in it.
                    logonToken.value = BufferHelper.read( $in );
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "GetLogonToken", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    // On the local path the caller's holder object is handed straight to the
                    // servant, which sets logonToken.value itself.
                    return $self.GetLogonToken(authType, flags, timeoutInHours, logonToken);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
int GetV7LogonToken( in wstring authType,out Buffer logonToken );
**/

    public int GetV7LogonToken( String                   authType,
                                SeqOctetHolder    logonToken ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "GetV7LogonToken", true );
                    // Only authType is marshalled here; unlike GetLogonToken there are no flags or
                    // timeout arguments.
                    $out.write_wstring( authType);

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // The reply order is the status first, then the token buffer; reading them the
                    // other way round would misread both.
                    logonToken.value = BufferHelper.read( $in );
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "GetV7LogonToken", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.GetV7LogonToken(authType, logonToken);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
int GetUserInfo( out wstring userId,out wstring fullName,out wstring description,out wstring emailAddress );
**/
    public int GetUserInfo( StringHolder    userId,
                            StringHolder    fullName,
                            StringHolder    description,
                            StringHolder    emailAddress ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    // GetUserInfo has no in-arguments, so the request is sent with an empty body
                    // and all data comes back in the reply.
                    $out = _request( "GetUserInfo", true );

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // The four strings come back in declaration order after the status: userId,
                    // fullName, description, emailAddress, each assigned to its holder as it is
                    // read.
                    userId.value = $in.read_wstring();
                    fullName.value = $in.read_wstring();
                    description.value = $in.read_wstring();
                    emailAddress.value = $in.read_wstring();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "GetUserInfo", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    // Local calls pass all four holders to the servant, which is then responsible
                    // for setting every value.
                    return $self.GetUserInfo(userId, fullName, description, emailAddress);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
unsigned long GetPasswordExpiry( out unsigned long seconds );
     **/
    public int GetPasswordExpiry( IntHolder  seconds ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "GetPasswordExpiry", true );

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );

                    // read_ulong returns a Java int, so an expiry above 2147483647 seconds shows
                    // up as a negative seconds.value; for example 3000000000 reads as -1294967296.
                    seconds.value = $in.read_ulong();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "GetPasswordExpiry", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.GetPasswordExpiry(seconds);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
unsigned long ChangePassword( in wstring oldPassword,in wstring newPassword );
**/

    public int ChangePassword( String                    oldPassword,
                               String                    newPassword ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "ChangePassword", true );
                    $out.write_wstring( oldPassword);
                    $out.write_wstring( newPassword);

                    $in = _invoke( $out );
                    // ChangePassword has no out-values, so the status read from the reply is
                    // returned at once.
                    return STATUSHelper.read( $in );

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "ChangePassword", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.ChangePassword(oldPassword, newPassword);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
OCASTATUS AdmGetUserId( in wstring SourceDomainName,in wstring UserName,out wstring TargetDomainId,out wstring UserId );
*/

    public int AdmGetUserId( String                    SourceDomainName,
                             String                    UserName,
                             StringHolder    TargetDomainId,
                             StringHolder    UserId ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "AdmGetUserId", true );
                    $out.write_wstring( SourceDomainName);
                    $out.write_wstring( UserName);

                    $in = _invoke( $out );
                    // The status is read before TargetDomainId and UserId, matching the reply
                    // layout of status followed by out-parameters in order.
                    int result = STATUSHelper.read( $in );
                    TargetDomainId.value = $in.read_wstring();
                    UserId.value = $in.read_wstring();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "AdmGetUserId", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    // The local servant receives the two holder objects directly and fills
                    // TargetDomainId and UserId itself.
                    return $self.AdmGetUserId(SourceDomainName, UserName, TargetDomainId, UserId);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
OCASTATUS AdmGetUserName( in wstring SourceDomainId,in wstring UserId,out wstring UserName,out wstring DomainName );

     */

    public int AdmGetUserName( String                    SourceDomainId,
                               String                    UserId,
                               StringHolder    UserName,
                               StringHolder    DomainName ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "AdmGetUserName", true );
                    $out.write_wstring( SourceDomainId);
                    $out.write_wstring( UserId);

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // After the status, UserName is read before DomainName; the order follows the
                    // parameter list, not the order of the in-arguments.
                    UserName.value = $in.read_wstring();
                    DomainName.value = $in.read_wstring();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "AdmGetUserName", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.AdmGetUserName(SourceDomainId, UserId, UserName, DomainName);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
int GetSecondaryCredential( in wstring systemName,out wstring secondaryLoginCredential );
 */
    public int GetSecondaryCredential( String                    systemName,
                                       StringHolder    secondaryLoginCredential ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "GetSecondaryCredential", true );
                    $out.write_wstring( systemName);

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // secondaryLoginCredential is the only out-value; it is read after the status
                    // and set only if both reads succeed.
                    secondaryLoginCredential.value = $in.read_wstring();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "GetSecondaryCredential", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.GetSecondaryCredential(systemName, secondaryLoginCredential);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
int SetSecondaryCredential( in wstring systemName,in wstring secondaryLoginCredential );
     */
    public int SetSecondaryCredential( String                    systemName,
                                       String                    secondaryLoginCredential ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "SetSecondaryCredential", true );
                    // systemName is written before secondaryLoginCredential, the same order the
                    // server reads them.
                    $out.write_wstring( systemName);
                    $out.write_wstring( secondaryLoginCredential);

                    $in = _invoke( $out );
                    return STATUSHelper.read( $in );

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "SetSecondaryCredential", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.SetSecondaryCredential(systemName, secondaryLoginCredential);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
int ReleaseToken( in Buffer logonToken);
     */

    public int ReleaseToken( byte[]  logonToken) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "ReleaseToken", true );
                    // BufferHelper writes the whole byte array as the single in-argument.
                    BufferHelper.write( $out, logonToken );

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );

                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "ReleaseToken", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    // On the local path the servant gets the caller's own array reference, so any
                    // change it makes to the bytes is visible to the caller.
                    return $self.ReleaseToken(logonToken);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
    OCASTATUS AdmValidateUser( in wstring domainName,in wstring userid,out wstring sid);

     */

    public int AdmValidateUser( String domainName,
                                String userid,
                                StringHolder    sid ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "AdmValidateUser", true );
                    $out.write_wstring( domainName);
                    $out.write_wstring( userid);

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // sid is the only out-value and follows the status in the reply.
                    sid.value = $in.read_wstring();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "AdmValidateUser", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.AdmValidateUser(domainName, userid, sid);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
      OCASTATUS AdmValidateGroup( in wstring domainName,in wstring groupname,out wstring sid);

     */
    public int AdmValidateGroup( String domainName,
                                 String groupname,
                                 StringHolder    sid ) throws oca_abuse
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    $out = _request( "AdmValidateGroup", true );
                    $out.write_wstring( domainName);
                    $out.write_wstring( groupname);

                    $in = _invoke( $out );
                    int result = STATUSHelper.read( $in );
                    // Decodes exactly like AdmValidateUser, reading the status and then one string
                    // into sid; only the operation name and second in-argument differ.
                    sid.value = $in.read_wstring();
                    return result;

                } catch( ApplicationException $ex ) {

                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    if (_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read( $in );
                    else
                        throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "AdmValidateGroup", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    return $self.AdmValidateGroup(domainName, groupname, sid);

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
void free();
     */

    public  void free()
    {
        while(true) {
            if (!_is_local()) {

                OutputStream $out = null;
                InputStream  $in = null;
                try {

                    // free has no in-arguments and no result, but a reply is still requested, so
                    // the call does not return until the server has answered.
                    $out = _request( "free", true );

                    $in = _invoke( $out );
                    // Nothing is read from the reply stream; it is released in the finally block.
                    return;
                } catch( ApplicationException $ex ) {
                    // free declares no user exceptions, so any ApplicationException id, whatever
                    // it is, is turned into UNKNOWN; the reply stream is taken from the exception
                    // only so the finally block can release it.
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();

                    throw new UNKNOWN( "Unexpected User Exception: " + _id );

                } catch ( RemarshalException $rm ) {

                } finally {

                    _releaseReply( $in );

                }
            }  else {

                ServantObject $so = _servant_preinvoke( "free", _ob_opsClass );
                if ($so == null)
                    continue;
                try {
                    SessionOperations $self = (SessionOperations) $so.servant;
                    // The local servant's free runs directly and its return ends the loop;
                    // _servant_postinvoke still runs in the finally block.
                    $self.free();
                    return;

                }
                finally
                {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    // Type-specific operations

    public static final Class _ob_opsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"); 
    
    /**
     * Loads the operations class once, when this class is initialised, so _ob_opsClass can be used
     * as the expected type in every _servant_preinvoke call.
     */
    static Class classForName (String className) { 
      try { 
        return Class.forName( className ); 
      } 
      catch (java.lang.ClassNotFoundException e) { 
	// A missing class is turned into an Error, so a failed load stops this class from initialising
	// instead of leaving _ob_opsClass null.
	throw new NoClassDefFoundError( e.getMessage() ); 
      } 
    } 
}
