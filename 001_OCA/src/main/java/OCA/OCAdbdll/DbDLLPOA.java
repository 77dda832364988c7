/*
 * Turns incoming remote requests for one database-access interface into calls on abstract
 * operation methods that a subclass supplies through DbDLLOperations. The ORB passes each request
 * to _invoke with an operation name, an input stream of marshalled arguments and a handler for the
 * reply. _invoke finds the name in a sorted table by binary search and hands the stream to a
 * private handler for that operation. Each handler reads the in and inout arguments in wire order,
 * calls the operation, then writes the returned status followed by every out and inout value into
 * a reply stream. The servant keeps no state of its own between requests; any state lives in the
 * subclass.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

/**
 * Subclasses only have to implement the DbDLLOperations methods; request dispatch, argument
 * decoding and reply encoding all happen here.
 */
public abstract class DbDLLPOA extends Servant implements InvokeHandler, DbDLLOperations
{

  /**
   * Holds the single repository ID this servant claims to support; _all_interfaces hands this same
   * array back to the POA.
   */
  static final String[] _ob_ids_ = {
    "IDL:OCA/OCAdbdll/DbDLL:1.0"
  };
  
  /** get reference to this servant */
  public DbDLL _this()
  {
    // Gets the object reference for this servant from the base class and narrows it to DbDLL
    // through the generated helper, so callers get a typed reference rather than a plain object.
    return DbDLLHelper.narrow(super._this_object());
  }
  
  /** get reference to this servant */
  public DbDLL _this(ORB orb)
  {
    // Same as the no-argument form, but passes the given ORB to the base class so the reference
    // comes from that ORB.
    return DbDLLHelper.narrow(super._this_object(orb));
  }
  
  /**
   * Ignores both the POA and the object id, so every object this servant incarnates reports the
   * same interface list.
   */
  public String[] _all_interfaces(POA poa, byte[] obj_id)
  {
    return _ob_ids_;
  }
  
