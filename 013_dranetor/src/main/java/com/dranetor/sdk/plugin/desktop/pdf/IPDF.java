package com.dranetor.sdk.plugin.desktop.pdf;

/**
 * Represents a PDF file inside Enterprise. (There's no extra API specific to PDF.)
 */
public interface IPDF
{

}
