package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>TextLine</code> class is one formatted line of a paragraph. A line without tabs holds
 * its elements directly; a line with tabs holds them in tab units, one for each tabbed column.
 */
public class TextLine {
   private ParagraphElements paragraphElements = new ParagraphElements();
   private TabUnits tabUnits = new TabUnits();

   public ParagraphElements getParagraphElements ()   { return this.paragraphElements; }
   public TabUnits getTabUnits ()   { return this.tabUnits; }

   /**
    * @return The text of the line's text elements in logical order, tab units one after the other.
    */
   public String getText () {
      StringBuffer buffer = new StringBuffer();
      appendText(this.paragraphElements, buffer);
      for (int i = 0; i < this.tabUnits.getCount(); i++)
         appendText(this.tabUnits.getTabUnit(i).getParagraphElements(), buffer);
      return buffer.toString();
      }

   private static void appendText (ParagraphElements elements, StringBuffer buffer) {
      for (int i = 0; i < elements.getCount(); i++) {
         ParagraphElement element = elements.getParagraphElement(i);
         if (element instanceof TextElement && ((TextElement)element).getText() != null)
            buffer.append(((TextElement)element).getText());
         }
      }
   }
