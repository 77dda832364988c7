/*
 * A CORBA client stub for the PluginDistributionVer interface, whose operations also cover the Ex
 * and base PluginDistribution levels. Each operation is called in one of two ways. If the target
 * object is remote, the stub writes the arguments into a request, calls `_invoke`, and reads the
 * reply. If it is colocated, it gets the servant through `_servant_preinvoke` and calls the
 * `PluginDistributionVerOperations` interface directly. The methods share only the static `ids`
 * array and `_ob_opsClass`. Arguments must be written in the order the servant reads them, and
 * every reply or servant acquisition is released in a `finally` block.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.Plugin_Cat_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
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

public class _PluginDistributionVerStub extends ObjectImpl implements PluginDistributionVer
{
  /**
   * Repository IDs, starting with the most derived interface: PluginDistributionVer 5.0, then
   * PluginDistributionEx 4.0, then PluginDistribution 3.0. The operations below are grouped by
   * these same three levels, each level taking fewer leading arguments than the one before.
   */
  private static final String[] ids={
    "IDL:OCA/OCAd/PluginDistributionVer:5.0","IDL:OCA/OCAd/PluginDistributionEx:4.0","IDL:OCA/OCAd/PluginDistribution:3.0"};
  
  /**
   * Returns the shared static array itself, not a copy, so a caller that changes an element
   * changes it for every instance of this stub.
   */
  public String[] _ids()
  {
    return ids;
  }
  
  /**
   * Looks up plugin information by name for a given version and platform and returns it as a wide
   * string. Like every operation here, it either marshals the call to a remote object or calls a
   * colocated servant directly; the order of the steps is the same in each method.
   */
  public String getPluginInfoVer(int version, Platform platform, String name) throws oca_abuse
  {
    // The remote path is taken whenever the reference is not colocated; the local path below is
    // only reached when `_is_local` is true.
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        // The `true` flag requests a two-way call, so `_invoke` waits for and returns a reply
        // stream instead of sending and forgetting.
        out=_request("getPluginInfoVer",true);
        // The order of the writes is the wire layout the servant reads back. Here that is the
        // version as a 32-bit IDL long, the platform through its helper, and the name as a wide
        // string. Reordering these lines corrupts the request.
        out.write_long(version);
        Platform_TypeHelper.write(out,platform);
        out.write_wstring(name);
        // `_invoke` sends the request and returns the reply stream; user exceptions come back as
        // `ApplicationException` and retry requests as `RemarshalException`.
        in=_invoke(out);
        return in.read_wstring();
      }
      catch (ApplicationException appEx)
      {
        // The reply carries the repository id of the user exception raised by the servant. Only
        // `oca_abuse` is declared, so it is rebuilt from the reply stream and rethrown; any other
        // id becomes an `UNKNOWN` system exception carrying that id in its message.
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        // the ORB asked for the request to be sent again
        return getPluginInfoVer(version,platform,name);
      }
      finally
      {
        // Runs on success, on a thrown exception and after a retry. `in` holds either the normal
        // reply or the exception stream assigned above, and stays null if no reply was obtained.
        _releaseReply(in);
      }
    }
    // `_servant_preinvoke` returns null when the servant cannot be used locally for this operation
    // or is not an instance of `_ob_opsClass`. In that case the method restarts from the top, and
    // `_is_local` is checked again.
    ServantObject servantObject=_servant_preinvoke("getPluginInfoVer",_ob_opsClass);
    if (servantObject == null) return getPluginInfoVer(version,platform,name);
    // The servant is cast to the operations interface, not to the stub interface, so the call
    // below goes straight to the implementation without marshalling.
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfoVer(version,platform,name);
    }
    finally
    {
      // Pairs every non-null preinvoke with a postinvoke, even when the servant throws `oca_abuse`
      // or a runtime exception.
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Same flow as `getPluginInfoVer`, but it selects the plugin by a numeric type code instead of
   * by name.
   */
  public String getPluginInfoByTypeVer(int version, Platform platform, short type) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfoByTypeVer",true);
        out.write_long(version);
        Platform_TypeHelper.write(out,platform);
        // The type is marshalled as a 16-bit IDL short, in the same position the name takes in
        // `getPluginInfoVer`.
        out.write_short(type);
        in=_invoke(out);
        return in.read_wstring();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfoByTypeVer(version,platform,type);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfoByTypeVer",_ob_opsClass);
    if (servantObject == null) return getPluginInfoByTypeVer(version,platform,type);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfoByTypeVer(version,platform,type);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Returns a list of plugin entries for a category rather than a single string, so both the
   * request and the reply use generated helpers instead of primitive stream calls.
   */
  public String[] getPluginInfosVer(int version, Platform platform, plugin_category category) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfosVer",true);
        out.write_long(version);
        Platform_TypeHelper.write(out,platform);
        // The category is an IDL-defined type, so its encoding is delegated to its helper, placed
        // after the platform.
        Plugin_Cat_TypeHelper.write(out,category);
        in=_invoke(out);
        // The reply is a sequence that `SeqNamesHelper` decodes into a `String[]`; its length
        // comes from the reply itself.
        return SeqNamesHelper.read(in);
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfosVer(version,platform,category);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfosVer",_ob_opsClass);
    if (servantObject == null) return getPluginInfosVer(version,platform,category);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfosVer(version,platform,category);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Asks the server to download a named plugin and returns the boolean reply. Progress is reported
   * through the listener object reference passed in the request.
   */
  public boolean downloadPluginVer(int version, Platform platform, String name, PluginListener listener) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("downloadPluginVer",true);
        out.write_long(version);
        Platform_TypeHelper.write(out,platform);
        out.write_wstring(name);
        // The listener is written as an object reference, so on the remote path the server calls
        // back into it through the ORB; it comes last, after name, platform and version.
        PluginListenerHelper.write(out,listener);
        in=_invoke(out);
        return in.read_boolean();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return downloadPluginVer(version,platform,name,listener);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("downloadPluginVer",_ob_opsClass);
    if (servantObject == null) return downloadPluginVer(version,platform,name,listener);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      // On the colocated path the same listener instance is passed to the servant unchanged, with
      // no reference marshalling.
      return operations.downloadPluginVer(version,platform,name,listener);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * The download counterpart of `getPluginInfoByTypeVer`: a short type code replaces the name,
   * followed by the listener reference.
   */
  public boolean downloadPluginByTypeVer(int version, Platform platform, short type, PluginListener listener) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("downloadPluginByTypeVer",true);
        out.write_long(version);
        Platform_TypeHelper.write(out,platform);
        out.write_short(type);
        PluginListenerHelper.write(out,listener);
        in=_invoke(out);
        return in.read_boolean();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return downloadPluginByTypeVer(version,platform,type,listener);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("downloadPluginByTypeVer",_ob_opsClass);
    if (servantObject == null) return downloadPluginByTypeVer(version,platform,type,listener);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.downloadPluginByTypeVer(version,platform,type,listener);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * An Ex-level operation with the same shape as `getPluginInfoVer` but without the version
   * argument, so the request starts with the platform.
   */
  public String getPluginInfoEx(Platform platform, String name) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfoEx",true);
        Platform_TypeHelper.write(out,platform);
        out.write_wstring(name);
        in=_invoke(out);
        return in.read_wstring();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfoEx(platform,name);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfoEx",_ob_opsClass);
    if (servantObject == null) return getPluginInfoEx(platform,name);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfoEx(platform,name);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Ex-level variant of `getPluginInfoByTypeVer`: platform and short type code, with no version.
   */
  public String getPluginInfoByTypeEx(Platform platform, short type) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfoByTypeEx",true);
        Platform_TypeHelper.write(out,platform);
        out.write_short(type);
        in=_invoke(out);
        return in.read_wstring();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfoByTypeEx(platform,type);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfoByTypeEx",_ob_opsClass);
    if (servantObject == null) return getPluginInfoByTypeEx(platform,type);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfoByTypeEx(platform,type);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Ex-level variant of `getPluginInfosVer`: platform and category, with no version; the reply is
   * still decoded by `SeqNamesHelper`.
   */
  public String[] getPluginInfosEx(Platform platform, plugin_category category) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfosEx",true);
        Platform_TypeHelper.write(out,platform);
        Plugin_Cat_TypeHelper.write(out,category);
        in=_invoke(out);
        return SeqNamesHelper.read(in);
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfosEx(platform,category);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfosEx",_ob_opsClass);
    if (servantObject == null) return getPluginInfosEx(platform,category);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfosEx(platform,category);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Ex-level variant of `downloadPluginVer`: platform, name and listener reference, with no
   * version; returns the boolean reply.
   */
  public boolean downloadPluginEx(Platform platform, String name, PluginListener listener) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("downloadPluginEx",true);
        Platform_TypeHelper.write(out,platform);
        out.write_wstring(name);
        PluginListenerHelper.write(out,listener);
        in=_invoke(out);
        return in.read_boolean();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return downloadPluginEx(platform,name,listener);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("downloadPluginEx",_ob_opsClass);
    if (servantObject == null) return downloadPluginEx(platform,name,listener);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.downloadPluginEx(platform,name,listener);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Ex-level variant of `downloadPluginByTypeVer`: platform, short type code and listener
   * reference, with no version.
   */
  public boolean downloadPluginByTypeEx(Platform platform, short type, PluginListener listener) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("downloadPluginByTypeEx",true);
        Platform_TypeHelper.write(out,platform);
        out.write_short(type);
        PluginListenerHelper.write(out,listener);
        in=_invoke(out);
        return in.read_boolean();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return downloadPluginByTypeEx(platform,type,listener);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("downloadPluginByTypeEx",_ob_opsClass);
    if (servantObject == null) return downloadPluginByTypeEx(platform,type,listener);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.downloadPluginByTypeEx(platform,type,listener);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Base-level operation: the request carries only the name as a wide string, with no version or
   * platform, and the reply is a wide string.
   */
  public String getPluginInfo(String name) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfo",true);
        out.write_wstring(name);
        in=_invoke(out);
        return in.read_wstring();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfo(name);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfo",_ob_opsClass);
    if (servantObject == null) return getPluginInfo(name);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfo(name);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Base-level lookup by short type code alone; the reply is read as a wide string.
   */
  public String getPluginInfoByType(short type) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfoByType",true);
        out.write_short(type);
        in=_invoke(out);
        return in.read_wstring();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfoByType(type);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfoByType",_ob_opsClass);
    if (servantObject == null) return getPluginInfoByType(type);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfoByType(type);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Base-level listing: only the category is sent, and the reply sequence is decoded into a
   * `String[]`.
   */
  public String[] getPluginInfos(plugin_category category) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("getPluginInfos",true);
        Plugin_Cat_TypeHelper.write(out,category);
        in=_invoke(out);
        return SeqNamesHelper.read(in);
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return getPluginInfos(category);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("getPluginInfos",_ob_opsClass);
    if (servantObject == null) return getPluginInfos(category);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.getPluginInfos(category);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Base-level download: name then listener reference, returning the boolean reply.
   */
  public boolean downloadPlugin(String name, PluginListener listener) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("downloadPlugin",true);
        out.write_wstring(name);
        PluginListenerHelper.write(out,listener);
        in=_invoke(out);
        return in.read_boolean();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return downloadPlugin(name,listener);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("downloadPlugin",_ob_opsClass);
    if (servantObject == null) return downloadPlugin(name,listener);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.downloadPlugin(name,listener);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Base-level download by short type code followed by the listener reference.
   */
  public boolean downloadPluginByType(short type, PluginListener listener) throws oca_abuse
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("downloadPluginByType",true);
        out.write_short(type);
        PluginListenerHelper.write(out,listener);
        in=_invoke(out);
        return in.read_boolean();
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        if (id.equals(oca_abuseHelper.id())) throw oca_abuseHelper.read(in); else 
          throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        return downloadPluginByType(type,listener);
      }
      finally
      {
        _releaseReply(in);
      }
    }
    ServantObject servantObject=_servant_preinvoke("downloadPluginByType",_ob_opsClass);
    if (servantObject == null) return downloadPluginByType(type,listener);
    PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
    try
    {
      return operations.downloadPluginByType(type,listener);
    }
    finally
    {
      _servant_postinvoke(servantObject);
    }
  }
  
  /**
   * Takes no arguments and returns nothing, so the remote path only sends the request and waits
   * for an empty reply. Because the method is void, the local path has to sit in an explicit
   * `else` instead of following a `return`.
   */
  public void free()
  {
    if (!_is_local())
    {
      OutputStream out=null;
      InputStream in=null;
      try
      {
        out=_request("free",true);
        in=_invoke(out);
      }
      catch (ApplicationException appEx)
      {
        String id=appEx.getId();
        in=appEx.getInputStream();
        // `free` declares no user exceptions, so any `ApplicationException` is reported as
        // `UNKNOWN` with its id, whatever that id is.
        throw new UNKNOWN("Unexpected User Exception: "+id);
      }
      catch (RemarshalException remarshalEx)
      {
        // The retry restarts the whole call and then falls through to the `finally`; there is no
        // value to return.
        free();
      }
      finally
      {
        _releaseReply(in);
      }
    }
    else
    {
      // Same local dispatch as the other operations; a null servant restarts `free` from the top.
      ServantObject servantObject=_servant_preinvoke("free",_ob_opsClass);
      if (servantObject == null)
      {
        free();
      }
      else
      {
        PluginDistributionVerOperations operations=(PluginDistributionVerOperations)servantObject.servant;
        try
        {
          operations.free();
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
  }
  
  /**
   * Resolves a class by name and turns the checked `ClassNotFoundException` into
   * `NoClassDefFoundError`. Because that is an unchecked `Error`, the static `_ob_opsClass`
   * initializer can call this without a try block; the class it resolves there is the operations
   * type passed to every `_servant_preinvoke` call.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException notFound)
    {
      // The error keeps only the message of the original exception, not the exception itself as
      // its cause.
      throw new NoClassDefFoundError(notFound.getMessage());
    }
  }
  
  // operations interface used to look up a colocated servant
  public static final Class _ob_opsClass=_PluginDistributionVerStub.operationsClassCache==null?(_PluginDistributionVerStub.operationsClassCache=classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations")):_PluginDistributionVerStub.operationsClassCache;static Class operationsClassCache;
}
