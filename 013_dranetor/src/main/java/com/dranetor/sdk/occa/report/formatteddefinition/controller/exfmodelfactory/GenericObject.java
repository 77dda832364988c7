/*
 * Generic report object that carries only the common fields, tool tip and object name. readFields4
 * reads these in that order and stops at the first step that fails.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class GenericObject extends ReportObjectBase2 {

   GenericObject() {
      this.objectType = ObjectKind.generic;
   }

   /**
    * Returns true on failure. Each super read reports its own failure, which ends the sequence
    * early.
    */
   boolean readFields4(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      failed[0] = super.readFields(reader);
      if (failed[0]) {
         return failed[0];
      } else {
         failed[0] = super.readToolTip(reader);
         if (failed[0]) {
            return failed[0];
         } else {
            failed[0] = super.readObjectName(reader);
            return failed[0];
         }
      }
   }
}
