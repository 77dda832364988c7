/*
 * Models a text field placed in a grid cell. It takes its text, page line range and row and column
 * from TextInGrid, and adds what the field is: a description, field and value types, and constant
 * and print-time flags. Java allows only one superclass, so these members and the drill-down rule
 * repeat those of TextField, and a change made to one belongs in the other too.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>TextFieldInGrid</code> class is a text field placed in a cell of a grid.
 */
public class TextFieldInGrid extends TextInGrid {
   private String description = null;
   private FieldType fieldType = FieldType.unknown;
   private FieldValueType valueType = FieldValueType.unknownField;
   private boolean constant = false;
   private boolean printTimeField = false;

   /**
    * The superclass constructors run first and set the object type to textInGrid, so this
    * assignment is the one that stays.
    */
   public TextFieldInGrid () {
      this.setObjectType (ReportObjectInstanceKind.textFieldInGrid);
      }

   /**
    * As for <code>TextField</code>: database fields, formulas, summaries and group names.
    */
   public boolean canDrilldown () {
      // A new object answers false, since its field type starts as unknown; any field type other
      // than these four also gives false.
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
