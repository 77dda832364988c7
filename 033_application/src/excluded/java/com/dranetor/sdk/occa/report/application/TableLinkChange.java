/*
 * Records a change to a table link, reading and writing links by index through a
 * DatabaseController, which must be the attached controller.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class TableLinkChange extends ObjectChange {
   TableLinkChange() {
      this.objectType = 3;
      this.requestID = RequestID.modifyTableLinkRequest;
   }

   /**
    * Any other controller type is reported through throwReportSDKException.
    */
   Object getObjectAt(int index) throws ReportSDKException {
      if (this.controller == null || !(this.controller instanceof DatabaseController)) {
         ReportSDKException.throwReportSDKException(-2147215357, "");
      }

      return ((DatabaseController)this.controller).getTableLinkAt(index);
   }

   /**
    * A value that is not an ITableLink, including null, throws IllegalArgumentException before the
    * controller check runs.
    */
   void setObjectAt(int index, Object value) throws ReportSDKException {
      if (value instanceof ITableLink) {
         if (this.controller == null || !(this.controller instanceof DatabaseController)) {
            ReportSDKException.throwReportSDKException(-2147215357, "");
         }

         ((DatabaseController)this.controller).setTableLinkAt(index, (ITableLink)value);
      } else {
         throw new IllegalArgumentException();
      }
   }
}
