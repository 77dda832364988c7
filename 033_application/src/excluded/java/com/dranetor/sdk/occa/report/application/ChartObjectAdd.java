/*
 * Records the addition of a chart object as a client change and turns it into an add-report-object
 * request tagged with the chart-object request ID.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.AddReportObjectRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.definition.IChartObject;

class ChartObjectAdd extends ClientChange {
   private IChartObject chartObject = null;

   public RequestBase createRequest() {
      AddReportObjectRequest request = new AddReportObjectRequest();
      request.setID(RequestID.createChartObject);
      request.setReqObject(this.chartObject);
      return request;
   }

   /**
    * Must be called before createRequest, or the request carries null as its object.
    */
   void setChartObject(IChartObject chartObject) {
      this.chartObject = chartObject;
   }
}
