/*
 * Renders the report viewer component at the end of JSF encoding. It first runs the viewer's
 * decode path, then writes either a pending error message or the core's rendered markup followed
 * by two script blocks: one registering the component state and one creating the client listener.
 * Afterwards the viewer's per-request state is reset. An SDK failure during this is turned into an
 * error message stored on the viewer, to be written by a later render.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.a.q;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ViewerHtmlRenderer extends Renderer {
	/**
	 * When null, encodeEnd builds a new ViewerRenderer on each call; the package constructor and
	 * setRenderer supply one to reuse instead.
	 */
	private ViewerRenderer renderer = null;
	
	public ViewerHtmlRenderer() {
		super();
	}
	
	ViewerHtmlRenderer(ViewerRenderer renderer) {
		this.renderer = renderer;
	}
	
    /** 
     * Overrides Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    public void encodeEnd(FacesContext context, UIComponent component)
        throws IOException
    {
		
 		if (component instanceof UIReportPageViewer)
		{
			UIReportPageViewer viewer = (UIReportPageViewer)component;
			// initialize skips its setup when the viewer already holds a request context from
			// decode, so here mostly the broadcast step runs again.
			viewer.processDecode(context);

	        q sb  = viewer.getCore();
	        if (sb == null) return;
		
	        ResponseWriter writer = context.getResponseWriter();
			
			try {	        
		        if(writer != null) {
		            // A stored error replaces the normal output and is cleared once written, so it
		            // appears in a single response only.
		            if(viewer.getErrorMessage() != null) {
		                boolean javapage = sb.char_().equalsIgnoreCase("long"); 
		                StaticStrings.writeError(writer, viewer.getErrorMessage(), javapage, sb.long_().aN(), sb.long_().b());
		                viewer.setErrorMessage(null);
		            } else {
		            	ViewerRenderer r;
		            	if(renderer == null){
		            		r = new ViewerRenderer();
		            	} else {
		            		r = renderer;
		            	}
		    	       
		            	// The state script follows the viewer markup, and the listener script
		            	// comes last.
		            	r.renderResponse(sb, writer, true);
		    	       
		                // Write the state after the actual request 			
		                writeStateScript(viewer, writer);
		    	       
		                // queue up the event listener		
		                writeListenerScript(viewer, context, writer);
		            }
		        }
		        // This also runs when there is no writer; if rendering throws, it is skipped and
		        // the old core and request context remain.
		        viewer.resetState();
			} catch(ReportSDKExceptionBase e) {
		        try {
					// If converting the exception fails as well, the RuntimeException carries the
					// original exception's message, not the second one's.
					viewer.setErrorMessage(sb.a(e));
				} catch (ReportSDKExceptionBase e1) {
					throw new RuntimeException(e.getLocalizedMessage()); 				
				}
			}
        }
    }
    
    private void writeListenerScript(UIReportPageViewer viewer, FacesContext context, ResponseWriter writer) throws IOException {
        com.torvevia.report.web.b.a sb = viewer.getCore().long_();
        StringBuffer buffer = new StringBuffer();
        buffer.append("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
        buffer.append("new bobj.crv.ViewerListener('");
        // This key, sb.f(), is the same one the state script uses to register the component state.
        buffer.append(sb.f());
        buffer.append("', new bobj.crv.FacesAdapter('");
        buffer.append(sb.al());
        buffer.append("', '");
        buffer.append(sb.at());
        buffer.append("'));");
        buffer.append("\r\n//-->\r\n</script>\r\n");
        writer.write(buffer.toString());
    }
    
    private void writeStateScript(UIReportPageViewer viewer, ResponseWriter writer) throws ReportSDKExceptionBase, IOException {
    	if (viewer == null || writer == null) {
    		return;
    	}
        q sb = viewer.getCore();
        if (sb == null) return;
        
		// The state is built for the request context created during decode; when it is null, no
		// script is written.
		JSONObject state = sb.if_(viewer.getRequestContext());
		String strState = null;
        if(state != null) {
	        strState = state.toString();
        }
        
        if(strState != null) {
        	writer.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
        	writer.write("bobj.crv.stateManager.setComponentState('");
        	writer.write(sb.long_().f());
        	writer.write("',");
        	writer.write(strState);
        	writer.write(");");
        	writer.write("\r\n//-->\r\n</script>\r\n");
        }
    }
    
	void setRenderer(ViewerRenderer renderer) {
		this.renderer = renderer;
	}
    
}
