package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Margins of a formatted object, in twips, as the page stream gives them.
 */
public class PageMargins
{
   public int leftMargin;
   public int topMargin;
   public int rightMargin;
   public int bottomMargin;

   public PageMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin)
   {
      this.leftMargin = leftMargin;
      this.topMargin = topMargin;
      this.rightMargin = rightMargin;
      this.bottomMargin = bottomMargin;
   }
}
