/*
 * Adapts one ITranslatable so the translation tree can treat it as a leaf node, adding identity
 * the wrapped object does not carry: a parent, a string id, a label resource id, a display name
 * and an image key. Calls for strings, string ids, label resources and the translatable object are
 * passed to the wrapped object, and formulas are passed only when it supports them; with nothing
 * wrapped these answer null or do nothing. An image key given at construction wins over the
 * wrapped object's own. Cloning builds an empty wrapper and fills it through copyTo, and
 * hasContent compares every field, so a new field must be added to both.
 */
package com.dranetor.sdk.occa.report.definition.translation.internal;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.definition.ITranslatable;
import com.dranetor.sdk.occa.report.definition.ITranslatableChild;
import com.dranetor.sdk.occa.report.definition.ITranslatableResource;
import com.dranetor.sdk.occa.report.definition.ITranslatableWithFormulas;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;

import java.util.List;

/**
 * Wraps an ITranslatable object so that it can appear as a leaf node
 * (an ITranslatableChild) in the translation hierarchy.
 */
public class TranslatableLeafNodeWrapper implements ITranslatableChild, ITranslatableWithFormulas, ITranslatableResource
{
    /**
     * The wrapped translatable object.
     */
    ITranslatable m_translatable = null;

    /**
     * The TranslatableStringId corresponding to the object to be translated by the user.
     */
    TranslatableStringId m_ID = null;
    
    /**
     * The resource id of the label for this value.
     */
    String m_labelResourceId = null;

    /**
     * The name that will appear in the tree.
     */
    String m_displayName = null;

    /**
     * The parent of this node.
     */
    Object m_parent = null;

    /**
     * Alternative key used to look up an image resource
     */
    String m_imageKey =null;
    
    public TranslatableLeafNodeWrapper(ITranslatable t, Object parent, TranslatableStringId uId, String resourceId, String imageKey)
    {
        m_translatable = t;
        m_parent = parent;
        m_ID = uId;
        m_labelResourceId = resourceId;
        m_imageKey = imageKey;
    }
    
    public TranslatableLeafNodeWrapper(ITranslatable t, Object parent, String uId, String resourceId, String imageKey)
    {
        m_translatable = t;
        m_parent = parent;
        // The string id is wrapped in a new TranslatableStringId here, whereas the first
        // constructor stores the given id object as passed.
        m_ID = new TranslatableStringId(uId);
        m_labelResourceId = resourceId;
        m_imageKey = imageKey;
    }
    
