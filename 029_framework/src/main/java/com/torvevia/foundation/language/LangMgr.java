package com.torvevia.foundation.language;

import com.torvevia.foundation.commandline.Parameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tells which locales the product supports and which of them are installed.
 * <p>
 * The supported locales are listed in the class path resource SUPPORTED_LOCALES_RESOURCE, the
 * installed ones in the file INSTALLED_LOCALES_FILE of the product languages directory (the
 * parameter "bobj.product.languages.dir" that the session manager sets). Both lists hold one
 * locale code a line (for example "en_US"); empty lines and lines starting with '#' are skipped.
 */
public class LangMgr
{
    public static final String LANGUAGES_DIR_PARAM = "bobj.product.languages.dir";
    public static final String INSTALLED_LOCALES_FILE = "installedLocales.txt";
    public static final String SUPPORTED_LOCALES_RESOURCE = "com/torvevia/foundation/language/supportedLocales.txt";

    private LangMgr()
    {
    }

    public static LangMgr makeLangMgr()
    {
        return new LangMgr();
    }

    /**
     * @return the locales (java.util.Locale) the product supports
     */
    public List getSupportedLocales()
    {
        InputStream is = LangMgr.class.getClassLoader().getResourceAsStream(SUPPORTED_LOCALES_RESOURCE);
        if (is == null)
            return new ArrayList<Locale>();
        try
        {
            return readLocales(is);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + SUPPORTED_LOCALES_RESOURCE, e);
        }
    }

    /**
     * @return the locales (java.util.Locale) installed in the product languages directory
     * @throws LangException.InstallLocaleFileNotFoundException if the list of installed locales is
     *         missing
     * @throws LangException if it cannot be read
     */
    public List getInstalledLocales() throws LangException
    {
        File file = new File(Parameters.getInstance().getProperty(LANGUAGES_DIR_PARAM), INSTALLED_LOCALES_FILE);
        InputStream is;
        try
        {
            is = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            throw new LangException.InstallLocaleFileNotFoundException(file.getPath(), e);
        }
        try
        {
            return readLocales(is);
        }
        catch (IOException e)
        {
            throw new LangException("Cannot read " + file.getPath(), e);
        }
    }

    private static List readLocales(InputStream is) throws IOException
    {
        List<Locale> locales = new ArrayList<Locale>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#"))
                    locales.add(LocaleHelper.toLocale(line));
            }
        }
        finally
        {
            reader.close();
        }
        return locales;
    }
}
