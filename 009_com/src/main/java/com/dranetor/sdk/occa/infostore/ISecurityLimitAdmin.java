package com.dranetor.sdk.occa.infostore;

/**
 * A limit of a principal on an object as the server reports it, explicit or in effect.
 */
public interface ISecurityLimitAdmin extends ISecurityInfoAdmin, IExplicitLimit, IEffectiveLimit
{
    boolean isExplicit();

    RightIDDescriptor getLimitID();
}
