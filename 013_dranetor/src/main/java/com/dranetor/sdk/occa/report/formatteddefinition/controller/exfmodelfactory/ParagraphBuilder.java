/*
 * Collects one paragraph's formatting from a record, along with lists of text line builders and
 * tab stop records, and converts all of it into a Paragraph model. readFields fills the formatting
 * values, while callers add to the two lists through the vectors returned by getTextLineEntries
 * and getTabStopEntries. createParagraph then copies the values and converts each list entry in
 * order. The record's trailing values are optional, so older, shorter records still parse with the
 * constructor defaults.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineSpacingType;
import com.dranetor.sdk.occa.report.definition.TabStop;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;

import java.util.Vector;

class ParagraphBuilder {
   private Alignment alignment;
   /**
    * First-line indent from the record's required part; it is used unless the newer one is
    * present.
    */
   private int oldFirstLineIndent;
   private int leftIndent;
   private int rightIndent;
   private LineSpacingType lineSpacingType;
   private int lineSpacing;
   private int firstLineIndent;
   private boolean rightToLeft;
   /**
    * Starts true and is cleared only when the newer first-line indent is read. True therefore
    * means only the old indent is known.
    */
   private boolean hasFirstLineIndent;
   /**
    * Holds TextLineBuilder entries, as the casts in createParagraph and getLastTextLine require.
    */
   private Vector textLines;
   /**
    * Holds TabStopRecord entries, which createParagraph converts with toTabStop.
    */
   private Vector tabStops;

   ParagraphBuilder() {
      this.alignment = Alignment.left;
      this.oldFirstLineIndent = 0;
      this.leftIndent = 0;
      this.rightIndent = 0;
      this.lineSpacingType = LineSpacingType.multipleSpacing;
      this.lineSpacing = 0;
      this.firstLineIndent = 0;
      this.rightToLeft = false;
      this.hasFirstLineIndent = true;
      this.textLines = new Vector();
      this.tabStops = new Vector();
   }

   Alignment getAlignment() {
      return this.alignment;
   }

   int getFirstLineIndent() {
      return this.firstLineIndent;
   }

   int getOldFirstLineIndent() {
      return this.oldFirstLineIndent;
   }

   /**
    * Vector.lastElement throws NoSuchElementException when no text line has been added yet.
    */
   TextLineBuilder getLastTextLine() {
      return (TextLineBuilder)this.textLines.lastElement();
   }

   int getLeftIndent() {
      return this.leftIndent;
   }

   int getLineSpacing() {
      return this.lineSpacing;
   }

   LineSpacingType getLineSpacingType() {
      return this.lineSpacingType;
   }

   /**
    * Any entry that converts to null aborts the build with an exception. No partly built paragraph
    * is returned in that case.
    */
   Paragraph createParagraph() throws Exception {
      Paragraph paragraph = new Paragraph();
      paragraph.setAlignment(this.alignment);
      // The old indent is used until the newer first-line indent has been read.
      if (this.hasFirstLineIndent) {
         paragraph.setFirstLineIndent(this.oldFirstLineIndent);
      } else {
         paragraph.setFirstLineIndent(this.firstLineIndent);
      }

      paragraph.setLeftIndent(this.leftIndent);
      paragraph.setRightIndent(this.rightIndent);
      paragraph.setLineSpacingType(this.lineSpacingType);
      paragraph.setLineSpacing(this.lineSpacing);
      paragraph.setRightToLeft(this.rightToLeft);
      Vector paragraphTextLines = paragraph.getTextLines();

      // Text lines keep their insertion order in the paragraph.
      for(int i = 0; i < this.textLines.size(); ++i) {
         TextLine textLine = ((TextLineBuilder)this.textLines.elementAt(i)).getTextLine();
         if (textLine == null) {
            throw new Exception("Error in EPFParagraph.getParagraph: getTextLine() returns null text line");
         }

         paragraphTextLines.addElement(textLine);
      }

      Vector paragraphTabStops = paragraph.getTabStops();

      for(int i = 0; i < this.tabStops.size(); ++i) {
         TabStop tabStop = ((TabStopRecord)this.tabStops.elementAt(i)).toTabStop();
         if (tabStop == null) {
            throw new Exception("Error in EPFParagraph.getParagraph: getTabStop() returns null tab stop");
         }

         paragraphTabStops.addElement(tabStop);
      }

      return paragraph;
   }

   int getRightIndentValue() {
      return this.rightIndent;
   }

   /**
    * Returns the live vector, not a copy, so entries added by callers become part of the
    * paragraph.
    */
   Vector getTabStopEntries() {
      return this.tabStops;
   }

   /**
    * Returns the live vector that callers fill before createParagraph runs.
    */
   Vector getTextLineEntries() {
      return this.textLines;
   }

   boolean isRightToLeft() {
      return this.rightToLeft;
   }

   /**
    * Returns true on failure. Alignment, old indent, left indent and right indent are required.
    * The four later values are each read only while the current record has unread bytes.
    */
   boolean readFields(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      this.alignment = Alignment.from_int(reader.read8_16(failed));
      if (failed[0]) {
         return failed[0];
      } else {
         this.oldFirstLineIndent = reader.read16_32(failed);
         if (failed[0]) {
            return failed[0];
         } else {
            this.leftIndent = reader.read16_32(failed);
            if (failed[0]) {
               return failed[0];
            } else {
               this.rightIndent = reader.read16_32(failed);
               if (failed[0]) {
                  return failed[0];
               } else {
                  // For example, if the record ends after rightIndent, lineSpacingType stays
                  // multipleSpacing, lineSpacing stays 0, rightToLeft stays false, and
                  // createParagraph uses oldFirstLineIndent.
                  if (reader.unreadBytesForCurRec() > 0) {
                     this.lineSpacingType = LineSpacingType.from_int(reader.read8_16(failed));
                     if (failed[0]) {
                        return failed[0];
                     }
                  }

                  if (reader.unreadBytesForCurRec() > 0) {
                     this.lineSpacing = reader.readInt32(failed);
                     if (failed[0]) {
                        return failed[0];
                     }
                  }

                  if (reader.unreadBytesForCurRec() > 0) {
                     this.firstLineIndent = reader.readInt32(failed);
                     if (failed[0]) {
                        return failed[0];
                     }

                     this.hasFirstLineIndent = false;
                  }

                  // Only bit 0 of the flags byte is used. For example, flags 1 gives
                  // right-to-left, and flags 2 gives left-to-right.
                  if (reader.unreadBytesForCurRec() > 0) {
                     byte flags = (byte)reader.readByte(failed);
                     this.rightToLeft = (flags & 1) != 0;
                  }

                  return failed[0];
               }
            }
         }
      }
   }

   void printFields() {
      System.out.println("EPFParagraph.alignment: " + this.alignment.toString());
      System.out.println("EPFParagraph.firstLineIndent_old: " + this.oldFirstLineIndent);
      System.out.println("EPFParagraph.leftIndent: " + this.leftIndent);
      System.out.println("EPFParagraph.rightIndent: " + this.rightIndent);
      System.out.println("EPFParagraph.lineSpacingType: " + this.lineSpacingType.toString());
      System.out.println("EPFParagraph.lineSpacing: " + this.lineSpacing);
      System.out.println("EPFParagraph.firstLineIndent: " + this.firstLineIndent);
      System.out.println("EPFParagraph.isRTLReadingOrder: " + this.rightToLeft);
      System.out.println("EPFParagraph.textLines: " + this.textLines);
      System.out.println("EPFParagraph.tabStops: " + this.tabStops);
   }
}
