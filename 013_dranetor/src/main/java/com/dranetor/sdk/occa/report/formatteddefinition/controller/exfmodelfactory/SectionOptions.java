/*
 * Reads a section's style sheet reference and a defaults value from a record. A non-negative index
 * is resolved to a name through the factory's named strings.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class SectionOptions {
   private String styleSheetName = null;
   private int defaultsVector;

   int getDefaultsVector() {
      return this.defaultsVector;
   }

   String getStyleSheetName() {
      return this.styleSheetName;
   }

   boolean readFields(EPFPageFactory factory, TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      // Read as a signed 16-bit value, so -1 can mean that no style sheet is given.
      short styleSheetIndex = reader.readInt16(failed);
      if (failed[0]) {
         return failed[0];
      } else {
         if (styleSheetIndex > -1) {
            NamedString styleSheet = factory.getNamedString(styleSheetIndex);
            // If the factory has no string at that index, the name keeps its earlier value.
            if (styleSheet != null) {
               this.styleSheetName = styleSheet.getName();
            }
         } else {
            this.styleSheetName = null;
         }

         this.defaultsVector = reader.readInt32(failed);
         return failed[0];
      }
   }

   void printFields() {
      System.out.println("EPFSectionOptions.styleSheetName: " + this.styleSheetName);
      System.out.println("EPFSectionOptions.defaultsVector: " + this.defaultsVector);
   }
}
