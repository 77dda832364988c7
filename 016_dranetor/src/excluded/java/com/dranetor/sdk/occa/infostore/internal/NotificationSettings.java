/*
 * Exposes the notification settings stored in a property bag: an audit option and two destination
 * lists, one for success and one for failure. The bag must be supplied through setProperties or
 * bindProperties before any getter or setter runs. Each destination list is built once over a
 * sub-bag of the stored bag and then cached.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.INotifications;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class NotificationSettings implements INotifications {
   private PropertyBag properties;
   private IDestinations successDestinations;
   private IDestinations failureDestinations;

   /**
    * Both setters only store the bag; anything other than a PropertyBag fails the cast with
    * ClassCastException.
    */
   public void setProperties(IProperties props) {
      this.properties = (PropertyBag)props;
   }

   public void bindProperties(IProperties props) {
      this.properties = (PropertyBag)props;
   }

   public int getAuditOption() throws SDKException {
      return this.properties.getInt(PropertyIDs.SI_AUDIT);
   }

   public void setAuditOption(int option) throws SDKException {
      // Only 0 to 3 are accepted; any other value throws InvalidArg and leaves the bag unchanged.
      if (option >= 0 && option <= 3) {
         this.properties.setProperty(PropertyIDs.SI_AUDIT, option);
      } else {
         throw new SDKException.InvalidArg(option);
      }
   }

   /**
    * When the sub-bag is missing it is added empty to the stored bag, so the first call on an
    * empty bag changes the bag. The wrapper is cached, so later calls return the same instance
    * even after the bag is replaced.
    */
   public IDestinations getDestinationsOnSuccess() throws SDKException {
      if (this.successDestinations == null) {
         PropertyBag bag;
         if ((bag = this.properties.getPropertyBag(PropertyIDs.SI_DESTINATION_SUCCESS)) == null) {
            bag = this.properties.addItem(PropertyIDs.SI_DESTINATION_SUCCESS, (Object)null, 134217728).getPropertyBag();
         }

         this.successDestinations = new DestinationList(bag);
      }

      return this.successDestinations;
   }

   /**
    * Same lazy create-and-cache steps as the success list, using the failure property.
    */
   public IDestinations getDestinationsOnFailure() throws SDKException {
      if (this.failureDestinations == null) {
         PropertyBag bag;
         if ((bag = this.properties.getPropertyBag(PropertyIDs.SI_DESTINATION_FAILURE)) == null) {
            bag = this.properties.addItem(PropertyIDs.SI_DESTINATION_FAILURE, (Object)null, 134217728).getPropertyBag();
         }

         this.failureDestinations = new DestinationList(bag);
      }

      return this.failureDestinations;
   }
}
