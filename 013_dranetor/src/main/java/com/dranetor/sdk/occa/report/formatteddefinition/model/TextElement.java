package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;

/**
 * The <code>TextElement</code> class is a run of text in one font and colour.
 */
public class TextElement extends ParagraphElement {
   private String text = null;

   public TextElement () {
      this.setKind (ParagraphElementKind.text);
      }

   public String getText ()   { return this.text; }
   public void setText (String text)   { this.text = text; }
   }
