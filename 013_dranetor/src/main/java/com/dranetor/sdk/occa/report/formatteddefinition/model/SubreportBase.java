package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>SubreportBase</code> class is what in-place and on-demand subreports share: the
 * subreport's name and the font and colour its caption is drawn with.
 */
public class SubreportBase extends ReportObject {
   private String subreportName = null;
   private FontColor fontColor = null;

   public SubreportBase () {
      this.setObjectType (ReportObjectInstanceKind.subreport);
      }

   public String getSubreportName ()   { return this.subreportName; }
   public void setSubreportName (String subreportName)   { this.subreportName = subreportName; }

   public FontColor getFontColor ()   { return this.fontColor; }
   public void setFontColor (FontColor fontColor)   { this.fontColor = fontColor; }
   }
