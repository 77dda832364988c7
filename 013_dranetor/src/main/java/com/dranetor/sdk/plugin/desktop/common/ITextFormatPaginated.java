/*
 * Declares two int options, lines per page and characters per inch, each with a getter and a
 * setter. Of the setters, only setCharactersPerInch declares SDKException.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the paginated text export format.
 */
public interface ITextFormatPaginated
{
    public int getLinesPerPage() throws SDKException;

    public void setLinesPerPage(int linesPerPage);

    public int getCharactersPerInch() throws SDKException;

    public void setCharactersPerInch(int charactersPerInch) throws SDKException;
}
