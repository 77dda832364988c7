/*
 * Gathers the viewer's interface texts for the locale of the given core texts: the constructor
 * loads the ViewerContext resource bundle once and copies each text into a public field, so
 * dialogs, tabs and the page view read plain fields and never the bundle. The two help topic lists
 * are stored in the bundle as one text each and are split into arrays. The CoreStrings object is
 * kept as well, so parameter values can be shown with the core's texts.
 */
package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.CoreStrings;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The texts of the viewer's user interface in the viewer's language, read from the ViewerContext
 * bundle, together with the core's texts that parameter values are shown with.
 */
public class ViewerContext {

    /**
     * Base name handed to ResourceBundle.getBundle; the locale-specific property bundles are
     * looked up under this name, falling back to the base bundle.
     */
    public static final String BUNDLE_NAME = "com.torvevia.priterio.viewer.applet.ViewerContext";

    /** Texts of the page view. */
    public static class PageMessages {
        /**
         * Filled by the constructor from the "noPageText" key.
         */
        public String noPageText;
    }

    /** Texts shown while something loads. */
    public static class LoadingStrings {
        /**
         * Filled by the constructor from the "loadingText" key.
         */
        public String text;
    }

    /** the core texts, used for parameter values */
    public CoreStrings reportSource;

    // page view and group tree
    public PageMessages pageMessages = new PageMessages();
    /**
     * Both holders are created as the object is built, before the constructor body runs, so the
     * constructor can assign their fields directly.
     */
    public LoadingStrings loadingStrings = new LoadingStrings();
    public String targetNotFound;
    public String textNotFound;
    public String badUrlMessage;
    public String defaultGroupName;
    public String drillDownLabel;

    // viewer tabs and status
    public String reportTabName;
    public String targetTabName;
    public String hyperlinkTabName;
    public String closeTabsTitle;
    public String closeTabsMessage;
    public String closeTabsOk;
    public String closeTabsCancel;
    public String statusMessage;

    // export dialog
    public String exportTitle;
    public String exportFormatLabel;
    public String exportAllPagesLabel;
    public String exportCurrentPageLabel;
    public String exportRangeLabel;
    public String exportRangeToLabel;
    public String exportFileLabel;

    // dialogs
    public String okLabel;
    public String errorDialogTitle;
    public String addLabel;
    public String removeLabel;
    public String cancelLabel;
    public String helpTitle;
    public String helpButtonLabel;
    /**
     * Split from one '|'-separated bundle text by topics(); either array may be empty.
     */
    public String[] logonHelpTopics;
    public String[] parameterHelpTopics;
    public String textDialogTitle;
    public String logonTitleLabel;
    public String serverLabel;
    public String databaseLabel;
    public String locationLabel;
    public String userNameLabel;
    public String passwordLabel;
    public String nullValueLabel;
    public String includeText;
    public String lowerLabelText;
    public String lowerNoneText;
    public String upperLabelText;
    public String upperNoneText;
    public String yearHint;
    public String monthHint;
    public String dayHint;
    public String hourHint;
    public String minuteHint;
    public String secondHint;

    // message formats, {0} and {1} being the range ends or the mask
    public String rangeFormat;
    public String rangeMinOnlyFormat;
    public String rangeMaxOnlyFormat;
    public String altRangeFormat;
    public String altRangeMinOnlyFormat;
    public String altRangeMaxOnlyFormat;
    public String maskExampleFormat;

