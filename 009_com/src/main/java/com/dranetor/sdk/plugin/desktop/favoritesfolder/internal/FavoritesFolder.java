package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.internal.Folder;

/**
* <p>This class provides the implementation of the Favorites folder objects.</p>
 */
public class FavoritesFolder extends Folder
{
   
   //-----[ Operation Methods ] -----------------------------------------------

    /**
     * <p>Constructor.</p>
     */
    public FavoritesFolder()
    {
    }
    
    //----------------------------------------------------

    /**
     * <p>This method is called when a new object is created from this class metadata.
     * The plug-in should store internal information necessary to later access
     * the instance data and invoke the instance operations.<p>
     * <p>A handle to the session is passed in.</p>
     * @param session The handle to the session which created this object.
     * @param destColl A non-null <code>IInfoObjects</code> collection where this new
     *                 object will live and who is required to provide the object with
     *                 all the object of information it needs.
     * @param oid The object id of the instance data for this object.
     * @param version The type passed on to the superclass initialization.
     */
  public void initialize( ISecuritySession session, IInfoObjects destColl, ObjectID_Ex oid, short version) throws SDKException
  {
     // Nothing beyond the Folder initialization is done. The override adds no state of its own.
     super.initialize(session, destColl, oid, version);
  }

    //----------------------------------------------------
    /**
    * <p>Overrides the Folder method.  Checks to see if the FavoritesFolder
    * being committed is actually a new object, and if so, disallows
    * committing.<p>
    *
    * <p>This is called by the save event listener returned from
    * getInfoObjectEventListener.</p>
    *
    * @exception com.dranetor.sdk.exception.SDKException is thrown
    *            if the object is new.
    */
   protected void prepareCommit() throws SDKException
   {
      // A new FavoritesFolder can never be committed, so only objects that already exist get
      // through a save. The exception is the only outcome for new objects.
      if(isNew())
         throw new SDKException.PluginInitialization("CrystalEnterprise.FavoritesFolder");
   }

   
    //----------------------------------------------------
    /**
    * <p>Overrides the Folder method.  Adds prepareCommit in the save event.<p>
    * @param request The requested event type; type 2 is the save event,
    *   any other type gets the superclass listener.
    *
    * @return IInfoObjectEventListener - event listeners for the
    *   type of requested event.
    */
   public IInfoObjectEventListener getInfoObjectEventListener(int request)
   {
      // The superclass listener is fetched for every request type, so any request other than a
      // save behaves exactly as in Folder.
      final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(request);
      // 2 is the save event
      if(request == IInfoObjectEvent.CeEventType.PREPARE_COMMIT)
      {
         // For save requests (type 2), this wrapper runs prepareCommit and exposes the Folder save
         // listener through getSuperEventListener, so the Folder save handling is kept rather than
         // replaced.
         return new AbstractInfoObjectEventListener(){
            protected IInfoObjectEventListener getSuperEventListener()
            {
               return superListener;
            }

            protected void processEvent(IInfoObjectEvent event) throws SDKException
            {
               // An exception thrown by prepareCommit propagates out of processEvent for new
               // objects.
               FavoritesFolder.this.prepareCommit();
            }
         };
      }
      // Any request type other than 2 gets the unwrapped Folder listener.
      return superListener;
   }
}
