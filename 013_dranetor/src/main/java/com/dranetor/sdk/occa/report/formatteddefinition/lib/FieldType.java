/*
 * Typed constants for the kind of field a formatted field object shows, codes 0 through 7, one
 * shared instance per code. from_int turns a stored code into its constant and value returns the
 * code, so from_int(x.value()) is x for every constant. toString gives a display name. The private
 * constructor leaves no other instances, so == comparison works.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Kind of the field a formatted field object shows; the codes follow the data model field kinds.
 */
public final class FieldType
{
   /**
    * These codes are the values stored and passed to from_int; changing one changes which constant
    * an existing code maps to.
    */
   public static final int _unknown = 0;
   public static final int _database = 1;
   public static final int _formula = 2;
   public static final int _parameter = 3;
   public static final int _special = 4;
   public static final int _summary = 5;
   public static final int _groupName = 6;
   public static final int _runningTotal = 7;

   public static final FieldType unknown = new FieldType(_unknown);
   public static final FieldType database = new FieldType(_database);
   public static final FieldType formula = new FieldType(_formula);
   public static final FieldType parameter = new FieldType(_parameter);
   public static final FieldType special = new FieldType(_special);
   public static final FieldType summary = new FieldType(_summary);
   public static final FieldType groupName = new FieldType(_groupName);
   public static final FieldType runningTotal = new FieldType(_runningTotal);

   private int code = 0;

   /**
    * Private, so from_int and the eight constants are the only way to obtain a FieldType.
    */
   private FieldType(int value)
   {
      code = value;
   }

   /**
    * Maps a stored code to its constant; an unknown code throws IndexOutOfBoundsException.
    */
   public static final FieldType from_int(int value)
   {
      // For example, a stored 5 maps to summary, while 8 or -1 throws IndexOutOfBoundsException
      // rather than mapping to unknown.
      switch(value)
      {
      case _unknown:
         return unknown;
      case _database:
         return database;
      case _formula:
         return formula;
      case _parameter:
         return parameter;
      case _special:
         return special;
      case _summary:
         return summary;
      case _groupName:
         return groupName;
      case _runningTotal:
         return runningTotal;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString()
   {
      switch(code)
      {
      case _unknown:
         return "Unknown";
      case _database:
         return "Database";
      case _formula:
         return "Formula";
      case _parameter:
         return "Parameter";
      case _special:
         return "Special";
      case _summary:
         return "Summary";
      case _groupName:
         return "GroupName";
      case _runningTotal:
         return "RunningTotal";
      default:
         // Not reached, since every instance is built with one of the eight codes above.
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
