/*
 * Represents a change to the filter of one data scope, sending the new filter text forward and the
 * old text in reverse. Its object type and request ID are derived from the scope and are
 * recomputed whenever the scope is reset.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class GroupFilterChange extends FilterObjectChange {
   GroupFilterChange() {
      this.objectType = FilterRequests.getObjectType(super.scope);
      this.requestID = FilterRequests.getRequestID(super.scope);
   }

   public RequestBase createRequest() {
      return FilterRequests.createFilterRequest(this.requestID, super.newFilterText, false);
   }

   public RequestBase createReverseRequest() {
      return FilterRequests.createFilterRequest(this.requestID, super.oldFilterText, false);
   }

   /**
    * The index is ignored; the filter is read for the current scope.
    */
   Object getObjectAt(int index) {
      if (super.controller == null) {
         throw new NullPointerException();
      } else {
         return ((DataDefController)super.controller).getFilterForScope(super.scope);
      }
   }

   /**
    * A null controller throws NullPointerException, and a value that is not an IFilter, including
    * null, throws ClassCastException.
    */
   void setObjectAt(int index, Object value) {
      if (super.controller == null) {
         throw new NullPointerException();
      } else if (value instanceof IFilter) {
         ((DataDefController)super.controller).getFilterController(super.scope).modifyFilter(super.scope, (IFilter)value);
      } else {
         throw new ClassCastException();
      }
   }

   void setScopeFilter(DataScope newScope, IFilter newFilter) {
      super.setScopeFilter(newScope, newFilter);
      this.objectType = FilterRequests.getObjectType(super.scope);
      this.requestID = FilterRequests.getRequestID(super.scope);
   }

   /**
    * Both objects must be Filter instances for their texts to be computed; a null object leaves
    * its text as it was.
    */
   void initFilters(int index, IFilter filter) throws ReportSDKException {
      super.initObjects(index, filter);
      if (super.newObject != null) {
         super.newFilterText = ((Filter)super.newObject).computeText();
      }

      if (super.oldObject != null) {
         super.oldFilterText = ((Filter)super.oldObject).computeText();
      }

   }
}
