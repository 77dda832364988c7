package com.dranetor.sdk.occa.report.exportoptions;

import java.util.Locale;

/**
 * The methods of a {@link TextExportFormatOptions} that callers use through the ITextExportFormatOptions type.
 */
public interface ITextExportFormatOptions extends IExportFormatOptions
{
    void setLinesPerPage(int LinesPerPage);

    int getLinesPerPage();

    int getCharactersPerInch();

    void setCharactersPerInch(int CharactersPerInch);

    void checkValidity(Locale clientLocale);
}
