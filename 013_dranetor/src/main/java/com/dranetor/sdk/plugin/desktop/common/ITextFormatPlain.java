package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the plain text export format.
 */
public interface ITextFormatPlain
{
    public int getCharactersPerInch() throws SDKException;

    public void setCharactersPerInch(int charactersPerInch) throws SDKException;
}
