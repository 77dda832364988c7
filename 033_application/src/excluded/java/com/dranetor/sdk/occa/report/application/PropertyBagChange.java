/*
 * Base for changes described by a pair of property bags; it builds generic requests and applies a
 * bag through the subclass's applyBag between change-tracker notifications. setController must run
 * before applying, because it creates the tracker that applyBags uses. setBags fills both bags.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

abstract class PropertyBagChange extends ClientChange {
   PropertyBag oldBag = null;
   PropertyBag newBag = null;
   RequestID requestId;
   private boolean serverAction;
   ChangeTracker changeTracker;

   PropertyBagChange() {
      this.requestId = RequestID.lastID;
      this.serverAction = false;
      this.changeTracker = null;
   }

   /**
    * Forward requests carry oldBag and reverse requests carry newBag, matching the bags that
    * applyForward and applyReverse apply.
    */
   public RequestBase createRequest() {
      return this.buildRequest(false);
   }

   RequestBase buildRequest(boolean useNewBag) {
      GenericRequest request = new GenericRequest();
      // When the change is marked as a server action, the request ID is replaced by
      // nullServerAction; otherwise requestId is used, which defaults to lastID.
      request.setID(this.serverAction ? RequestID.nullServerAction : this.requestId);
      request.setObject(useNewBag ? this.newBag : this.oldBag);
      return request;
   }

   public RequestBase createReverseRequest() {
      return this.buildRequest(true);
   }

   boolean isServerAction() {
      return this.serverAction;
   }

   abstract void applyBag(PropertyBag bag) throws ReportSDKException;

   public void applyForward() throws ReportSDKException {
      this.applyBags(false);
   }

   void applyBags(boolean useNewBag) throws ReportSDKException {
      PropertyBag applied = useNewBag ? this.newBag : this.oldBag;
      PropertyBag other = useNewBag ? this.oldBag : this.newBag;
      // The tracker is told about the bag not being applied, with index -1, both before and after
      // the subclass applies the chosen bag.
      this.changeTracker.beforeChange(this.objectType, -1, other);
      this.applyBag(applied);
      this.changeTracker.afterChange(this.objectType, -1, other);
   }

   void setServerAction(boolean serverAction) {
      this.serverAction = serverAction;
   }

   public void setController(ControllerBase controller) {
      this.controller = controller;
      this.changeTracker = new ChangeTracker(this.controller);
   }

   /**
    * Both bags are required; a null on either side throws IllegalArgumentException and leaves the
    * stored bags as they were.
    */
   void setBags(PropertyBag oldValues, PropertyBag newValues) throws ReportSDKException {
      if (oldValues != null && newValues != null) {
         this.newBag = (PropertyBag)newValues.clone(true);
         this.oldBag = (PropertyBag)oldValues.clone(true);
      } else {
         throw new IllegalArgumentException();
      }
   }

   public void applyReverse() throws ReportSDKException {
      this.applyBags(true);
   }
}
