/*
 * Splits a query-style string of name=value pairs into Token objects, one pair per call to next.
 * Names are mapped to property ids through ReportPropertyIds and values are URL-decoded.
 * initialize must be called before iterating, and it rewinds to the start. The instance is its own
 * iterator, so all users share one read position.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

public class URLUnpacker
{
    private static final ILogger LOG;
    private String url;
    private int position;
    private char separator;
    private boolean readToEnd;
    
    public URLUnpacker() {
        super();
        this.readToEnd = false;
        this.url = null;
        this.separator = '&';
    }
    
    /**
     * Pairs are split on the given delimiter instead of '&'.
     */
    public URLUnpacker(final char delimiter) {
        super();
        this.readToEnd = false;
        this.separator = delimiter;
    }
    
    public void initialize(final Object src) {
        URLUnpacker.LOG.assertTrue(src instanceof String, "initialize(): src should be string");
        this.url = (String)src;
        this.position = 0;
    }
    
    public URLUnpacker iterator() {
        return this;
    }
    
    /**
     * When true, each value runs to the end of the string, so separators inside it are kept and no
     * further pair follows.
     */
    public void setReadToEnd(final boolean fullString) {
        this.readToEnd = fullString;
    }
    
    public boolean hasNext() {
        URLUnpacker.LOG.assertNotNull(this.url, "m_url");
        return this.position < this.url.length();
    }
    
    /**
     * Example with "a=1&b=2": the first call finds '=' at 1 and '&' at 3, returns name "a" with
     * value "1", and moves to 4. The second call returns "b" and "2" and moves to 8, past the end,
     * so hasNext turns false. Each pair must contain '='; once the string is used up, this returns
     * null.
     */
    public Object next() {
        if (this.hasNext()) {
            final int equalsMark = this.url.indexOf('=', this.position);
            URLUnpacker.LOG.assertTrue(equalsMark != -1, "next(): must have non-empty name");
            int endOfValue = this.url.length();
            if (!this.readToEnd) {
                endOfValue = this.url.indexOf(this.separator, equalsMark);
                if (endOfValue == -1) {
                    endOfValue = this.url.length();
                }
            }
            final String name = this.url.substring(this.position, equalsMark);
            String value = null;
            try {
                value = UrlDecoder.decode(this.url.substring(equalsMark + 1, endOfValue));
            }
            catch (Exception e) {
                // an undecodable value is returned as null
            }
            final Integer id = ReportPropertyIds.idFromName(name);
            this.position = endOfValue + 1;
            // The token type is always 0 here.
            return new Token(id, value, 0);
        }
        return null;
    }
    
    public void close() {
    }
    
    static {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.URLUnpacker");
    }
    
    public static class Token
    {
        public Integer key;
        public Object value;
        public int type;
        
        private Token() {
            super();
        }
        
        public Token(final Integer key, final Object value, final int type) {
            super();
            this.key = key;
            this.value = value;
            this.type = type;
        }
    }
}
