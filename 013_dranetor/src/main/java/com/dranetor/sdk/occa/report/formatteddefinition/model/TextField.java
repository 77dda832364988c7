package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>TextField</code> class is a field whose value is formatted as text (string and memo
 * fields): the text of a <code>Text</code> plus what the field is.
 */
public class TextField extends Text {
   private String description = null;
   private FieldType fieldType = FieldType.unknown;
   private FieldValueType valueType = FieldValueType.unknownField;
   private boolean constant = false;
   private boolean printTimeField = false;

   public TextField () {
      this.setObjectType (ReportObjectInstanceKind.textField);
      }

   /**
    * Like <code>Field</code>, a text field can be drilled into when it shows a database field, a
    * formula, a summary or a group name.
    */
   public boolean canDrilldown () {
      return (this.fieldType == FieldType.database
         || this.fieldType == FieldType.formula || this.fieldType == FieldType.summary || this.fieldType == FieldType.groupName);
      }

   public String getDescription ()   { return this.description; }
   public void setDescription (String description)   { this.description = description; }

   public FieldType getFieldType ()   { return this.fieldType; }
   public void setFieldType (FieldType fieldType)   { this.fieldType = fieldType; }

   public FieldValueType getValueType ()   { return this.valueType; }
   public void setValueType (FieldValueType valueType)   { this.valueType = valueType; }

   public boolean isConstant ()   { return this.constant; }
   public void setConstant (boolean constant)   { this.constant = constant; }

   public boolean isPrintTimeField ()   { return this.printTimeField; }
   public void setPrintTimeField (boolean printTimeField)   { this.printTimeField = printTimeField; }
   }
