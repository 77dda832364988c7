package com.dranetor.sdk.occa.report.data;

/**
 * Where a parameter field comes from.
 */
public final class ParameterFieldType
{
   public static final int _reportParameter = 0;
   public static final int _storedProcedureParameter = 1;
   public static final int _queryParameter = 2;
   public static final int _connectionParameter = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParameterFieldType reportParameter = new ParameterFieldType(_reportParameter);
   public static final ParameterFieldType storedProcedureParameter = new ParameterFieldType(_storedProcedureParameter);
   public static final ParameterFieldType queryParameter = new ParameterFieldType(_queryParameter);
   public static final ParameterFieldType connectionParameter = new ParameterFieldType(_connectionParameter);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ParameterFieldType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ParameterFieldType from_int(int value)
   {
      switch(value)
      {
      case _reportParameter:
         return reportParameter;
      case _storedProcedureParameter:
         return storedProcedureParameter;
      case _queryParameter:
         return queryParameter;
      case _connectionParameter:
         return connectionParameter;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ParameterFieldType from_string(String value)
   {
      if(value.equals("ReportParameter"))
      {
         return reportParameter;
      }
      if(value.equals("StoredProcedureParameter"))
      {
         return storedProcedureParameter;
      }
      if(value.equals("QueryParameter"))
      {
         return queryParameter;
      }
      if(value.equals("ConnectionParameter"))
      {
         return connectionParameter;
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
      case _reportParameter:
         return "ReportParameter";
      case _storedProcedureParameter:
         return "StoredProcedureParameter";
      case _queryParameter:
         return "QueryParameter";
      case _connectionParameter:
         return "ConnectionParameter";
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
