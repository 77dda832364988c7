package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.torvevia.sdk.plugin.desktop.agnostic.IAgnostic;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IProxySupport;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Represents the Agnostic object.
 *           
 * @see com.torvevia.sdk.plugin.desktop.agnostic.IAgnostic
 */
class Agnostic    extends AbstractContentObject
              implements IAgnostic, IProxySupport
{
  /*-------------------------------------------------------------------
   * SDK INTERNAL CONSTRUCTORS
   *-------------------------------------------------------------------*/

  /**
   * @exclude
   */
  protected Agnostic()
  {
    super(0,null);
  }

  /*-------------------------------------------------------------------
   * Internal / Helper methods
   *-------------------------------------------------------------------*/

  /**
   * Create a private event listener object for the plugin. Plugin
   * specific initialization can be done here.
   * This overridden version of the method verifies that a new
   * Agnostic has a MIME type before it is saved.
   */
   public IInfoObjectEventListener getInfoObjectEventListener(final int eventType)
   {
         // Get the listener provided by our super class
         final IInfoObjectEventListener superListener =
                                        super.getInfoObjectEventListener(eventType);
         // Get the listener logic based on the event type.
         switch (eventType)
         {
         /*-------------------------------------------------
          * When an Agnostic is to be saved for the first
          * time, we need to ensure that the MIME type
          * property has been specified.
          *-------------------------------------------------*/

         case 2: // before save
                return new AbstractInfoObjectEventListener()
                {
                        // Hands back the listener captured before the switch, so the superclass
                        // handling stays reachable from this wrapper.
                        protected IInfoObjectEventListener getSuperEventListener()
                        { return superListener; }
                        // Runs only for the before-save event. Existing objects are not checked,
                        // so only a first save without SI_MIMETYPE is refused.
                        protected void processEvent(final IInfoObjectEvent event)
                                                throws SDKException
                        {
                                // verify that the new agnostic object has a MIME type.
                                if (isNew() &&
                                    getProperty(PropertyIDs.SI_MIMETYPE) == null)
                                {
                                        // The exception propagates out of processEvent to whoever
                                        // triggered the save.
                                        throw new SDKException.PropertyNotFound(PropertyIDs.SI_MIMETYPE);
                                }
                        }
                };

         /*-------------------------------------------------
          * In any other case, there is no need to install
          * a custom event listener.
          *-------------------------------------------------*/

         default:
          // Other event types get the superclass listener unchanged, so no MIME type check
          // applies.
          return superListener;
        }
   }

   /*-------------------------------------------------------------------
   * IProxySupport operations
   *-------------------------------------------------------------------*/

   public Object getProxy()
   {
             return ContentProcessingHandler.getProxy(this);
   }
   
   /*   =========================================================================================
   -------------------------------------------------------------------
   | Below are all the customized properties of the agnostic object
   \*-----------------------------------------------------------------*/

   /**
    * Sets the DocFormatName property.
    * 
    * @param docFormatName
    *                The docFormatName attribute.
    */
   public void setDocFormatName(String docFormatName)
   {
           // Writes SI_FORMAT_NAME, the same property getDocFormatName reads back.
           this.setProperty(PropertyIDs.SI_FORMAT_NAME, docFormatName);
           return;
   }

   /**
    * Gets the DocFormatName property.
    * 
    * @return The docFormatName associated with the report.
    */
   public String getDocFormatName()
   {
         String str;
         // A missing SI_FORMAT_NAME yields an empty string rather than null; a present property
         // returns its string value.
         Property property = (Property)this.getProperty(PropertyIDs.SI_FORMAT_NAME);
      if (property == null)
         str = "";
      else
         return property.getString();   
      return str;
   }
   
  /**
   * Ignores the given value; an Agnostic always uses the generic
   * binary MIME type.
   */
  public void setMimeType(String mimeType)
  {
  	// Whatever value is passed, including null, the superclass receives the generic binary MIME
  	// type.
  	super.setMimeType("application/octet-stream");
  }
}
