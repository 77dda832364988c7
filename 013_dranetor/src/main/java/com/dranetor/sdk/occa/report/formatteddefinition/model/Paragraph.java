package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineSpacingType;

import java.util.Vector;

/**
 * The <code>Paragraph</code> class is one paragraph of a formatted text object: its alignment,
 * indents (twips), line spacing, reading order, formatted lines and tab stops. With multiple
 * spacing the line spacing is a factor with 16 fractional bits (65536 is single spacing); with
 * exact spacing it is the line height in twips.
 */
public class Paragraph {
   private Alignment alignment = Alignment.left;
   private int firstLineIndent = 0;
   private int leftIndent = 0;
   private int rightIndent = 0;
   private LineSpacingType lineSpacingType = LineSpacingType.multipleSpacing;
   private int lineSpacing = 0;
   private boolean rightToLeft = false;
   private TextLines textLines = new TextLines();
   private Vector tabStops = new Vector();

   public Alignment getAlignment ()   { return this.alignment; }
   public void setAlignment (Alignment alignment)   { this.alignment = alignment; }

   public int getFirstLineIndent ()   { return this.firstLineIndent; }
   public void setFirstLineIndent (int firstLineIndent)   { this.firstLineIndent = firstLineIndent; }

   public int getLeftIndent ()   { return this.leftIndent; }
   public void setLeftIndent (int leftIndent)   { this.leftIndent = leftIndent; }

   public int getRightIndent ()   { return this.rightIndent; }
   public void setRightIndent (int rightIndent)   { this.rightIndent = rightIndent; }

   public LineSpacingType getLineSpacingType ()   { return this.lineSpacingType; }
   public void setLineSpacingType (LineSpacingType lineSpacingType)   { this.lineSpacingType = lineSpacingType; }

   public int getLineSpacing ()   { return this.lineSpacing; }
   public void setLineSpacing (int lineSpacing)   { this.lineSpacing = lineSpacing; }

   public boolean isRightToLeft ()   { return this.rightToLeft; }
   public void setRightToLeft (boolean rightToLeft)   { this.rightToLeft = rightToLeft; }

   public TextLines getTextLines ()   { return this.textLines; }

   /**
    * @return The tab stops (<code>TabStop</code> of the report definition), left to right.
    */
   public Vector getTabStops ()   { return this.tabStops; }
   }
