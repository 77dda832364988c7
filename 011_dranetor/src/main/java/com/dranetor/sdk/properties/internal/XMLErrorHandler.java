package com.dranetor.sdk.properties.internal;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for parsing plug-in property documents: warnings are let pass, errors and fatal
 * errors end the parse with the parser's exception, so a malformed document is rejected rather
 * than read in part.
 */
class XMLErrorHandler implements ErrorHandler
{
    public void warning(SAXParseException exception) throws SAXException
    {
    }

    public void error(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException
    {
        throw exception;
    }
}
