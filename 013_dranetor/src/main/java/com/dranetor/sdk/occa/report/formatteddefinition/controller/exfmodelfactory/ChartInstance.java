package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Chart;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class ChartInstance extends ImageObjectInstanceBase {
   ChartInstance() {
      this.kind = ReportObjectInstanceKind.chart;
   }

   /**
    * Instance properties, including the image, are applied first. The analysis type then comes
    * from the chart definition, which must be an AnalysisGridObjectInstance.
    */
   ReportObject createReportObject() throws Exception {
      Chart chart = new Chart();
      this.applyInstanceProperties(chart);
      chart.setAnalysisType(((AnalysisGridObjectInstance)this.reportObject).getAnalysisGridType());
      return chart;
   }
}
