/*
 * Base state for filter changes: the scope, the filter and its computed text.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilter;

abstract class FilterChange extends DataChange {
   DataScope scope = DataScope.RECORD_SCOPE;
   String filterText = "";
   String originalText = "";
   IFilter filter = null;
   boolean modified = false;

   FilterChange() {
   }

   /**
    * A null filter sets filterText to null rather than the empty default, and objectType is
    * recomputed from the new scope.
    */
   void setFilter(DataScope newScope, IFilter newFilter) {
      this.scope = newScope;
      this.filter = newFilter;
      if (this.filter != null) {
         this.filterText = this.filter.computeText();
      } else {
         this.filterText = null;
      }

      this.objectType = FilterRequests.getObjectType(this.scope);
   }
}
