/*
 * Renders a report Page for mobile devices: WML clients get a WML page renderer, other or unset
 * devices get a mobile HTML page renderer, and objects that are not Pages produce nothing.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ReportMobileRenderer extends ReportPartsRenderer {
	
	public ReportMobileRenderer(){}
	
	public ReportMobileRenderer(DeviceInfo info)
	{
		// Stores the device that decides the markup chosen by renderContent and
		// canRenderStyleLink.
		setDevice(info);
	}
	
    /**
     * Returns true only when the device is a WML client.
     */
    public boolean canRenderStyleLink(){
        
        if (this.getDevice().isWMLClient())
        {
        	return true;
        }
        else
        {
    		return false;	
        }
    }
	
	protected void renderContent(Object obj, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase{
		if( obj instanceof Page ){
            Page page = (Page)obj;
            ServiceSession renderer = null;
            // A null device falls through to the mobile HTML renderer.
            if (this.getDevice() != null && this.getDevice().isWMLClient())
            {
                renderer = new WmlPageRenderer();
            }
            else
            {
                renderer = new MobilePageRenderer();
            }
            renderer.renderPage( page, this, writer );
        }
	}

    public String toString() {
        return super.toString();
    }
	
}