    /**
     * Every field is read eagerly here, so a single missing key makes getString throw
     * MissingResourceException and no ViewerContext is built.
     */
    public ViewerContext(CoreStrings coreStrings) {
        reportSource = coreStrings;
        // The locale comes from the core texts, which keeps viewer texts and parameter value texts
        // in the same language.
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, coreStrings.getLocale());
        // Some keys differ from their field names, e.g. "loadingText" goes to loadingStrings.text;
        // keep the key spelling when renaming fields.
        pageMessages.noPageText = bundle.getString("noPageText");
        loadingStrings.text = bundle.getString("loadingText");
        targetNotFound = bundle.getString("targetNotFound");
        textNotFound = bundle.getString("textNotFound");
        badUrlMessage = bundle.getString("badUrlMessage");
        defaultGroupName = bundle.getString("defaultGroupName");
        drillDownLabel = bundle.getString("drillDownLabel");
        reportTabName = bundle.getString("reportTabName");
        targetTabName = bundle.getString("targetTabName");
        hyperlinkTabName = bundle.getString("hyperlinkTabName");
        closeTabsTitle = bundle.getString("closeTabsTitle");
        closeTabsMessage = bundle.getString("closeTabsMessage");
        closeTabsOk = bundle.getString("closeTabsOk");
        closeTabsCancel = bundle.getString("closeTabsCancel");
        statusMessage = bundle.getString("statusMessage");
        exportTitle = bundle.getString("exportTitle");
        exportFormatLabel = bundle.getString("exportFormatLabel");
        exportAllPagesLabel = bundle.getString("exportAllPagesLabel");
        exportCurrentPageLabel = bundle.getString("exportCurrentPageLabel");
        exportRangeLabel = bundle.getString("exportRangeLabel");
        exportRangeToLabel = bundle.getString("exportRangeToLabel");
        exportFileLabel = bundle.getString("exportFileLabel");
        okLabel = bundle.getString("okLabel");
        errorDialogTitle = bundle.getString("errorDialogTitle");
        addLabel = bundle.getString("addLabel");
        removeLabel = bundle.getString("removeLabel");
        cancelLabel = bundle.getString("cancelLabel");
        helpTitle = bundle.getString("helpTitle");
        helpButtonLabel = bundle.getString("helpButtonLabel");
        // The help topic lists are the only values split after reading; all the others are stored
        // as read.
        logonHelpTopics = topics(bundle.getString("logonHelpTopics"));
        parameterHelpTopics = topics(bundle.getString("parameterHelpTopics"));
        textDialogTitle = bundle.getString("textDialogTitle");
        logonTitleLabel = bundle.getString("logonTitleLabel");
        serverLabel = bundle.getString("serverLabel");
        databaseLabel = bundle.getString("databaseLabel");
        locationLabel = bundle.getString("locationLabel");
        userNameLabel = bundle.getString("userNameLabel");
        passwordLabel = bundle.getString("passwordLabel");
        nullValueLabel = bundle.getString("nullValueLabel");
        includeText = bundle.getString("includeText");
        lowerLabelText = bundle.getString("lowerLabelText");
        lowerNoneText = bundle.getString("lowerNoneText");
        upperLabelText = bundle.getString("upperLabelText");
        upperNoneText = bundle.getString("upperNoneText");
        yearHint = bundle.getString("yearHint");
        monthHint = bundle.getString("monthHint");
        dayHint = bundle.getString("dayHint");
        hourHint = bundle.getString("hourHint");
        minuteHint = bundle.getString("minuteHint");
        secondHint = bundle.getString("secondHint");
        rangeFormat = bundle.getString("rangeFormat");
        rangeMinOnlyFormat = bundle.getString("rangeMinOnlyFormat");
        rangeMaxOnlyFormat = bundle.getString("rangeMaxOnlyFormat");
        altRangeFormat = bundle.getString("altRangeFormat");
        altRangeMinOnlyFormat = bundle.getString("altRangeMinOnlyFormat");
        altRangeMaxOnlyFormat = bundle.getString("altRangeMaxOnlyFormat");
        maskExampleFormat = bundle.getString("maskExampleFormat");
    }

    /** help topics are kept in one text, separated by '|' */
    private static String[] topics(String text) {
        // StringTokenizer skips empty tokens, so "Logon||Server|" yields two topics, and an empty
        // text yields an empty array rather than one empty topic.
        StringTokenizer t = new StringTokenizer(text, "|");
        // countTokens is taken before any nextToken call, because it counts only the tokens still
        // left to read.
        String[] topics = new String[t.countTokens()];
        for (int i = 0; i < topics.length; i++)
            topics[i] = t.nextToken();
        return topics;
    }
}
