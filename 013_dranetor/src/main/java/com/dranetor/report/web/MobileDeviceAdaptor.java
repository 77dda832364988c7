/*
 * Keeps a report control's view state on the server for mobile clients. When the control owns its
 * form, convertReportObject stores each state in a Hashtable in the HTTP session, numbered from 1,
 * and records the number in viewStateIndex; adaptObject reads the "vsIdx" request parameter and
 * returns the matching stored state. Once 20 states are held, each new save evicts the oldest, and
 * the table's "rmIdx" entry keeps the eviction count so numbering continues across requests.
 * Responses are typed by content type plus a charset picked from a known encoding, and an unknown
 * encoding produces an error page instead.
 */
package com.dranetor.report.web;

import com.dranetor.report.web.shared.CharacterEncodingUtility;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Hashtable;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class MobileDeviceAdaptor extends DeviceAdaptor
 {


   /**
    * Number of saved states kept before each new save starts evicting the oldest one.
    */
   private static int maxViewStates = 20;
   private Hashtable viewStates = null;
   /**
    * Number given to the most recently saved state; stays 0 until a save happens.
    */
   private int viewStateIndex = 0;
   /**
    * Count of states evicted so far, so the oldest live key is removeIndex + 1.
    */
   private int removeIndex = 0;
   private String sessionKeyPrefix()
   {
      // Combining servlet path and control name keeps separate state tables for different controls
      // or servlets sharing one session.
      return serverControl.getRequestWrapper().getServletPath() + serverControl.getName();



   }

   MobileDeviceAdaptor(ServerControl ctrl)
   {
      super(ctrl);
   }


   int getViewStateIndex()
   {
      return this.viewStateIndex;
   }


   boolean supportsDynamicImages()
   {
      // Dynamic images count as supported only when the request has a query string.
      return serverControl.getRequestWrapper().hasQueryString();
   }

   // Looks up the view state saved in the session under the index sent with the request.
   Object adaptObject(Object obj) throws java.io.UnsupportedEncodingException, WebReportingException
   {
      if (!serverControl.isOwnForm())
         return obj;
      else
      {
         if (obj == null)
         {
            HttpSession session = serverControl.getRequestWrapper().getSession();
            if (session != null)
            {
               int nIndex = 0;
               String stringViewStateIndex = serverControl.getRequestParameter("vsIdx");
               // A missing or empty vsIdx means index 0; a non-numeric value makes
               // Integer.parseInt throw NumberFormatException.
               if (stringViewStateIndex != null && stringViewStateIndex.length() > 0) {
                  nIndex = Integer.parseInt(stringViewStateIndex);
               }


               viewStates = (Hashtable)session.getAttribute(sessionKeyPrefix() + "view_state");
               // Index 0 starts over: any stored table is removed from the session and the
               // eviction count is reset, so the next save numbers from 1.
               if (nIndex == 0)
               {
                  if (viewStates != null) {
                     session.removeAttribute(sessionKeyPrefix() + "view_state");
                  }
                  removeIndex = 0;
                  viewStates = null;
                  return null;
               }


               if (viewStates == null)
                  return null;


               // The eviction count is restored from the table so a save later in this request
               // continues numbering from where the session left off.
               if (viewStates.containsKey("rmIdx"))
                  removeIndex = ((Integer)viewStates.get("rmIdx")).intValue();



               if (viewStates.containsKey(new Integer(nIndex))) {
                  return viewStates.get(new Integer(nIndex));
               }
            }
         }

         return null;
      }
   }

   boolean isSupportedFormat(String mimeType)
   {
      return true;
   }

   private static String escapeHtml(String text)
   {
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   public void processError(PrintWriter out, Throwable t, boolean bError)
           throws IOException
   {
      out.println("<p>");
      out.println(escapeHtml(String.valueOf(t)));
      out.println("</p>");
      if (t instanceof ReportSDKExceptionBase)
      {
         // Causes are followed recursively, each printed as its escaped String.valueOf in its own
         // paragraph after a "Caused by:" line.
         Throwable innerException = (((ReportSDKExceptionBase) t).getCause());
         if (null != innerException)
         {
            out.println("<p>");
            out.println("Caused by:");
            out.println("</p>");
            processError(out, innerException, bError);
         }
      }


   }

   // Saves the view state in the session; once the limit is reached, the oldest entry is dropped.
   Object convertReportObject( java.lang.Object o ) throws ReportSDKExceptionBase
   {
      if (!serverControl.isOwnForm())
         return o;
      else
      {
         if (o != null)
         {
            HttpSession session = serverControl.getRequestWrapper().getSession();
            if (session != null)
            {
               if (viewStates == null)
                  viewStates = new Hashtable();


               int nIndex = 0;
               // Below the cap, the new key is size + 1, giving keys 1 to 20. At the cap, key
               // removeIndex + 1 is evicted and the new key is removeIndex + 20: the first such
               // save drops 1 and stores 21, the next drops 2 and stores 22. The "rmIdx" entry
               // also counts toward size, so the table stays at the cap from then on.
               if (viewStates.size() < maxViewStates)
                  nIndex = viewStates.size() + 1;
               else
               {
                  removeIndex++;
                  if (viewStates.containsKey(new Integer(removeIndex))) {
                     viewStates.remove(new Integer(removeIndex));
                  }
                  else
                  {
                     // If the oldest expected key is absent, the localized Error_SaveViewState
                     // message goes to WebReportingException.throwWebReportingException.
                     String msg = CrystalReportViewerResourceManager.getString("Error_SaveViewState", serverControl.getLocale2());
                     WebReportingException.throwWebReportingException( 0, msg, null );
                  }
                  nIndex = removeIndex + maxViewStates;
               }
               viewStates.put(new Integer(nIndex), o);
               if (removeIndex > 0) {
                  viewStates.put("rmIdx", new Integer(removeIndex));
               }


               // The whole table is stored back in the session after every save.
               session.setAttribute(sessionKeyPrefix() + "view_state", viewStates);
               viewStateIndex = nIndex;
            }
         }
         // Returns null rather than the state, so the caller must read the assigned number from
         // getViewStateIndex.
         return null;
      }
   }

   void setResponseHeaders(HttpServletResponse response)
   {
      setCharsetContentType(response, "UTF-8");
   }

   void setCharsetContentType(HttpServletResponse response, String enc)
   {
      String type = getContentType();
      if ((type != null) && (type.length() != 0))
      {


         // Four encodings are recognized; any other value leads to the error page in
         // writeCharsetError. Nothing is set when getContentType is empty.
         if (CharacterEncodingUtility.isUTF8Encoding(enc))
            response.setContentType(type + "; charset=" + "UTF-8");
         else if (CharacterEncodingUtility.isLATIN1Encoding(enc))
            response.setContentType(type + "; charset=" + "ISO-8859-1");
         else if (CharacterEncodingUtility.isSHIFTJISEncoding(enc))
            response.setContentType(type + "; charset=" + "Shift_JIS");
         else if (CharacterEncodingUtility.isGB2312Encoding(enc))
            response.setContentType(type + "; charset=" + "GB2312");
         else
         {
            writeCharsetError(response, enc);
         }
      }
   }

   String getContentType()
   {
      return "text/html";
   }

   void writeCharsetError(HttpServletResponse response, String enc)
   {
      try
      {


         Writer writer = new java.io.BufferedWriter(response.getWriter());
         // "UTF-8" is a recognized encoding, so this call sets the header without coming back into
         // writeCharsetError.
         setCharsetContentType(response, "UTF-8");
         writeHtmlStart(writer);
         writeBodyStart(writer);
         String msg = CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidOrUnsupportedCharset", serverControl.getLocale2(), new Object[]{enc});
         writer.write(msg);
         writeBodyEnd(writer);
         writeHtmlEnd(writer);
         writer.flush();
         // Flags the control so its normal rendering is skipped after this error page.
         serverControl.setRenderSkipped(true);
      }
      catch (IOException ex) { } catch (WebReportingException ex) {
      }
   }
 }
