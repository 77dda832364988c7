package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The paragraphs of a text object.
 * Saved with one Paragraph element an entry, in list order.
 */
public class Paragraphs extends ReportSDKVector<IParagraph>
{
   public IParagraph getParagraph(int index)
   {
      return get(index);
   }

   public int getCount()
   {
      return size();
   }

   protected String getElementTag()
   {
      return "Paragraph";
   }
}
