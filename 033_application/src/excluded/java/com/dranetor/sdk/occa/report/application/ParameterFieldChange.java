/*
 * Records a change to a parameter field and applies it by handing an old and a new field to the
 * data-definition controller's parameter field controller.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class ParameterFieldChange extends ObjectChange {
   ParameterFieldChange() {
      this.objectType = 8;
      this.requestID = RequestID.modifyParameterFieldCurrentValuesRequest;
   }

   protected Object getObjectAt(int index) {
      return null;
   }

   /**
    * Passes null as the old field, so the controller is given only the replacement value.
    */
   protected void setObjectAt(int index, Object value) {
      ((DataDefController)this.controller).getParameterFieldController().changeParameterField((IParameterField)null, (IParameterField)value);
   }

   protected void modifyParameterField(IParameterField oldField, IParameterField newField) {
      ((DataDefController)this.controller).getParameterFieldController().changeParameterField(oldField, newField);
   }

   /**
    * Forward passes old to new; reverse swaps them, so undoing passes the new field as the one
    * being replaced.
    */
   protected void applyChange(boolean reverse) throws ReportSDKException {
      IParameterField fromField = reverse ? (IParameterField)this.newObject : (IParameterField)this.oldObject;
      IParameterField toField = reverse ? (IParameterField)this.oldObject : (IParameterField)this.newObject;
      this.modifyParameterField(fromField, toField);
   }

   /**
    * Stores the results of clone(true) rather than the caller's objects; a null argument leaves
    * the corresponding side unchanged.
    */
   void setFields(IParameterField oldField, IParameterField newField) {
      if (oldField != null) {
         this.oldObject = (IClone)((IClone)oldField).clone(true);
      }

      if (newField != null) {
         this.newObject = (IClone)((IClone)newField).clone(true);
      }

   }
}
