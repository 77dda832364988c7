/*
 * Defines the role contract plus a fixed set of shared role constants, each built from a numeric
 * ID, a name and an empty rights array.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.Role;

import java.util.Locale;

public interface IRole {
   IRole ADVANCED = new Role(0, "Advanced", new int[0]);
   IRole NO_ACCESS = new Role(1, "NoAccess", new int[0]);
   IRole VIEW = new Role(2, "View", new int[0]);
   IRole VIEW_ON_DEMAND = new Role(4, "ViewOnDemand", new int[0]);
   IRole SCHEDULE = new Role(3, "Schedule", new int[0]);
   IRole FULL_CONTROL = new Role(5, "FullControl", new int[0]);
   /**
    * Lists five roles in ascending ID order, 1 to 5, and leaves out ADVANCED, whose ID is 0.
    */
   IRole[] ALL_ROLES = new IRole[]{NO_ACCESS, VIEW, SCHEDULE, VIEW_ON_DEMAND, FULL_CONTROL};

   void addRights(int[] rights);

   String getDescription(Locale locale);

   IRightID[] toArray();
}
