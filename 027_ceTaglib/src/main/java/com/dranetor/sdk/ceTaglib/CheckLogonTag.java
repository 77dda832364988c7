package com.dranetor.sdk.ceTaglib;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The CheckLogonTag is a tag that checks if the HTTP session attribute named by "session" holds an enterprise session object.
 * It may use the token to do the default logon.
 *
 * The tag attributes have the following values:
 *                <ul>            
 *                  <li> session: the name of a session object, typically "logonSession"
 *                  <li> logonPage: the name of the page to forward to if not logged on
 *                  <li> token:   [optional], a token to attempt a connection to the enterprise service.    
 *                </ul>
 *          
 * Scenario #1 with token :
 * The user is not logged on. If a token was provided, we will attempt a logon with it.
 * If that logon fails, the request is forwarded to the logon page.
 * 
 * Scenario #2 no token:
 * If there is no token, and the session is not already obtained, 
 * the jsp page will be forwarded to another jsp: the logon page.
 *
 */
public class CheckLogonTag extends TagSupport 
{
  //the name of the page to forward to if the session isn't logged on
  private String m_logonPage;
  //the name of the session holding the info
  private String m_session;
  //the token to create the default session if necessary
  private String m_token;
  
  /**
   * The tag implementation. Forwards to the logon page if the session 
   * objects isn't there.
   * @return int value - EVAL_PAGE when logged on, SKIP_PAGE after forwarding to the logon page
   * @throws JspException  - when things go wrong
   */
  public int doEndTag() throws JspException 
  {
      // A missing attribute and any value that is not an IEnterpriseSession are both treated as
      // not logged on.
      HttpServletRequest httpreq = (HttpServletRequest)pageContext.getRequest();
      // If either forward throws ServletException or IOException, the exception is wrapped in a
      // JspException and thrown to the page.
      try
      {
          //get the enterprise session
          Object target = httpreq.getSession().getAttribute(getSession());    
          //if not connected...forward or attempt to log on using a token
          if(!(target instanceof IEnterpriseSession))
          {
              //attempt to logon with the token
              if (getToken() != null)
              {
                  // Only SDKException from the logon is handled here by forwarding; other runtime
                  // failures propagate out of doEndTag.
                  try
                  {
                      //log on with the token through the session manager
                      ISessionMgr mgr = CrystalEnterprise.getSessionMgr();
                      // The new session is stored under the same attribute name checked above, so
                      // later requests pass the instanceof test without logging on again.
                      IEnterpriseSession es = mgr.logonWithToken(getToken());
                      //store it in the HTTP session so we don't have to logon again                      
                      httpreq.getSession().setAttribute(getSession(), es);
                      //go ahead
                      return EVAL_PAGE;
                  }
                  catch(SDKException e)
                  {
                      //the token failed....forward to the logon page
                      RequestDispatcher dispatcher = pageContext.getServletContext().getRequestDispatcher(getLogonPage());	
                      dispatcher.forward(pageContext.getRequest(),pageContext.getResponse());	
                      // SKIP_PAGE stops evaluation of the rest of the JSP, since the forwarded
                      // logon page now produces the response.
                      return SKIP_PAGE;
                  }
              }
              else
              {
                  //default scenario: forward to the default login page.  
                  //need to forward the request to the real logon page            
                  RequestDispatcher dispatcher = pageContext.getServletContext().getRequestDispatcher(getLogonPage());
                  // The logon page is resolved by the servlet context, so it is a context-relative
                  // path that must begin with '/'.
                  dispatcher.forward(pageContext.getRequest(),pageContext.getResponse());	
                  return SKIP_PAGE;
              }
          }
          //already logged on
          return EVAL_PAGE;
      }
      catch(ServletException e){
          //the forward failed
          throw new JspException(e);
      }
      catch(IOException e){
          //the forward failed
          throw new JspException(e);
      }
  }
  
  //getters and setters
  public String getSession() {return m_session;}
  public String getLogonPage() {return m_logonPage;}
  public String getToken() {return m_token;}
  public void setSession(String inSession) {m_session = inSession;}
  public void setLogonPage(String inPage) {m_logonPage = inPage;}
  public void setToken(String inToken) {m_token = inToken;}
}
