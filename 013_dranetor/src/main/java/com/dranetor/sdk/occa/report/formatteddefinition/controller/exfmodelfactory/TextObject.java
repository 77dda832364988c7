/*
 * Text report object that reads only the common fields, tool tip and object name. Its paragraphs
 * vector is not filled by readFields2; callers add to the live vector that getParagraphs returns.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

import java.util.Vector;

class TextObject extends ReportObjectBase2 {
   private Vector paragraphs = new Vector();

   TextObject() {
      this.objectType = ObjectKind.text;
   }

   Vector getParagraphs() {
      return this.paragraphs;
   }

   boolean readFields2(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      super.readFields(reader);
      super.readToolTip(reader);
      super.readObjectName(reader);
      return failed[0];
   }

   void printFields() {
      super.printFields();
      System.out.println("EPFTextObject.epfParagraphs: " + this.paragraphs);
   }
}
