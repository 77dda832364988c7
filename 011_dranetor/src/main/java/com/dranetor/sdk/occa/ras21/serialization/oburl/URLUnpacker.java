/*
 * Walks a query string as name=value pairs, one pair per next call, and keeps the read position
 * between calls. initialize must be called first, since hasNext asserts the string is set. Names
 * are taken raw, and values go through URLDecoder.decode.
 */
package com.dranetor.sdk.occa.ras21.serialization.oburl;

import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;

public class URLUnpacker
{
    private static final ITracer logger = CETraceManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.URLUnpacker");
    private String url;
    private int position;
    private char separator;

    public URLUnpacker()
    {
        url = null;
        separator = '&';
    }

    public URLUnpacker(char separator)
    {
        this.separator = separator;
    }

    public void initialize(String str)
    {
        url = str;
        position = 0;
    }

    public URLUnpacker getNestedUnpacker()
    {
        // Returns this same instance, so nested use shares the read position.
        return this;
    }

    public boolean hasNext()
    {
        logger.assertNotNull(url, "m_url");
        return position < url.length();
    }

    public Output next()
    {
        if (hasNext())
        {
            // For "a=1&b=2", '=' at 1 and '&' at 3 give name a and value 1 and move position to 4.
            // The next call yields b and 2 and moves to 8, past the end, so hasNext turns false.
            int assignmentPos = url.indexOf('=', position);
            logger.assertLog(assignmentPos != -1, "next(): must have non-empty name");
            int endPos = url.indexOf(separator, assignmentPos);
            if (endPos == -1)
                endPos = url.length();
            String id = url.substring(position, assignmentPos);
            String decoded = null;
            try
            {
                decoded = URLDecoder.decode(url.substring(assignmentPos + 1, endPos));
            }
            catch (Exception e)
            {
                decoded = null;
            }
            position = endPos + 1;
            return new Output(id, decoded, 0);
        }
        else
        {
            return null;
        }
    }

    public void remove()
    {
    }

    public static class Output
    {
        public String m_id;
        public Object m_value;
        public int m_flags;

        private Output()
        {
        }

        public Output(String id, Object value, int flags)
        {
            m_id = id;
            m_value = value;
            m_flags = flags;
        }
    }
}
