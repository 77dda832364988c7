/*
 * Records a modification of a result field. It reads and writes fields by index through the
 * data-definition controller's result field controller and describes the change as a
 * modify-result-field request that carries both field states.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ModifyResultFieldRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

class ResultFieldChange extends ObjectChange {
   ResultFieldChange() {
      this.objectType = 1;
      this.requestID = RequestID.modifyResultFieldRequest;
   }

   /**
    * Forward sets the new field as the request object and the old one as the old request object;
    * reverse swaps them. A side that is null or not IXMLSerializable is left unset in the request.
    */
   RequestBase createModifyRequest(boolean reverse) {
      ModifyResultFieldRequest request = new ModifyResultFieldRequest();
      request.setID(this.requestID);
      IClone field = reverse ? this.oldObject : this.newObject;
      if (field instanceof IXMLSerializable) {
         request.setReqObject((IXMLSerializable)field);
      }

      field = reverse ? this.newObject : this.oldObject;
      if (field instanceof IXMLSerializable) {
         request.setOldReqObject((IXMLSerializable)field);
      }

      return request;
   }

   Object getObjectAt(int index) throws ReportSDKException {
      if (this.controller == null || !(this.controller instanceof DataDefController)) {
         ReportSDKException.throwReportSDKException(-2147215357, "");
      }

      Object field = ((DataDefController)this.controller).getResultFieldController().getResultFieldAt(index);
      return field;
   }

   void setObjectAt(int index, Object value) throws ReportSDKException {
      // Only IField values are accepted, so null throws IllegalArgumentException before the
      // controller is checked.
      if (value instanceof IField) {
         if (this.controller == null || !(this.controller instanceof DataDefController)) {
            ReportSDKException.throwReportSDKException(-2147215357, "");
         }

         ((DataDefController)this.controller).getResultFieldController().setResultFieldAt(index, (IField)value);
      } else {
         throw new IllegalArgumentException();
      }
   }
}
