package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The report objects of a section or a cross-tab, in their order.
 * Saved with one ReportObject element an entry, in list order.
 */
public class ReportObjects extends ReportSDKVector<IReportObject>
{
   public IReportObject getReportObject(int index)
   {
      return get(index);
   }

   /**
    * Makes the list hold exactly size objects: extra ones are dropped from the end, missing ones
    * are appended as new instances of objectClass.
    */
   public void setSize(int size, Class<? extends IReportObject> objectClass)
   {
      while (size() > size)
      {
         remove(size() - 1);
      }
      while (size() < size)
      {
         try
         {
            add(objectClass.getDeclaredConstructor().newInstance());
         }
         catch (ReflectiveOperationException e)
         {
            throw new IllegalArgumentException(objectClass.getName(), e);
         }
      }
   }

   protected String getElementTag()
   {
      return "ReportObject";
   }
}
