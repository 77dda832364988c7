package com.dranetor.sdk.occa.report.definition;

/**
 * The summary fields of a cross-tab. Its listeners (the cross-tab definition) are told of every change.
 * Saved with one CrossTabSummary element an entry, in list order.
 */
public class CrossTabSummaries extends NotifyingVector<ICrossTabSummary>
{
   protected String getElementTag()
   {
      return "CrossTabSummary";
   }
}
