/*
 * Maps a translatable object to the TranslationKey that identifies one of its strings. Both public
 * methods first climb from a translatable child to its nearest ancestor that is not a child.
 * calcObjectType then classifies that ancestor, and calcTranslationKey takes a name from it by
 * type and adds the child's uid in front when the starting object was a child. A null result means
 * the object could not be classified.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.data.IAlert;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterGroup;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;

public class TranslationKeyCalculator
{
    /**
     * The report document and its summary info both get this fixed name.
     */
    private static final String REPORT = "Report";

    public static TranslationKey calcTranslationKey(Object tObj, TranslatableStringId id, String subreportName)
	{
		// The resolved ancestor supplies the type and the name, while tObj itself is still checked
		// below for the uid prefix.
		Object obj = getFirstRecognizableParent(tObj);

		TranslationKey.ObjectType objectType = calcObjectType(obj);

		if (objectType == null)
			return null;

		String name = null;

		switch (objectType)
		{
			case TO:
			case FO:
			case BO:
			case OO:
			case SR:
			case GO:
			case MO:
			case CT:
			case OL:
			case FH:
				name = ((IReportObject) obj).getName();
				break;

			case RE:
			case SummaryInfo:
				name = REPORT; // note, the name is also used for ISummaryInfo
				break;

			case FM:
			case PA:
				name = ((IField) obj).getName();
				break;

			case AL:
				name = ((IAlert) obj).getName();
				break;

			case GR:
				name = ((IGroup) obj).getGroupIdentifier();
				break;

			case PARAMETER_GROUP:
				// Parameter groups are named by the string form of their UUID.
				name = ((ParameterGroup) obj).getUUID().toString();
				break;

			default:
				assert false;
				return null;
		}

		// Only the starting object is tested, so only its own uid is added, even under several
		// levels of children; for example, a child with uid u1 under a text object named Text1
		// gives the name u1.Text1.
		if (tObj instanceof ITranslatableChild)
			name = ((ITranslatableChild) tObj).getUid().toString() + "." + name;

		return new TranslationKey(objectType, id, name, subreportName);
	}

    public static TranslationKey.ObjectType calcObjectType(Object tObj)
	{
		// Resolving a second time changes nothing when the call comes from calcTranslationKey,
		// because the object passed in is already not a child and comes back unchanged.
		Object obj = getFirstRecognizableParent(tObj);

		if (obj instanceof IReportObject)
		{
			// raw values of the report object kind
			switch (((IReportObject) obj).getKind().value())
			{
				case ReportObjectKind._field:
					return TranslationKey.ObjectType.FO;
				case ReportObjectKind._text:
					return TranslationKey.ObjectType.TO;
				case ReportObjectKind._subreport:
					return TranslationKey.ObjectType.SR;
				case ReportObjectKind._picture:
					return TranslationKey.ObjectType.OO;
				case ReportObjectKind._chart:
					return TranslationKey.ObjectType.GO;
				case ReportObjectKind._crosstab:
					return TranslationKey.ObjectType.CT;
				case ReportObjectKind._blobField:
					return TranslationKey.ObjectType.BO;
				case ReportObjectKind._map:
					return TranslationKey.ObjectType.MO;
				case ReportObjectKind._olapGrid:
					return TranslationKey.ObjectType.OL;
				case ReportObjectKind._fieldHeading:
					return TranslationKey.ObjectType.FH;
				// A kind not listed reaches the assertion and then null, so calcTranslationKey
				// also returns null for it.
				default:
					assert false;
					break;
			}
			return null;
		}

		// These checks run in order and the first matching type wins; report objects were handled
		// above, so they never reach these checks.
		if (obj instanceof IReportClientDocument)
			return TranslationKey.ObjectType.RE;

		if (obj instanceof IFormulaField)
			return TranslationKey.ObjectType.FM;

		if (obj instanceof IParameterField)
			return TranslationKey.ObjectType.PA;

		if (obj instanceof ISubreportObject)
			return TranslationKey.ObjectType.SR;

		if (obj instanceof IAlert)
			return TranslationKey.ObjectType.AL;

		if (obj instanceof IGroup)
			return TranslationKey.ObjectType.GR;

		if (obj instanceof ParameterGroup)
			return TranslationKey.ObjectType.PARAMETER_GROUP;

		if (obj instanceof ISummaryInfo)
			return TranslationKey.ObjectType.SummaryInfo;

		// An unknown type fails this assertion when assertions are enabled and otherwise gives
		// null.
		assert false;
		return null;
	}

	// walks up through translatable children to the first object that is not a child
	private static Object getFirstRecognizableParent(Object obj)
	{
		// Recursion follows getParent until it finds an object that is not a child; a null parent
		// ends it with null, which then reaches the final assertion in calcObjectType.
		if (obj instanceof ITranslatableChild)
		{
			ITranslatableChild child = (ITranslatableChild) obj;
			return getFirstRecognizableParent(child.getParent());
		}

		return obj;
	}
}
