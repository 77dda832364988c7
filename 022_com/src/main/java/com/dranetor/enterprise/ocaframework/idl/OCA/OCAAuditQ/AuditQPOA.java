/*
 * Server-side base for AuditQ servants. The ORB calls _invoke with an operation name and a request
 * stream, and a binary search over the sorted name table picks one of four private handlers. Each
 * handler reads the arguments in signature order and creates empty holders for the out values. It
 * then calls the abstract operation, which a subclass implements, and only afterwards takes a
 * reply stream from the ResponseHandler and writes the out values in order.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class AuditQPOA extends Servant implements InvokeHandler,AuditQOperations{

   /**
    * _all_interfaces returns this array itself, whatever POA or object id it is given, so every
    * object served through this class reports the same single interface.
    */
   static final String       ids[]                     = {
      "IDL:OCA/OCAAuditQ/AuditQ:1.0"
   };


   public AuditQ _this(){
      return AuditQHelper.narrow(super._this_object());
   }

   public AuditQ _this(ORB orb){
      return AuditQHelper.narrow(super._this_object(orb));
   }

   public String[] _all_interfaces(POA poa,byte[] id){
      return ids;
   }

   public OutputStream _invoke(String opName,InputStream _is,ResponseHandler rh){
      // Must stay in ascending String.compareTo order for the binary search below. A new operation
      // needs its name inserted in sorted position and the switch cases renumbered to match.
      final String[] _ops = {
         "numActiveReports","topNActiveReports","topNActiveUsers","topNReportsCreatedByType"
      };

      int _left = 0;
      int _right = _ops.length;
      int _index = -1;
      // Example: for topNReportsCreatedByType the first probe is index 2, topNActiveUsers, which
      // compares lower, so _left becomes 3 and the next probe matches. An unknown name shrinks the
      // range to empty and leaves _index at -1.
      while(_left < _right){
         int _mid = (_left + _right) / 2;
         int _res = _ops[_mid].compareTo(opName);
         if(_res == 0){
            _index = _mid;
            break;
         }else if(_res > 0){
            _right = _mid;
         }else{
            _left = _mid + 1;
         }
      }
      switch(_index){
       case 0:
            return this.handleNumActiveReports(_is, rh);
       case 1:
            return this.handleTopNActiveReports(_is, rh);
       case 2:
            return this.handleTopNActiveUsers(_is, rh);
       case 3:
            return this.handleTopNReportsCreatedByType(_is, rh);
       // Reached with _index -1 for any name not in the table.
       default:
            throw new BAD_OPERATION();
      }
   }

   private OutputStream handleNumActiveReports(InputStream _is,ResponseHandler rh){
      OutputStream _os = null;
      dateTime st = dateTimeHelper.read(_is);
      dateTime end = dateTimeHelper.read(_is);
      IntHolder reportCount = new IntHolder();
      StringHolder errorLogID = new StringHolder();
      this.numActiveReports(st, end, reportCount, errorLogID);
      // The reply stream is created only after the operation returns, so an exception from the
      // implementation leaves no partly written reply.
      _os = rh.createReply();
      // The out values go back in signature order: the count as a 32-bit long, then the error log
      // id as a wide string.
      _os.write_long(reportCount.value);
      _os.write_wstring(errorLogID.value);
      return _os;
   }

   private OutputStream handleTopNActiveReports(InputStream _is,ResponseHandler rh){
      OutputStream _os = null;
      int n = _is.read_long();
      dateTime st = dateTimeHelper.read(_is);
      dateTime end = dateTimeHelper.read(_is);
      String WebiReportClass_tmp = _is.read_wstring();
      String qualifyingClassName = WebiReportClass_tmp;
      AuditQTopNActiveReportsDetailsSeqHolder activeReports = new AuditQTopNActiveReportsDetailsSeqHolder();
      StringHolder errorLogID = new StringHolder();
      this.topNActiveReports(n, st, end, qualifyingClassName, activeReports, errorLogID);
      _os = rh.createReply();
      AuditQTopNActiveReportsDetailsSeqHelper.write(_os, activeReports.value);
      _os.write_wstring(errorLogID.value);
      return _os;
   }

   private OutputStream handleTopNActiveUsers(InputStream _is,ResponseHandler rh){
      OutputStream _os = null;
      int n = _is.read_long();
      dateTime st = dateTimeHelper.read(_is);
      dateTime end = dateTimeHelper.read(_is);
      AuditQTopNActiveUsersDetailsSeqHolder activeUsers = new AuditQTopNActiveUsersDetailsSeqHolder();
      StringHolder errorLogID = new StringHolder();
      this.topNActiveUsers(n, st, end, activeUsers, errorLogID);
      _os = rh.createReply();
      AuditQTopNActiveUsersDetailsSeqHelper.write(_os, activeUsers.value);
      _os.write_wstring(errorLogID.value);
      return _os;
   }

   private OutputStream handleTopNReportsCreatedByType(InputStream _is,ResponseHandler rh){
      OutputStream _os = null;
      // The wire order is the report-class sequence, both dateTime bounds, then the user name
      // filter, matching the operation's parameter list.
      String[] reportClasses = TopReportTypesSeqHelper.read(_is);
      dateTime st = dateTimeHelper.read(_is);
      dateTime end = dateTimeHelper.read(_is);
      String UserNameFilter_tmp = _is.read_wstring();
      String UserNameFilter = UserNameFilter_tmp;
      AuditQTopNReportsCreatedByTypeDetailsSeqHolder reportsList = new AuditQTopNReportsCreatedByTypeDetailsSeqHolder();
      StringHolder errorLogID = new StringHolder();
      this.topNReportsCreatedByType(reportClasses, st, end, UserNameFilter, reportsList, errorLogID);
      _os = rh.createReply();
      AuditQTopNReportsCreatedByTypeDetailsSeqHelper.write(_os, reportsList.value);
      _os.write_wstring(errorLogID.value);
      return _os;
   }

}
