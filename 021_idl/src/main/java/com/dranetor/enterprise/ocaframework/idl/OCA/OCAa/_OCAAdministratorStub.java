/*
 * Client-side proxy for the OCAAdministrator interface: each operation either calls a servant in
 * the same process or sends a request through the ORB and decodes the reply. Every method runs the
 * same loop: when _is_local() holds, the servant from _servant_preinvoke is called directly and
 * released in _servant_postinvoke; otherwise a request is built and invoked, and the reply stream
 * is released in finally. Declared oca_abuse exceptions are rebuilt with oca_abuseHelper, other
 * user exceptions become UNKNOWN, and a RemarshalException restarts the loop. The helpers create
 * instances by sharing an existing delegate.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _OCAAdministratorStub
  extends ObjectImpl
  implements OCAAdministrator
{
  /**
   * The single entry here matches OCAAdministratorHelper.id().
   */
  private static final String[] ids = {
    "IDL:img.seagatesoftware.com/OCA/OCAa/OCAAdministrator:3.0"
  };

  public String[] _ids() {
    return ids;
  }

  /**
   * Operations interface passed to every _servant_preinvoke call. It is loaded while the class
   * initializes, when operationsClassCache is still null.
   */
  public final static Class _ob_opsClass =
    _OCAAdministratorStub.operationsClassCache
    == null
    ? (_OCAAdministratorStub.operationsClassCache =
       loadClass(
         "com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations"
       )
    )
    : _OCAAdministratorStub.operationsClassCache;
  static Class operationsClassCache;
  /**
   * A missing class becomes NoClassDefFoundError, an unchecked error, because a static field
   * initializer cannot throw the checked ClassNotFoundException.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }


  // Type-specific IDL operations
  // ============================

  public String versionInfo()
    throws oca_abuse
  {
    // out and in are declared outside the loop so the finally block can reach the reply stream of
    // the current pass.
    OutputStream out = null;
    InputStream in = null;
    while (true) {
      if (this._is_local()) {
        ServantObject so = this._servant_preinvoke(
          "versionInfo",
          _ob_opsClass
        );
        // No servant was handed out, so the loop starts again and re-checks _is_local(), which may
        // now send the call through the remote path.
        if (so == null) continue;
        OCAAdministratorOperations self =
          (OCAAdministratorOperations) so.servant;
        try {
            return self.versionInfo();
        } finally {
          // Runs even when the servant throws, so each preinvoke that returned a servant is paired
          // with a postinvoke.
          this._servant_postinvoke(so);
        }
      }
      try {
        // The true flag asks for a reply; with no arguments to write, the request goes straight to
        // _invoke and the result is read as a wide string.
        out = this._request("versionInfo", true);
        in = this._invoke(out);
        return in.read_wstring();
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        in = _ex.getInputStream();
        // oca_abuse is the only declared user exception; its body is unmarshalled from the
        // exception's stream and thrown.
        if (_id.equals(oca_abuseHelper.id()))
          throw oca_abuseHelper.read(in);
        // Any other user exception ID is reported as the UNKNOWN system exception, with the ID in
        // its message.
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (RemarshalException remarshal) {
      } finally {
        // The empty RemarshalException catch above lets control reach this release and then go
        // round the while loop, which sends the request again.
        this._releaseReply(in);
      }
    } // while (true)
  } // versionInfo


  public String getVersion()
    throws oca_abuse
  {
    OutputStream out = null;
    InputStream in = null;
    while (true) {
      if (this._is_local()) {
        ServantObject so = this._servant_preinvoke(
          "getVersion",
          _ob_opsClass
        );
        if (so == null) continue;
        OCAAdministratorOperations self =
          (OCAAdministratorOperations) so.servant;
        try {
            return self.getVersion();
        } finally {
          this._servant_postinvoke(so);
        }
      }
      try {
        // Same flow as versionInfo; only the operation name in the request differs.
        out = this._request("getVersion", true);
        in = this._invoke(out);
        return in.read_wstring();
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        in = _ex.getInputStream();
        if (_id.equals(oca_abuseHelper.id()))
          throw oca_abuseHelper.read(in);
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (RemarshalException remarshal) {
      } finally {
        this._releaseReply(in);
      }
    } // while (true)
  } // getVersion


  public String[] getServices()
    throws oca_abuse
  {
    OutputStream out = null;
    InputStream in = null;
    while (true) {
      if (this._is_local()) {
        ServantObject so = this._servant_preinvoke(
          "getServices",
          _ob_opsClass
        );
        if (so == null) continue;
        OCAAdministratorOperations self =
          (OCAAdministratorOperations) so.servant;
        try {
            return self.getServices();
        } finally {
          this._servant_postinvoke(so);
        }
      }
      try {
        out = this._request("getServices", true);
        in = this._invoke(out);
        // The reply carries a sequence of names, which SeqNamesHelper decodes into a String array.
        return SeqNamesHelper.read(in);
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        in = _ex.getInputStream();
        if (_id.equals(oca_abuseHelper.id()))
          throw oca_abuseHelper.read(in);
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (RemarshalException remarshal) {
      } finally {
        this._releaseReply(in);
      }
    } // while (true)
  } // getServices


  public OCAServiceAdmin[] getServicesAdmin()
    throws oca_abuse
  {
    OutputStream out = null;
    InputStream in = null;
    while (true) {
      if (this._is_local()) {
        ServantObject so = this._servant_preinvoke(
          "getServicesAdmin",
          _ob_opsClass
        );
        if (so == null) continue;
        OCAAdministratorOperations self =
          (OCAAdministratorOperations) so.servant;
        try {
            return self.getServicesAdmin();
        } finally {
          this._servant_postinvoke(so);
        }
      }
      try {
        out = this._request("getServicesAdmin", true);
        in = this._invoke(out);
        // The reply is a sequence of OCAServiceAdmin references, decoded into an array by
        // SeqOCAServiceAdminHelper.
        OCAServiceAdmin[] _retVal =
          SeqOCAServiceAdminHelper.read(in);
        return _retVal;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        in = _ex.getInputStream();
        if (_id.equals(oca_abuseHelper.id()))
          throw oca_abuseHelper.read(in);
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (RemarshalException remarshal) {
      } finally {
        this._releaseReply(in);
      }
    } // while (true)
  } // getServicesAdmin


  public OCAServiceAdmin getServiceAdmin(
    String _serviceName
  )
    throws oca_abuse
  {
    OutputStream out = null;
    InputStream in = null;
    while (true) {
      if (this._is_local()) {
        ServantObject so = this._servant_preinvoke(
          "getServiceAdmin",
          _ob_opsClass
        );
        if (so == null) continue;
        OCAAdministratorOperations self =
          (OCAAdministratorOperations) so.servant;
        try {
            return self.getServiceAdmin(_serviceName);
        } finally {
          this._servant_postinvoke(so);
        }
      }
      try {
        out = this._request("getServiceAdmin", true);
        // Arguments must be written after _request and before _invoke; the service name goes out
        // as a wide string.
        out.write_wstring(_serviceName);
        in = this._invoke(out);
        // OCAServiceAdminHelper.read wraps the reference in an _OCAServiceAdminStub unless it
        // already implements OCAServiceAdmin.
        return OCAServiceAdminHelper.read(in);
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        in = _ex.getInputStream();
        if (_id.equals(oca_abuseHelper.id()))
          throw oca_abuseHelper.read(in);
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (RemarshalException remarshal) {
      } finally {
        this._releaseReply(in);
      }
    } // while (true)
  } // getServiceAdmin


  public void free()
  {
    OutputStream out = null;
    InputStream in = null;
    while (true) {
      if (this._is_local()) {
        ServantObject so = this._servant_preinvoke(
          "free",
          _ob_opsClass
        );
        if (so == null) continue;
        OCAAdministratorOperations self =
          (OCAAdministratorOperations) so.servant;
        try {
          self.free();
        } finally {
          this._servant_postinvoke(so);
        }
        // The local call has no result, so the method returns here after postinvoke instead of
        // falling through to the remote path.
        return;
      }
      try {
        out = this._request("free", true);
        in = this._invoke(out);
        // A normal reply carries no data, so nothing is read before returning.
        return;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        in = _ex.getInputStream();
        // free declares no user exceptions, so every ApplicationException becomes UNKNOWN.
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (RemarshalException remarshal) {
      } finally {
        this._releaseReply(in);
      }
    } // while (true)
  } // free


} // class _OCAAdministratorStub
