package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;

/**
 * The <code>Section</code> class is one formatted section of a page: its kind, whether it is an
 * underlay, the group it belongs to and its report objects.
 */
public class Section extends ReportObjectBase {
   private AreaSectionKind sectionType = AreaSectionKind.detail;
   private boolean underlay = false;
   private boolean highLight = false;
   private GroupInfo groupInfo = null;
   private ReportObjects reportObjects = new ReportObjects();

   public AreaSectionKind getSectionType ()   { return this.sectionType; }
   public void setSectionType (AreaSectionKind sectionType)   { this.sectionType = sectionType; }

   public boolean isUnderlay ()   { return this.underlay; }
   public void setUnderlay (boolean underlay)   { this.underlay = underlay; }

   public boolean isHighLight ()   { return this.highLight; }
   public void setHighLight (boolean highLight)   { this.highLight = highLight; }

   /**
    * @return The group of a group header or footer section; null for sections outside groups.
    */
   public GroupInfo getGroupInfo ()   { return this.groupInfo; }
   public void setGroupInfo (GroupInfo groupInfo)   { this.groupInfo = groupInfo; }

   public ReportObjects getReportObjects ()   { return this.reportObjects; }
   public void setReportObjects (ReportObjects reportObjects)   { this.reportObjects = reportObjects; }
   }
