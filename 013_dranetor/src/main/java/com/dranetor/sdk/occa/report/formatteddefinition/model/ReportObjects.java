package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The report objects of a section, a grid or a section head, in drawing order.
 */
public class ReportObjects extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public ReportObject getReportObject (int index)   { return (ReportObject)elementAt(index); }
   }
