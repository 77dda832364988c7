package com.dranetor.report.web.viewer;

/**
 * How the viewer prints: by exporting to PDF, which the browser prints, or through the ActiveX print control on Windows clients.
 * One shared instance a value, so instances compare with ==.
 */
public final class CrPrintMode
{
   public static final CrPrintMode PDF = new CrPrintMode("PDF");
   public static final CrPrintMode ACTIVEX = new CrPrintMode("ActiveX");

   private static final CrPrintMode[] values = {
      PDF,
      ACTIVEX,
   };

   private final String name;

   private CrPrintMode(String name)
   {
      this.name = name;
   }

   /**
    * The value of a name, as toString writes it; case is ignored.
    * @throws IndexOutOfBoundsException if no value has the name
    */
   public static final CrPrintMode fromString(String value)
   {
      for(int i = 0; i < values.length; i++)
      {
         if(values[i].name.equalsIgnoreCase(value))
         {
            return values[i];
         }
      }
      throw new IndexOutOfBoundsException(value);
   }

   public String toString()
   {
      return name;
   }
}
