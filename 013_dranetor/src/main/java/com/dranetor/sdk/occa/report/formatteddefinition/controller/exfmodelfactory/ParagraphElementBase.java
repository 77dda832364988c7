/*
 * Base for paragraph elements: it holds a font colour looked up by index and an element kind, and
 * copies both onto a model element. readFontColor must have found a record before applyTo, since
 * applyTo converts fontColor without a null check. createElement returns null at this level.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;

class ParagraphElementBase {
   private FontColorRecord fontColor = null;
   protected ParagraphElementKind elementKind;

   ParagraphElementBase() {
      this.elementKind = ParagraphElementKind.unknown;
   }

   ParagraphElementKind getElementKind() {
      return this.elementKind;
   }

   FontColorRecord getFontColor() {
      return this.fontColor;
   }

   ParagraphElement createElement() throws Exception {
      return null;
   }

   void applyTo(ParagraphElement element) throws Exception {
      element.setFontColor(this.fontColor.toFontColor());
      element.setKind(this.elementKind);
   }

   /**
    * Returns true on failure. The colour record comes from the factory by the index just read.
    */
   boolean readFontColor(EPFPageFactory factory, TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      short fontColorIndex = reader.read8_16(failed);
      if (failed[0]) {
         return failed[0];
      } else {
         this.fontColor = factory.getFontColor(fontColorIndex);
         return failed[0];
      }
   }

   void printFields() {
      System.out.println("EPFParagraphElementBase.fontColor: " + this.fontColor);
      System.out.println("EPFParagraphElementBase.elementKind: " + this.elementKind.toString());
   }
}
