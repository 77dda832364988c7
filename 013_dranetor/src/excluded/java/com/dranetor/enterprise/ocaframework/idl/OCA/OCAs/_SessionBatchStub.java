/*
 * Client-side proxy for the SessionBatch remote interface. Each method either sends a CORBA
 * request to a remote object or, when the object is co-located in the same ORB, calls the servant
 * directly. On the remote path a method opens a request that expects a reply, writes its arguments
 * in declared order, invokes it, and then reads the reply into its return value and the caller's
 * holders. For most operations the reply holds an int status first, then any out values. The
 * repository ids and the operations class in static fields are shared by all instances; the local
 * path passes that class to the ORB when asking for the servant.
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
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl so the ORB delegate supplies _request, _invoke, _is_local, _releaseReply and
 * the servant pre- and post-invoke calls that every method here relies on.
 */
public class _SessionBatchStub
  extends ObjectImpl
  implements SessionBatch
{
  /**
   * Repository ids returned by _ids(), which the ORB consults to answer type checks on references
   * held through this stub.
   */
  private static final String[] ids = { "IDL:OCA/OCAs/SessionBatch:3.0", "IDL:OCA/OCAs/SessionEx:3.0", "IDL:OCA/OCAs/Session:3.0" };
  /**
   * Resolved once during class initialization. The ternary reads the cache field, which is still
   * null at that point, so class$ loads SessionBatchOperations by name and stores it. A missing
   * class makes initialization fail with NoClassDefFoundError.
   */
  public static final Class _ob_opsClass = (_SessionBatchStub.sessionBatchOperationsClass == null) ? (_SessionBatchStub.sessionBatchOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations")) : _SessionBatchStub.sessionBatchOperationsClass;
  /**
   * Cache for the operations class; it has no initializer, so it is null when the line above first
   * reads it.
   */
  static Class sessionBatchOperationsClass;
  
  /**
   * Returns the shared static array itself rather than a copy, so callers must not modify it.
   */
  public String[] _ids()
  {
    return ids;
  }
  
  /**
   * Sends the input chunks and fills outStream.value with the batch output. On the local path the
   * servant receives the same holder and must fill it itself.
   */
  public void Process(BatchInChunk[] inChunks, BatchOutStreamHolder outStream)
    throws oca_abuse
  {
    ServantObject servantObject;
    // Loops until a remote call returns or throws, or a local servant is obtained; a
    // RemarshalException and a null servant both lead back here.
    while (true)
    {
      // Locality is re-evaluated on every pass, so a retry can switch between the remote path and
      // the in-process path.
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          // The true flag marks the request as expecting a reply, which the reads below need.
          out = _request("Process", true);
          // Arguments must be written in the order the server reads them; here the chunk array is
          // the only input.
          BatchInStreamHelper.write(out, inChunks);
          in = _invoke(out);
          // Reading the reply fills the caller's holder; nothing is returned because the operation
          // is void.
          outStream.value = BatchOutStreamHelper.read(in);
          return;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          // A declared user exception arrives as ApplicationException, carrying its repository id
          // and a stream positioned at the exception body.
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          // Only oca_abuse is recognised, so its id is decoded from the reply stream and rethrown
          // with its fields.
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          // Any other user exception id is unexpected and surfaces as the system exception
          // UNKNOWN, with the id in its message.
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          // Runs on the success, remarshal and exception paths alike. in is still null if _request
          // or _invoke threw before assigning it. The stream taken from an ApplicationException is
          // released here too.
          _releaseReply(in);
        }
        // Reached only after a RemarshalException, since the try block otherwise returns or
        // throws; the next pass rebuilds and resends the whole request.
        continue;
      }
      // Asks the ORB for the co-located servant, typed by the operations class; the result may be
      // null.
      servantObject = _servant_preinvoke("Process", _ob_opsClass);
      // A null servant sends control back to the top, where the locality check runs again.
      if (servantObject != null) {
        break;
      }
    }
    // The cast relies on the servant implementing SessionBatchOperations, the class handed to
    // _servant_preinvoke.
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      self.Process(inChunks, outStream);
    }
    finally
    {
      // Post-invoke runs even when the servant throws, pairing with the pre-invoke that succeeded
      // above.
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends a wide-string name and two numbers, then returns the status and places the wide-string
   * token in the holder.
   */
  public int GetLogonTokenEx(String name, int first, int second, StringHolder token)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("GetLogonTokenEx", true);
          out.write_wstring(name);
          // write_ulong sends the int's 32 bits as unsigned, so first = -1 reaches the server as
          // 4294967295.
          out.write_ulong(first);
          out.write_ulong(second);
          in = _invoke(out);
          // The status precedes the token in the reply, so these two reads must stay in this order
          // or the wrong bytes are decoded.
          int status = STATUSHelper.read(in);
          token.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("GetLogonTokenEx", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      // On the local path the servant fills token directly, and its return value is the status.
      return self.GetLogonTokenEx(name, first, second, token);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends a single wide string and returns only the status read from the reply.
   */
  public int ReleaseTokenEx(String token)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("ReleaseTokenEx", true);
          out.write_wstring(token);
          in = _invoke(out);
          // No out parameters follow the status, so nothing else is read before the reply is
          // released.
          int status = STATUSHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("ReleaseTokenEx", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.ReleaseTokenEx(token);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends no arguments: the request carries only the operation name, and the reply holds only the
   * status.
   */
  public int UserLogoff()
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          // With no arguments, the request built here goes straight to _invoke.
          out = _request("UserLogoff", true);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("UserLogoff", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.UserLogoff();
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Marshals the same inputs as GetLogonTokenEx, but the token comes back as an octet sequence
   * that BufferHelper decodes into the byte-array holder.
   */
  public int GetLogonToken(String name, int first, int second, SeqOctetHolder token)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("GetLogonToken", true);
          out.write_wstring(name);
          out.write_ulong(first);
          out.write_ulong(second);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          // BufferHelper reads the sequence length and its bytes after the status; token.value
          // receives that array.
          token.value = BufferHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("GetLogonToken", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.GetLogonToken(name, first, second, token);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Takes only the name; the reply carries the status and then an octet-sequence token.
   */
  public int GetV7LogonToken(String name, SeqOctetHolder token)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("GetV7LogonToken", true);
          out.write_wstring(name);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          // Uses the same BufferHelper decoding as GetLogonToken, so both operations return tokens
          // of the same form.
          token.value = BufferHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("GetV7LogonToken", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.GetV7LogonToken(name, token);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends no arguments and fills four string holders from the reply.
   */
  public int GetUserInfo(StringHolder first, StringHolder second, StringHolder third, StringHolder fourth)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("GetUserInfo", true);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          // The four wide strings follow the status in a fixed order, so first through fourth
          // receive them in the order the server wrote them.
          first.value = in.read_wstring();
          second.value = in.read_wstring();
          third.value = in.read_wstring();
          fourth.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("GetUserInfo", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.GetUserInfo(first, second, third, fourth);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends no arguments; returns the status and stores the expiry value in the holder.
   */
  public int GetPasswordExpiry(IntHolder expiry)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("GetPasswordExpiry", true);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          // read_ulong returns the unsigned value in a signed int, so a reply of 3000000000
          // appears in expiry.value as -1294967296.
          expiry.value = in.read_ulong();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("GetPasswordExpiry", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.GetPasswordExpiry(expiry);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Writes the old and then the new password as wide strings, and returns only the status.
   */
  public int ChangePassword(String oldPassword, String newPassword)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("ChangePassword", true);
          // The server reads the two strings by position, so swapping these writes would swap
          // their meaning.
          out.write_wstring(oldPassword);
          out.write_wstring(newPassword);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("ChangePassword", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.ChangePassword(oldPassword, newPassword);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Two wide-string inputs go out; the status comes back, then two wide strings for result1 and
   * result2 in that order.
   */
  public int AdmGetUserId(String first, String second, StringHolder result1, StringHolder result2)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("AdmGetUserId", true);
          out.write_wstring(first);
          out.write_wstring(second);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          result1.value = in.read_wstring();
          result2.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("AdmGetUserId", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.AdmGetUserId(first, second, result1, result2);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Marshals exactly like AdmGetUserId; only the operation name sent differs, and that name
   * selects the server method.
   */
  public int AdmGetUserName(String first, String second, StringHolder result1, StringHolder result2)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          // The operation name must match the server's name exactly, since dispatch is by this
          // string.
          out = _request("AdmGetUserName", true);
          out.write_wstring(first);
          out.write_wstring(second);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          result1.value = in.read_wstring();
          result2.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("AdmGetUserName", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.AdmGetUserName(first, second, result1, result2);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends the key as a wide string; the reply carries the status and then the credential string
   * for the holder.
   */
  public int GetSecondaryCredential(String key, StringHolder credential)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("GetSecondaryCredential", true);
          out.write_wstring(key);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          credential.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("GetSecondaryCredential", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.GetSecondaryCredential(key, credential);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends the key and then the credential as wide strings and returns only the status.
   */
  public int SetSecondaryCredential(String key, String credential)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("SetSecondaryCredential", true);
          out.write_wstring(key);
          out.write_wstring(credential);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("SetSecondaryCredential", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.SetSecondaryCredential(key, credential);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Sends the token bytes and returns only the status.
   */
  public int ReleaseToken(byte[] token)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("ReleaseToken", true);
          // The byte array goes out through BufferHelper as an octet sequence, the same encoding
          // GetLogonToken reads its token with.
          BufferHelper.write(out, token);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("ReleaseToken", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.ReleaseToken(token);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Two wide-string inputs, then the status and one wide string read into result.
   */
  public int AdmValidateUser(String first, String second, StringHolder result)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("AdmValidateUser", true);
          out.write_wstring(first);
          out.write_wstring(second);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          result.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("AdmValidateUser", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.AdmValidateUser(first, second, result);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Marshals exactly like AdmValidateUser; only the operation name differs.
   */
  public int AdmValidateGroup(String first, String second, StringHolder result)
    throws oca_abuse
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("AdmValidateGroup", true);
          out.write_wstring(first);
          out.write_wstring(second);
          in = _invoke(out);
          int status = STATUSHelper.read(in);
          result.value = in.read_wstring();
          return status;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          if (id.equals(oca_abuseHelper.id())) {
            throw oca_abuseHelper.read(in);
          }
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("AdmValidateGroup", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      return self.AdmValidateGroup(first, second, result);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Declares no user exceptions, so it has no oca_abuse branch.
   */
  public void free()
  {
    ServantObject servantObject;
    while (true)
    {
      if (!_is_local())
      {
        OutputStream out = null;
        InputStream in = null;
        try
        {
          out = _request("free", true);
          in = _invoke(out);
          // The reply carries no data, so the method returns as soon as _invoke completes.
          return;
        }
        catch (RemarshalException remarshalException) {
          // retry the request
        }
        catch (ApplicationException applicationException)
        {
          String id = applicationException.getId();
          in = applicationException.getInputStream();
          // Because nothing is declared, any user exception reply becomes UNKNOWN. The reply
          // stream is still released by the finally block.
          throw new UNKNOWN("Unexpected User Exception: " + id);
        }
        finally
        {
          _releaseReply(in);
        }
        continue;
      }
      servantObject = _servant_preinvoke("free", _ob_opsClass);
      if (servantObject != null) {
        break;
      }
    }
    SessionBatchOperations self = (SessionBatchOperations)servantObject.servant;
    try
    {
      self.free();
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Loads a class by name with Class.forName. A missing class is rethrown as the unchecked
   * NoClassDefFoundError carrying the original message, so the static field initializer above
   * needs no try block.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException classNotFoundException)
    {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }
}
