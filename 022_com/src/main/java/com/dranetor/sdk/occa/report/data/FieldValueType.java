/*
 * Names the value type of a field with a fixed set of twenty shared instances, each holding an int
 * code. from_int and from_string turn a code or a name back into its instance and undo value and
 * toString exactly. toVariantTypeString instead maps each instance one way to a rowset schema type
 * name, and several codes share one name. The codes have gaps and end at 255, so a number inside
 * that range is not always a valid code.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The value type of a field.
 */
public final class FieldValueType
{
   public static final int _int8sField = 0;
   /**
    * No constant has code 1, so from_int(1) throws.
    */
   public static final int _int16sField = 2;
   public static final int _int32sField = 4;
   public static final int _int32uField = 5;
   public static final int _numberField = 6;
   public static final int _currencyField = 7;
   public static final int _booleanField = 8;
   public static final int _dateField = 9;
   public static final int _timeField = 10;
   /**
    * Code 11; toVariantTypeString has no case for it and reaches its default.
    */
   public static final int _stringField = 11;
   /**
    * Code 12 is skipped, between stringField at 11 and persistentMemoField at 13.
    */
   public static final int _persistentMemoField = 13;
   public static final int _blobField = 14;
   public static final int _dateTimeField = 15;
   public static final int _bitmapField = 16;
   public static final int _iconField = 17;
   public static final int _pictureField = 18;
   public static final int _oleField = 19;
   public static final int _chartField = 20;
   /**
    * Codes 21 to 25 are unused; memberField jumps to 26.
    */
   public static final int _memberField = 26;
   /**
    * Set far from the other codes; from_int(255) returns unknownField rather than throwing.
    */
   public static final int _unknownField = 255;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FieldValueType int8sField = new FieldValueType(_int8sField);
   /**
    * Each constant passes the code of the same name, so value() on it returns that code, for
    * example 2 for int16sField.
    */
   public static final FieldValueType int16sField = new FieldValueType(_int16sField);
   public static final FieldValueType int32sField = new FieldValueType(_int32sField);
   public static final FieldValueType int32uField = new FieldValueType(_int32uField);
   public static final FieldValueType numberField = new FieldValueType(_numberField);
   public static final FieldValueType currencyField = new FieldValueType(_currencyField);
   public static final FieldValueType booleanField = new FieldValueType(_booleanField);
   public static final FieldValueType dateField = new FieldValueType(_dateField);
   public static final FieldValueType timeField = new FieldValueType(_timeField);
   public static final FieldValueType stringField = new FieldValueType(_stringField);
   public static final FieldValueType persistentMemoField = new FieldValueType(_persistentMemoField);
   public static final FieldValueType blobField = new FieldValueType(_blobField);
   public static final FieldValueType dateTimeField = new FieldValueType(_dateTimeField);
   public static final FieldValueType bitmapField = new FieldValueType(_bitmapField);
   public static final FieldValueType iconField = new FieldValueType(_iconField);
   public static final FieldValueType pictureField = new FieldValueType(_pictureField);
   public static final FieldValueType oleField = new FieldValueType(_oleField);
   public static final FieldValueType chartField = new FieldValueType(_chartField);
   public static final FieldValueType memberField = new FieldValueType(_memberField);
   /**
    * unknownField is an ordinary instance with its own code, not what the throwing branches of
    * from_int and from_string fall back to.
    */
   public static final FieldValueType unknownField = new FieldValueType(_unknownField);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Private and called only by the static fields above, so these twenty are the only instances.
    */
   private FieldValueType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FieldValueType from_int(int value)
   {
      // Each case returns the instance whose code it matches; any other number, such as 1, 12, 21
      // or -1, ends in the default and throws instead of yielding unknownField.
      switch(value)
      {
      case _int8sField:
         return int8sField;
      case _int16sField:
         return int16sField;
      case _int32sField:
         return int32sField;
      case _int32uField:
         return int32uField;
      case _numberField:
         return numberField;
      case _currencyField:
         return currencyField;
      case _booleanField:
         return booleanField;
      case _dateField:
         return dateField;
      case _timeField:
         return timeField;
      case _stringField:
         return stringField;
      case _persistentMemoField:
         return persistentMemoField;
      case _blobField:
         return blobField;
      case _dateTimeField:
         return dateTimeField;
      case _bitmapField:
         return bitmapField;
      case _iconField:
         return iconField;
      case _pictureField:
         return pictureField;
      case _oleField:
         return oleField;
      case _chartField:
         return chartField;
      case _memberField:
         return memberField;
      case _unknownField:
         return unknownField;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FieldValueType from_string(String value)
   {
      // A null value throws NullPointerException on this first equals call.
      if(value.equals("Int8sField"))
      {
         return int8sField;
      }
      if(value.equals("Int16sField"))
      {
         return int16sField;
      }
      if(value.equals("Int32sField"))
      {
         return int32sField;
      }
      if(value.equals("Int32uField"))
      {
         return int32uField;
      }
      if(value.equals("NumberField"))
      {
         return numberField;
      }
      if(value.equals("CurrencyField"))
      {
         return currencyField;
      }
      if(value.equals("BooleanField"))
      {
         return booleanField;
      }
      if(value.equals("DateField"))
      {
         return dateField;
      }
      if(value.equals("TimeField"))
      {
         return timeField;
      }
      if(value.equals("StringField"))
      {
         return stringField;
      }
      if(value.equals("PersistentMemoField"))
      {
         return persistentMemoField;
      }
      if(value.equals("BlobField"))
      {
         return blobField;
      }
      if(value.equals("DateTimeField"))
      {
         return dateTimeField;
      }
      if(value.equals("BitmapField"))
      {
         return bitmapField;
      }
      if(value.equals("IconField"))
      {
         return iconField;
      }
      if(value.equals("PictureField"))
      {
         return pictureField;
      }
      if(value.equals("OleField"))
      {
         return oleField;
      }
      if(value.equals("ChartField"))
      {
         return chartField;
      }
      if(value.equals("MemberField"))
      {
         return memberField;
      }
      // Checked last; the order of the checks does not matter, since each name appears once.
      if(value.equals("UnknownField"))
      {
         return unknownField;
      }
      // Reached when no name matched, for example "Int8s" or "int8sfield"; the exception carries
      // no message.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Paired with from_string: from_string(int16sField.toString()) gives back int16sField
      // itself.
      switch(code)
      {
      case _int8sField:
         return "Int8sField";
      case _int16sField:
         return "Int16sField";
      case _int32sField:
         return "Int32sField";
      case _int32uField:
         return "Int32uField";
      case _numberField:
         return "NumberField";
      case _currencyField:
         return "CurrencyField";
      case _booleanField:
         return "BooleanField";
      case _dateField:
         return "DateField";
      case _timeField:
         return "TimeField";
      case _stringField:
         return "StringField";
      case _persistentMemoField:
         return "PersistentMemoField";
      case _blobField:
         return "BlobField";
      case _dateTimeField:
         return "DateTimeField";
      case _bitmapField:
         return "BitmapField";
      case _iconField:
         return "IconField";
      case _pictureField:
         return "PictureField";
      case _oleField:
         return "OleField";
      case _chartField:
         return "ChartField";
      case _memberField:
         return "MemberField";
      case _unknownField:
         return "UnknownField";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   /**
    * The name of the value type in an ADO XML rowset schema ("dt:type"), as the rowset reader
    * parses it: "i1", "i2", "i4" and "ui4" for the integers, "number" for numbers and currency,
    * "boolean", "dateTime" for dates and times, "string", "persistentMemo", "bin.hex" for
    * blobs and pictures, "memberField"; an unknown type is read as a string.
    */
   public String toVariantTypeString()
   {
      // Unlike from_int and toString, this switch never throws and never returns null: every code,
      // listed or not, yields a name through the default.
      switch(code)
      {
      case _int8sField:
         // The four integer types get distinct names, so they stay apart in the schema, unlike the
         // grouped types below.
         return "i1";
      case _int16sField:
         return "i2";
      case _int32sField:
         return "i4";
      case _int32uField:
         return "ui4";
      case _numberField:
      // Currency shares "number" with numberField, so the name alone cannot tell the two apart.
      case _currencyField:
         return "number";
      case _booleanField:
         return "boolean";
      case _dateField:
      case _timeField:
      // Date, time and date-time all become "dateTime", so the schema name does not say which of
      // the three it was.
      case _dateTimeField:
         return "dateTime";
      case _persistentMemoField:
         return "persistentMemo";
      case _blobField:
      // Six codes, blobField and bitmapField through chartField, all give "bin.hex".
      case _bitmapField:
      case _iconField:
      case _pictureField:
      case _oleField:
      case _chartField:
         return "bin.hex";
      case _memberField:
         return "memberField";
      // Only stringField and unknownField land here, as no case above lists them, and both give
      // "string".
      default:
         return "string";
      }
   }

   /**
    * value function
    * 
    * @return The enum value
    */
   public int value()
   {
      // from_int(value()) returns this same instance; for example 255 gives unknownField back.
      return code;
   }
}
