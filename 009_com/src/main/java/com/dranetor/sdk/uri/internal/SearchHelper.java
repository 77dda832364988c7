package com.dranetor.sdk.uri.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the query of a search:// URI from its words and the search option bits that
 * URIParameterHelper reads: 1 search the names, 2 the keywords, 4 the descriptions, 8 case
 * sensitive, 16 match all words (else any), 32 find the objects without the words, 64 match the
 * words exactly (else as parts), 128 include instances.
 */
public class SearchHelper
{
    public static final int SEARCH_NAME = 1;
    public static final int SEARCH_KEYWORDS = 2;
    public static final int SEARCH_DESCRIPTION = 4;
    public static final int CASE_SENSITIVE = 8;
    public static final int MATCH_ALL_WORDS = 16;
    public static final int FIND_WITHOUT_WORDS = 32;
    public static final int MATCH_EXACT = 64;
    public static final int INCLUDE_INSTANCES = 128;

    private final int m_options;
    private final List m_words = new ArrayList();
    private String m_queryWhere = "";

    public SearchHelper(int options)
    {
        m_options = options;
    }

    private boolean isSet(int option)
    {
        return (m_options & option) != 0;
    }

    /**
     * Escapes the word for a quoted query value; unless the exact option is set, the word may
     * stand anywhere in the searched text.
     */
    public String formatSearchWord(String word)
    {
        String escaped = StringHelper.escapeSQL(word);
        if (isSet(MATCH_EXACT))
        {
            return escaped;
        }
        return "%" + escaped + "%";
    }

    public void addSearchWord(String formattedWord)
    {
        m_words.add(formattedWord);
    }

    /**
     * Joins the words: each one must be found in one of the searched properties (the name when
     * none is chosen); the words are joined by AND when all must match, else by OR; the whole is
     * negated to find the objects without them. Instances are left out unless asked for.
     */
    public void finishSQL()
    {
        List properties = new ArrayList();
        if (isSet(SEARCH_NAME))
        {
            properties.add("SI_NAME");
        }
        if (isSet(SEARCH_KEYWORDS))
        {
            properties.add("SI_KEYWORD");
        }
        if (isSet(SEARCH_DESCRIPTION))
        {
            properties.add("SI_DESCRIPTION");
        }
        if (properties.isEmpty())
        {
            properties.add("SI_NAME");
        }
        String operator = isSet(MATCH_EXACT) ? " = '" : " LIKE '";

        StringBuffer words = new StringBuffer();
        Iterator iter = m_words.iterator();
        while (iter.hasNext())
        {
            String word = (String) iter.next();
            if (words.length() > 0)
            {
                words.append(isSet(MATCH_ALL_WORDS) ? " AND " : " OR ");
            }
            words.append("(");
            for (int i = 0; i < properties.size(); i++)
            {
                if (i > 0)
                {
                    words.append(" OR ");
                }
                words.append(properties.get(i)).append(operator).append(word).append("'");
            }
            words.append(")");
        }

        StringBuffer where = new StringBuffer();
        if (words.length() > 0)
        {
            if (isSet(FIND_WITHOUT_WORDS))
            {
                where.append("NOT ");
            }
            where.append("(").append(words).append(")");
        }
        if (!isSet(INCLUDE_INSTANCES))
        {
            if (where.length() > 0)
            {
                where.append(" AND ");
            }
            where.append("SI_INSTANCE = 0");
        }
        if (where.length() == 0)
        {
            where.append("SI_ID > 0");
        }
        m_queryWhere = where.toString();
    }

    public String getQuerySelect()
    {
        return URIQueryParser.DEFAULT_SELECT_LIST;
    }

    public String getQueryFrom()
    {
        return "CI_INFOOBJECTS";
    }

    public String getQueryWhere()
    {
        return m_queryWhere;
    }
}
