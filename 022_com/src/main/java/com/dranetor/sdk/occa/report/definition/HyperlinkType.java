/*
 * Defines the thirteen kinds of target a report object's hyperlink can have, as shared objects
 * each holding an int code from 0 to 12. from_int and from_string return the shared instance for a
 * code or a name, and value and toString give that code and name back, so either conversion
 * round-trips to the same object. Any code or name outside the set raises an exception rather than
 * mapping to undefined, which is an ordinary member with code 6.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * What the hyperlink of a report object points to.
 */
public final class HyperlinkType
{
   /**
    * Codes are contiguous from 0 to 12 and are the numbers value returns and from_int accepts;
    * changing one changes which instance an existing int maps to.
    */
   public static final int _website = 0;
   public static final int _email = 1;
   public static final int _html = 2;
   public static final int _reportFile = 3;
   public static final int _websiteFieldValue = 4;
   public static final int _emailFieldValue = 5;
   /**
    * undefined is not a fallback: it sits between emailFieldValue and drilldown with its own code
    * and name, and no conversion here returns it for unknown input.
    */
   public static final int _undefined = 6;
   public static final int _drilldown = 7;
   public static final int _reportObject = 8;
   public static final int _mixed = 9;
   /**
    * The three reportObject variants take codes 10 to 12, after mixed, so they are not numbered
    * next to reportObject at 8.
    */
   public static final int _reportObjectDisabled = 10;
   public static final int _reportObjectAbsolute = 11;
   public static final int _reportObjectRelative = 12;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final HyperlinkType website = new HyperlinkType(_website);
   public static final HyperlinkType email = new HyperlinkType(_email);
   public static final HyperlinkType html = new HyperlinkType(_html);
   public static final HyperlinkType reportFile = new HyperlinkType(_reportFile);
   public static final HyperlinkType websiteFieldValue = new HyperlinkType(_websiteFieldValue);
   public static final HyperlinkType emailFieldValue = new HyperlinkType(_emailFieldValue);
   public static final HyperlinkType undefined = new HyperlinkType(_undefined);
   public static final HyperlinkType drilldown = new HyperlinkType(_drilldown);
   public static final HyperlinkType reportObject = new HyperlinkType(_reportObject);
   public static final HyperlinkType mixed = new HyperlinkType(_mixed);
   public static final HyperlinkType reportObjectDisabled = new HyperlinkType(_reportObjectDisabled);
   public static final HyperlinkType reportObjectAbsolute = new HyperlinkType(_reportObjectAbsolute);
   public static final HyperlinkType reportObjectRelative = new HyperlinkType(_reportObjectRelative);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private HyperlinkType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final HyperlinkType from_int(int value)
   {
      // Looks the code up by exact match: from_int(11) returns reportObjectAbsolute, while 13 or
      // any negative number throws IndexOutOfBoundsException.
      switch(value)
      {
      case _website:
         return website;
      case _email:
         return email;
      case _html:
         return html;
      case _reportFile:
         return reportFile;
      case _websiteFieldValue:
         return websiteFieldValue;
      case _emailFieldValue:
         return emailFieldValue;
      case _undefined:
         return undefined;
      case _drilldown:
         return drilldown;
      case _reportObject:
         return reportObject;
      case _mixed:
         return mixed;
      case _reportObjectDisabled:
         return reportObjectDisabled;
      case _reportObjectAbsolute:
         return reportObjectAbsolute;
      case _reportObjectRelative:
         return reportObjectRelative;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final HyperlinkType from_string(String value)
   {
      // Checks the names one after another and returns on the first match. Each name is the field
      // name with a capital first letter, so "Drilldown" matches but "DrillDown" or "drilldown"
      // throws IllegalArgumentException, and a null argument throws NullPointerException at the
      // first equals.
      if(value.equals("Website"))
      {
         return website;
      }
      if(value.equals("Email"))
      {
         return email;
      }
      if(value.equals("Html"))
      {
         return html;
      }
      if(value.equals("ReportFile"))
      {
         return reportFile;
      }
      if(value.equals("WebsiteFieldValue"))
      {
         return websiteFieldValue;
      }
      if(value.equals("EmailFieldValue"))
      {
         return emailFieldValue;
      }
      if(value.equals("Undefined"))
      {
         return undefined;
      }
      if(value.equals("Drilldown"))
      {
         return drilldown;
      }
      if(value.equals("ReportObject"))
      {
         return reportObject;
      }
      if(value.equals("Mixed"))
      {
         return mixed;
      }
      if(value.equals("ReportObjectDisabled"))
      {
         return reportObjectDisabled;
      }
      if(value.equals("ReportObjectAbsolute"))
      {
         return reportObjectAbsolute;
      }
      if(value.equals("ReportObjectRelative"))
      {
         return reportObjectRelative;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Returns the capitalised name for the code; for example, code 9 gives "Mixed", which
      // from_string maps back to mixed.
      switch(code)
      {
      case _website:
         return "Website";
      case _email:
         return "Email";
      case _html:
         return "Html";
      case _reportFile:
         return "ReportFile";
      case _websiteFieldValue:
         return "WebsiteFieldValue";
      case _emailFieldValue:
         return "EmailFieldValue";
      case _undefined:
         return "Undefined";
      case _drilldown:
         return "Drilldown";
      case _reportObject:
         return "ReportObject";
      case _mixed:
         return "Mixed";
      case _reportObjectDisabled:
         return "ReportObjectDisabled";
      case _reportObjectAbsolute:
         return "ReportObjectAbsolute";
      case _reportObjectRelative:
         return "ReportObjectRelative";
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
      // Returns the code fixed in the private constructor, always within 0 to 12 for the shared
      // instances.
      return code;
   }
}
