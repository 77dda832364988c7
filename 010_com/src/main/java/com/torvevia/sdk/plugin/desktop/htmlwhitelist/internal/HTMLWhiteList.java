/*
 * Info object that holds the allowed URL pattern list as a JSON string property, which
 * getHTMLWhiteListAsJSON reads. Its event hook lets existing objects be committed but rejects
 * committing a newly created one, so only objects that already exist can be saved. Every other
 * event goes to the inherited listener.
 */
package com.torvevia.sdk.plugin.desktop.htmlwhitelist.internal;

import com.torvevia.sdk.plugin.desktop.htmlwhitelist.IHTMLWhiteList;
import com.torvevia.sdk.plugin.desktop.htmlwhitelist.IHTMLWhiteListBase;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * 
 *  This object represents the list of allowed URL patterns which are used
 *  to validate web based content
 * 
 */
public class HTMLWhiteList extends AbstractInfoObject implements IHTMLWhiteList 
{

  public void initialize(final ISecuritySession session, 
                         final IInfoObjects result,
                         final ObjectID_Ex objID, 
                         final short loadType) throws SDKException
	{
		super.initialize(session, result, objID, loadType);
	}

  /**
   * Fetches the inherited listener first so the replacement listener can expose it through
   * getSuperEventListener.
   */
  public IInfoObjectEventListener getInfoObjectEventListener(final int anEventID)
  {
    /*
     * For event 2, a new HTML White List object is rejected
     * 
     */
    IInfoObjectEventListener superListener = super.getInfoObjectEventListener(anEventID);
    IInfoObjectEventListener listener;
    switch (anEventID)
    {
      case IInfoObjectEvent.CeEventType.PREPARE_COMMIT:
      
      listener = new AbstractInfoObjectEventListener()
      {
        protected IInfoObjectEventListener getSuperEventListener()
        {
          return superListener;
        }

        protected void processEvent(IInfoObjectEvent event) throws SDKException
        {
          // isNew belongs to the enclosing object; a whitelist not yet stored fails the commit
          // with PluginInitialization carrying the HTMLWhiteList PROGID.
          if (isNew())
            throw new SDKException.PluginInitialization(IHTMLWhiteListBase.PROGID);
        }
      };
      break;
      
      default:
      // Every event other than PREPARE_COMMIT keeps the inherited listener unchanged.
      listener = superListener;
      break;
    }

    return listener;
  }
  
  // Implement IHTMLWhiteListBase
  public String getHTMLWhiteListAsJSON() throws SDKException
  {
    // Returns the stored JSON text as is; no parsing or validation happens here.
    return properties().getString(PropertyIDs.SI_HTML_WHITE_LIST);
  }
  
}
