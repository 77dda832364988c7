package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Text</code> class is a text object on a formatted page. Its paragraphs hold every
 * line of the object; when the object is split across pages, only the lines from the start line
 * number to the end line number (1-based, counted across all paragraphs) belong to this page.
 */
public class Text extends ReportObject {
   private Paragraphs paragraphs = new Paragraphs();
   private int startLineNumber = 1;
   private int endLineNumber = Integer.MAX_VALUE;

   public Text () {
      this.setObjectType (ReportObjectInstanceKind.text);
      }

   /**
    * A text object of one paragraph with one line holding the given text, as the viewer adds for
    * part names and messages.
    */
   public Text (String text) {
      this ();
      TextElement element = new TextElement();
      element.setText(text);
      TextLine line = new TextLine();
      line.getParagraphElements().addElement(element);
      Paragraph paragraph = new Paragraph();
      paragraph.getTextLines().addElement(line);
      this.paragraphs.addElement(paragraph);
      }

   public Paragraphs getParagraphs ()   { return this.paragraphs; }
   public void setParagraphs (Paragraphs paragraphs)   { this.paragraphs = paragraphs; }

   public int getStartLineNumber ()   { return this.startLineNumber; }
   public void setStartLineNumber (int startLineNumber)   { this.startLineNumber = startLineNumber; }

   public int getEndLineNumber ()   { return this.endLineNumber; }
   public void setEndLineNumber (int endLineNumber)   { this.endLineNumber = endLineNumber; }

   /**
    * @return The text of the lines on this page: the text elements of each line, lines separated
    *         by "\r\n". The viewer searches objects through this string.
    */
   public String toString () {
      StringBuffer buffer = new StringBuffer();
      int lineNumber = 1;
      for (int i = 0; i < this.paragraphs.getCount(); i++) {
         TextLines lines = this.paragraphs.getParagraph(i).getTextLines();
         for (int j = 0; j < lines.getCount(); j++, lineNumber++) {
            if (lineNumber < this.startLineNumber || lineNumber > this.endLineNumber)
               continue;
            if (lineNumber > Math.max(this.startLineNumber, 1))
               buffer.append("\r\n");
            buffer.append(lines.getTextLine(j).getText());
            }
         }
      return buffer.toString();
      }
   }
