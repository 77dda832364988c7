package com.dranetor.sdk.occa.report.definition;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;
import java.io.IOException;
import org.xml.sax.Attributes;

/**
 * Kind of an area or a section of the report. The code of a kind is also the area part of a
 * section code (area * 6000 + section * 50 + group index), so ChartObject reads the kind of its
 * area back from its section code. wholeReport stands for all areas at once.
 */
public final class AreaSectionKind
{
   public static final int _invalid = 0;
   public static final int _reportHeader = 1;
   public static final int _pageHeader = 2;
   public static final int _groupHeader = 3;
   public static final int _detail = 4;
   public static final int _groupFooter = 5;
   public static final int _pageFooter = 7;
   public static final int _reportFooter = 8;
   public static final int _wholeReport = 255;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final AreaSectionKind invalid = new AreaSectionKind(_invalid);
   public static final AreaSectionKind reportHeader = new AreaSectionKind(_reportHeader);
   public static final AreaSectionKind pageHeader = new AreaSectionKind(_pageHeader);
   public static final AreaSectionKind groupHeader = new AreaSectionKind(_groupHeader);
   public static final AreaSectionKind detail = new AreaSectionKind(_detail);
   public static final AreaSectionKind groupFooter = new AreaSectionKind(_groupFooter);
   public static final AreaSectionKind pageFooter = new AreaSectionKind(_pageFooter);
   public static final AreaSectionKind reportFooter = new AreaSectionKind(_reportFooter);
   public static final AreaSectionKind wholeReport = new AreaSectionKind(_wholeReport);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private AreaSectionKind (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final AreaSectionKind from_int(int value)
   {
      switch(value)
      {
      case _invalid:
         return invalid;
      case _reportHeader:
         return reportHeader;
      case _pageHeader:
         return pageHeader;
      case _groupHeader:
         return groupHeader;
      case _detail:
         return detail;
      case _groupFooter:
         return groupFooter;
      case _pageFooter:
         return pageFooter;
      case _reportFooter:
         return reportFooter;
      case _wholeReport:
         return wholeReport;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final AreaSectionKind from_string(String value)
   {
      if(value.equals("Invalid"))
      {
         return invalid;
      }
      if(value.equals("ReportHeader"))
      {
         return reportHeader;
      }
      if(value.equals("PageHeader"))
      {
         return pageHeader;
      }
      if(value.equals("GroupHeader"))
      {
         return groupHeader;
      }
      if(value.equals("Detail"))
      {
         return detail;
      }
      if(value.equals("GroupFooter"))
      {
         return groupFooter;
      }
      if(value.equals("PageFooter"))
      {
         return pageFooter;
      }
      if(value.equals("ReportFooter"))
      {
         return reportFooter;
      }
      if(value.equals("WholeReport"))
      {
         return wholeReport;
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
      case _invalid:
         return "Invalid";
      case _reportHeader:
         return "ReportHeader";
      case _pageHeader:
         return "PageHeader";
      case _groupHeader:
         return "GroupHeader";
      case _detail:
         return "Detail";
      case _groupFooter:
         return "GroupFooter";
      case _pageFooter:
         return "PageFooter";
      case _reportFooter:
         return "ReportFooter";
      case _wholeReport:
         return "WholeReport";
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

   /**
    * Reads the kind back from the AreaPairType and AreaType elements that writeAreaSectionKind
    * writes: with a pair type (for example "GroupHeaderFooter") the AreaType text is "Header" or
    * "Footer" and the two are joined into the kind name ("GroupHeader"); without one, the AreaType
    * text is the kind name itself.
    *
    * @param areaPairType the AreaPairType text read before the AreaType element, or null
    * @param areaType the AreaType text
    * @param attrs the attributes of the AreaType element
    */
   public static AreaSectionKind readAreaSectionKind(String areaPairType, String areaType, Attributes attrs)
   {
      if(areaPairType != null && areaPairType.endsWith(PAIR_SUFFIX))
      {
         return from_string(areaPairType.substring(0, areaPairType.length() - PAIR_SUFFIX.length()) + areaType);
      }
      return from_string(areaType);
   }

   /**
    * Writes the kind as the AreaPairType and AreaType elements: a header or footer kind writes its
    * pair (ReportHeaderFooter, PageHeaderFooter or GroupHeaderFooter) and then "Header" or
    * "Footer"; any other kind writes only AreaType with its name.
    *
    * @param writer the writer
    * @param kind the kind to write
    * @param ctxt the serialization context
    */
   public static void writeAreaSectionKind(XMLWriter writer, AreaSectionKind kind, XMLSerializationContext ctxt)
      throws IOException
   {
      String name = kind.toString();
      if(name.endsWith("Header") || name.endsWith("Footer"))
      {
         int split = name.length() - 6;
         writer.writeTextElement("AreaPairType", name.substring(0, split) + PAIR_SUFFIX, null);
         writer.writeTextElement("AreaType", name.substring(split), null);
      }
      else
      {
         writer.writeEnumElement("AreaType", kind, null);
      }
   }

   private static final String PAIR_SUFFIX = "HeaderFooter";
}
