/*
 * Reads a field report object: the common object fields, then the field's name, its value type and
 * a flags byte. The flags byte is split into a field type code and two booleans. The getters
 * expose these decoded values. Until readFields3 runs, the constructor defaults apply: an unknown
 * value type, an unknown field type, and both flags false.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;

class FieldObject2 extends ReportObjectBase2 {
   private String fieldType = null;
   private FieldValueType valueType;
   private FieldType fieldTypeCode;
   private boolean isConstant;
   private boolean isPrintTime;

   FieldObject2() {
      this.valueType = FieldValueType.unknownField;
      this.fieldTypeCode = FieldType.unknown;
      this.isConstant = false;
      this.isPrintTime = false;
      this.objectType = ObjectKind.field;
   }

   /**
    * Returns the UTF-8 string read into fieldType, not fieldTypeCode.
    */
   String getFieldName() {
      return this.fieldType;
   }

   FieldType getFieldType() {
      return this.fieldTypeCode;
   }

   FieldValueType getValueType() {
      return this.valueType;
   }

   boolean isConstantValue() {
      return this.isConstant;
   }

   boolean isPrintTimeValue() {
      return this.isPrintTime;
   }

   /**
    * Returns true on failure. The order is common fields, name string, value type, flags byte,
    * then the optional tool tip and object name.
    */
   boolean readFields3(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      super.readFields(reader);
      this.fieldType = reader.readUTF8String(failed);
      if (failed[0]) {
         return failed[0];
      } else {
         this.valueType = FieldValueType.from_int(reader.read8_16(failed));
         if (failed[0]) {
            return failed[0];
         } else {
            // The value is cast to byte, but only bits 0 to 5 are tested, so sign extension of bit
            // 7 does not change the result.
            byte flags = (byte)reader.readByte(failed);
            if (failed[0]) {
               return failed[0];
            } else {
               // Low four bits: field type; bit 4: constant; bit 5: print time.
               this.fieldTypeCode = FieldType.from_int(flags & 15);
               // For example, flags 0x35 gives field type code 5 (0x35 & 15), constant true (bit
               // 16 set) and print time true (bit 32 set).
               this.isConstant = (flags & 16) != 0;
               this.isPrintTime = (flags & 32) != 0;
               super.readToolTip(reader);
               super.readObjectName(reader);
               return failed[0];
            }
         }
      }
   }

   void printFields() {
      super.printFields();
      System.out.println("EPFFieldObject.fieldName: " + this.fieldType);
      System.out.println("EPFFieldObject.valueType: " + this.valueType.toString());
      System.out.println("EPFFieldObject.fieldType: " + this.fieldTypeCode.toString());
      System.out.println("EPFFieldObject.isConstant: " + this.isConstant);
      System.out.println("EPFFieldObject.isPrintTime: " + this.isPrintTime);
   }
}
