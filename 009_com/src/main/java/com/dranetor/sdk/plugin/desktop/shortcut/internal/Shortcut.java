package com.dranetor.sdk.plugin.desktop.shortcut.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Set;

/**
 * Enables you to provide links to objects that are stored in the InfoStore.  
 * A shortcut is represented by a subtype CI_INFOOBJECTS collection.
 * <h2>Associations</h2>
 * <li><b>Parent:</b> Top-level folder and All subfolders, except the top-level folder Favorites, its one subfolder Broken Shortcuts and all their subfolders
 */
public class Shortcut extends AbstractSendableObject implements IPersistInfoObject,  IShortcut
{
   /**
    * logger for the class
    */
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.shortcut.internal.Shortcut");

   /** Constructor */
   public Shortcut()
   {
   }

   /**
    * Get the event listener to register for various events.
    * 
   * @j2sIgnore
   * 
    */
   public IInfoObjectEventListener getInfoObjectEventListener(int event)
   {
      // The superclass listener is kept so the commit listener below can chain to it.
      final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(event);

      switch (event)
      {
         /** When the shortcut is committed link to the appropriate object */
         case IInfoObjectEvent.CeEventType.PREPARE_COMMIT :

            return new AbstractInfoObjectEventListener()
            {
               protected void processEvent(IInfoObjectEvent infoObjectEvent) throws SDKException
               {
                  /** Add the object to the relationship */
                  Set documentIDSet = new ObjectRelatives();
                  ((ObjectRelatives)documentIDSet).initialize(PropertyIDs.SI_OBJECTS, properties(), false, isNew());
                  // When no target ID is set, SI_OBJECTS is left exactly as it was loaded.
                  IProperty prop = getProperty(PropertyIDs.SI_ALIAS_TARGETID);
                  if (prop != null)
                  {
                     // Clearing first makes the relationship hold exactly one entry, the current
                     // target, rather than adding to older ones.
                     documentIDSet.clear();
                     documentIDSet.add(prop.getValue());
                  }
               }

               protected IInfoObjectEventListener getSuperEventListener()
               {
                  return superListener;
               }
            };

      }

      return superListener;
   }

   public int getTargetID()
   {
      IProperty prop = getProperty(PropertyIDs.SI_ALIAS_TARGETID);
      if (prop == null)
      {
         // A shortcut with no target throws here; it does not return a default ID.
         throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_ALIAS_TARGETID);
      }
      else
      {
         return ((Integer) prop.getValue()).intValue();
      }
   }


   public void setTargetID(int targetID)
   {
      // The ID is resolved through any chain of shortcuts, so the stored target is never itself a
      // shortcut. An unknown ID throws ObjectNotFound.
      IInfoObject targetObj = getTargetObject(targetID);
      if (targetObj == null)
      {
         throw new SDKRuntimeException.ObjectNotFound(targetID);
      }

      // This stores the resolved object's ID. It can differ from targetID when targetID names
      // another shortcut.
      setProperty(PropertyIDs.SI_ALIAS_TARGETID, new Integer(targetObj.getID()));
      // Enterprise makes the description & title the same as the destination objects name if the alias layer title and description is not set by the user.
      String title = getTitle();
      // Only a null or empty title is replaced, so a title the user set is kept. The localized
      // pattern receives the target's title as {0}.
      if (title == null || "".equals(title))
      {
         title = ServerMsgResourcesBundle.getString(Integer.toString(49161), getLocale());
         title = MessageFormat.format(title, new String [] {targetObj.getTitle()});
         setTitle(title);
      }
      String description = getDescription();
      // As with the title, a description the user set is never overwritten.
      if (description == null || "".equals(description))
      {
         setDescription(targetObj.getDescription());
      }
      try 
      {
         String progId = targetObj.getProgID();
         // An empty prog ID leaves SI_ALIAS_TARGETPROGID as it was.
         if (!"".equals(progId))
         {
            setProperty(PropertyIDs.SI_ALIAS_TARGETPROGID, progId);
         }
      } 
      catch (SDKException e) 
      {
         // This failure is only logged. The target ID, title and description set above stay in
         // place.
         LOG.error("Failed to get prog id", e);
      }
   }

   private Locale getLocale()
   {
      Locale l = null;
      try
      {
         l = this.getSession().getUserInfo().getLocale();
      }
      // If this is an anonymous user, then get the default locale.
      catch (SDKException ex)
      {
         if (LOG.isDebugEnabled()) 
         {
            LOG.debug("Locale not set in user info", ex);
         }
      }
      // This falls back to the JVM default locale when user info throws or holds no locale.
      if (l == null)
      {
         l = Locale.getDefault();
      }
      return l;
   }

   /**
    * Gets the target object for a shortcut (that may target another shortcut).
    * 
    * @param targetID the ID of an object
    * @return the target object
    */
   private IInfoObject getTargetObject(int targetID)
   {
      try
      {
         IInfoStore store = (IInfoStore)InfoStoreFactory.getFactory()
            .makeOCCA(getSession().getAPSName(), getSession());
         // The query fetches only the fields needed to check for and follow a shortcut. targetID
         // is an int, so the concatenation always yields a numeric literal.
         IInfoObjects targetsAndChildren = store
            .query("select si_name, si_progid, si_description, si_alias_targetid from ci_infoobjects "
                  + "where si_id = " + targetID);
         // An empty result means no object has this ID.
         if (targetsAndChildren.size() > 0)
         {
            IInfoObject targetObj = (IInfoObject)targetsAndChildren.get(0);
            // Resolve the chain if necessary
            if (targetObj.getProgID().equalsIgnoreCase("CrystalEnterprise.Shortcut"))
            {
               IShortcut sc = (IShortcut) targetObj;
               // This recurses until a non-shortcut object is reached. The prog ID check ignores
               // case.
               targetObj = getTargetObject(sc.getTargetID());
            }
            return targetObj;
         }
         else
         {
            throw new SDKRuntimeException.ObjectNotFound(targetID);
         }
      }
      catch (SDKException sdke)
      {
         // Checked SDKExceptions from the factory or the query are rethrown as the runtime
         // ObjectNotFound, keeping the cause.
         throw new SDKRuntimeException.ObjectNotFound(targetID, sdke);
      }
   }
}
