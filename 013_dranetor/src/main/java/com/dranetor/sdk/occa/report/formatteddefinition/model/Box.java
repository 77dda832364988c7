package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Box</code> class is a box drawn on a formatted page: its border colour, style and
 * width. Its fill is the background colour of its adornment.
 */
public class Box extends ReportObject {
   private CrColor lineColor = null;
   private LineStyle lineStyle = LineStyle.singleLine;
   private int lineWidth = 0;

   public Box () {
      this.setObjectType (ReportObjectInstanceKind.box);
      }

   public CrColor getLineColor ()   { return this.lineColor; }
   public void setLineColor (CrColor lineColor)   { this.lineColor = lineColor; }

   public LineStyle getLineStyle ()   { return this.lineStyle; }
   public void setLineStyle (LineStyle lineStyle)   { this.lineStyle = lineStyle; }

   public int getLineWidth ()   { return this.lineWidth; }
   public void setLineWidth (int lineWidth)   { this.lineWidth = lineWidth; }
   }
