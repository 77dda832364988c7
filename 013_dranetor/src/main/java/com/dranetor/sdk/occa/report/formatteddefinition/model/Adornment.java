/*
 * Holds the border and background settings of a formatted object as plain properties with no
 * checks: two colours, four edge styles and six integer measures. Every field starts empty
 * (colours null, edges LineStyle.noLine, measures 0), so an adornment that is never set has no
 * edges and no colours.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

/**
 * The border and background of a formatted object: colours, the style of each edge and the pen
 * measures (in twips) used to draw single and double borders.
 */
public class Adornment {
   /**
    * A null colour is distinct from a CrColor holding -1, which CrColor treats as no colour, so
    * code reading these may meet either form.
    */
   private CrColor backColor = null;
   private CrColor borderColor = null;
   private int lineWidth = 0;
   /**
    * Each edge keeps its own style, so a border may appear on some sides only.
    */
   private LineStyle topEdgeStyle = LineStyle.noLine;
   private LineStyle rightEdgeStyle = LineStyle.noLine;
   private LineStyle bottomEdgeStyle = LineStyle.noLine;
   private LineStyle leftEdgeStyle = LineStyle.noLine;
   private int lineGap = 0;
   private int singleLineBreadth = 0;
   private int thinPenWidth = 0;
   private int doubleLineBreadth = 0;
   private int doubleLineSpacing = 0;

   /**
    * Setters store the given value without checks, and null is accepted.
    */
   public CrColor getBackColor ()   { return this.backColor; }
   public void setBackColor (CrColor backColor)   { this.backColor = backColor; }

   public CrColor getBorderColor ()   { return this.borderColor; }
   public void setBorderColor (CrColor borderColor)   { this.borderColor = borderColor; }

   /**
    * Stored apart from singleLineBreadth and thinPenWidth; the class keeps no relation between
    * these measures.
    */
   public int getLineWidth ()   { return this.lineWidth; }
   public void setLineWidth (int lineWidth)   { this.lineWidth = lineWidth; }

   public LineStyle getTopEdgeStyle ()   { return this.topEdgeStyle; }
   public void setTopEdgeStyle (LineStyle topEdgeStyle)   { this.topEdgeStyle = topEdgeStyle; }

   public LineStyle getRightEdgeStyle ()   { return this.rightEdgeStyle; }
   public void setRightEdgeStyle (LineStyle rightEdgeStyle)   { this.rightEdgeStyle = rightEdgeStyle; }

   public LineStyle getBottomEdgeStyle ()   { return this.bottomEdgeStyle; }
   public void setBottomEdgeStyle (LineStyle bottomEdgeStyle)   { this.bottomEdgeStyle = bottomEdgeStyle; }

   public LineStyle getLeftEdgeStyle ()   { return this.leftEdgeStyle; }
   public void setLeftEdgeStyle (LineStyle leftEdgeStyle)   { this.leftEdgeStyle = leftEdgeStyle; }

   public int getLineGap ()   { return this.lineGap; }
   public void setLineGap (int lineGap)   { this.lineGap = lineGap; }

   public int getSingleLineBreadth ()   { return this.singleLineBreadth; }
   public void setSingleLineBreadth (int singleLineBreadth)   { this.singleLineBreadth = singleLineBreadth; }

   public int getThinPenWidth ()   { return this.thinPenWidth; }
   public void setThinPenWidth (int thinPenWidth)   { this.thinPenWidth = thinPenWidth; }

   /**
    * Breadth and spacing of a double border are set independently; nothing here checks that they
    * fit together.
    */
   public int getDoubleLineBreadth ()   { return this.doubleLineBreadth; }
   public void setDoubleLineBreadth (int doubleLineBreadth)   { this.doubleLineBreadth = doubleLineBreadth; }

   public int getDoubleLineSpacing ()   { return this.doubleLineSpacing; }
   public void setDoubleLineSpacing (int doubleLineSpacing)   { this.doubleLineSpacing = doubleLineSpacing; }
   }
