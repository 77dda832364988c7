package com.dranetor.sdk.occa.report.definition;

/**
 * The calculated rows and columns of a cross-tab. Its listeners (the cross-tab definition) are told of every change.
 * Saved with one CrossTabCalculatedMember element an entry, in list order.
 */
public class CrossTabCalculatedMembers extends NotifyingVector<ICrossTabCalculatedMember>
{
   protected String getElementTag()
   {
      return "CrossTabCalculatedMember";
   }
}
