package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Line</code> class is a line drawn on a formatted page. Its width and height are the
 * differences of its end points, so a horizontal line has height 0 and a vertical one width 0.
 */
public class Line extends ReportObject {
   private CrColor color = null;
   private LineStyle lineStyle = LineStyle.singleLine;
   private int lineWidth = 0;

   public Line () {
      this.setObjectType (ReportObjectInstanceKind.line);
      }

   public CrColor getColor ()   { return this.color; }
   public void setColor (CrColor color)   { this.color = color; }

   public LineStyle getLineStyle ()   { return this.lineStyle; }
   public void setLineStyle (LineStyle lineStyle)   { this.lineStyle = lineStyle; }

   public int getLineWidth ()   { return this.lineWidth; }
   public void setLineWidth (int lineWidth)   { this.lineWidth = lineWidth; }
   }
