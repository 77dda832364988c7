/*
 * Typed constants, codes 0 to 19, for the kind of a report object instance on a formatted page.
 * Model classes and instance records set theirs at construction; the text instance record, for
 * example, uses text. from_int, value and toString convert between code, constant and name. The
 * private constructor keeps one instance per code, so constants compare with ==.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Kind of a report object instance on a formatted page; the renderers pick an object renderer by its value.
 */
public final class ReportObjectInstanceKind
{
   /**
    * Codes run from 0 to 19 with no gaps. A new kind needs a code, a constant and a case in both
    * from_int and toString, or from_int throws on it and toString returns null.
    */
   public static final int _defaultKind = 0;
   /**
    * Codes 1 to 8 form pairs: a plain kind with an odd code and its in-grid variant with the next
    * even code, for example text 5 and textInGrid 6.
    */
   public static final int _field = 1;
   public static final int _fieldInGrid = 2;
   public static final int _numberField = 3;
   public static final int _numberFieldInGrid = 4;
   public static final int _text = 5;
   public static final int _textInGrid = 6;
   public static final int _textField = 7;
   public static final int _textFieldInGrid = 8;
   public static final int _line = 9;
   /**
    * Set by the Blob model class in its constructor.
    */
   public static final int _blobField = 10;
   public static final int _chart = 11;
   public static final int _ole = 12;
   public static final int _map = 13;
   /**
    * Set by the Box model class in its constructor.
    */
   public static final int _box = 14;
   public static final int _grid = 15;
   public static final int _olapGrid = 16;
   public static final int _olapGridSectionHead = 17;
   public static final int _subreport = 18;
   public static final int _onDemandSubreport = 19;

   public static final ReportObjectInstanceKind defaultKind = new ReportObjectInstanceKind(_defaultKind);
   public static final ReportObjectInstanceKind field = new ReportObjectInstanceKind(_field);
   public static final ReportObjectInstanceKind fieldInGrid = new ReportObjectInstanceKind(_fieldInGrid);
   public static final ReportObjectInstanceKind numberField = new ReportObjectInstanceKind(_numberField);
   public static final ReportObjectInstanceKind numberFieldInGrid = new ReportObjectInstanceKind(_numberFieldInGrid);
   public static final ReportObjectInstanceKind text = new ReportObjectInstanceKind(_text);
   public static final ReportObjectInstanceKind textInGrid = new ReportObjectInstanceKind(_textInGrid);
   public static final ReportObjectInstanceKind textField = new ReportObjectInstanceKind(_textField);
   public static final ReportObjectInstanceKind textFieldInGrid = new ReportObjectInstanceKind(_textFieldInGrid);
   public static final ReportObjectInstanceKind line = new ReportObjectInstanceKind(_line);
   public static final ReportObjectInstanceKind blobField = new ReportObjectInstanceKind(_blobField);
   public static final ReportObjectInstanceKind chart = new ReportObjectInstanceKind(_chart);
   public static final ReportObjectInstanceKind ole = new ReportObjectInstanceKind(_ole);
   public static final ReportObjectInstanceKind map = new ReportObjectInstanceKind(_map);
   public static final ReportObjectInstanceKind box = new ReportObjectInstanceKind(_box);
   public static final ReportObjectInstanceKind grid = new ReportObjectInstanceKind(_grid);
   public static final ReportObjectInstanceKind olapGrid = new ReportObjectInstanceKind(_olapGrid);
   public static final ReportObjectInstanceKind olapGridSectionHead = new ReportObjectInstanceKind(_olapGridSectionHead);
   public static final ReportObjectInstanceKind subreport = new ReportObjectInstanceKind(_subreport);
   public static final ReportObjectInstanceKind onDemandSubreport = new ReportObjectInstanceKind(_onDemandSubreport);

   /**
    * The default 0 is always overwritten by the constructor.
    */
   private int code = 0;

   /**
    * Private, so the twenty constants are the only instances.
    */
   private ReportObjectInstanceKind(int value)
   {
      code = value;
   }

   /**
    * Maps a stored code to its constant; an unknown code throws IndexOutOfBoundsException.
    */
   public static final ReportObjectInstanceKind from_int(int value)
   {
      // For example, from_int(14) returns box, while from_int(20) or a negative code throws
      // IndexOutOfBoundsException, so a caller reading codes sees an exception, not defaultKind.
      switch(value)
      {
      case _defaultKind:
         return defaultKind;
      case _field:
         return field;
      case _fieldInGrid:
         return fieldInGrid;
      case _numberField:
         return numberField;
      case _numberFieldInGrid:
         return numberFieldInGrid;
      case _text:
         return text;
      case _textInGrid:
         return textInGrid;
      case _textField:
         return textField;
      case _textFieldInGrid:
         return textFieldInGrid;
      case _line:
         return line;
      case _blobField:
         return blobField;
      case _chart:
         return chart;
      case _ole:
         return ole;
      case _map:
         return map;
      case _box:
         return box;
      case _grid:
         return grid;
      case _olapGrid:
         return olapGrid;
      case _olapGridSectionHead:
         return olapGridSectionHead;
      case _subreport:
         return subreport;
      case _onDemandSubreport:
         return onDemandSubreport;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * Each name is the constant's name with its first letter capitalised, for example
    * olapGridSectionHead gives "OlapGridSectionHead".
    */
   public String toString()
   {
      switch(code)
      {
      case _defaultKind:
         return "DefaultKind";
      case _field:
         return "Field";
      case _fieldInGrid:
         return "FieldInGrid";
      case _numberField:
         return "NumberField";
      case _numberFieldInGrid:
         return "NumberFieldInGrid";
      case _text:
         return "Text";
      case _textInGrid:
         return "TextInGrid";
      case _textField:
         return "TextField";
      case _textFieldInGrid:
         return "TextFieldInGrid";
      case _line:
         return "Line";
      case _blobField:
         return "BlobField";
      case _chart:
         return "Chart";
      case _ole:
         return "Ole";
      case _map:
         return "Map";
      case _box:
         return "Box";
      case _grid:
         return "Grid";
      case _olapGrid:
         return "OlapGrid";
      case _olapGridSectionHead:
         return "OlapGridSectionHead";
      case _subreport:
         return "Subreport";
      case _onDemandSubreport:
         return "OnDemandSubreport";
      default:
         // Not reached, since each instance carries one of the twenty codes above.
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