    /**
     * m_imageKey stays null with this constructor, so getImageKey always falls back to the wrapped
     * object.
     */
    public TranslatableLeafNodeWrapper(ITranslatable t, Object parent, String uId, String resourceId)
    {
        m_translatable = t;
        m_parent = parent;
        m_ID = new TranslatableStringId(uId);
        m_labelResourceId = resourceId;
    }
    
    
    /**
     * Used by clone to create an empty destination object.
     */
    private TranslatableLeafNodeWrapper()
    {
    }
    
        
    public void setDisplayName(String name)
    {
        m_displayName = name;
    }
    
    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }
    
    @Override
    public String getLabelResourceID()
    {
        return m_labelResourceId;
    }
    
    /**
     * copyTo passes the parent reference unchanged, so a clone points at the source's parent until
     * this is called.
     */
    public void setParent(Object parent)
    {
        m_parent = parent;
    } 
    
    /**
     * @return the parent of this node
     */
    @Override
    public Object getParent()
    {
        return m_parent;
    }
    
    @Override
    public void setUid(TranslatableStringId uid)
    {
        m_ID = uid;
    }

    @Override
    public TranslatableStringId getUid()
    {
        return m_ID;
    }

    @Override
    public IFormula getFormula(TranslatableStringId id)
    {
        // The wrapped object is asked only when it also implements ITranslatableWithFormulas;
        // otherwise the result is null, so callers must handle null even though this class
        // implements that interface.
        if (m_translatable != null && m_translatable instanceof ITranslatableWithFormulas)
        {
            return ((ITranslatableWithFormulas)m_translatable).getFormula(id);
        }
        
        return null;
    }

    @Override
    public String getTranslatableString(TranslatableStringId id)
    {
        if (m_translatable != null)
        {
            return m_translatable.getTranslatableString(id);
        }

        return null;
    }

    @Override
    public List<TranslatableStringId> getTranslatableStringIds()
    {
        if (m_translatable != null)
        {
            // With nothing wrapped the result is null rather than an empty list, so callers that
            // iterate it must check first.
            return m_translatable.getTranslatableStringIds();
        }
        
        return null;
    }

    @Override
    public String getTranslatableStringLabelResourceID(TranslatableStringId id)
    {
        if (m_translatable != null)
        {
            return m_translatable.getTranslatableStringLabelResourceID(id);
        }
        
        return null;
    }

    @Override
    public void setTranslatableString(TranslatableStringId id, String newText)
    {
        if (m_translatable != null)
        {
            // With nothing wrapped the new text is dropped without any error.
            m_translatable.setTranslatableString(id, newText);
        }
    }


    @Override
    public IClone getTranslatableObject()
    {
        if (m_translatable != null)
        {
            return m_translatable.getTranslatableObject();
        }

        return null;
    }
    

    @Override
    public String getImageKey()
    {
        //Check to see if the value was set in our constructor
        if (m_imageKey != null)
        {
            // An explicit key wins: a wrapper built with image key "x" returns "x" even when the
            // wrapped object has a key of its own.
            return m_imageKey;
        }
        
        //If it wasn't, then see if our child implements ITranslatableResource
        if (m_translatable != null && m_translatable instanceof ITranslatableResource)
        {
            return ((ITranslatableResource)m_translatable).getImageKey();
        }
        else
        {
            return null;
        }
    }
    
    //
    //  Clone, CopyTo and HasContent implementation
    //
 
    
    @Override
    public Object clone(boolean deepClone)
    {
        // The fresh wrapper starts with every field null, and copyTo sets all six of them.
        TranslatableLeafNodeWrapper dest = new TranslatableLeafNodeWrapper();
        copyTo(dest, deepClone);

        return dest;
    }
    
    @Override
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (!(destObject instanceof TranslatableLeafNodeWrapper))
        {
            throw new ReportSDKClassCastException("CRSDK00002569");
        }

        TranslatableLeafNodeWrapper destWrapper = (TranslatableLeafNodeWrapper) destObject;

        // Copy the translatable
        if (m_translatable != null)
        {
            // When CloneUtil.canCopyTo accepts the destination's existing wrapped object, that
            // object is overwritten in place and keeps its identity; otherwise the destination
            // gets a fresh clone. In both cases deepCopy is passed on.
            if (CloneUtil.canCopyTo(m_translatable , destWrapper.m_translatable))
            {
                m_translatable.copyTo(destWrapper.m_translatable , deepCopy);
            }
            else
            {
                destWrapper.m_translatable = (ITranslatable)m_translatable.clone(deepCopy);
            }
        }
        
        else 
        {
            // m_translatable is null on this branch, so the destination's wrapped object is
            // cleared.
            destWrapper.m_translatable = m_translatable;
        }
        
        // These fields are assigned by reference whatever deepCopy says, so the source and
        // destination share the same parent and id objects.
        destWrapper.m_parent = m_parent;
        destWrapper.m_ID = m_ID;
        destWrapper.m_labelResourceId = m_labelResourceId;
        destWrapper.m_displayName = m_displayName;
        destWrapper.m_imageKey = m_imageKey;
    }

    @Override
    public boolean hasContent(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof TranslatableLeafNodeWrapper))
        {
            return false;
        }

        TranslatableLeafNodeWrapper destWrapper = (TranslatableLeafNodeWrapper) obj;

        // The wrapped objects are compared by content through CloneUtil.hasContent. The parent and
        // id use CloneUtil.equalObjects, and the three strings use CloneUtil.equalStrings.
        if (!CloneUtil.hasContent(m_translatable, destWrapper.m_translatable))
        {
            return false;
        }
        
        if (!CloneUtil.equalObjects(m_parent, destWrapper.m_parent))
        {
            return false;
        }
        
        if (!CloneUtil.equalObjects(m_ID, destWrapper.m_ID))
        {
            return false;
        }
        
        if (!CloneUtil.equalStrings(m_labelResourceId, destWrapper.m_labelResourceId))
        {
            return false;
        }
        
        if (!CloneUtil.equalStrings(m_displayName, destWrapper.m_displayName))
        {
            return false;
        }
        
        if (!CloneUtil.equalStrings(m_imageKey, destWrapper.m_imageKey))
        {
            return false;
        }
        
        // Reached only when all six fields match.
        return true;
    }
}
