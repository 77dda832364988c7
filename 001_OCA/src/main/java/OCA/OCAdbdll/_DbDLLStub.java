/*
 * Client-side proxy for the DbDLL CORBA interface. Every operation method either calls a servant
 * in the same process or marshals a request through the ORB and unmarshals the reply. Each method
 * runs one loop. When _is_local() is true, it asks _servant_preinvoke for a ServantObject and
 * calls the DbDLLOperations servant directly. Otherwise, it writes the in and inout arguments in
 * parameter order, invokes, and then reads the DbError result followed by each out and inout
 * value, in parameter order, into the caller's holders. A RemarshalException or a null
 * ServantObject restarts the loop, and any user exception in a reply becomes an UNKNOWN system
 * exception. The only shared state is the static operations class, loaded once during class
 * initialisation and passed to every preinvoke call.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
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
 * Callers see only the DbDLL interface, and results other than the DbError come back through
 * holder objects filled in place. On the remote path, every out or inout holder passed in is
 * dereferenced, so a null holder ends in a NullPointerException.
 */
public class _DbDLLStub extends ObjectImpl implements DbDLL {
    /**
     * Repository ID list returned by _ids(). ObjectImpl's standard _is_a check compares requested
     * type IDs against it, so the string has to match the ID the servers use for this interface.
     */
    private static final String[] ids = { "IDL:OCA/OCAdbdll/DbDLL:1.0" };

    /**
     * Set during static initialisation. dbDLLOperationsClass is declared further down and has no
     * initializer, so it is still null here: loadClass runs once and its result is stored in both
     * fields. If the class cannot be found, loadClass throws NoClassDefFoundError and this class
     * fails to initialise.
     */
    public static final Class _ob_opsClass =
        (_DbDLLStub.dbDLLOperationsClass == null) ? (_DbDLLStub.dbDLLOperationsClass =
            loadClass("OCA.OCAdbdll.DbDLLOperations")) : _DbDLLStub.dbDLLOperationsClass;

    @Override
	public String[] _ids() {
        return _DbDLLStub.ids;
    }



