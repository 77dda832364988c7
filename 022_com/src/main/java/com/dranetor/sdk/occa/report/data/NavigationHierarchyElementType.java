/*
 * Enum-style type for ten kinds of navigation hierarchy element, each with an int code and a
 * string name. from_int and from_string turn a code or a name into one of the shared constants,
 * and value and toString turn a constant back into its code or name. An unknown code or name
 * throws an exception instead of giving a default.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a node in a navigation hierarchy.
 */
public final class NavigationHierarchyElementType
{
   /**
    * Codes run from 0 to 9 with no gaps. A new kind needs a constant here, an instance below, a
    * case in both switches and a branch in from_string.
    */
   public static final int _unknown = 0;
   public static final int _dimension = 1;
   public static final int _hierarchy = 2;
   public static final int _level = 3;
   public static final int _attribute = 4;
   public static final int _measure = 5;
   public static final int _namedSet = 6;
   public static final int _navigationFolder = 7;
   public static final int _sqlField = 8;
   public static final int _valueBasedHierarchy = 9;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final NavigationHierarchyElementType unknown = new NavigationHierarchyElementType(_unknown);
   public static final NavigationHierarchyElementType dimension = new NavigationHierarchyElementType(_dimension);
   public static final NavigationHierarchyElementType hierarchy = new NavigationHierarchyElementType(_hierarchy);
   public static final NavigationHierarchyElementType level = new NavigationHierarchyElementType(_level);
   public static final NavigationHierarchyElementType attribute = new NavigationHierarchyElementType(_attribute);
   public static final NavigationHierarchyElementType measure = new NavigationHierarchyElementType(_measure);
   public static final NavigationHierarchyElementType namedSet = new NavigationHierarchyElementType(_namedSet);
   public static final NavigationHierarchyElementType navigationFolder = new NavigationHierarchyElementType(_navigationFolder);
   public static final NavigationHierarchyElementType sqlField = new NavigationHierarchyElementType(_sqlField);
   public static final NavigationHierarchyElementType valueBasedHierarchy = new NavigationHierarchyElementType(_valueBasedHierarchy);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * The code is set only here and has no setter, so each constant keeps its code for its
    * lifetime.
    */
   private NavigationHierarchyElementType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final NavigationHierarchyElementType from_int(int value)
   {
      // Maps each code to its shared constant; for example, from_int(3) returns level.
      switch(value)
      {
      case _unknown:
         return unknown;
      case _dimension:
         return dimension;
      case _hierarchy:
         return hierarchy;
      case _level:
         return level;
      case _attribute:
         return attribute;
      case _measure:
         return measure;
      case _namedSet:
         return namedSet;
      case _navigationFolder:
         return navigationFolder;
      case _sqlField:
         return sqlField;
      case _valueBasedHierarchy:
         return valueBasedHierarchy;
      default:
         // Any int outside 0 to 9, such as 10 or -1, throws here instead of returning unknown, so
         // callers reading stored codes must check the range or catch the exception.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final NavigationHierarchyElementType from_string(String value)
   {
      // value must not be null, because calling equals on null throws NullPointerException; with
      // the exact match, "level" or " Level" falls through to the exception.
      if(value.equals("Unknown"))
      {
         return unknown;
      }
      if(value.equals("Dimension"))
      {
         return dimension;
      }
      if(value.equals("Hierarchy"))
      {
         return hierarchy;
      }
      if(value.equals("Level"))
      {
         return level;
      }
      if(value.equals("Attribute"))
      {
         return attribute;
      }
      if(value.equals("Measure"))
      {
         return measure;
      }
      if(value.equals("NamedSet"))
      {
         return namedSet;
      }
      if(value.equals("NavigationFolder"))
      {
         return navigationFolder;
      }
      if(value.equals("SqlField"))
      {
         return sqlField;
      }
      if(value.equals("ValueBasedHierarchy"))
      {
         return valueBasedHierarchy;
      }
      // Reached when no name matches, including for the empty string.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Returns the same names that from_string accepts, so from_string(t.toString()) returns t
      // for each constant; for example, navigationFolder gives "NavigationFolder".
      switch(code)
      {
      case _unknown:
         return "Unknown";
      case _dimension:
         return "Dimension";
      case _hierarchy:
         return "Hierarchy";
      case _level:
         return "Level";
      case _attribute:
         return "Attribute";
      case _measure:
         return "Measure";
      case _namedSet:
         return "NamedSet";
      case _navigationFolder:
         return "NavigationFolder";
      case _sqlField:
         return "SqlField";
      case _valueBasedHierarchy:
         return "ValueBasedHierarchy";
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
      // Returns the same number as the matching underscore constant, so from_int(t.value())
      // returns t for each instance.
      return code;
   }
}
