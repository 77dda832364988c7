package com.dranetor.sdk.occa.report.reportsource;

/**
 * How a parameter shows on the parameter panel.
 */
public final class ParameterShowOnPanelOption
{
   public static final int _doNotShow = 0;
   public static final int _editable = 1;
   public static final int _readOnly = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParameterShowOnPanelOption doNotShow = new ParameterShowOnPanelOption(_doNotShow);
   public static final ParameterShowOnPanelOption editable = new ParameterShowOnPanelOption(_editable);
   public static final ParameterShowOnPanelOption readOnly = new ParameterShowOnPanelOption(_readOnly);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ParameterShowOnPanelOption (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ParameterShowOnPanelOption from_int(int value)
   {
      switch(value)
      {
      case _doNotShow:
         return doNotShow;
      case _editable:
         return editable;
      case _readOnly:
         return readOnly;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ParameterShowOnPanelOption from_string(String value)
   {
      if(value.equals("DoNotShow"))
      {
         return doNotShow;
      }
      if(value.equals("Editable"))
      {
         return editable;
      }
      if(value.equals("ReadOnly"))
      {
         return readOnly;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      switch(code)
      {
      case _doNotShow:
         return "DoNotShow";
      case _editable:
         return "Editable";
      case _readOnly:
         return "ReadOnly";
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
      return code;
   }
}
