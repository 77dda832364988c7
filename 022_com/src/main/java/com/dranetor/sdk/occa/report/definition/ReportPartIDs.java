package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * A list of report part ids.
 * Saved with one ReportPartID element an entry, in list order.
 */
public class ReportPartIDs extends ReportSDKVector<IReportPartID>
{
   public IReportPartID getReportPartID(int index)
   {
      return get(index);
   }

   /**
    * Gives every part id that has no data context yet (null or empty) the data context.
    */
   public void completeDataContext(String dataContext)
   {
      for (IReportPartID partID : this)
      {
         String current = partID.getDataContext();
         if (current == null || current.length() == 0)
         {
            partID.setDataContext(dataContext);
         }
      }
   }

   protected String getElementTag()
   {
      return "ReportPartID";
   }
}
