package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.util.List;

/**
 * An EffectiveRight represents the the eventual generated permission on an
 * Infostore object for a given right id.
 *
 *
 * @custom.olapsdkprivate
 * @custom.sdkApi
 */
public class EffectiveRight extends SecurityRight2 implements IEffectiveRight
{

    /**
     * True, means that if the Right was explicitly removed, it would in 
     * fact be effectively enforced.
     * 
     * @return <strong>read-only</strong>
     */
    public boolean isImplicitGranted()
    {
        return m_isGrantedAfterRemoval;
    }
    
    /**
     * True if this right is inherited.
     */
    public boolean isInherited()
    {
        return m_isInherited;
    }

    /**
     * Both flags stay false.
     */
    public EffectiveRight()
    {
        
    }

    /**
     * Store the list of sources, and copy the EffectiveRight values from the
     * given right.
     * @param right
     * @param listener
     * @param sources
     */
    public EffectiveRight(
        IRightBase right,
        String rightDescription,
        String rightCategory,
        int rightCollection,
        List sources,
        IPluginMgr pluginMgr,
        ISecEventListener listener)
    {
        // The source right must be an IEffectiveRight, because both flags are read through casts.
        super(
            right,
            rightDescription,
            rightCategory,
            rightCollection,
            sources,
            pluginMgr,
            listener);
        m_isGrantedAfterRemoval =
            ((IEffectiveRight)right).isImplicitGranted();
        m_isInherited = ((IEffectiveRight)right).isInherited();
    }

    
    /**
     * Creates an effective right from its id and descriptive values.
     */
    public EffectiveRight(
        int id,
        String description,
        String category,
        int collection,
        String type,
        String scope,
        boolean isInherited,
        IPluginMgr pluginMgr,
        ISecEventListener loadListener)
    {
        // This form never sets the implicit-granted flag, so isImplicitGranted() returns false.
        super(
            id,
            description,
            category,
            collection,
            type,
            scope,
            pluginMgr,
            loadListener);
        m_isInherited = isInherited;
    }

    private boolean m_isGrantedAfterRemoval;
    private boolean m_isInherited;
}
