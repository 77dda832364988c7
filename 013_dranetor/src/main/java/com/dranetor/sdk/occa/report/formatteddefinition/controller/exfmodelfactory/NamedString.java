/*
 * Holds one UTF-8 string read from a record and returned by getName. readName returns true when
 * the read fails.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class NamedString {
   private String name = null;

   String getName() {
      return this.name;
   }

   boolean readName(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      this.name = reader.readUTF8String(failed);
      return failed[0];
   }
}
