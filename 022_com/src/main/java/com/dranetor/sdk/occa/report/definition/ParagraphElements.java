package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The elements (text runs and fields) of a paragraph.
 * Saved with one ParagraphElement element an entry, in list order.
 */
public class ParagraphElements extends ReportSDKVector<IParagraphElement>
{
   public IParagraphElement getParagraphElement(int index)
   {
      return get(index);
   }

   public int getCount()
   {
      return size();
   }

   protected String getElementTag()
   {
      return "ParagraphElement";
   }
}
