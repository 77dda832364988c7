package com.dranetor.sdk.framework;

import java.io.Serializable;
import java.security.Principal;

/**
 * The security principal of an authenticated user of the system.
 */
public interface IEnterprisePrincipal extends Principal, Serializable
{
}
