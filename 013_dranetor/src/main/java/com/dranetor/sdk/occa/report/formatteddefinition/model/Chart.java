package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.AnalysisGridType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Chart</code> class is a chart shown as its picture, with the kind of data it
 * summarizes.
 */
public class Chart extends Image {
   private AnalysisGridType analysisType = AnalysisGridType.group;

   public Chart () {
      this.setObjectType (ReportObjectInstanceKind.chart);
      }

   public AnalysisGridType getAnalysisType ()   { return this.analysisType; }
   public void setAnalysisType (AnalysisGridType analysisType)   { this.analysisType = analysisType; }

   /**
    * Only a chart of group data can be drilled into: a click on a group's bar or slice opens that
    * group.
    */
   public boolean canDrilldown () {
      return this.analysisType == AnalysisGridType.group;
      }
   }
