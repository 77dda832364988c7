/*
 * Client-side proxy whose post call either marshals the page index, render info and listener into
 * a remote request or calls a same-process servant directly. An endless loop retries the call
 * after a RemarshalException or when no local servant is available, and it is left only by
 * returning or throwing.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

public class _PageChildWorkerStub extends com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorker 
{

    private static final String[] ids = 
    {
        "IDL:OCA/OCAcr/PageChildWorker:1.0"
    };

    /**
     * Returns the static ids array itself, so callers should not modify it.
     */
    public String[] _ids ()
    {
        return ids;
    }

    /**
     * Initialized once with the PageChildWorkerOperations class, loaded through classForName
     * because the cache is still null at that point; it is passed to _servant_preinvoke as the
     * expected servant type.
     */
    public static final Class _ob_opsClass = (_PageChildWorkerStub.pageChildWorkerOperationsClassCache == null ? _PageChildWorkerStub.pageChildWorkerOperationsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorkerOperations") : _PageChildWorkerStub.pageChildWorkerOperationsClassCache);
    // Type-specific CORBA::Object operations

    public void post (int pageIndex, String renderInfo, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportPageListener target) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while (true) {
            if (!this._is_local ())
            {
                com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _out = null;
                com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _in = null;
                try
                {
                    _out = this._request ("post", true);

                    // The write order must match opPost on the server: ulong index, wide string,
                    // then the listener reference. A negative int is sent as its unsigned 32-bit
                    // bit pattern.
                    _out.write_ulong(pageIndex);
                    _out.write_wstring (renderInfo);
                    com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportPageListenerHelper.write (_out,target);
                    _in = this._invoke(_out);
                    // No reply data is read, since post returns nothing.
                    return;
                }
            	catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rm)
                {
                }
                catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ex)
                {
                    // An oca_abuse reply is decoded and rethrown; any other user exception ID
                    // becomes UNKNOWN.
                    String _id = _ex.getId ();
                    _in = _ex.getInputStream();

                    if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id ()))
                    {
                        throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read (_in);
                    }
                    throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
                }
                finally
                {
                    // Releases the reply stream on every exit, including the retry after a
                    // RemarshalException; _in is null when no reply arrived.
                    this._releaseReply (_in);
                }
             }
            else
            {
                com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("post", _ob_opsClass);
                // A null servant means the local call cannot go ahead right now, so the loop tries
                // again.
                if (_so == null)
                    continue;   // reinvoke!
                com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorkerOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorkerOperations) _so.servant;
                try
                {
                    _self.post (pageIndex, renderInfo, target);
                    return;
                }
                finally
                {
                    // Must follow every successful _servant_preinvoke, even when post throws.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    //	Method to convert String to Class.
    static Class classForName(String s)
    {
        try
        {
            // A failure to load becomes NoClassDefFoundError, which the static initializer of
            // _ob_opsClass lets through.
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Set when _ob_opsClass is initialized; it is package-visible and not final.
     */
    static Class pageChildWorkerOperationsClassCache;
}
