package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;

/**
 * The received alert notifications of a user: a relation of the user's properties, whose changes
 * are recorded as deltas like the user's other relations.
 */
public class ReceivedAlertNotifications extends ObjectRelatives implements IReceivedAlertNotifications
{
   /**
    * Binds the set to the relation of the owner's properties. Current members of a new owner are
    * also listed as added.
    *
    * @param relationID the property ID of the relation
    * @param relationName the name of the relation's delta bags
    * @param owner the object that holds the relation
    */
   public void initialize(Integer relationID, String relationName, IInternalInfoObject owner) throws SDKException
   {
      initialize(relationID, relationName, owner.properties(), false, owner.isNew());
   }
}
