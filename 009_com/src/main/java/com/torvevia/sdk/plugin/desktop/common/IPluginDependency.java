package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;

import java.util.Set;

/**
 * A plug-in whose objects depend on other objects: given an object of the plug-in, it names the
 * objects that must go along with it (its dependees).
 */
public interface IPluginDependency
{
    /**
     * Adds the dependees of the object to the given sets.
     *
     * @param ruleObj the dependency rule being applied
     * @param infoStore the repository the object was read from
     * @param inputObj the object whose dependees are wanted
     * @param dependeeIDs receives the IDs of the dependees
     * @param dependeeCUIDs receives the CUIDs of the dependees
     */
    public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore, IInfoObject inputObj,
            Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException;

    /**
     * As above, for an object read through an object manager.
     */
    public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr, IInfoObject inputObj,
            Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException;
}
