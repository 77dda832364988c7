/*
 * Declares the settings shared by all programs: whether binaries and scripts may run, whether Java
 * may run and is impersonated, and the global user name and password. Every accessor may throw
 * SDKException.
 */
package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * The settings that apply to every program: which kinds may run, and the credentials they run
 * with.
 */
public interface IProgramGlobal
{
    public boolean isRunBinaryAndScriptAllowed() throws SDKException;

    public void setRunBinaryAndScriptAllowed(boolean allowed) throws SDKException;

    public boolean isRunJavaAllowed() throws SDKException;

    public void setRunJavaAllowed(boolean allowed) throws SDKException;

    public boolean isJavaImpersonationUsed() throws SDKException;

    public void setJavaImpersonationUsed(boolean used) throws SDKException;

    public boolean isGlobalCredentialsEnabled() throws SDKException;

    public void setGlobalCredentialsEnabled(boolean enabled) throws SDKException;

    public String getUserName() throws SDKException;

    public void setUserName(String userName) throws SDKException;

    /**
     * The password is write-only here. With no getter, callers learn its state only through the
     * two checks below.
     */
    public void setPassword(String password) throws SDKException;

    public boolean isPasswordNotEmpty() throws SDKException;

    public boolean isPasswordSet() throws SDKException;
}
