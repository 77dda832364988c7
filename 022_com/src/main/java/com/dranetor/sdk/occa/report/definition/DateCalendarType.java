/*
 * Fixed set of twelve date calendars, each a shared instance that holds an int code from 1 to 12.
 * value and toString give the code and the name, and from_int and from_string read either form
 * back to the same shared instance, so callers can compare with ==. Unknown codes or names throw
 * instead of producing a new instance.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Calendar in which a date is shown; codes start at 1.
 */
public final class DateCalendarType
{
   /**
    * Codes run from 1 to 12 without gaps. 0 is not a member, so a stored 0 makes from_int throw
    * rather than map to a calendar.
    */
   public static final int _gregorianCalendar = 1;
   public static final int _gregorianUSCalendar = 2;
   public static final int _japaneseCalendar = 3;
   public static final int _taiwaneseCalendar = 4;
   public static final int _koreanCalendar = 5;
   public static final int _hijriCalendar = 6;
   public static final int _thaiCalendar = 7;
   public static final int _hebrewCalendar = 8;
   public static final int _gregorianMEFrenchCalendar = 9;
   public static final int _gregorianArabicCalendar = 10;
   public static final int _gregorianXlitEnglishCalendar = 11;
   /**
    * 12 is the highest code. A new calendar needs a new code, its own instance, and cases in
    * from_int, from_string and toString, or that conversion throws or returns null.
    */
   public static final int _gregorianXlitFrenchCalendar = 12;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateCalendarType gregorianCalendar = new DateCalendarType(_gregorianCalendar);
   public static final DateCalendarType gregorianUSCalendar = new DateCalendarType(_gregorianUSCalendar);
   public static final DateCalendarType japaneseCalendar = new DateCalendarType(_japaneseCalendar);
   public static final DateCalendarType taiwaneseCalendar = new DateCalendarType(_taiwaneseCalendar);
   public static final DateCalendarType koreanCalendar = new DateCalendarType(_koreanCalendar);
   public static final DateCalendarType hijriCalendar = new DateCalendarType(_hijriCalendar);
   public static final DateCalendarType thaiCalendar = new DateCalendarType(_thaiCalendar);
   public static final DateCalendarType hebrewCalendar = new DateCalendarType(_hebrewCalendar);
   public static final DateCalendarType gregorianMEFrenchCalendar = new DateCalendarType(_gregorianMEFrenchCalendar);
   public static final DateCalendarType gregorianArabicCalendar = new DateCalendarType(_gregorianArabicCalendar);
   public static final DateCalendarType gregorianXlitEnglishCalendar = new DateCalendarType(_gregorianXlitEnglishCalendar);
   /**
    * The twelve instances are created once, at class initialization, in declaration order, each
    * from its int constant.
    */
   public static final DateCalendarType gregorianXlitFrenchCalendar = new DateCalendarType(_gregorianXlitFrenchCalendar);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateCalendarType (int value)
   {
      // The field's starting 0 is always replaced here, because only the twelve constants call
      // this private constructor, each with a code from 1 to 12.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateCalendarType from_int(int value)
   {
      // Returns the shared instance for the code; for example, from_int(3) returns
      // japaneseCalendar, the same object as the constant.
      switch(value)
      {
      case _gregorianCalendar:
         return gregorianCalendar;
      case _gregorianUSCalendar:
         return gregorianUSCalendar;
      case _japaneseCalendar:
         return japaneseCalendar;
      case _taiwaneseCalendar:
         return taiwaneseCalendar;
      case _koreanCalendar:
         return koreanCalendar;
      case _hijriCalendar:
         return hijriCalendar;
      case _thaiCalendar:
         return thaiCalendar;
      case _hebrewCalendar:
         return hebrewCalendar;
      case _gregorianMEFrenchCalendar:
         return gregorianMEFrenchCalendar;
      case _gregorianArabicCalendar:
         return gregorianArabicCalendar;
      case _gregorianXlitEnglishCalendar:
         return gregorianXlitEnglishCalendar;
      case _gregorianXlitFrenchCalendar:
         return gregorianXlitFrenchCalendar;
      default:
         // Any value outside 1 to 12 lands here, including 0 and 13, and throws
         // IndexOutOfBoundsException.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateCalendarType from_string(String value)
   {
      // Names are compared exactly and in code order, and the first match returns. A null value
      // throws NullPointerException at this first equals call, and GREGORIANCALENDAR or
      // gregorianCalendar match nothing.
      if(value.equals("GregorianCalendar"))
      {
         return gregorianCalendar;
      }
      if(value.equals("GregorianUSCalendar"))
      {
         return gregorianUSCalendar;
      }
      if(value.equals("JapaneseCalendar"))
      {
         return japaneseCalendar;
      }
      if(value.equals("TaiwaneseCalendar"))
      {
         return taiwaneseCalendar;
      }
      if(value.equals("KoreanCalendar"))
      {
         return koreanCalendar;
      }
      if(value.equals("HijriCalendar"))
      {
         return hijriCalendar;
      }
      if(value.equals("ThaiCalendar"))
      {
         return thaiCalendar;
      }
      if(value.equals("HebrewCalendar"))
      {
         return hebrewCalendar;
      }
      if(value.equals("GregorianMEFrenchCalendar"))
      {
         return gregorianMEFrenchCalendar;
      }
      if(value.equals("GregorianArabicCalendar"))
      {
         return gregorianArabicCalendar;
      }
      if(value.equals("GregorianXlitEnglishCalendar"))
      {
         return gregorianXlitEnglishCalendar;
      }
      if(value.equals("GregorianXlitFrenchCalendar"))
      {
         return gregorianXlitFrenchCalendar;
      }
      // No listed name matched. The input is neither trimmed nor case-folded before this point, so
      // a name with extra spaces also ends here.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // These strings match those in from_string one for one, so from_string(c.toString()) == c
      // holds for each instance.
      switch(code)
      {
      case _gregorianCalendar:
         return "GregorianCalendar";
      case _gregorianUSCalendar:
         return "GregorianUSCalendar";
      case _japaneseCalendar:
         return "JapaneseCalendar";
      case _taiwaneseCalendar:
         return "TaiwaneseCalendar";
      case _koreanCalendar:
         return "KoreanCalendar";
      case _hijriCalendar:
         return "HijriCalendar";
      case _thaiCalendar:
         return "ThaiCalendar";
      case _hebrewCalendar:
         return "HebrewCalendar";
      case _gregorianMEFrenchCalendar:
         return "GregorianMEFrenchCalendar";
      case _gregorianArabicCalendar:
         return "GregorianArabicCalendar";
      case _gregorianXlitEnglishCalendar:
         return "GregorianXlitEnglishCalendar";
      case _gregorianXlitFrenchCalendar:
         return "GregorianXlitFrenchCalendar";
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
      // The code, from 1 to 12, is the form that from_int reads back to this same instance.
      return code;
   }
}
