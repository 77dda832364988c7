/*
 * Defines a closed set of eleven condition formula slots for a section area, each a shared
 * instance that pairs an int code with a name. from_int maps a code to its instance, from_string
 * maps a name to it, and value and toString give back the code and the name. The names toString
 * returns are exactly the ones from_string accepts, so a name that is written out reads back to
 * the same instance.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 *  Specifies the conditionformula setting type for a section area.
 */
public final class SectionAreaFormatConditionFormulaType implements ConditionFormulaType
{
   /**
    * The codes run without gaps from 0 to 10, and from_int accepts only these, each selecting the
    * matching instance below.
    */
   public static final int _enableSuppress = 0;
   public static final int _enablePrintAtBottomOfPage = 1;
   public static final int _enableNewPageAfter = 2;
   public static final int _enableNewPageBefore = 3;
   public static final int _enableKeepTogether = 4;
   public static final int _enableSuppressIfBlank = 5;
   public static final int _enableResetPageNumberAfter = 6;
   public static final int _enableUnderlaySection = 7;
   public static final int _cssClass = 8;
   public static final int _backgroundColor = 9;
   public static final int _enableHideForDrillDown = 10;
   
   /**
    * The constructor is private, so only these eleven instances exist, and lookups for the same
    * code or name always return the same reference.
    */
   public static final SectionAreaFormatConditionFormulaType enableSuppress = new SectionAreaFormatConditionFormulaType(_enableSuppress);
   public static final SectionAreaFormatConditionFormulaType enablePrintAtBottomOfPage = new SectionAreaFormatConditionFormulaType(_enablePrintAtBottomOfPage);
   public static final SectionAreaFormatConditionFormulaType enableNewPageAfter = new SectionAreaFormatConditionFormulaType(_enableNewPageAfter);
   public static final SectionAreaFormatConditionFormulaType enableNewPageBefore = new SectionAreaFormatConditionFormulaType(_enableNewPageBefore);
   public static final SectionAreaFormatConditionFormulaType enableKeepTogether = new SectionAreaFormatConditionFormulaType(_enableKeepTogether);
   public static final SectionAreaFormatConditionFormulaType enableSuppressIfBlank = new SectionAreaFormatConditionFormulaType(_enableSuppressIfBlank);
   public static final SectionAreaFormatConditionFormulaType enableResetPageNumberAfter = new SectionAreaFormatConditionFormulaType(_enableResetPageNumberAfter);
   public static final SectionAreaFormatConditionFormulaType enableUnderlaySection = new SectionAreaFormatConditionFormulaType(_enableUnderlaySection);
   public static final SectionAreaFormatConditionFormulaType cssClass = new SectionAreaFormatConditionFormulaType(_cssClass);
   public static final SectionAreaFormatConditionFormulaType backgroundColor = new SectionAreaFormatConditionFormulaType(_backgroundColor);
   public static final SectionAreaFormatConditionFormulaType enableHideForDrillDown = new SectionAreaFormatConditionFormulaType(_enableHideForDrillDown);
   
   /**
    * The value for the enum.
    */
   private int code = 0;
   
   /**
    * Constructor
    * 
    * @param value  member value
    */
   private SectionAreaFormatConditionFormulaType (int value)
   {
      // No range check is made here because every call in this class passes one of the constants
      // above.
      code = value;
   }
   
   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SectionAreaFormatConditionFormulaType from_int(int value)
   {
      // Maps a code to its shared instance; for example, 4 yields enableKeepTogether and 9 yields
      // backgroundColor.
      switch(value)
      {
      case _enableSuppress:
         return enableSuppress;
      case _enablePrintAtBottomOfPage:
         return enablePrintAtBottomOfPage;
      case _enableNewPageAfter:
         return enableNewPageAfter;
      case _enableNewPageBefore:
         return enableNewPageBefore;
      case _enableKeepTogether:
         return  enableKeepTogether ;
      case _enableSuppressIfBlank:
         return  enableSuppressIfBlank ;
      case _enableResetPageNumberAfter:
         return  enableResetPageNumberAfter ;
      case _enableUnderlaySection:
         return  enableUnderlaySection ;
      case _cssClass:
         return  cssClass ;
      case _backgroundColor:
         return  backgroundColor ;
      case _enableHideForDrillDown:
         return  enableHideForDrillDown ;
      default:
         // Any code outside 0 to 10, such as -1 or 11, ends here with an IndexOutOfBoundsException
         // rather than a null result.
         throw new IndexOutOfBoundsException();
      }
   }
   
   /**
    * From string
    * 
    * @param value  member value
    */
   public static final SectionAreaFormatConditionFormulaType from_string(String value)
   {
      // Matching is exact and case-sensitive, so "enableSuppress" fails, and a null value throws
      // NullPointerException from the equals call.
      if(value.equals("EnableSuppress"))
      {
         return enableSuppress;
      }
      if(value.equals("EnablePrintAtBottomOfPage"))
      {
         return enablePrintAtBottomOfPage;
      }
      if(value.equals("EnableNewPageAfter"))
      {
         return enableNewPageAfter;
      }
      if(value.equals("EnableNewPageBefore"))
      {
         return enableNewPageBefore;
      }
      if(value.equals("EnableKeepTogether"))
      {
         return enableKeepTogether;
      }

      if(value.equals("EnableSuppressIfBlank"))
      {
         return enableSuppressIfBlank;
      }

      if(value.equals("EnableResetPageNumberAfter"))
      {
         return enableResetPageNumberAfter;
      }

      if(value.equals("EnableUnderlaySection"))
      {
         return enableUnderlaySection;
      }

      if(value.equals("CssClass"))
      {
         return cssClass;
      }

      if(value.equals("BackgroundColor"))
      {
         return backgroundColor;
      }

      if(value.equals("EnableHideForDrillDown"))
      {
         return enableHideForDrillDown;
      }

      // A name that matches none of the checks above is rejected with IllegalArgumentException, so
      // a caller never receives null.
      throw new IllegalArgumentException();
   }
   
   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Every instance was built with a code from 0 to 10, so one of these cases matches and the
      // name returned is the string from_string accepts for that instance.
      switch(code)
      {
      case _enableSuppress:
         return new String("EnableSuppress");
      case _enablePrintAtBottomOfPage:
         return new String("EnablePrintAtBottomOfPage");
      case _enableNewPageAfter:
         return new String("EnableNewPageAfter");
      case _enableNewPageBefore:
         return new String("EnableNewPageBefore");
      case _enableKeepTogether:
         return new String("EnableKeepTogether");
      case _enableSuppressIfBlank:
         return new String("EnableSuppressIfBlank");
      case _enableResetPageNumberAfter:
         return new String("EnableResetPageNumberAfter");
      case _enableUnderlaySection:
         return new String("EnableUnderlaySection");
      case _cssClass:
         return new String("CssClass");
      case _backgroundColor:
         return new String("BackgroundColor");
      case _enableHideForDrillDown:
         return new String("EnableHideForDrillDown");
      default:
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
      // Returns the int code, which is the inverse of from_int; for example, backgroundColor gives
      // 9 and from_int(9) gives backgroundColor back.
      return code;
   }
}
