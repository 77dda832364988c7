/*
 * Represents a change to the record filter of a scope, editing filter items through the
 * data-definition controller's record filter controller. Requests choose between two request IDs
 * using preferRequestID, and the forward and reverse requests always take opposite fields.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class RecordFilterChange extends FilterItemChange {
   RecordFilterChange() {
      super.preferRequestID = true;
      this.objectType = objectTypeFor(super.scope);
      super.filterRequestID = requestIDFor(super.scope);
   }

   public RequestBase createRequest() {
      // With preferRequestID true, as the constructor sets it, forward uses filterRequestID with
      // the new text and reverse uses alternateRequestID with the old text.
      return createFilterRequest(super.preferRequestID ? super.filterRequestID : super.alternateRequestID, super.newFilterText, false);
   }

   public RequestBase createReverseRequest() {
      return createFilterRequest(super.preferRequestID ? super.alternateRequestID : super.filterRequestID, super.oldFilterText, false);
   }

   Object getFilterItem(int index) throws ReportSDKException {
      // A missing controller, or one that is not a DataDefController, is reported through
      // throwReportSDKException before the cast.
      if (super.controller == null || !(super.controller instanceof DataDefController)) {
         ReportSDKException.throwReportSDKException(-2147215357, "");
      }

      return ((DataDefController)super.controller).getRecordFilterController().getFilterItem(super.scope, index);
   }

   int addFilterItem(int index, Object item) throws ReportSDKException {
      // The item type is checked before the controller, so a null or wrong item throws
      // IllegalArgumentException even without a controller.
      if (!(item instanceof IFilterItem)) {
         throw new IllegalArgumentException();
      } else {
         if (super.controller == null || !(super.controller instanceof DataDefController)) {
            ReportSDKException.throwReportSDKException(-2147215357, "");
         }

         return ((DataDefController)super.controller).getRecordFilterController().addFilterItem(super.scope, index, (IFilterItem)item);
      }
   }

   /**
    * The new text is recomputed after the inherited apply, so filter must be non-null here.
    */
   public void applyForward() throws ReportSDKException {
      super.applyForward();
      super.newFilterText = super.filter.computeText();
   }

   void removeFilterItem(int index) throws ReportSDKException {
      if (super.controller == null || !(super.controller instanceof DataDefController)) {
         ReportSDKException.throwReportSDKException(-2147215357, "");
      }

      ((DataDefController)super.controller).getRecordFilterController().removeFilterItem(super.scope, index);
   }

   /**
    * Both request IDs are set to the same value, so after a reset the preferRequestID choice no
    * longer changes which ID is sent.
    */
   void resetFilter(DataScope newScope, IFilter newFilter) {
      super.resetFilter(newScope, newFilter);
      super.filterRequestID = super.alternateRequestID = requestIDFor(super.scope);
      this.objectType = objectTypeFor(super.scope);
   }
}
