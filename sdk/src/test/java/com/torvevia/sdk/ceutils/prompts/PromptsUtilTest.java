/*
 * Fakes both sides of PromptsUtil: the stored Webi prompts (WebiPrompt, WebiPrompts) and the
 * document prompts from the report engine (DocPrompt, DocPrompts). The processingInfo proxy
 * returns the stored collection for getPromptCollection and getPrompts and throws for any other
 * method, so a test fails if PromptsUtil calls anything else on it. The tests check that copying
 * from the document replaces the stored values and providers, that a null prompt set is rejected,
 * and that stored values are entered into the matching document prompts.
 */
package com.torvevia.sdk.ceutils.prompts;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.InvalidParameterException;
import com.torvevia.rebean.wi.Prompt;
import com.torvevia.rebean.wi.Prompts;
import com.torvevia.sdk.plugin.desktop.webi.IWebiProcessingInfo;
import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;
import com.torvevia.sdk.plugin.desktop.webi.internal.DataProviderList;
import com.torvevia.sdk.plugin.desktop.webi.internal.PromptList;
import com.torvevia.sdk.plugin.desktop.webi.internal.PromptSource;

import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PromptsUtilTest
{
    /** A stored Webi prompt: a name, its values and its data providers. */
    static class WebiPrompt implements IWebiPrompt
    {
        final String name;
        final List values = new ArrayList();
        final DataProviderList providers = new DataProviderList();

        WebiPrompt(String name) { this.name = name; }
        public String getName() { return name; }
        public List getValues() { return values; }
        public List getDataProviders() { return providers; }
    }

    /** The repository's prompt collection: looking a name up gives the prompt of that name, added if new. */
    static class WebiPrompts extends ArrayList implements PromptList
    {
        /**
         * A linear search by name; an unknown name is appended, so a lookup alone grows the
         * collection, which the tests use to seed stored prompts.
         */
        public IWebiPrompt getPrompt(String promptName)
        {
            for (Object o : this)
                if (((IWebiPrompt) o).getName().equals(promptName))
                    return (IWebiPrompt) o;
            WebiPrompt p = new WebiPrompt(promptName);
            add(p);
            return p;
        }
    }

    /** A document prompt as the report engine gives it. */
    static class DocPrompt implements Prompt
    {
        final String name;
        String[] values;
        final DataProvider[] providers;

        DocPrompt(String name, String[] values, DataProvider... providers)
        {
            this.name = name; this.values = values; this.providers = providers;
        }
        public String getName() { return name; }
        public String[] getCurrentValues() { return values; }
        public DataProvider[] getDataProviders() { return providers; }
        /**
         * Entering values replaces the current ones, so a copy into the document is read back
         * through getCurrentValues.
         */
        public void enterValues(String[] v) { values = v; }
    }

    static class DocPrompts implements Prompts
    {
        final List<DocPrompt> list;
        DocPrompts(DocPrompt... p) { list = Arrays.asList(p); }
        public int getCount() { return list.size(); }
        public Prompt getItem(int index) { return list.get(index); }
        /**
         * An unknown name throws InvalidParameterException.
         */
        public Prompt getItem(String name) throws InvalidParameterException
        {
            for (DocPrompt p : list)
                if (p.getName().equals(name))
                    return p;
            throw new InvalidParameterException(name);
        }
    }

    static DataProvider provider(String id, String name)
    {
        return new DataProvider() {
            public String getID() { return id; }
            public String getName() { return name; }
        };
    }

    static IWebiProcessingInfo processingInfo(WebiPrompts prompts)
    {
        return (IWebiProcessingInfo) Proxy.newProxyInstance(PromptsUtilTest.class.getClassLoader(),
            new Class[] { IWebiProcessingInfo.class, PromptSource.class },
            (proxy, method, args) -> {
                if (method.getName().equals("getPromptCollection") || method.getName().equals("getPrompts"))
                    return prompts;
                throw new UnsupportedOperationException(method.getName());
            });
    }

    @Test
    void documentPromptsReplaceTheStoredValuesAndProviders() throws Exception
    {
        WebiPrompts stored = new WebiPrompts();
        // Seeds the stored Region prompt with the value North and an older provider, DP9.
        WebiPrompt old = (WebiPrompt) stored.getPrompt("Region");
        old.values.add("North");
        old.providers.add("DP9", "Old query");

        PromptsUtil.populateWebiPrompts(new DocPrompts(
            new DocPrompt("Region", new String[] { "East", "West" }, provider("DP1", "Sales"), provider("DP2", "Stock"))),
            processingInfo(stored));

        // Region is found by name rather than added again, and its old value and provider must be
        // replaced by the document's.
        assertEquals(1, stored.size());
        WebiPrompt region = (WebiPrompt) stored.get(0);
        assertEquals(Arrays.asList("East", "West"), region.values);
        // The expected providers are written as id-name entries in the document's order.
        assertEquals(Arrays.asList(new AbstractMap.SimpleImmutableEntry("DP1", "Sales"),
                                   new AbstractMap.SimpleImmutableEntry("DP2", "Stock")), region.providers);
    }

    @Test
    void noDocumentPromptsIsAnInvalidArgument()
    {
        // A null document prompt set must be rejected with InvalidArg.
        assertThrows(SDKException.InvalidArg.class,
            () -> PromptsUtil.populateWebiPrompts(null, processingInfo(new WebiPrompts())));
    }

    @Test
    void storedValuesAreEnteredAndAPromptTheDocumentLacksIsSkipped() throws Exception
    {
        // "Gone" has no document prompt, so looking it up in DocPrompts throws; the copy must skip
        // it and still fill Year.
        WebiPrompts stored = new WebiPrompts();
        ((WebiPrompt) stored.getPrompt("Gone")).values.add("x");
        ((WebiPrompt) stored.getPrompt("Year")).values.addAll(Arrays.asList("2024", "2025"));
        // Year starts with no values.
        DocPrompt year = new DocPrompt("Year", new String[0]);

        PromptsUtil.copyWebiPromptValues(processingInfo(stored), new DocPrompts(year));

        assertArrayEquals(new String[] { "2024", "2025" }, year.getCurrentValues());
    }
}
