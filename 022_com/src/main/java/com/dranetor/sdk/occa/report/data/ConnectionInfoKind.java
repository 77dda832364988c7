package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a database connection.
 */
public final class ConnectionInfoKind
{
   public static final int _unknown = 0;
   public static final int _SQL = 1;
   public static final int _OLAP = 4;
   public static final int _CRQE = 5;
   public static final int _metaData = 6;
   public static final int _DSL = 7;
   public static final int _BICS = 8;
   public static final int _HANA = 9;
   public static final int _pQuery = 10;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ConnectionInfoKind unknown = new ConnectionInfoKind(_unknown);
   public static final ConnectionInfoKind SQL = new ConnectionInfoKind(_SQL);
   public static final ConnectionInfoKind OLAP = new ConnectionInfoKind(_OLAP);
   public static final ConnectionInfoKind CRQE = new ConnectionInfoKind(_CRQE);
   public static final ConnectionInfoKind metaData = new ConnectionInfoKind(_metaData);
   public static final ConnectionInfoKind DSL = new ConnectionInfoKind(_DSL);
   public static final ConnectionInfoKind BICS = new ConnectionInfoKind(_BICS);
   public static final ConnectionInfoKind HANA = new ConnectionInfoKind(_HANA);
   public static final ConnectionInfoKind pQuery = new ConnectionInfoKind(_pQuery);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ConnectionInfoKind (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ConnectionInfoKind from_int(int value)
   {
      switch(value)
      {
      case _unknown:
         return unknown;
      case _SQL:
         return SQL;
      case _OLAP:
         return OLAP;
      case _CRQE:
         return CRQE;
      case _metaData:
         return metaData;
      case _DSL:
         return DSL;
      case _BICS:
         return BICS;
      case _HANA:
         return HANA;
      case _pQuery:
         return pQuery;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ConnectionInfoKind from_string(String value)
   {
      if(value.equals("Unknown"))
      {
         return unknown;
      }
      if(value.equals("SQL"))
      {
         return SQL;
      }
      if(value.equals("OLAP"))
      {
         return OLAP;
      }
      if(value.equals("CRQE"))
      {
         return CRQE;
      }
      if(value.equals("MetaData"))
      {
         return metaData;
      }
      if(value.equals("DSL"))
      {
         return DSL;
      }
      if(value.equals("BICS"))
      {
         return BICS;
      }
      if(value.equals("HANA"))
      {
         return HANA;
      }
      if(value.equals("PQuery"))
      {
         return pQuery;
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
      case _unknown:
         return "Unknown";
      case _SQL:
         return "SQL";
      case _OLAP:
         return "OLAP";
      case _CRQE:
         return "CRQE";
      case _metaData:
         return "MetaData";
      case _DSL:
         return "DSL";
      case _BICS:
         return "BICS";
      case _HANA:
         return "HANA";
      case _pQuery:
         return "PQuery";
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
