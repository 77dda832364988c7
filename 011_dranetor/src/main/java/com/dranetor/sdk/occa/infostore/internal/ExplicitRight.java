/*
 * Gives explicit rights their own type for the IExplicitRight interface, while SecurityRight2
 * keeps all the state; both constructors pass every argument to it unchanged.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.util.List;

/**
 * A right set explicitly for a principal on an object.
 */
public class ExplicitRight extends SecurityRight2 implements IExplicitRight
{
    /**
     * The empty constructor needed by Externalizable.
     */
    public ExplicitRight()
    {
    }

    /**
     * Builds this right from another IExplicitRight, together with a list of sources.
     */
    public ExplicitRight(IExplicitRight right, String description, String category,
        int collection, List sources, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(right, description, category, collection, sources, pluginMgr, listener);
    }

    /**
     * Builds this right from a numeric id, a type and a scope instead of from another right.
     */
    public ExplicitRight(int id, String description, String category, int collection,
        String type, String scope, IPluginMgr pluginMgr, ISecEventListener listener)
    {
        super(id, description, category, collection, type, scope, pluginMgr, listener);
    }
}
