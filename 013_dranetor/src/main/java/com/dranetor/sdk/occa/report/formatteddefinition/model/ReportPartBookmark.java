package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportPartBookmarkType;

/**
 * The <code>ReportPartBookmark</code> class is the report part an object links to: the object
 * name and the data context of the part, and whether the link is a bookmark or a
 * drill-down target.
 */
public class ReportPartBookmark {
   private String objectName = null;
   private String dataContext = null;
   private ReportPartBookmarkType bookmarkType = ReportPartBookmarkType.none;

   public String getObjectName ()   { return this.objectName; }
   public void setObjectName (String objectName)   { this.objectName = objectName; }

   public String getDataContext ()   { return this.dataContext; }
   public void setDataContext (String dataContext)   { this.dataContext = dataContext; }

   public ReportPartBookmarkType getBookmarkType ()   { return this.bookmarkType; }
   public void setBookmarkType (ReportPartBookmarkType bookmarkType)   { this.bookmarkType = bookmarkType; }
   }
