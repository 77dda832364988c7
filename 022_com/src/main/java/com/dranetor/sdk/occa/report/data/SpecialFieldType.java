/*
 * Maps each special field kind between one int code, one shared instance and one name string, in
 * both directions. The int constants are the codes, and each instance field wraps one code through
 * the private constructor, so the class creates thirty instances. from_int and from_string turn a
 * code or a name back into the shared instance, while value and toString go the other way. For
 * example, from_int(9) gives pageNumber, whose value() is 9 and whose toString() is "PageNumber".
 * Unknown codes and names are rejected with an exception rather than mapped to a default.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a special field (page number, print date, record number, ...).
 */
public final class SpecialFieldType
{
   /**
    * The codes run from 0 through 29 with no gaps or repeats; they are compile-time constants,
    * which the switch statements in from_int and toString need for their case labels.
    */
   public static final int _recordKey = 0;
   public static final int _recordGroupPath = 1;
   public static final int _printDate = 2;
   public static final int _printTime = 3;
   public static final int _modificationDate = 4;
   public static final int _modificationTime = 5;
   public static final int _dataDate = 6;
   public static final int _dataTime = 7;
   public static final int _recordNumber = 8;
   public static final int _pageNumber = 9;
   public static final int _groupNumber = 10;
   public static final int _totalPageCount = 11;
   public static final int _reportTitle = 12;
   public static final int _reportComments = 13;
   public static final int _recordSelection = 14;
   public static final int _groupSelection = 15;
   public static final int _fileName = 16;
   public static final int _fileAuthor = 17;
   public static final int _fileCreationDate = 18;
   public static final int _pageNOfM = 19;
   public static final int _reportPath = 20;
   public static final int _recordGroupNamePath = 21;
   public static final int _hPageNumber = 22;
   public static final int _printTimeZone = 23;
   public static final int _dataTimeZone = 24;
   public static final int _contentLocale = 25;
   public static final int _currentCEUserName = 26;
   public static final int _currentCEUserTimeZone = 27;
   public static final int _currentCEUserID = 28;
   /**
    * A new kind needs a code here, an instance below, a case in from_int, a branch in from_string
    * and a case in toString; leaving out any one breaks the round trip for that kind, for example
    * toString returning null or from_string throwing.
    */
   public static final int _selectionLocale = 29;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SpecialFieldType recordKey = new SpecialFieldType(_recordKey);
   /**
    * Each constructor call only stores its code, so no instance depends on another having been
    * built first, whatever the declaration order.
    */
   public static final SpecialFieldType recordGroupPath = new SpecialFieldType(_recordGroupPath);
   public static final SpecialFieldType printDate = new SpecialFieldType(_printDate);
   public static final SpecialFieldType printTime = new SpecialFieldType(_printTime);
   public static final SpecialFieldType modificationDate = new SpecialFieldType(_modificationDate);
   public static final SpecialFieldType modificationTime = new SpecialFieldType(_modificationTime);
   public static final SpecialFieldType dataDate = new SpecialFieldType(_dataDate);
   public static final SpecialFieldType dataTime = new SpecialFieldType(_dataTime);
   public static final SpecialFieldType recordNumber = new SpecialFieldType(_recordNumber);
   public static final SpecialFieldType pageNumber = new SpecialFieldType(_pageNumber);
   public static final SpecialFieldType groupNumber = new SpecialFieldType(_groupNumber);
   public static final SpecialFieldType totalPageCount = new SpecialFieldType(_totalPageCount);
   public static final SpecialFieldType reportTitle = new SpecialFieldType(_reportTitle);
   public static final SpecialFieldType reportComments = new SpecialFieldType(_reportComments);
   public static final SpecialFieldType recordSelection = new SpecialFieldType(_recordSelection);
   public static final SpecialFieldType groupSelection = new SpecialFieldType(_groupSelection);
   public static final SpecialFieldType fileName = new SpecialFieldType(_fileName);
   public static final SpecialFieldType fileAuthor = new SpecialFieldType(_fileAuthor);
   public static final SpecialFieldType fileCreationDate = new SpecialFieldType(_fileCreationDate);
   public static final SpecialFieldType pageNOfM = new SpecialFieldType(_pageNOfM);
   public static final SpecialFieldType reportPath = new SpecialFieldType(_reportPath);
   public static final SpecialFieldType recordGroupNamePath = new SpecialFieldType(_recordGroupNamePath);
   public static final SpecialFieldType hPageNumber = new SpecialFieldType(_hPageNumber);
   public static final SpecialFieldType printTimeZone = new SpecialFieldType(_printTimeZone);
   public static final SpecialFieldType dataTimeZone = new SpecialFieldType(_dataTimeZone);
   public static final SpecialFieldType contentLocale = new SpecialFieldType(_contentLocale);
   public static final SpecialFieldType currentCEUserName = new SpecialFieldType(_currentCEUserName);
   public static final SpecialFieldType currentCEUserTimeZone = new SpecialFieldType(_currentCEUserTimeZone);
   public static final SpecialFieldType currentCEUserID = new SpecialFieldType(_currentCEUserID);
   /**
    * This is the last instance, and its code, 29, is the highest that from_int accepts.
    */
   public static final SpecialFieldType selectionLocale = new SpecialFieldType(_selectionLocale);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SpecialFieldType (int value)
   {
      // code is assigned only here, so the value() of an instance stays fixed for its lifetime.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SpecialFieldType from_int(int value)
   {
      // Each case returns a prebuilt instance, never a new one, so two calls to from_int(9) give
      // the same object, equal under == to pageNumber.
      switch(value)
      {
      case _recordKey:
         return recordKey;
      case _recordGroupPath:
         return recordGroupPath;
      case _printDate:
         return printDate;
      case _printTime:
         return printTime;
      case _modificationDate:
         return modificationDate;
      case _modificationTime:
         return modificationTime;
      case _dataDate:
         return dataDate;
      case _dataTime:
         return dataTime;
      case _recordNumber:
         return recordNumber;
      case _pageNumber:
         return pageNumber;
      case _groupNumber:
         return groupNumber;
      case _totalPageCount:
         return totalPageCount;
      case _reportTitle:
         return reportTitle;
      case _reportComments:
         return reportComments;
      case _recordSelection:
         return recordSelection;
      case _groupSelection:
         return groupSelection;
      case _fileName:
         return fileName;
      case _fileAuthor:
         return fileAuthor;
      case _fileCreationDate:
         return fileCreationDate;
      case _pageNOfM:
         return pageNOfM;
      case _reportPath:
         return reportPath;
      case _recordGroupNamePath:
         return recordGroupNamePath;
      case _hPageNumber:
         return hPageNumber;
      case _printTimeZone:
         return printTimeZone;
      case _dataTimeZone:
         return dataTimeZone;
      case _contentLocale:
         return contentLocale;
      case _currentCEUserName:
         return currentCEUserName;
      case _currentCEUserTimeZone:
         return currentCEUserTimeZone;
      case _currentCEUserID:
         return currentCEUserID;
      case _selectionLocale:
         return selectionLocale;
      default:
         // Codes outside 0 through 29 land here, for example from_int(-1) or from_int(30), and
         // throw IndexOutOfBoundsException without a message.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SpecialFieldType from_string(String value)
   {
      // The names are tested one by one in code order. value.equals dereferences the argument, so
      // a null name throws NullPointerException before any branch is tried. Matching is exact, so
      // "pageNumber" with a lower-case first letter matches nothing.
      if(value.equals("RecordKey"))
      {
         return recordKey;
      }
      if(value.equals("RecordGroupPath"))
      {
         return recordGroupPath;
      }
      if(value.equals("PrintDate"))
      {
         return printDate;
      }
      if(value.equals("PrintTime"))
      {
         return printTime;
      }
      if(value.equals("ModificationDate"))
      {
         return modificationDate;
      }
      if(value.equals("ModificationTime"))
      {
         return modificationTime;
      }
      if(value.equals("DataDate"))
      {
         return dataDate;
      }
      if(value.equals("DataTime"))
      {
         return dataTime;
      }
      if(value.equals("RecordNumber"))
      {
         return recordNumber;
      }
      if(value.equals("PageNumber"))
      {
         return pageNumber;
      }
      if(value.equals("GroupNumber"))
      {
         return groupNumber;
      }
      if(value.equals("TotalPageCount"))
      {
         return totalPageCount;
      }
      if(value.equals("ReportTitle"))
      {
         return reportTitle;
      }
      if(value.equals("ReportComments"))
      {
         return reportComments;
      }
      if(value.equals("RecordSelection"))
      {
         return recordSelection;
      }
      if(value.equals("GroupSelection"))
      {
         return groupSelection;
      }
      // All the strings are distinct, so the order of these tests changes only how many
      // comparisons a name costs, not which instance is returned; "SelectionLocale", for example,
      // is compared with all thirty.
      if(value.equals("FileName"))
      {
         return fileName;
      }
      if(value.equals("FileAuthor"))
      {
         return fileAuthor;
      }
      if(value.equals("FileCreationDate"))
      {
         return fileCreationDate;
      }
      if(value.equals("PageNOfM"))
      {
         return pageNOfM;
      }
      if(value.equals("ReportPath"))
      {
         return reportPath;
      }
      if(value.equals("RecordGroupNamePath"))
      {
         return recordGroupNamePath;
      }
      if(value.equals("HPageNumber"))
      {
         return hPageNumber;
      }
      if(value.equals("PrintTimeZone"))
      {
         return printTimeZone;
      }
      if(value.equals("DataTimeZone"))
      {
         return dataTimeZone;
      }
      if(value.equals("ContentLocale"))
      {
         return contentLocale;
      }
      if(value.equals("CurrentCEUserName"))
      {
         return currentCEUserName;
      }
      if(value.equals("CurrentCEUserTimeZone"))
      {
         return currentCEUserTimeZone;
      }
      if(value.equals("CurrentCEUserID"))
      {
         return currentCEUserID;
      }
      if(value.equals("SelectionLocale"))
      {
         return selectionLocale;
      }
      // Reached for any string not listed above, such as " PageNumber" with a leading space; the
      // exception carries no message.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Each case returns the exact string that from_string tests for the same kind, so
      // from_string(x.toString()) gives x back for every instance; changing a name in only one of
      // the two places breaks that.
      switch(code)
      {
      case _recordKey:
         return "RecordKey";
      case _recordGroupPath:
         return "RecordGroupPath";
      case _printDate:
         return "PrintDate";
      case _printTime:
         return "PrintTime";
      case _modificationDate:
         return "ModificationDate";
      case _modificationTime:
         return "ModificationTime";
      case _dataDate:
         return "DataDate";
      case _dataTime:
         return "DataTime";
      case _recordNumber:
         return "RecordNumber";
      case _pageNumber:
         return "PageNumber";
      case _groupNumber:
         return "GroupNumber";
      case _totalPageCount:
         return "TotalPageCount";
      case _reportTitle:
         return "ReportTitle";
      case _reportComments:
         return "ReportComments";
      case _recordSelection:
         return "RecordSelection";
      case _groupSelection:
         return "GroupSelection";
      case _fileName:
         return "FileName";
      case _fileAuthor:
         return "FileAuthor";
      case _fileCreationDate:
         return "FileCreationDate";
      case _pageNOfM:
         return "PageNOfM";
      case _reportPath:
         return "ReportPath";
      case _recordGroupNamePath:
         return "RecordGroupNamePath";
      case _hPageNumber:
         return "HPageNumber";
      case _printTimeZone:
         return "PrintTimeZone";
      case _dataTimeZone:
         return "DataTimeZone";
      case _contentLocale:
         return "ContentLocale";
      case _currentCEUserName:
         return "CurrentCEUserName";
      case _currentCEUserTimeZone:
         return "CurrentCEUserTimeZone";
      case _currentCEUserID:
         return "CurrentCEUserID";
      case _selectionLocale:
         return "SelectionLocale";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   /**
    * value function
    * 
    * @return The enum value
    */
   public int value()
   {
      // Returns the code given at construction, which is the same int that from_int maps back to
      // this instance, for example 23 for printTimeZone.
      return code;
   }
}
