/*
 * Combines the info-object contract with the authorization reference property accessors in one
 * interface.
 */
package com.torvevia.sdk.plugin.desktop.authorizationreference;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public abstract interface IAuthorizationReference extends IInfoObject, IAuthorizationReferenceBase {}
