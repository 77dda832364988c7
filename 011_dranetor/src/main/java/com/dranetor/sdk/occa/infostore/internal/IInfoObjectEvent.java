package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * IInfoObjectEvent object represent an event and it's context
 * that is passed to a registered IInfoObjectEventListener.
 */
public interface IInfoObjectEvent
{
    /**
     * Returns the InfoStore on which we work
     */
    IInternalInfoStore getInfoStore ();
    
    /**
     * Returns the source IInfoObject for whom the event is trigerred
     */
    IPersistInfoObject getInfoObject ();
    
    /**
     *  Returns the InfoObjects collection which has this object as a member
     */
    IInfoObjects getInfoObjects (); 

    /**
     *  Returns the security session of the event
     */   
   ISecuritySession getSecuritySession (); 
   
 
    int getMode();

    /**
     *  Returns what the event carries besides its object, such as the index of the updated file
     */
    Object getEventInfo();
    
    public interface CeEventType
    {
        /**
         * These codes are the event types passed to getInfoObjectEventListener, numbered 1 to 8.
         * They must stay distinct; AbstractSendableObject matches on PREPARE_COMMIT,
         * PREPARE_SCHEDULE and PREPARE_SEND_TO.
         */
        public final static int       
            // before object is copied 
            PREPARE_COPY = 1,
        
            // before object is committed
            PREPARE_COMMIT = 2,
            
            // before object is scheduled
            PREPARE_SCHEDULE  = 3,
            
            // before the object is deleted
            PREPARE_DELETE = 4,
            
            
            // after the object is committed
            AFTER_COMMIT = 5,
            
            // after the object is deleted
            AFTER_DELETE = 6,
    
            // before the sendTo operation
            PREPARE_SEND_TO  = 7,
            
            // after sendTo is executed
            AFTER_SENDTO = 8;

    }
}
