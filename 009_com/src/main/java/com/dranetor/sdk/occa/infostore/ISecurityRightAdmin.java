package com.dranetor.sdk.occa.infostore;

/**
 * A right of a principal on an object as the server reports it, explicit or in effect.
 */
public interface ISecurityRightAdmin extends ISecurityInfoAdmin, IExplicitRight, IEffectiveRight
{
    boolean isExplicit();

    RightIDDescriptor getRightID();
}
