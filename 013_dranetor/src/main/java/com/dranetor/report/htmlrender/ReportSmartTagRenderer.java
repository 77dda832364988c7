/*
 * Smart-tag variant of the parts renderer: it returns empty drilldown script, CSS, prefix and
 * function name, ignores the name setter, and sends each Page to SmartTagWriter without the
 * parent's zoom change.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ReportSmartTagRenderer extends ReportPartsRenderer {
    String buildDrilldownScript()
    {
    	return "";
    }

    String getSmartTagPrefix(){
		return "";
	}

    String getCrystalStyleCss(){
		return "";
	}

    public String getGraphDrilldownFunctionName()
    {
        return "";
    }



	/**
	 * The name is discarded, so getGraphDrilldownFunctionName still returns an empty string.
	 */
	public void setGraphDrilldownFunctionName(String name){

	}

    protected void renderContent(Object obj, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase{
		// Objects that are not Pages produce no output.
		if( obj instanceof Page )
        {
			Page page = (Page)obj;
            SmartTagWriter renderer = new SmartTagWriter();
            renderer.renderPage( page, this, writer );
        }

	}

}
