package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * A role of a principal on an object as the server reports it, explicit or in effect.
 */
public interface ISecurityRoleAdmin extends ISecurityInfoAdmin, IExplicitRole
{
    boolean isExplicit();

    List getSources();
}
