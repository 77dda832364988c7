package com.dranetor.sdk.exception;

/**
 * Errors of the URI query parser (com.dranetor.sdk.uri.internal). Each subclass carries the part of
 * the URI at fault as its message argument; all have the URI format error code, unless they wrap
 * an SDKException whose code they keep.
 */
public abstract class URIParserException extends SDKException
{
    protected URIParserException(String[] message, Throwable cause)
    {
        super(message, cause, getExceptionCode(cause, SDKExceptionCode.Error_URIFormat));
    }

    /**
     * The URI is not well formed.
     */
    public static class InvalidURI extends URIParserException
    {
        public InvalidURI(String uri)
        {
            super(new String[]{uri}, null);
        }
    }

    /**
     * The URI names a protocol the parser does not know.
     */
    public static class InvalidProtocol extends URIParserException
    {
        public InvalidProtocol(String uri)
        {
            super(new String[]{uri}, null);
        }
    }

    /**
     * The path does not start at a known root.
     */
    public static class InvalidRootElement extends URIParserException
    {
        public InvalidRootElement(String rootNode)
        {
            super(new String[]{rootNode}, null);
        }
    }

    /**
     * A node of the path matches no object.
     */
    public static class InvalidPathNode extends URIParserException
    {
        public InvalidPathNode(String node)
        {
            super(new String[]{node}, null);
        }
    }

    /**
     * The query built from the URI, or given in it, is not valid.
     */
    public static class InvalidSQLQuery extends URIParserException
    {
        public InvalidSQLQuery(String query)
        {
            super(new String[]{query}, null);
        }
    }

    /**
     * A [condition] of a path node is not closed properly.
     */
    public static class MalformedConditional extends URIParserException
    {
        public MalformedConditional(String condition)
        {
            super(new String[]{condition}, null);
        }
    }

    /**
     * A cuid:// expression lacks its <...> list.
     */
    public static class MalformedCuidExpression extends URIParserException
    {
        public MalformedCuidExpression(String expression)
        {
            super(new String[]{expression}, null);
        }
    }

    /**
     * A query:// expression lacks its {...} query.
     */
    public static class MalformedQueryExpression extends URIParserException
    {
        public MalformedQueryExpression(String expression)
        {
            super(new String[]{expression}, null);
        }
    }

    /**
     * A search parameter has no valid value.
     */
    public static class MalformedSearchExpression extends URIParserException
    {
        public MalformedSearchExpression(String expression)
        {
            super(new String[]{expression}, null);
        }
    }

    /**
     * A list of CUIDs holds a numeric ID.
     */
    public static class FoundIDInCuidList extends URIParserException
    {
        public FoundIDInCuidList(String id)
        {
            super(new String[]{id}, null);
        }
    }

    /**
     * A list of IDs holds a CUID.
     */
    public static class FoundCuidInIDList extends URIParserException
    {
        public FoundCuidInIDList(String cuid)
        {
            super(new String[]{cuid}, null);
        }
    }

    /**
     * Building the page query failed; the argument tells why, or is the error met.
     */
    public static class PagingFailed extends URIParserException
    {
        public PagingFailed(String reason)
        {
            super(new String[]{reason}, null);
        }

        public PagingFailed(Throwable cause)
        {
            super(new String[]{String.valueOf(cause)}, cause);
        }
    }

    /**
     * An SDK call made while resolving the URI failed; its code is kept.
     */
    public static class CESDKException extends URIParserException
    {
        public CESDKException(SDKException cause)
        {
            super(new String[]{cause.getMessage()}, cause);
        }
    }
}
