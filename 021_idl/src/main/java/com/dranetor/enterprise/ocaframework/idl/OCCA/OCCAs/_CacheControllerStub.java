/*
 * Client-side proxy for the CacheController interface. It offers three batch calls that return a
 * STATUS code, six calls that send an unsigned long plus two or three wide strings, and a
 * no-argument free call. Every operation runs the same loop. For a remote target it marshals the
 * arguments in a fixed order, invokes the request, decodes any reply and releases the reply
 * stream. For a colocated target it gets the servant from the base class, calls the same method
 * through CacheControllerOperations and then hands the servant back. A RemarshalException or a
 * null servant restarts the loop, and application exceptions become UNKNOWN, except
 * SecAbuseException from CommitBatch.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Request, invoke and servant hooks all come from ObjectImpl and the delegate set on it; the stub
 * declares no instance fields of its own.
 */
public class _CacheControllerStub extends ObjectImpl implements CacheController
{
    /**
     * Sole repository ID reported by _ids, shared by every instance of the stub.
     */
    private static final String[] ids = {
        "IDL:OCCA/OCCAs/CacheController:3.0"
    };

    /**
     * <p>This method returns the repository IDs that the stub supports.</p>
     *
     * @return the repository IDs that the stub supports
     */
    @Override
    public String[] _ids()
    {
        // Returns the static array itself, not a copy, so every caller receives the same instance.
        return ids;
    }

    /**
     * The operations class used for local servant invocation.
     */
    public static final Class _ob_opsClass = (_CacheControllerStub.cacheControllerOperationsClass == null)?(_CacheControllerStub.cacheControllerOperationsClass = _CacheControllerStub.loadClass("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.CacheControllerOperations")):_CacheControllerStub.cacheControllerOperationsClass;

    /**
     * Holds the loaded operations class. It is declared after _ob_opsClass and has no initializer,
     * so it is still null when that field's initializer runs. The first initialization therefore
     * calls loadClass and stores the result here.
     */
    static Class cacheControllerOperationsClass;