  public OutputStream _invoke(
    String meth,
    InputStream in,
    ResponseHandler handler)
  {
    // The binary search below depends on this table being sorted by String.compareTo, which
    // compares UTF-16 code units, so all uppercase letters come before lowercase ones. ReadLOB
    // sorts after every Db name because 'R' follows 'D'. Each name's position must equal its case
    // number in the switch; inserting a name shifts every later index. The table is rebuilt on
    // every call because it is a local.
    final String[] SVR_METHODS = {
      "DbBindToFieldEx",
      "DbBuildCommand",
      "DbCancelQuery",
      "DbCloseRowset",
      "DbExecuteQuery",
      "DbFetchDatabaseType",
      "DbFetchLogonUIInfo",
      "DbFetchRowsetFields",
      "DbFetchServerName",
      "DbFetchTableFields",
      "DbFetchTableIndexes",
      "DbFetchTableInfoEx",
      "DbFetchTableList",
      "DbFetchTableParameters",
      "DbFetchTableQualifiers",
      "DbFreeTableInfo",
      "DbGetForeignKeyInfo",
      "DbGetInfo",
      "DbGetServerFunctionInfo",
      "DbHandleUIPropertyRequest",
      "DbInitialize",
      "DbLogoffServer",
      "DbLogonServer",
      "DbMatchLogonInfo",
      "DbParseExpressionOnServer",
      "DbReadNRecordValues",
      "DbReadNRecords",
      "DbTerminate",
      "DbUpdateFilter",
      "DbUpdateLogonInfo",
      "DbUpdateSort",
      "ReadLOB"
    };

    // Stays null only until a handler returns; the default case throws, so the method never
    // returns null.
    OutputStream out = null;

    // find method name
    int left = 0;
    // The upper bound is exclusive, so the loop searches the half-open range from left up to but
    // not including right and stops once the range is empty.
    int right = SVR_METHODS.length;
    // Minus one means the name was not found; it falls to the default case of the switch.
    int index = -1;
    while (left < right) 
    {
        // search space = [left,right)
        int mid = (left+right)/2;
        // Traced for "DbGetInfo": mid=16 gives "DbGetForeignKeyInfo", where 'F'<'I', so res<0 and
        // left=17. Then mid=24 gives "DbParseExpressionOnServer", which is greater, so right=24.
        // Then mid=20 gives "DbInitialize", greater, so right=20. Then mid=18 gives
        // "DbGetServerFunctionInfo", greater, so right=18. Then mid=17 matches and index=17. The
        // match is case-sensitive, so "dbgetinfo" is not found.
        int res = SVR_METHODS[mid].compareTo(meth);
        if (res==0) {
            index = mid;
            break;
        } else if (res>0) {
            // The table entry is greater than the requested name, so the name can only be in the
            // lower half; mid is dropped from the range because right is exclusive.
            right = mid;
        } else {
            // The table entry is smaller, so the search moves past mid into the upper half.
            left = mid+1;
        }
    }
    // Each case hands the same stream and handler to the matching private method, which returns
    // the reply stream it built through handler.createReply.
    switch (index) 
    {
    case 0:		// DbBindToFieldEx
      {
          out = handleDbBindToFieldEx(in, handler);
      }
      break;
    case 1:		// DbBuildCommand
      {
          out = handleDbBuildCommand(in, handler);
      }
      break;
    case 2:		// DbCancelQuery
      {
          out = handleDbCancelQuery(in, handler);
      }
      break;
    case 3:		// DbCloseRowset
      {
          out = handleDbCloseRowset(in, handler);
      }
      break;
    case 4:		// DbExecuteQuery
      {
          out = handleDbExecuteQuery(in, handler);
      }
      break;
    case 5:		// DbFetchDatabaseType
      {
          out = handleDbFetchDatabaseType(in, handler);
      }
      break;
    case 6:		// DbFetchLogonUIInfo
      {
          out = handleDbFetchLogonUIInfo(in, handler);
      }
      break;
    case 7:		// DbFetchRowsetFields
      {
          out = handleDbFetchRowsetFields(in, handler);
      }
      break;
    case 8:		// DbFetchServerName
      {
          out = handleDbFetchServerName(in, handler);
      }
      break;
    case 9:		// DbFetchTableFields
      {
          out = handleDbFetchTableFields(in, handler);
      }
      break;
    case 10:		// DbFetchTableIndexes
      {
          out = handleDbFetchTableIndexes(in, handler);
      }
      break;
    case 11:		// DbFetchTableInfoEx
      {
          out = handleDbFetchTableInfoEx(in, handler);
      }
      break;
    case 12:		// DbFetchTableList
      {
          out = handleDbFetchTableList(in, handler);
      }
      break;
    case 13:		// DbFetchTableParameters
      {
          out = handleDbFetchTableParameters(in, handler);
      }
      break;
    case 14:		// DbFetchTableQualifiers
      {
          out = handleDbFetchTableQualifiers(in, handler);
      }
      break;
    case 15:		// DbFreeTableInfo
      {
          out = handleDbFreeTableInfo(in, handler);
      }
      break;
    case 16:		// DbGetForeignKeyInfo
      {
          out = handleDbGetForeignKeyInfo(in, handler);
      }
      break;
    case 17:		// DbGetInfo
      {
          out = handleDbGetInfo(in, handler);
      }
      break;
    case 18:		// DbGetServerFunctionInfo
      {
          out = handleDbGetServerFunctionInfo(in, handler);
      }
      break;
    case 19:		// DbHandleUIPropertyRequest
      {
          out = handleDbHandleUIPropertyRequest(in, handler);
      }
      break;
    case 20:		// DbInitialize
      {
          out = handleDbInitialize(in, handler);
      }
      break;
    case 21:		// DbLogoffServer
      {
          out = handleDbLogoffServer(in, handler);
      }
      break;
    case 22:		// DbLogonServer
      {
          out = handleDbLogonServer(in, handler);
      }
      break;
    case 23:		// DbMatchLogonInfo
      {
          out = handleDbMatchLogonInfo(in, handler);
      }
      break;
    case 24:		// DbParseExpressionOnServer
      {
          out = handleDbParseExpressionOnServer(in, handler);
      }
      break;
    case 25:		// DbReadNRecordValues
      {
          out = handleDbReadNRecordValues(in, handler);
      }
      break;
    case 26:		// DbReadNRecords
      {
          out = handleDbReadNRecords(in, handler);
      }
      break;
    case 27:		// DbTerminate
      {
          out = handleDbTerminate(in, handler);
      }
      break;
    case 28:		// DbUpdateFilter
      {
          out = handleDbUpdateFilter(in, handler);
      }
      break;
    case 29:		// DbUpdateLogonInfo
      {
          out = handleDbUpdateLogonInfo(in, handler);
      }
      break;
    case 30:		// DbUpdateSort
      {
          out = handleDbUpdateSort(in, handler);
      }
      break;
    case 31:		// ReadLOB
      {
          out = handleReadLOB(in, handler);
      }
      break;
    default:
      // Reached when index is still -1, meaning the operation name is not in the table; the
      // request gets a BAD_OPERATION system exception and nothing from the stream is read.
      throw new BAD_OPERATION();
    }

    // The reply stream already holds the status and all out values in the order the handler wrote
    // them.
    return out;
  } // _invoke

