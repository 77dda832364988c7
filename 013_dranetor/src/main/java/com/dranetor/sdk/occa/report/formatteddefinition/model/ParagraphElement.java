package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;

/**
 * The <code>ParagraphElement</code> class is one run of a formatted line: its kind and the font
 * and colour it is drawn with.
 */
public class ParagraphElement {
   private ParagraphElementKind kind = ParagraphElementKind.unknown;
   private FontColor fontColor = null;

   public ParagraphElementKind getKind ()   { return this.kind; }
   public void setKind (ParagraphElementKind kind)   { this.kind = kind; }

   public FontColor getFontColor ()   { return this.fontColor; }
   public void setFontColor (FontColor fontColor)   { this.fontColor = fontColor; }
   }
