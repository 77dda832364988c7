package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>Subreport</code> class is a subreport formatted in place: the page of it that falls
 * into this object.
 */
public class Subreport extends SubreportBase {
   private Page subreportPage = new Page();

   public Page getSubreportPage ()   { return this.subreportPage; }
   public void setSubreportPage (Page subreportPage)   { this.subreportPage = subreportPage; }
   }