  // helper methods
  private OutputStream handleDbBindToFieldEx(InputStream in, ResponseHandler handler)
  {
    // Every handler follows the same sequence. It reads the in arguments from the stream in
    // declaration order, creates holders for the out arguments, calls the operation, and only then
    // creates the reply. If the operation throws, no reply is created here and the exception
    // leaves _invoke.
    OutputStream out = null;
    // A ulong maps to a Java int, so wire values above 2147483647 show up as negatives; 4294967295
    // arrives as -1.
    int arg0                      = in.read_ulong();
    OCA.OCAdbdll.DbFieldBindingInfo arg1          = OCA.OCAdbdll.DbFieldBindingInfo_TYPEHelper.read(in);
    // Out arguments read nothing from the stream; the operation is expected to fill the holder's
    // value before returning.
    OCA.OCAdbdll.DbBindingHandleHolder arg2      = new OCA.OCAdbdll.DbBindingHandleHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbBindToFieldEx( arg0, arg1, arg2, arg3 );
    // The reply starts with the returned status, then the out values, then the error details. The
    // calling side must read them back in this same order.
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbBindingHandle_TYPEHelper.write( out, arg2.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg3.value );
    return out;
  }
    
  private OutputStream handleDbBuildCommand(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // The two query-definition parts arrive as separate structures, read one after the other in
    // the order the caller marshalled them.
    OCA.OCAdbdll.DbQueryDefinition1 arg1             = OCA.OCAdbdll.DbQueryDefinition_TYPE1Helper.read(in);
    OCA.OCAdbdll.DbQueryDefinition2 arg2             = OCA.OCAdbdll.DbQueryDefinition_TYPE2Helper.read(in);
    OCA.OCAdbdll.DbQueryOptions arg3              = OCA.OCAdbdll.DbQueryOptions_TYPEHelper.read(in);
    boolean arg4                   = in.read_boolean();
    com.dranetor.thirdparty.org.omg.CORBA.StringHolder arg5      = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg6 = new OCA.OCAdbdll.DbErrorInfoHolder();
    // The built command text comes back through the StringHolder and goes onto the wire as a wide
    // string.
    OCA.OCAdbdll.DbError result = DbBuildCommand( arg0, arg1, arg2, arg3, arg4, arg5, arg6 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_wstring(arg5.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg6.value );
    return out;
  }
    
  private OutputStream handleDbCancelQuery(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Both leading arguments are plain ulongs. The operation receives them in the order they were
    // read.
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbCancelQuery( arg0, arg1, arg2 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg2.value );
    return out;
  }
    
  private OutputStream handleDbCloseRowset(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Only one ulong comes in. The reply carries just the status and the error details.
    int arg0                      = in.read_ulong();
    OCA.OCAdbdll.DbErrorInfoHolder arg1 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbCloseRowset( arg0, arg1 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg1.value );
    return out;
  }
    
  private OutputStream handleDbExecuteQuery(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // This handler reads the largest set of inputs in the file. It reads eight values in a fixed
    // order: ulong, query type, two definition parts, options, a wide string, a relationship
    // value, and finally the inout ulong.
    OCA.OCAdbdll.DbQueryType arg1                 = OCA.OCAdbdll.DbQueryType_TYPEHelper.read(in);
    OCA.OCAdbdll.DbQueryDefinition1 arg2             = OCA.OCAdbdll.DbQueryDefinition_TYPE1Helper.read(in);
    OCA.OCAdbdll.DbQueryDefinition2 arg3             = OCA.OCAdbdll.DbQueryDefinition_TYPE2Helper.read(in);
    OCA.OCAdbdll.DbQueryOptions arg4              = OCA.OCAdbdll.DbQueryOptions_TYPEHelper.read(in);
    String arg5                    = in.read_wstring();
    OCA.OCAdbdll.DbRelationshipValue arg6             = OCA.OCAdbdll.DbRelationshipValue_TYPEHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg7           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    // arg7 is an inout argument, so its holder is seeded from the stream before the call. The
    // operation sees the caller's value and may replace it; whatever the holder holds afterwards
    // is sent back.
    arg7.value = in.read_ulong();
    OCA.OCAdbdll.SeqDbValuesHolder arg8         = new OCA.OCAdbdll.SeqDbValuesHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg9 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbExecuteQuery( arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The inout ulong is written before the value sequence, following the argument order of the
    // operation.
    out.write_ulong(arg7.value);
    OCA.OCAdbdll.SeqDbValuesHelper.write( out, arg8.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg9.value );
    return out;
  }
    
  private OutputStream handleDbFetchDatabaseType(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // This operation has no leading ulong; its only input is a wide string.
    String arg0                    = in.read_wstring();
    com.dranetor.thirdparty.org.omg.CORBA.StringHolder arg1      = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchDatabaseType( arg0, arg1, arg2 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_wstring(arg1.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg2.value );
    return out;
  }
    
  private OutputStream handleDbFetchLogonUIInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // The two wide strings are read after the logon structure, in that order. Swapping reads would
    // misalign every later field.
    OCA.OCAdbdll.DbLogonInfo arg1                 = OCA.OCAdbdll.DbLogonInfo_TYPEHelper.read(in);
    String arg2                    = in.read_wstring();
    String arg3                    = in.read_wstring();
    // The filled logon information goes back to the caller in this out holder.
    OCA.OCAdbdll.DbLogonInfoHolder arg4         = new OCA.OCAdbdll.DbLogonInfoHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchLogonUIInfo( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbLogonInfo_TYPEHelper.write( out, arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbFetchRowsetFields(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // The count and the field sequence are separate out values and are written to the reply in
    // that order.
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg1           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.SeqDbFieldInfosHolder arg2     = new OCA.OCAdbdll.SeqDbFieldInfosHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchRowsetFields( arg0, arg1, arg2, arg3 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_ulong(arg1.value);
    OCA.OCAdbdll.SeqDbFieldInfosHelper.write( out, arg2.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg3.value );
    return out;
  }
    
  private OutputStream handleDbFetchServerName(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    com.dranetor.thirdparty.org.omg.CORBA.StringHolder arg1      = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchServerName( arg0, arg1, arg2 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_wstring(arg1.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg2.value );
    return out;
  }
    
  private OutputStream handleDbFetchTableFields(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // Reads a table description, then a ulong, then a parameter sequence and a value sequence.
    // Sequences arrive as Java arrays from their helpers.
    OCA.OCAdbdll.DbTableInfo arg1                 = OCA.OCAdbdll.DbTableInfo_TYPEHelper.read(in);
    int arg2                      = in.read_ulong();
    OCA.OCAdbdll.DbParameterInfo[] arg3                 = OCA.OCAdbdll.SeqDbParameterInfosHelper.read(in);
    OCA.OCAdbdll.DbValue[] arg4                 = OCA.OCAdbdll.SeqDbValuesHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg5           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.SeqDbFieldInfosHolder arg6     = new OCA.OCAdbdll.SeqDbFieldInfosHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg7 = new OCA.OCAdbdll.DbErrorInfoHolder();
    // The reply carries the count first and the field-info sequence second.
    OCA.OCAdbdll.DbError result = DbFetchTableFields( arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_ulong(arg5.value);
    OCA.OCAdbdll.SeqDbFieldInfosHelper.write( out, arg6.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg7.value );
    return out;
  }
    
  private OutputStream handleDbFetchTableIndexes(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Unlike the other handlers, the first argument here is read as a signed long; both long and
    // ulong yield a Java int.
    int arg0                      = in.read_long();
    OCA.OCAdbdll.DbTableInfo arg1                 = OCA.OCAdbdll.DbTableInfo_TYPEHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg2           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.SeqDbIndexInfosHolder arg3     = new OCA.OCAdbdll.SeqDbIndexInfosHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();
    // Returns an index count and an index-info sequence through two out holders.
    OCA.OCAdbdll.DbError result = DbFetchTableIndexes( arg0, arg1, arg2, arg3, arg4 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_ulong(arg2.value);
    OCA.OCAdbdll.SeqDbIndexInfosHelper.write( out, arg3.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg4.value );
    return out;
  }
    
  private OutputStream handleDbFetchTableInfoEx(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // The table name is a wide string read between the leading ulong and the options structure.
    String arg1                    = in.read_wstring();
    OCA.OCAdbdll.DbFetchTableInfoOptions arg2     = OCA.OCAdbdll.DbFetchTableInfoOptions_TYPEHelper.read(in);
    OCA.OCAdbdll.DbTableInfoHolder arg3           = new OCA.OCAdbdll.DbTableInfoHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchTableInfoEx( arg0, arg1, arg2, arg3, arg4 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The table information the operation fills in goes into the reply right after the status.
    OCA.OCAdbdll.DbTableInfo_TYPEHelper.write( out, arg3.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg4.value );
    return out;
  }
    
  private OutputStream handleDbFetchTableList(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // Reads the fetch options, a wide string and a boolean, in that order, after the leading
    // ulong.
    OCA.OCAdbdll.DbFetchTableOptions arg1         = OCA.OCAdbdll.DbFetchTableOptions_TYPEHelper.read(in);
    String arg2                    = in.read_wstring();
    boolean arg3                   = in.read_boolean();
    OCA.OCAdbdll.SeqDbTableInfosHolder arg4     = new OCA.OCAdbdll.SeqDbTableInfosHolder();
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg5           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg6 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchTableList( arg0, arg1, arg2, arg3, arg4, arg5, arg6 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // Here the sequence comes before the count, the reverse of the field and index handlers,
    // because the holders are written in the operation's argument order.
    OCA.OCAdbdll.SeqDbTableInfosHelper.write( out, arg4.value);
    out.write_ulong(arg5.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg6.value );
    return out;
  }
    
  private OutputStream handleDbFetchTableParameters(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Same input layout as the index and field queries, a ulong followed by a table description.
    int arg0                      = in.read_ulong();
    OCA.OCAdbdll.DbTableInfo arg1                 = OCA.OCAdbdll.DbTableInfo_TYPEHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg2           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.SeqDbParameterInfosHolder arg3 = new OCA.OCAdbdll.SeqDbParameterInfosHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchTableParameters( arg0, arg1, arg2, arg3, arg4 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The count is written before the parameter sequence.
    out.write_ulong(arg2.value);
    OCA.OCAdbdll.SeqDbParameterInfosHelper.write( out, arg3.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg4.value );
    return out;
  }
    
  private OutputStream handleDbFetchTableQualifiers(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // Takes the same fetch-options structure as the table-list handler but no boolean.
    OCA.OCAdbdll.DbFetchTableOptions arg1         = OCA.OCAdbdll.DbFetchTableOptions_TYPEHelper.read(in);
    String arg2                    = in.read_wstring();
    OCA.OCAdbdll.SeqWstringHolder arg3          = new OCA.OCAdbdll.SeqWstringHolder();
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg4           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbFetchTableQualifiers( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The qualifier strings come back as a wide-string sequence, followed by the count.
    OCA.OCAdbdll.SeqWstringHelper.write( out, arg3.value);
    out.write_ulong(arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbFreeTableInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // This is the only handler whose input is just a structure with no leading ulong.
    OCA.OCAdbdll.DbTableInfo arg0                 = OCA.OCAdbdll.DbTableInfo_TYPEHelper.read(in);
    OCA.OCAdbdll.DbError result = DbFreeTableInfo( arg0 );
    out = handler.createReply();
    // With no out arguments, the reply holds the status alone.
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    return out;
  }
    
  private OutputStream handleDbGetForeignKeyInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // Two table descriptions are read back to back; the first one read becomes arg1.
    OCA.OCAdbdll.DbTableInfo arg1                 = OCA.OCAdbdll.DbTableInfo_TYPEHelper.read(in);
    OCA.OCAdbdll.DbTableInfo arg2                 = OCA.OCAdbdll.DbTableInfo_TYPEHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg3           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.SeqDbForeignKeyInfosHolder arg4 = new OCA.OCAdbdll.SeqDbForeignKeyInfosHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbGetForeignKeyInfo( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The count is written before the foreign-key sequence.
    out.write_ulong(arg3.value);
    OCA.OCAdbdll.SeqDbForeignKeyInfosHelper.write( out, arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbGetInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // The info type is decoded by its helper between the ulong and the call.
    OCA.OCAdbdll.DbInfoType arg1                  = OCA.OCAdbdll.DbInfoType_TYPEHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg2           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbGetInfo( arg0, arg1, arg2, arg3 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The requested value comes back as a single ulong.
    out.write_ulong(arg2.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg3.value );
    return out;
  }
    
  private OutputStream handleDbGetServerFunctionInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    // The support information is a structure returned through its own holder and written with its
    // type helper.
    OCA.OCAdbdll.DbServerFunctionSupportInfoHolder arg2 = new OCA.OCAdbdll.DbServerFunctionSupportInfoHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbGetServerFunctionInfo( arg0, arg1, arg2, arg3 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbServerFunctionSupportInfo_TYPEHelper.write( out, arg2.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg3.value );
    return out;
  }
    
  private OutputStream handleDbHandleUIPropertyRequest(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    // Four wide strings follow the two ulongs, and their order on the wire sets their positions in
    // the call.
    String arg2                    = in.read_wstring();
    String arg3                    = in.read_wstring();
    String arg4                    = in.read_wstring();
    String arg5                    = in.read_wstring();
    com.dranetor.thirdparty.org.omg.CORBA.StringHolder arg6      = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg7 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbHandleUIPropertyRequest( arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    out.write_wstring(arg6.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg7.value );
    return out;
  }
    
  private OutputStream handleDbInitialize(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Initialization takes a structure and a wide string with no leading ulong.
    OCA.OCAdbdll.DbInitializationInfo arg0        = OCA.OCAdbdll.DbInitializationInfo_TYPEHelper.read(in);
    String arg1                    = in.read_wstring();
    OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbInitialize( arg0, arg1, arg2 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg2.value );
    return out;
  }
    
  private OutputStream handleDbLogoffServer(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Takes one ulong and returns only the status and the error details.
    int arg0                      = in.read_ulong();
    OCA.OCAdbdll.DbErrorInfoHolder arg1 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbLogoffServer( arg0, arg1 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg1.value );
    return out;
  }
    
  private OutputStream handleDbLogonServer(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    OCA.OCAdbdll.DbLogonInfo arg0                 = OCA.OCAdbdll.DbLogonInfo_TYPEHelper.read(in);
    // Creating this out holder consumes nothing from the stream, so the reads continue with the
    // two wide strings as if it were not here.
    OCA.OCAdbdll.DbLogonInfoHolder arg1         = new OCA.OCAdbdll.DbLogonInfoHolder();
    String arg2                    = in.read_wstring();
    String arg3                    = in.read_wstring();
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg4           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    // arg4 is inout: its starting value comes from the caller and its final value is sent back
    // after the logon structure.
    arg4.value = in.read_ulong();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbLogonServer( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbLogonInfo_TYPEHelper.write( out, arg1.value);
    out.write_ulong(arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbMatchLogonInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Two logon structures, three wide strings and an options sequence are read, in that order.
    OCA.OCAdbdll.DbLogonInfo arg0                 = OCA.OCAdbdll.DbLogonInfo_TYPEHelper.read(in);
    OCA.OCAdbdll.DbLogonInfo arg1                 = OCA.OCAdbdll.DbLogonInfo_TYPEHelper.read(in);
    String arg2                    = in.read_wstring();
    String arg3                    = in.read_wstring();
    String arg4                    = in.read_wstring();
    OCA.OCAdbdll.DbMatchLogonInfoOptions[] arg5         = OCA.OCAdbdll.SeqDbMatchLogonInfoOptionsHelper.read(in);
    com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder arg6       = new com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder();
    OCA.OCAdbdll.DbError result = DbMatchLogonInfo( arg0, arg1, arg2, arg3, arg4, arg5, arg6 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // This is the only handler that has no error-details holder; its reply holds just the status
    // and the boolean.
    out.write_boolean(arg6.value);
    return out;
  }
    
  private OutputStream handleDbParseExpressionOnServer(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    OCA.OCAdbdll.DbFieldInfoHolder arg1         = new OCA.OCAdbdll.DbFieldInfoHolder();
    // The field description is inout: it is decoded into the holder before the call and written
    // back afterwards with whatever the operation left in it.
    arg1.value = OCA.OCAdbdll.DbFieldInfo_TYPEHelper.read(in);
    int arg2                      = in.read_ulong();
    // The table list comes in as an array read by the sequence helper after the second ulong.
    OCA.OCAdbdll.DbTableInfo[] arg3                     = OCA.OCAdbdll.SeqDbTableInfosHelper.read(in);
    OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbParseExpressionOnServer( arg0, arg1, arg2, arg3, arg4 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbFieldInfo_TYPEHelper.write( out, arg1.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg4.value );
    return out;
  }
    
  private OutputStream handleDbReadNRecordValues(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // Both ulongs are read before any holders are created.
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    OCA.OCAdbdll.SeqDbValuesHolder arg2         = new OCA.OCAdbdll.SeqDbValuesHolder();
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg3           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder arg4       = new com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbReadNRecordValues( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The value sequence, the ulong count and the boolean are written in that order, then the
    // error details.
    OCA.OCAdbdll.SeqDbValuesHelper.write( out, arg2.value);
    out.write_ulong(arg3.value);
    out.write_boolean(arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbReadNRecords(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    // Same shape as DbReadNRecordValues, but rows are returned as a row-data sequence.
    OCA.OCAdbdll.SeqRowDataHolder arg2          = new OCA.OCAdbdll.SeqRowDataHolder();
    com.dranetor.thirdparty.org.omg.CORBA.IntHolder arg3           = new com.dranetor.thirdparty.org.omg.CORBA.IntHolder();
    com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder arg4       = new com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbReadNRecords( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The reply order matches the value-reading handler: sequence, then count, then boolean.
    OCA.OCAdbdll.SeqRowDataHelper.write( out, arg2.value);
    out.write_ulong(arg3.value);
    out.write_boolean(arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbTerminate(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // A single wide string is the only input.
    String arg0                    = in.read_wstring();
    OCA.OCAdbdll.DbErrorInfoHolder arg1 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbTerminate( arg0, arg1 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg1.value );
    return out;
  }
    
  private OutputStream handleDbUpdateFilter(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    // The filter arrives as one range-node structure decoded by its helper.
    OCA.OCAdbdll.DbFieldRangeNode arg1            = OCA.OCAdbdll.DbFieldRangeNode_TYPEHelper.read(in);
    OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbUpdateFilter( arg0, arg1, arg2 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg2.value );
    return out;
  }
    
  private OutputStream handleDbUpdateLogonInfo(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    OCA.OCAdbdll.DbLogonInfo arg1                 = OCA.OCAdbdll.DbLogonInfo_TYPEHelper.read(in);
    // The logon information comes in as arg1 and goes back separately through this out holder,
    // after the two wide strings are read.
    OCA.OCAdbdll.DbLogonInfoHolder arg2         = new OCA.OCAdbdll.DbLogonInfoHolder();
    String arg3                    = in.read_wstring();
    String arg4                    = in.read_wstring();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbUpdateLogonInfo( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // Only the out holder arg2 is written back. The incoming structure arg1 is not echoed in the
    // reply.
    OCA.OCAdbdll.DbLogonInfo_TYPEHelper.write( out, arg2.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }
    
  private OutputStream handleDbUpdateSort(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    // The sort fields arrive as an array read after the two ulongs.
    OCA.OCAdbdll.DbSortFieldInfo[] arg2                 = OCA.OCAdbdll.SeqDbSortFieldInfosHelper.read(in);
    OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = DbUpdateSort( arg0, arg1, arg2, arg3 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // Any changes the operation makes to the sort-field array are not sent back; the reply holds
    // only the status and the error details.
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg3.value );
    return out;
  }
    
  private OutputStream handleReadLOB(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    int arg0                      = in.read_ulong();
    int arg1                      = in.read_ulong();
    // Three ulongs are followed by a short, which maps to a Java short.
    int arg2                      = in.read_ulong();
    short arg3                     = in.read_short();
    OCA.OCAdbdll.SeqOctetHolder arg4            = new OCA.OCAdbdll.SeqOctetHolder();
    OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
    OCA.OCAdbdll.DbError result = ReadLOB( arg0, arg1, arg2, arg3, arg4, arg5 );
    out = handler.createReply();
    OCA.OCAdbdll.DbError_TYPEHelper.write( out, result );
    // The large-object bytes come back as an octet sequence between the status and the error
    // details.
    OCA.OCAdbdll.SeqOctetHelper.write( out, arg4.value);
    OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write( out, arg5.value );
    return out;
  }

} // class DbDLLPOA
