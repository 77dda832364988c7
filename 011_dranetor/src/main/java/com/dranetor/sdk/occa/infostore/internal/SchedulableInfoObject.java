/*
 * Makes a schedulable object usable as an info object, adding no behavior of its own.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public class SchedulableInfoObject extends AbstractSchedulableObject implements IInfoObject {

   public SchedulableInfoObject() {
   }

}
