package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 *
 * IEffectiveRight corresponds to effective rights in security.  
 * It consists of all rights data (value, mask, etc.) plus additional data
 * to explain why the right has a certain value.
 *
 */
public interface IEffectiveRight extends IRightBase
{

    /**
     * Returns if this right is inherited.  
     * @return boolean
     */
    boolean isInherited();

    /**
     * Returns a list of right sources.
     * @return List
     */
    List getSources();

    /**
     * Returns if this right is implicitly granted.
     * @return boolean
     */
    boolean isImplicitGranted();
}
