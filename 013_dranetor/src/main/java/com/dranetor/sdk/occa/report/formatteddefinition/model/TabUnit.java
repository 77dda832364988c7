package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;

/**
 * The <code>TabUnit</code> class is the part of a formatted line between two tab stops: its
 * alignment and position (twips), the run and character it aligns on, and its elements. The
 * visual-to-logical table gives, for each of the run count runs in visual order, the index of its
 * element in logical order.
 */
public class TabUnit {
   private Alignment alignment = Alignment.left;
   private int position = 0;
   private short alignRunIndex = 0;
   private int alignCharIndex = 0;
   private short runCount = 0;
   private short[] visualToLogical = null;
   private ParagraphElements paragraphElements = new ParagraphElements();

   public Alignment getAlignment ()   { return this.alignment; }
   public void setAlignment (Alignment alignment)   { this.alignment = alignment; }

   public int getPosition ()   { return this.position; }
   public void setPosition (int position)   { this.position = position; }

   public short getAlignRunIndex ()   { return this.alignRunIndex; }
   public void setAlignRunIndex (short alignRunIndex)   { this.alignRunIndex = alignRunIndex; }

   public int getAlignCharIndex ()   { return this.alignCharIndex; }
   public void setAlignCharIndex (int alignCharIndex)   { this.alignCharIndex = alignCharIndex; }

   public short getRunCount ()   { return this.runCount; }
   public void setRunCount (short runCount)   { this.runCount = runCount; }

   public short[] getVisualToLogical ()   { return this.visualToLogical; }
   public void setVisualToLogical (short[] visualToLogical)   { this.visualToLogical = visualToLogical; }

   public ParagraphElements getParagraphElements ()   { return this.paragraphElements; }
   }