    /**
     * <p>Implementation of the <em>CacheController::BeginBatch</em> method.</p>
     *
     * @return CORBA long
     */
    public int BeginBatch()
    {
        // Retries until the request is delivered remotely or a local servant is found.
        while (true)
        {
            // Locality is tested again on every pass, so a retry after a remarshal may take the
            // colocated branch, or the reverse.
            if (!this._is_local())
            {
                // Both streams start as null so the finally block has a value to pass even when
                // _request or _invoke throws before any reply exists.
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // The true flag asks for a two-way request, so _invoke waits for and returns
                    // the reply stream.
                    _out = this._request("BeginBatch", true);

                    // Sends the marshalled request; a forwarded target surfaces as
                    // RemarshalException, which the empty catch turns into another pass of the
                    // loop.
                    _in = this._invoke(_out);

                    // Decodes the CORBA long STATUS from the reply and hands it back unchanged,
                    // with no check on its value.
                    final int _result = STATUSHelper.read(_in);

                    return _result;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    // Repository ID of the user exception the server raised; BeginBatch declares
                    // none, so every ID ends in UNKNOWN.
                    final String _id = _ex.getId();

                    // Assigning the exception's stream to _in makes the finally block release that
                    // reply as well.
                    _in = _ex.getInputStream();

                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    // Runs after the return, after the throw and after the empty remarshal catch
                    // alike, so each pass releases its reply before the next request is built.
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Asks the delegate for a colocated servant of the operations class; a null result
                // means the call must not go locally.
                final ServantObject _so = this._servant_preinvoke("BeginBatch", _ob_opsClass);

                if (_so == null)
                {
                    // Goes back to the top, where _is_local is evaluated afresh and may now route
                    // the call through the remote branch.
                    continue;
                }

                // The cast relies on preinvoke having been given _ob_opsClass as the expected
                // type.
                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Calls the servant directly with no marshalling; any exception the servant
                    // throws propagates unchanged.
                    return _self.BeginBatch();
                }
                finally
                {
                    // Pairs with the preinvoke above and runs even when the servant throws, so
                    // every non-null preinvoke is matched by a postinvoke.
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::CommitBatch</em> method.</p>
     *
     * @return CORBA long
     * @throws SecAbuseException
     */
    public int CommitBatch() throws SecAbuseException
    {
        // Same retry loop as BeginBatch; the only difference is that CommitBatch declares
        // SecAbuseException and decodes it from the reply.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // Two-way request with no arguments; the operation name alone selects
                    // CommitBatch on the server.
                    _out = this._request("CommitBatch", true);

                    _in = this._invoke(_out);

                    // The STATUS result is read only on a normal reply; a user exception arrives
                    // through ApplicationException instead.
                    final int _result = STATUSHelper.read(_in);

                    return _result;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    // ID of the raised exception, compared below against the one user exception
                    // this operation declares.
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    // Only this ID is turned back into the typed SecAbuseException; the check is
                    // an exact string match on the helper's repository ID.
                    if (_id.equals(SecAbuseExceptionHelper.id()))
                    {
                        // The exception is fully unmarshalled here, before the finally block
                        // releases the stream it came from.
                        throw SecAbuseExceptionHelper.read(_in);
                    }
                    else
                    {
                        // Any other user exception ID is unexpected for this operation and is
                        // reported with that ID in the message.
                        throw new UNKNOWN(
                            "Unexpected User Exception: "
                                + _id);
                    }
                }
                finally
                {
                    // Releases the normal reply, the exception reply, or null after a remarshal.
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Colocated path for CommitBatch, using the same operations class as every other
                // operation in the stub.
                final ServantObject _so = this._servant_preinvoke("CommitBatch", _ob_opsClass);

                if (_so == null)
                {
                    // A null servant sends control back to the locality test at the top of the
                    // loop.
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // A SecAbuseException from a colocated servant reaches the caller directly and
                    // does not pass through the helper.
                    return _self.CommitBatch();
                }
                finally
                {
                    // Returns the servant to the delegate whether CommitBatch returned or threw.
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::RollbackBatch</em> method.</p>
     *
     * @return CORBA long
     */
    public int RollbackBatch()
    {
        // Same structure as BeginBatch: no arguments, a STATUS result, and no declared user
        // exceptions.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // Requests a reply, since the STATUS value must come back to the caller.
                    _out = this._request("RollbackBatch", true);

                    _in = this._invoke(_out);

                    // Reads the STATUS value that RollbackBatch returns.
                    final int _result = STATUSHelper.read(_in);

                    return _result;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    // Every user exception becomes UNKNOWN, because RollbackBatch declares none.
                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    // Releases whichever reply stream _in holds when the try block is left.
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Asks for the colocated servant; null restarts the loop.
                final ServantObject _so = this._servant_preinvoke("RollbackBatch", _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // The servant's result is returned as is, after the finally below has run.
                    return _self.RollbackBatch();
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::LoadCacheRightBool</em>
     * method.</p>
     *
     * @param   pInfo
     * @param   key
     * @param   objectID
     */
    public void LoadCacheRightBool( final int pInfo, final String key, final String objectID)
    {
        // Result-less operation; a reply is still awaited, so the call returns only after the
        // server has processed it.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // A two-way request is used even though nothing is returned, which lets
                    // server-side exceptions reach the caller.
                    _out = this._request("LoadCacheRightBool", true);

                    // Writes the int's 32 bits as an IDL unsigned long, so a negative Java value
                    // such as -1 arrives as 4294967295 on the receiving side.
                    _out.write_ulong(pInfo);
                    // Wide strings follow in a fixed order: key, then objectID. The receiver reads
                    // pInfo, key and objectID in the same sequence, so reordering these writes
                    // would shift every argument.
                    _out.write_wstring(key);
                    _out.write_wstring(objectID);

                    // The reply only signals success; nothing is decoded from it, and finally
                    // releases it after the return.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    // LoadCacheRightBool declares no user exceptions, so any raised one becomes
                    // UNKNOWN.
                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Colocated lookup keyed by the same operation name that the remote request uses.
                final ServantObject _so = this._servant_preinvoke("LoadCacheRightBool", _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Arguments pass by Java reference to the servant, so the strings are not
                    // copied.
                    _self.LoadCacheRightBool(pInfo, key, objectID);
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                // Leaves the loop only after the servant call and the postinvoke have both
                // completed.
                return;
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::LoadCacheRightDWord</em>
     * method.</p>
     *
     * @param   pInfo
     * @param   key
     * @param   objectID
     */
    public void LoadCacheRightDWord( final int pInfo, final String key, final String objectID)
    {
        // Same loop as LoadCacheRightBool; only the operation name differs.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // Operation name selects the DWord variant on the server; the argument layout
                    // is unchanged.
                    _out = this._request("LoadCacheRightDWord", true);

                    // The unsigned long comes first, then the two wide strings, in the same order
                    // as the Bool variant.
                    _out.write_ulong(pInfo);
                    _out.write_wstring(key);
                    _out.write_wstring(objectID);

                    // Waits for the reply, which carries no data for this operation.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // A null servant sends control back to the top of the loop.
                final ServantObject _so = this._servant_preinvoke("LoadCacheRightDWord", _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // The servant call returns nothing; any exception propagates after the
                    // postinvoke.
                    _self.LoadCacheRightDWord(pInfo, key, objectID);
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::LoadCacheRightString</em>
     * method.</p>
     *
     * @param   pInfo
     * @param   key
     * @param   objectID
     */
    public void LoadCacheRightString( final int pInfo, final String key, final String objectID)
    {
        // Same loop as LoadCacheRightBool, sending the String variant's operation name.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // The operation name must match the server's dispatch string exactly.
                    _out = this._request("LoadCacheRightString", true);

                    // Argument order pInfo, key, objectID must match what the receiver reads.
                    _out.write_ulong(pInfo);
                    _out.write_wstring(key);
                    _out.write_wstring(objectID);

                    // The reply stream is held in _in only so that finally can release it.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Looks up the colocated servant for the String variant.
                final ServantObject _so = this._servant_preinvoke("LoadCacheRightString", _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Direct call with the caller's own argument values.
                    _self.LoadCacheRightString(pInfo, key, objectID);
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::AdmLoadCacheRightBool</em>
     * method.</p>
     *
     * @param   pInfo
     * @param   key
     * @param   objectID
     * @param   mode
     */
    public void AdmLoadCacheRightBool(
        final int pInfo,
        final String key,
        final String objectID,
        final String mode
        )
    {
        // Administrative form of LoadCacheRightBool that carries an extra mode string.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // Two-way request for the administrative Bool variant.
                    _out = this._request("AdmLoadCacheRightBool", true);

                    // Marshals four arguments: the unsigned long, then key, objectID and mode as
                    // wide strings.
                    _out.write_ulong(pInfo);
                    _out.write_wstring(key);
                    _out.write_wstring(objectID);
                    // mode is appended as the fourth wide string, after objectID, so the receiver
                    // must read it last.
                    _out.write_wstring(mode);

                    // Waits for the reply, which carries no data for this operation.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Colocated lookup for the administrative Bool variant.
                final ServantObject _so =
                    this._servant_preinvoke(
                        "AdmLoadCacheRightBool",
                        _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Passes all four arguments unchanged to the servant.
                    _self.AdmLoadCacheRightBool(pInfo, key, objectID, mode);
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::AdmLoadCacheRightDWord
     * </em>method.</p>
     *
     * @param   pInfo
     * @param   key
     * @param   objectID
     * @param   mode
     */
    public void AdmLoadCacheRightDWord(
        final int pInfo,
        final String key,
        final String objectID,
        final String mode
        )
    {
        // Administrative DWord variant; same four-argument layout as AdmLoadCacheRightBool.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // Only the operation name distinguishes this request from the other
                    // administrative variants.
                    _out = this._request("AdmLoadCacheRightDWord", true);

                    _out.write_ulong(pInfo);
                    _out.write_wstring(key);
                    _out.write_wstring(objectID);
                    // The fourth argument, mode, closes the argument list.
                    _out.write_wstring(mode);

                    // The reply carries no data and is released by finally.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Colocated lookup for the administrative DWord variant.
                final ServantObject _so =
                    this._servant_preinvoke(
                        "AdmLoadCacheRightDWord",
                        _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Direct call with all four arguments.
                    _self.AdmLoadCacheRightDWord(pInfo, key, objectID, mode);
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::AdmLoadCacheRightString
     * </em> method.</p>
     *
     * @param   pInfo
     * @param   key
     * @param   objectID
     * @param   mode
     */
    public void AdmLoadCacheRightString(
        final int pInfo,
        final String key,
        final String objectID,
        final String mode
        )
    {
        // Administrative String variant; same four-argument layout as the other administrative
        // calls.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // Operation name for the administrative String variant.
                    _out = this._request("AdmLoadCacheRightString", true);

                    _out.write_ulong(pInfo);
                    _out.write_wstring(key);
                    _out.write_wstring(objectID);
                    // mode is written last, as in the other administrative variants.
                    _out.write_wstring(mode);

                    // Waits for the reply and then releases it in finally.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Colocated lookup for the administrative String variant.
                final ServantObject _so =
                    this._servant_preinvoke(
                        "AdmLoadCacheRightString",
                        _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Direct call with all four arguments.
                    _self.AdmLoadCacheRightString(pInfo, key, objectID, mode);
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * <p>Implementation of the <em>CacheController::free</em> method.</p>
     *
     */
    public void free()
    {
        // Same loop with no arguments and no result.
        while (true)
        {
            if (!this._is_local())
            {
                OutputStream _out = null;
                InputStream _in = null;

                try
                {
                    // No arguments are written; the request carries only the operation name.
                    _out = this._request("free", true);

                    // A reply is still awaited, so free returns only after the server has handled
                    // it.
                    _in = this._invoke(_out);

                    return;
                }
                catch (final RemarshalException _ex)
                {
                }
                catch (final ApplicationException _ex)
                {
                    final String _id = _ex.getId();

                    _in = _ex.getInputStream();

                    // free declares no user exceptions, so any raised one becomes UNKNOWN.
                    throw new UNKNOWN(
                        "Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_in);
                }
            }
            else
            {
                // Colocated lookup for free.
                final ServantObject _so = this._servant_preinvoke("free", _ob_opsClass);

                if (_so == null)
                {
                    continue;
                }

                final CacheControllerOperations _self = (CacheControllerOperations) _so.servant;

                try
                {
                    // Direct call on the servant; the stub itself keeps no state to clear.
                    _self.free();
                }
                finally
                {
                    this._servant_postinvoke(_so);
                }

                return;
            }
        }
    }

    /**
     * <p>Loads a class by name.</p>
     *
     * @param   clsName
     * @return  Class
     */
    static Class loadClass(final String clsName)
    {
        try
        {
            // Resolves the name through Class.forName with this class's loader and initializes the
            // class if it is not yet initialized.
            return Class.forName(clsName);
        }
        catch (final ClassNotFoundException ex)
        {
            // Turns the checked exception into an Error so it can leave the static field
            // initializer that calls this method; only the original message is kept, not the
            // cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
