/*
 * Contract for a logon plug-in: startLogin takes a user name, credential and token, and
 * continueLogin takes token bytes, both writing to an output stream. The two int constants name
 * login states, and other members cover package setup and teardown, display names for an id list,
 * and client or impersonation parameters.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public interface ISecurityPlugIn
{
    static final int NEEDS_CONTINUE = 1;
    static final int GRANTED = 2;

    int continueLogin(byte[] sessionTokenByteArray, OutputStream sessionTokenStream)
            throws SDKException;

    void freeImpersonationParameters() throws SDKException;

    List getDisplayNames(List idLst, Locale aLocale) throws SDKException;

    long getPackageVersion();

    void initPackage() throws SDKException;

    boolean needParams();

    void setClientParasSeq(property[] list) throws SDKException;

    int setImpersonationParasSeq(List list) throws SDKException;

    int startLogin(String username, String credential, String sToken, OutputStream sessionTokenStream)
            throws SDKException;

    void termPackage();
}
