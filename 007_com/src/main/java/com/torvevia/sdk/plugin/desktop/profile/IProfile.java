package com.torvevia.sdk.plugin.desktop.profile;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;

/**
 * A profile: values that publications use to personalize documents for the principals it holds.
 */
public interface IProfile extends IInfoObject
{
    /**
     * @return the targets that the profile values are applied to
     */
    IProfileTargets getProfileTargets() throws SDKException;

    /**
     * @return the IDs of the principals of the profile
     */
    Collection getPrincipals() throws SDKException;

    /**
     * @return the IDs of the publications that use the profile
     */
    Collection getPublications() throws SDKException;
}
