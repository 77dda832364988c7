package com.dranetor.sdk.plugin.desktop.report.internal;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The local files a report refresh generated: the report files, and a translated report file per
 * locale. Whoever receives them commits and then deletes them.
 */
class GeneratedFileNames
{
    private final List<String> m_generatedFileNames;
    private final Map<Locale, String> m_translationFileNames;

    /**
     * @param generatedFileNames the generated report files
     * @param translationFileNames the translated report file of each locale, or null
     */
    GeneratedFileNames(List<String> generatedFileNames, Map<Locale, String> translationFileNames)
    {
        m_generatedFileNames = generatedFileNames;
        m_translationFileNames = translationFileNames;
    }

    List<String> getGeneratedFileNames()
    {
        return m_generatedFileNames;
    }

    Map<Locale, String> getTranslationFileNames()
    {
        return m_translationFileNames;
    }
}
