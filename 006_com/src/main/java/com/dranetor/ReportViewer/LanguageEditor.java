package com.dranetor.ReportViewer;

import java.beans.PropertyEditorSupport;
import java.util.Locale;

/**
 * The property editor that ReportViewerBeanBeanInfo names for the bean's language: the value is a
 * language code, chosen from the ISO 639 codes.
 */
public class LanguageEditor extends PropertyEditorSupport
{
	public String[] getTags()
	{
		return Locale.getISOLanguages();
	}
}
