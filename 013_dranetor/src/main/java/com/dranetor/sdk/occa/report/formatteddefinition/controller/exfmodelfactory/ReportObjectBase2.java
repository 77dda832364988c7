/*
 * Common part of report objects: position in the section, size, page margins, tool tip and object
 * name, read from a record. readFields reads the eight required numbers. readToolTip and
 * readObjectName each read an optional string only while the record still has bytes, and callers
 * use them in that order after readFields. objectType is set only by the subclass constructors
 * shown, and printFields needs it to be non-null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;

class ReportObjectBase2 {
   protected int xOffsetInSection = 0;
   protected int yOffsetInSection = 0;
   protected int width = 0;
   protected int height = 0;
   /**
    * Allocated in the constructor with all margins 0; readFields overwrites its four members in
    * place.
    */
   protected PageMargins pageMargins;
   protected String toolTip;
   protected String objectName;
   protected ObjectKind objectType;

   ReportObjectBase2() {
      this.pageMargins = new PageMargins(0, 0, 0, 0);
      this.toolTip = null;
      this.objectName = null;
   }

   int getHeight() {
      return this.height;
   }

   String getObjectName() {
      return this.objectName;
   }

   ObjectKind getObjectType() {
      return this.objectType;
   }

   PageMargins getPageMargins() {
      return this.pageMargins;
   }

   String getToolTip() {
      return this.toolTip;
   }

   int getWidth() {
      return this.width;
   }

   int getXOffset() {
      return this.xOffsetInSection;
   }

   int getYOffset() {
      return this.yOffsetInSection;
   }

   /**
    * Returns true on failure and stops at the first failed read. The order is x, y, width, height,
    * then the left, top, right and bottom margins.
    */
   boolean readFields(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      this.xOffsetInSection = reader.read16_32(failed);
      if (failed[0]) {
         return failed[0];
      } else {
         this.yOffsetInSection = reader.read16_32(failed);
         if (failed[0]) {
            return failed[0];
         } else {
            this.width = reader.read16_32(failed);
            if (failed[0]) {
               return failed[0];
            } else {
               this.height = reader.read16_32(failed);
               if (failed[0]) {
                  return failed[0];
               } else {
                  this.pageMargins.leftMargin = reader.read16_32(failed);
                  if (failed[0]) {
                     return failed[0];
                  } else {
                     this.pageMargins.topMargin = reader.read16_32(failed);
                     if (failed[0]) {
                        return failed[0];
                     } else {
                        this.pageMargins.rightMargin = reader.read16_32(failed);
                        if (failed[0]) {
                           return failed[0];
                        } else {
                           this.pageMargins.bottomMargin = reader.read16_32(failed);
                           return failed[0];
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * When the record has no bytes left, nothing is read and false is returned, so objectName keeps
    * its earlier value, which starts as null.
    */
   boolean readObjectName(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      if (reader.unreadBytesForCurRec() > 0) {
         this.objectName = reader.readUTF8String(failed);
      }

      return failed[0];
   }

   /**
    * Read before the object name by the callers, so a record with only one trailing string gives
    * it to the tool tip.
    */
   boolean readToolTip(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      if (reader.unreadBytesForCurRec() > 0) {
         this.toolTip = reader.readUTF8String(failed);
      }

      return failed[0];
   }

   void printFields() {
      System.out.println("EPFReportObjectBase.xOffsetInSection: " + this.xOffsetInSection);
      System.out.println("EPFReportObjectBase.yOffsetInSection: " + this.yOffsetInSection);
      System.out.println("EPFReportObjectBase.width: " + this.width);
      System.out.println("EPFReportObjectBase.height: " + this.height);
      System.out.println("EPFReportObjectBase.pageMargins.leftMargin: " + this.pageMargins.leftMargin);
      System.out.println("EPFReportObjectBase.pageMargins.topMargin: " + this.pageMargins.topMargin);
      System.out.println("EPFReportObjectBase.pageMargins.rightMargin: " + this.pageMargins.rightMargin);
      System.out.println("EPFReportObjectBase.pageMargins.bottomMargin: " + this.pageMargins.bottomMargin);
      System.out.println("EPFReportObjectBase.toolTip: " + this.toolTip);
      System.out.println("EPFReportObjectBase.objectName: " + this.objectName);
      System.out.println("EPFReportObjectBase.objectType: " + this.objectType.toString());
   }
}