    /**
     * Sends the initialisation structure and the startup entry name, returns the DbError from the
     * reply, and leaves the error details in ErrorInfo.value. The loop below is the pattern every
     * method in this class repeats, so the step comments here apply to the others as well.
     */
    @Override
	public DbError DbInitialize(final DbInitializationInfo DbInitializationInfo, final String StartupEntryName, final DbErrorInfoHolder ErrorInfo) {
        // Stays null on the remote path, and only the local branch fills it. The code after the
        // loop relies on that, since it is reached only with a ServantObject in hand.
        ServantObject _so = null;
        // Loops only to retry. Each pass either returns, throws, continues after a null preinvoke
        // or a remarshal request, or breaks once a local servant has been obtained.
        while (true) {
            // _is_local() is asked again on every pass, so a reference that turns local or remote
            // between retries takes the matching branch.
            if (_is_local()) {
                // The operation name and the DbDLLOperations class let the ORB check that the
                // colocated servant can take a direct call. The returned ServantObject must later
                // be handed back to _servant_postinvoke.
                _so = _servant_preinvoke("DbInitialize", _DbDLLStub._ob_opsClass);
                // A null ServantObject sends the loop round again, where _is_local() is checked
                // afresh. The loop keeps repeating for as long as preinvoke keeps answering null
                // while the reference stays local.
                if (_so == null) {
                    continue;
                }
            }
            else {
                // Both streams start null so the finally block can release whatever reply exists,
                // including none when the request fails before _invoke returns.
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    // true asks for a response. A one-way request would leave no reply to read the
                    // DbError and the out values from.
                    _out = this._request("DbInitialize", true);
                    // Arguments are written in the operation's parameter order, and the receiving
                    // side reads them in that same order. Swapping this line with the next would
                    // misalign every value after the structure.
                    DbInitializationInfo_TYPEHelper.write(_out, DbInitializationInfo);
                    _out.write_wstring(StartupEntryName);
                    // Blocks until the reply arrives. User exceptions and forwarding requests
                    // surface as the exceptions caught below rather than as a returned stream.
                    _in = this._invoke(_out);
                    // The return value comes first in every reply, before any out or inout
                    // parameter, so it must be read before the holders are filled.
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The out value goes into the caller's holder. A null ErrorInfo therefore
                    // fails here with a NullPointerException after the DbError has already been
                    // read, and the finally block still releases the reply.
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    // An ApplicationException carries a user exception. None is declared for this
                    // operation, so whatever arrives is reported as a CORBA UNKNOWN, with the
                    // exception's repository ID appended to the message and its body left
                    // undecoded.
                    final String _id = _ax.getId();
                    // Taking the exception's input stream into _in lets the finally block release
                    // that reply as well.
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    // Runs on return, remarshal and exception alike, so each pass releases the
                    // reply stream it received, if any.
                    this._releaseReply(_in);
                }
            }
            // Reached only from the local branch with a non-null _so, since the remote branch
            // always returns, throws or continues.
            break;
        }
        // The cast relies on preinvoke having been given the DbDLLOperations class. The servant
        // then receives the caller's own argument objects and holders, with no marshalling in
        // between.
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            // The servant's DbError is returned as it is, and the servant itself is responsible
            // for filling ErrorInfo.
            return _self.DbInitialize(DbInitializationInfo, StartupEntryName, ErrorInfo);
        }
        finally {
            // Pairs with the preinvoke above and runs even when the servant throws, so every
            // obtained ServantObject is given back exactly once.
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends one wide string naming the entry to terminate and reads back the DbError and the error
     * details, using the same local-or-remote loop as DbInitialize.
     */
    @Override
	public DbError DbTerminate(final String EntryToTerminate, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbTerminate", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbTerminate", true);
                    // The name is the only in argument, encoded as a CDR wide string just like the
                    // startup entry name in DbInitialize.
                    _out.write_wstring(EntryToTerminate);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        // From here on, the servant sees EntryToTerminate and ErrorInfo exactly as the caller
        // passed them.
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbTerminate(EntryToTerminate, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Queries one configuration value. configKey and the DbInfoType go out, and the integer answer
     * comes back in configValue.value ahead of the error details.
     */
    @Override
	public DbError DbGetInfo(final int configKey, final DbInfoType configInfo, final IntHolder configValue, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbGetInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbGetInfo", true);
                    // write_ulong sends the Java int's 32 bits unchanged, so a negative key such
                    // as -1 reaches the receiving side as the unsigned value 4294967295.
                    _out.write_ulong(configKey);
                    // The DbInfoType enum goes through its helper, which encodes it after the key.
                    DbInfoType_TYPEHelper.write(_out, configInfo);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The unsigned result is held in a signed Java int. A wire value of 3000000000
                    // reads as -1294967296, and Integer.toUnsignedLong turns it back into
                    // 3000000000.
                    configValue.value = _in.read_ulong();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbGetInfo(configKey, configInfo, configValue, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Asks for a database type string for a server name. The string arrives in DbType.value, whose
     * earlier content is neither sent nor kept.
     */
    @Override
	public DbError DbFetchDatabaseType(final String ServerName, final StringHolder DbType, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchDatabaseType", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchDatabaseType", true);
                    // ServerName is the only in argument. DbType is out only, so nothing the
                    // caller placed in it reaches the request.
                    _out.write_wstring(ServerName);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // Read between the result and ErrorInfo because DbType comes before ErrorInfo
                    // in the parameter list, and the reply follows that order.
                    DbType.value = _in.read_wstring();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchDatabaseType(ServerName, DbType, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Logs on with the given logon structure, server name and database name. logonInfoHolder
     * receives the logon structure from the reply, and flags is both sent and replaced.
     */
    @Override
	public DbError DbLogonServer(final DbLogonInfo logonInfo, final DbLogonInfoHolder logonInfoHolder, final String ServerName, final String DatabaseName, final IntHolder flags, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbLogonServer", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbLogonServer", true);
                    // logonInfo is only written and logonInfoHolder is only read, so the structure
                    // the caller passes in is not changed by the remote call itself.
                    DbLogonInfo_TYPEHelper.write(_out, logonInfo);
                    _out.write_wstring(ServerName);
                    _out.write_wstring(DatabaseName);
                    // flags is inout, so its current value is read from the holder here. A null
                    // flags therefore fails after the request stream is opened but before _invoke
                    // sends anything.
                    _out.write_ulong(flags.value);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // Reply order is the logon structure, then flags, then the error details,
                    // matching the order of the out and inout parameters.
                    logonInfoHolder.value = DbLogonInfo_TYPEHelper.read(_in);
                    // Overwrites the caller's input flags with the value from the reply, so the
                    // original input value is gone once the call returns.
                    flags.value = _in.read_ulong();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbLogonServer(logonInfo, logonInfoHolder, ServerName, DatabaseName, flags, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends only the server handle and reads back the DbError and the error details.
     */
    @Override
	public DbError DbLogoffServer(final int serverHandle, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbLogoffServer", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbLogoffServer", true);
                    // The handle is written as an unsigned 32-bit value from the Java int's bits,
                    // just as in the other handle-based calls here.
                    _out.write_ulong(serverHandle);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbLogoffServer(serverHandle, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and returns, in ServerName.value, the name string read from the reply.
     */
    @Override
	public DbError DbFetchServerName(final int serverHandle, final StringHolder ServerName, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchServerName", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchServerName", true);
                    _out.write_ulong(serverHandle);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The name is read before ErrorInfo, again following parameter order.
                    ServerName.value = _in.read_wstring();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchServerName(serverHandle, ServerName, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends two logon structures with three name strings and a list of match options, and returns
     * the boolean outcome in MatchStatus.value.
     */
    @Override
	public DbError DbMatchLogonInfo(final DbLogonInfo Info_1, final DbLogonInfo Info_2, final String ServerName, final String DatabaseName, final String UserName, final DbMatchLogonInfoOptions[] MatchOptions, final BooleanHolder MatchStatus) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbMatchLogonInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbMatchLogonInfo", true);
                    // Both logon structures go through the same helper, Info_1 first, so their
                    // order on the wire follows the parameter list.
                    DbLogonInfo_TYPEHelper.write(_out, Info_1);
                    DbLogonInfo_TYPEHelper.write(_out, Info_2);
                    _out.write_wstring(ServerName);
                    _out.write_wstring(DatabaseName);
                    _out.write_wstring(UserName);
                    // The options array is written as a CDR sequence, with its length first and
                    // then each element, so an empty array sends just a zero length.
                    SeqDbMatchLogonInfoOptionsHelper.write(_out, MatchOptions);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // This operation has no ErrorInfo parameter, so the reply holds only the
                    // DbError and this boolean, and nothing more is read.
                    MatchStatus.value = _in.read_boolean();
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            // On the local path, MatchStatus is filled by the servant itself rather than from a
            // reply.
            return _self.DbMatchLogonInfo(Info_1, Info_2, ServerName, DatabaseName, UserName, MatchOptions, MatchStatus);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, the current logon structure, and the parameter and DLL name strings, and
     * receives a logon structure in newLogonInfo.value.
     */
    @Override
	public DbError DbUpdateLogonInfo(final int serverHandle, final DbLogonInfo currentLogonInfo, final DbLogonInfoHolder newLogonInfo, final String Parameters, final String DLLName, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbUpdateLogonInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbUpdateLogonInfo", true);
                    _out.write_ulong(serverHandle);
                    DbLogonInfo_TYPEHelper.write(_out, currentLogonInfo);
                    _out.write_wstring(Parameters);
                    _out.write_wstring(DLLName);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // newLogonInfo is out only, so its value before the call is never written to
                    // the request and is simply replaced here.
                    newLogonInfo.value = DbLogonInfo_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbUpdateLogonInfo(serverHandle, currentLogonInfo, newLogonInfo, Parameters, DLLName, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Has the same request shape as DbUpdateLogonInfo: handle, logon structure, parameter string
     * and DLL name. Here the out logon structure comes after the strings in the parameter list,
     * and the reply is read in that order.
     */
    @Override
	public DbError DbFetchLogonUIInfo(final int serverHandle, final DbLogonInfo previousLogonInfo, final String Parameters, final String DLLName, final DbLogonInfoHolder currentLogonInfo, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchLogonUIInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchLogonUIInfo", true);
                    _out.write_ulong(serverHandle);
                    DbLogonInfo_TYPEHelper.write(_out, previousLogonInfo);
                    _out.write_wstring(Parameters);
                    _out.write_wstring(DLLName);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The previous logon structure only travels out, and this freshly decoded one
                    // replaces currentLogonInfo.value.
                    currentLogonInfo.value = DbLogonInfo_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchLogonUIInfo(serverHandle, previousLogonInfo, Parameters, DLLName, currentLogonInfo, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, table options and a type name, and receives a sequence of qualifier
     * strings plus a separate count in Qualifiers and numberOfStrings.
     */
    @Override
	public DbError DbFetchTableQualifiers(final int serverHandle, final DbFetchTableOptions options, final String typeName, final SeqWstringHolder Qualifiers, final IntHolder numberOfStrings, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchTableQualifiers", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchTableQualifiers", true);
                    _out.write_ulong(serverHandle);
                    DbFetchTableOptions_TYPEHelper.write(_out, options);
                    _out.write_wstring(typeName);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The sequence carries its own length, while numberOfStrings is a second value
                    // read straight after it. Nothing here checks that the two agree.
                    Qualifiers.value = SeqWstringHelper.read(_in);
                    numberOfStrings.value = _in.read_ulong();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchTableQualifiers(serverHandle, options, typeName, Qualifiers, numberOfStrings, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, table options, an owner name and the firstCall flag, and receives table
     * descriptions and a count in that order.
     */
    @Override
	public DbError DbFetchTableList(final int serverHandle, final DbFetchTableOptions options, final String ownerName, final boolean firstCall, final SeqDbTableInfosHolder tableInfos, final IntHolder numberOfElements, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchTableList", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchTableList", true);
                    _out.write_ulong(serverHandle);
                    DbFetchTableOptions_TYPEHelper.write(_out, options);
                    _out.write_wstring(ownerName);
                    // firstCall is written after ownerName as a CDR boolean, a single octet.
                    _out.write_boolean(firstCall);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The table sequence is read before the count, following parameter order, with
                    // the error details last.
                    tableInfos.value = SeqDbTableInfosHelper.read(_in);
                    numberOfElements.value = _in.read_ulong();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchTableList(serverHandle, options, ownerName, firstCall, tableInfos, numberOfElements, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Fetches the description of one named table into tableInfo.value. The argument order is
     * handle, name, options, whereas DbFetchTableList writes options before its name string,
     * because each write order follows its own operation's parameter list.
     */
    @Override
	public DbError DbFetchTableInfoEx(final int serverHandle, final String tableName, final DbFetchTableInfoOptions options, final DbTableInfoHolder tableInfo, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchTableInfoEx", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchTableInfoEx", true);
                    _out.write_ulong(serverHandle);
                    _out.write_wstring(tableName);
                    DbFetchTableInfoOptions_TYPEHelper.write(_out, options);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The structure is decoded by the same helper that DbFreeTableInfo and the
                    // field and index calls use to send table descriptions.
                    tableInfo.value = DbTableInfo_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchTableInfoEx(serverHandle, tableName, options, tableInfo, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Hands a table description back to the receiving side. The reply carries only the DbError, so
     * there is no ErrorInfo holder and no out value.
     */
    @Override
	public DbError DbFreeTableInfo(final DbTableInfo tableInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFreeTableInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFreeTableInfo", true);
                    DbTableInfo_TYPEHelper.write(_out, tableInfo);
                    _in = this._invoke(_out);
                    // Returning straight from the read still runs the finally block, which
                    // releases the reply.
                    return DbError_TYPEHelper.read(_in);
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFreeTableInfo(tableInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, a table description, an options word and two sequences of parameter
     * descriptions and values. It receives a field count, the field descriptions and the error
     * details.
     */
    @Override
	public DbError DbFetchTableFields(final int serverHandle, final DbTableInfo tableInfo, final int options, final DbParameterInfo[] Parameters, final DbValue[] ParameterValues, final IntHolder numberOfElements, final SeqDbFieldInfosHolder fieldInfos, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchTableFields", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchTableFields", true);
                    _out.write_ulong(serverHandle);
                    DbTableInfo_TYPEHelper.write(_out, tableInfo);
                    // options is a plain int sent as an unsigned 32-bit value here, not an options
                    // structure as in the table-list calls.
                    _out.write_ulong(options);
                    // Parameters and ParameterValues are written as two independent sequences,
                    // each with its own length. Nothing here pairs them, so keeping their lengths
                    // equal is the caller's job.
                    SeqDbParameterInfosHelper.write(_out, Parameters);
                    SeqDbValuesHelper.write(_out, ParameterValues);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // Here the count is read before the sequence, the reverse of
                    // DbFetchTableQualifiers, because numberOfElements precedes fieldInfos in this
                    // operation's parameters.
                    numberOfElements.value = _in.read_ulong();
                    fieldInfos.value = SeqDbFieldInfosHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchTableFields(serverHandle, tableInfo, options, Parameters, ParameterValues, numberOfElements, fieldInfos, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and a table description, and receives the parameter descriptions with the
     * count read first and the sequence second, as in DbFetchTableFields.
     */
    @Override
	public DbError DbFetchTableParameters(final int serverHandle, final DbTableInfo tableInfo, final IntHolder numberOfElements, final SeqDbParameterInfosHolder Parameters, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchTableParameters", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchTableParameters", true);
                    _out.write_ulong(serverHandle);
                    DbTableInfo_TYPEHelper.write(_out, tableInfo);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    numberOfElements.value = _in.read_ulong();
                    // The decoded sequence replaces Parameters.value entirely, and nothing from
                    // the holder's old value is sent or merged.
                    Parameters.value = SeqDbParameterInfosHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchTableParameters(serverHandle, tableInfo, numberOfElements, Parameters, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and a table description, and receives index descriptions, with the count
     * first and then the sequence.
     */
    @Override
	public DbError DbFetchTableIndexes(final int serverHandle, final DbTableInfo tableInfo, final IntHolder numberOfElements, final SeqDbIndexInfosHolder indexInfos, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchTableIndexes", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchTableIndexes", true);
                    // The handle goes out with write_long, while the other operations use
                    // write_ulong. Both encode a Java int as the same four bytes, so the bytes on
                    // the wire are identical for a given handle.
                    _out.write_long(serverHandle);
                    DbTableInfo_TYPEHelper.write(_out, tableInfo);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    numberOfElements.value = _in.read_ulong();
                    indexInfos.value = SeqDbIndexInfosHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchTableIndexes(serverHandle, tableInfo, numberOfElements, indexInfos, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends two table descriptions, primary first and foreign second, so swapping the arguments
     * swaps their places on the wire and their roles at the receiving side.
     */
    @Override
	public DbError DbGetForeignKeyInfo(final int serverHandle, final DbTableInfo primaryTable, final DbTableInfo foreignTable, final IntHolder numberOfElements, final SeqDbForeignKeyInfosHolder foreignKeyInfos, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbGetForeignKeyInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbGetForeignKeyInfo", true);
                    _out.write_ulong(serverHandle);
                    DbTableInfo_TYPEHelper.write(_out, primaryTable);
                    DbTableInfo_TYPEHelper.write(_out, foreignTable);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    numberOfElements.value = _in.read_ulong();
                    // The foreign-key sequence follows its count, mirroring the index and field
                    // calls.
                    foreignKeyInfos.value = SeqDbForeignKeyInfosHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbGetForeignKeyInfo(serverHandle, primaryTable, foreignTable, numberOfElements, foreignKeyInfos, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, the two query definition parts, the query options and the forReportSQL
     * flag, and receives a command string in theCommand.value.
     */
    @Override
	public DbError DbBuildCommand(final int serverHandle, final DbQueryDefinition1 queryClause, final DbQueryDefinition2 objectClause, final DbQueryOptions options, final boolean forReportSQL, final StringHolder theCommand, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbBuildCommand", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbBuildCommand", true);
                    _out.write_ulong(serverHandle);
                    // The two definition parts use separate helpers and are written in order, with
                    // the query clause before the object clause.
                    DbQueryDefinition_TYPE1Helper.write(_out, queryClause);
                    DbQueryDefinition_TYPE2Helper.write(_out, objectClause);
                    DbQueryOptions_TYPEHelper.write(_out, options);
                    // forReportSQL is the last in argument, written as a CDR boolean.
                    _out.write_boolean(forReportSQL);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    theCommand.value = _in.read_wstring();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbBuildCommand(serverHandle, queryClause, objectClause, options, forReportSQL, theCommand, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, query type, both definition parts, options, an SQL statement and a
     * relationship value, and receives a total count and the record values.
     */
    @Override
	public DbError DbExecuteQuery(final int serverHandle, final DbQueryType queryType, final DbQueryDefinition1 queryClause, final DbQueryDefinition2 objectClause, final DbQueryOptions options, final String sqlStatement, final DbRelationshipValue rid, final IntHolder totalCount, final SeqDbValuesHolder recordValues, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbExecuteQuery", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbExecuteQuery", true);
                    _out.write_ulong(serverHandle);
                    DbQueryType_TYPEHelper.write(_out, queryType);
                    DbQueryDefinition_TYPE1Helper.write(_out, queryClause);
                    DbQueryDefinition_TYPE2Helper.write(_out, objectClause);
                    DbQueryOptions_TYPEHelper.write(_out, options);
                    _out.write_wstring(sqlStatement);
                    DbRelationshipValue_TYPEHelper.write(_out, rid);
                    // totalCount is inout, so its current value is sent last, after rid. A null
                    // totalCount holder fails here, before _invoke.
                    _out.write_ulong(totalCount.value);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The count from the reply replaces the one sent. For example, passing 0 and
                    // getting back a wire value of 25 leaves totalCount.value at 25, while counts
                    // above 2147483647 read as negative ints.
                    totalCount.value = _in.read_ulong();
                    recordValues.value = SeqDbValuesHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbExecuteQuery(serverHandle, queryType, queryClause, objectClause, options, sqlStatement, rid, totalCount, recordValues, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and a query id, both as unsigned 32-bit values, and reads back the DbError
     * and the error details.
     */
    @Override
	public DbError DbCancelQuery(final int serverHandle, final int queryId, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbCancelQuery", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbCancelQuery", true);
                    _out.write_ulong(serverHandle);
                    _out.write_ulong(queryId);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbCancelQuery(serverHandle, queryId, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends only the handle and reads back the DbError and the error details. On the local path,
     * the servant gets that handle and holder directly.
     */
    @Override
	public DbError DbCloseRowset(final int serverHandle, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbCloseRowset", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbCloseRowset", true);
                    _out.write_ulong(serverHandle);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbCloseRowset(serverHandle, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and a filter node structure, encoded by its helper. The reply holds only
     * the DbError and the error details.
     */
    @Override
	public DbError DbUpdateFilter(final int serverHandle, final DbFieldRangeNode filterNode, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbUpdateFilter", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbUpdateFilter", true);
                    _out.write_ulong(serverHandle);
                    DbFieldRangeNode_TYPEHelper.write(_out, filterNode);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbUpdateFilter(serverHandle, filterNode, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, a sort field count and the sort field array, and reads back only the
     * DbError and the error details.
     */
    @Override
	public DbError DbUpdateSort(final int serverHandle, final int numberOfSortFields, final DbSortFieldInfo[] sortFieldInfo, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbUpdateSort", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbUpdateSort", true);
                    _out.write_ulong(serverHandle);
                    // The count travels as its own value and the sequence helper writes the
                    // array's length again. With numberOfSortFields 2 and a three-element array,
                    // the request holds both 2 and 3, so keeping them equal is up to the caller.
                    _out.write_ulong(numberOfSortFields);
                    SeqDbSortFieldInfosHelper.write(_out, sortFieldInfo);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbUpdateSort(serverHandle, numberOfSortFields, sortFieldInfo, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends only the handle and receives a field count and field descriptions, in the same order
     * and with the same helpers as DbFetchTableFields.
     */
    @Override
	public DbError DbFetchRowsetFields(final int serverHandle, final IntHolder numberOfElements, final SeqDbFieldInfosHolder fieldInfos, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbFetchRowsetFields", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbFetchRowsetFields", true);
                    _out.write_ulong(serverHandle);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    numberOfElements.value = _in.read_ulong();
                    fieldInfos.value = SeqDbFieldInfosHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbFetchRowsetFields(serverHandle, numberOfElements, fieldInfos, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and a field binding description, and receives a binding handle structure in
     * theBoundField.value.
     */
    @Override
	public DbError DbBindToFieldEx(final int serverHandle, final DbFieldBindingInfo fieldInfo, final DbBindingHandleHolder theBoundField, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbBindToFieldEx", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbBindToFieldEx", true);
                    _out.write_ulong(serverHandle);
                    DbFieldBindingInfo_TYPEHelper.write(_out, fieldInfo);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The binding handle has its own helper, so its layout is decoded as a
                    // structure, not as a plain ulong like serverHandle.
                    theBoundField.value = DbBindingHandle_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbBindToFieldEx(serverHandle, fieldInfo, theBoundField, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and noOfRowsToRead, and receives row data, a row count, an end-of-data flag
     * and the error details.
     */
    @Override
	public DbError DbReadNRecords(final int serverHandle, final int noOfRowsToRead, final SeqRowDataHolder rowData, final IntHolder numberOfRows, final BooleanHolder atEOF, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbReadNRecords", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbReadNRecords", true);
                    _out.write_ulong(serverHandle);
                    _out.write_ulong(noOfRowsToRead);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // Reply order is row data, row count, atEOF flag, then error details. Each
                    // read must stay in that order, or later values are decoded from the wrong
                    // bytes.
                    rowData.value = SeqRowDataHelper.read(_in);
                    numberOfRows.value = _in.read_ulong();
                    atEOF.value = _in.read_boolean();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbReadNRecords(serverHandle, noOfRowsToRead, rowData, numberOfRows, atEOF, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the same request as DbReadNRecords. Only the decoding of rowData differs, using the
     * DbValue sequence helper instead of the row data helper.
     */
    @Override
	public DbError DbReadNRecordValues(final int serverHandle, final int noOfRowsToRead, final SeqDbValuesHolder rowData, final IntHolder numberOfRows, final BooleanHolder atEOF, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbReadNRecordValues", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbReadNRecordValues", true);
                    _out.write_ulong(serverHandle);
                    _out.write_ulong(noOfRowsToRead);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // Because a different helper reads this sequence, the holder type differs too,
                    // and the remaining reads match DbReadNRecords.
                    rowData.value = SeqDbValuesHelper.read(_in);
                    numberOfRows.value = _in.read_ulong();
                    atEOF.value = _in.read_boolean();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbReadNRecordValues(serverHandle, noOfRowsToRead, rowData, numberOfRows, atEOF, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, an offset, a length and bytesPerItem, and receives the bytes in data.value
     * along with the error details.
     */
    @Override
	public DbError ReadLOB(final int serverHandle, final int offset, final int length, final short bytesPerItem, final SeqOctetHolder data, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("ReadLOB", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("ReadLOB", true);
                    _out.write_ulong(serverHandle);
                    // A negative Java int goes out as its unsigned equivalent, so -1 becomes
                    // 4294967295. This lets offsets and lengths of 2147483648 or more still be
                    // expressed.
                    _out.write_ulong(offset);
                    _out.write_ulong(length);
                    // bytesPerItem is a Java short written as a signed 16-bit CDR short, so its
                    // range is -32768 to 32767.
                    _out.write_short(bytesPerItem);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The size of data.value comes from the sequence length in the reply, not from
                    // the length argument sent above.
                    data.value = SeqOctetHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.ReadLOB(serverHandle, offset, length, bytesPerItem, data, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle and a function code, and receives a support info structure in
     * functionInfo.value.
     */
    @Override
	public DbError DbGetServerFunctionInfo(final int serverHandle, final int function, final DbServerFunctionSupportInfoHolder functionInfo, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbGetServerFunctionInfo", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbGetServerFunctionInfo", true);
                    _out.write_ulong(serverHandle);
                    // function is a plain int, written as an unsigned 32-bit value after the
                    // handle.
                    _out.write_ulong(function);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    functionInfo.value = DbServerFunctionSupportInfo_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbGetServerFunctionInfo(serverHandle, function, functionInfo, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, a calculated field, a table count and the table descriptions, and receives
     * the calculated field back.
     */
    @Override
	public DbError DbParseExpressionOnServer(final int serverHandle, final DbFieldInfoHolder calculatedField, final int numberOfTables, final DbTableInfo[] tableInfos, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbParseExpressionOnServer", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbParseExpressionOnServer", true);
                    _out.write_ulong(serverHandle);
                    // calculatedField is inout, so its current value is taken from the holder and
                    // sent. A null holder fails here, before _invoke.
                    DbFieldInfo_TYPEHelper.write(_out, calculatedField.value);
                    // numberOfTables and the tableInfos sequence are sent separately, each with
                    // its own count, as in DbUpdateSort.
                    _out.write_ulong(numberOfTables);
                    SeqDbTableInfosHelper.write(_out, tableInfos);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    // The field from the reply replaces the one the caller passed in, so the
                    // caller's original value is no longer held in calculatedField after the call.
                    calculatedField.value = DbFieldInfo_TYPEHelper.read(_in);
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbParseExpressionOnServer(serverHandle, calculatedField, numberOfTables, tableInfos, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Sends the handle, a window value and four strings, and receives one string in
     * uiProperty.value with the error details.
     */
    @Override
	public DbError DbHandleUIPropertyRequest(final int serverHandle, final int theWindow, final String propName, final String propValue1, final String propValue2, final String returnValue, final StringHolder uiProperty, final DbErrorInfoHolder ErrorInfo) {
        ServantObject _so = null;
        while (true) {
            if (_is_local()) {
                _so = _servant_preinvoke("DbHandleUIPropertyRequest", _DbDLLStub._ob_opsClass);
                if (_so == null) {
                    continue;
                }
            }
            else {
                InputStream _in = null;
                OutputStream _out = null;
                try {
                    _out = this._request("DbHandleUIPropertyRequest", true);
                    _out.write_ulong(serverHandle);
                    _out.write_ulong(theWindow);
                    _out.write_wstring(propName);
                    _out.write_wstring(propValue1);
                    _out.write_wstring(propValue2);
                    // returnValue is written to the request like the other strings and is never
                    // read back. Only uiProperty is filled from the reply.
                    _out.write_wstring(returnValue);
                    _in = this._invoke(_out);
                    final DbError _result = DbError_TYPEHelper.read(_in);
                    uiProperty.value = _in.read_wstring();
                    ErrorInfo.value = DbErrorInfo_TYPEHelper.read(_in);
                    return _result;
                }
                catch (RemarshalException _rm) {
                    continue;
                }
                catch (ApplicationException _ax) {
                    final String _id = _ax.getId();
                    _in = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    this._releaseReply(_in);
                }
            }
            break;
        }
        final DbDLLOperations _self = (DbDLLOperations)_so.servant;
        try {
            return _self.DbHandleUIPropertyRequest(serverHandle, theWindow, propName, propValue1, propValue2, returnValue, uiProperty, ErrorInfo);
        }
        finally {
            this._servant_postinvoke(_so);
        }
    }
    
    /**
     * Resolves a class by name with Class.forName, using the class loader of this class.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, an Error. It therefore escapes
            // the static initializer of _ob_opsClass without needing a checked-exception
            // declaration.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Cache for the operations class. It is set only by the _ob_opsClass initializer, and this
     * declaration has no initializer of its own, so nothing resets it afterwards.
     */
    static Class dbDLLOperationsClass;
}
