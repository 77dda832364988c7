package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.application.FormulaFieldController;
import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.application.ISubreportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterGroup;
import com.dranetor.sdk.occa.report.data.ParameterGroup;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;
import java.util.List;

/*
A mechanism to walk the Report Structure for Translation Localization.  This class returns a list of translatable objects
and ParameterGroups as well as ParameterFields, and places ParameterFields and FormulaFields under their own
"PlaceHolders" which simply provide access to the Parameter and Formula children on request.
 */
public class TranslationReportWalker
{
	/**
	 * These constants stand in for folders; their children are fetched from the document only when
	 * asked for.
	 */
	public enum PlaceHolderEntity implements ITranslatableResource
	{

		FORMULAFIELDS()
		{
			public List<? extends Object> getChildren( IReportClientDocument reportDoc ) throws ReportSDKException
			{

				// Keeps only formulas that are a single constant string, the same rule isValid
				// applies to formula-backed strings.
				Fields<IFormulaField> singleConstantStringFormulas = new Fields<IFormulaField>();

				FormulaFieldController ffController = reportDoc.getDataDefController().getFormulaFieldController();

				for ( IFormulaField formula : reportDoc.getDataDefController().getDataDefinition().getFormulaFields() )
				{
					if ( ffController.isSingleConstantString( formula ) )
					{
						singleConstantStringFormulas.add( formula );
					}
				}
				
				return singleConstantStringFormulas;
			}

			public String getImageKey()
			{
				return "FormulaFolder.gif";
			}
		},
		PARAMETERGROUPS()
		{
			public List<? extends Object> getChildren( IReportClientDocument reportDoc ) throws ReportSDKException
			{
				List<IParameterGroup> pgrps = reportDoc.getDataDefController().getDataDefinition().getParameterGroups();
				List<IParameterGroup> tpgrps = new ArrayList<IParameterGroup>();
				// Only groups with two or more parameters are listed as groups; a group with no
				// parameters shows up in neither this folder nor PARAMETERS.
				for( IParameterGroup p : pgrps  )
					if ( p.getParameters().size() > 1 )
						tpgrps.add( p );
				return tpgrps;
			}

			public String getImageKey()
			{
				return "ParameterFolder.gif";
			}
		},
        PARAMETERS()
        {
            public List<? extends Object> getChildren( IReportClientDocument reportDoc) throws ReportSDKException
            {
                List<IParameterGroup> pgrps = reportDoc.getDataDefController().getDataDefinition().getParameterGroups();
                Fields<IParameterField> ungroupedParams = new Fields<IParameterField>();
                List<IParameterField> params;
                for( IParameterGroup p : pgrps  )
                {
                    // A single-parameter group is shown as its bare parameter, so each parameter
                    // appears under exactly one folder.
                    if ( p.getParameters().size() == 1 )
                    {
                        params = p.getParameters();
                        for( IParameterField param : params )
                            ungroupedParams.add( param );
                    }
                }

                return ungroupedParams;
            }

            public String getImageKey()
            {
                return "ParameterFolder.gif";
            }
        },


		ALERTS()
		{
			public List<? extends Object> getChildren( IReportClientDocument reportDoc) throws ReportSDKException
			{
				return reportDoc.getDataDefController().getDataDefinition().getAlerts();
			}

			public String getImageKey()
			{
				return "blank.gif";
			}
		},
		SUBREPORTS()
		{
			public List<? extends Object> getChildren( IReportClientDocument reportDoc) throws ReportSDKException
			{
				// These are skipped inside sections, so subreports are reached only through this
				// folder.
				return reportDoc.getReportDefController().getReportObjectController().getReportObjectsByKind(ReportObjectKind.subreport);
			}
			public String getImageKey()
			{
				return "subreport.gif";
			}
		};

		public abstract List<? extends Object> getChildren( IReportClientDocument reportDoc ) throws ReportSDKException;
	}

	/**
	 * Get a list of the objects children (using a children enumerator) with the exception that
	 * all entities with no valid TranslatableStringId object are removed from the list.
	 * @param reportDoc The report to use
	 * @param obj the object whose children are returned; the report document itself for the report's top-level children
	 * @return a list of child entities that have at least one valid TranslatableStringIds
	 * @throws ReportSDKException
	 */
	public static List<Object> getChilden(IReportClientDocument reportDoc, Object obj) throws ReportSDKException
	{
		List<? extends Object> children = getChildrenInternal(reportDoc, obj);

		List<Object> validChildren = new ArrayList<Object>(children == null ? 0 : children.size());

		if (children != null)
		{
			for (Object child : children)
			{
				if (hasValidChild(reportDoc, child))
					validChildren.add(child);
			}
		}

		return validChildren;
	}

	/**
	 * Gets the children of the object.
	 * The children are directly translatable objects or ParameterGroups and ParameterFields
	 * and any composite structures of Area and Section objects.
	 * @param reportDoc The report to use
	 * @param o The object for which children should be returned
	 */
	private static List<? extends Object> getChildrenInternal(IReportClientDocument reportDoc, Object o) throws ReportSDKException
	{
		// The root is matched by identity, so only this exact document instance yields the
		// report's top-level children. Earlier branches win when an object matches more than one
		// type.
		if (o == reportDoc)
			return getReportChildren(reportDoc);
		else if (o instanceof IArea)
			return ((IArea) o).getSections();
		else if (o instanceof ISection)
			return getTranslatableReportObjects(reportDoc, (ISection)o);
		else if (o instanceof ParameterGroup)
			return getTranslatableParameters(reportDoc, (ParameterGroup)o);
		else if (o instanceof PlaceHolderEntity)
			return ((PlaceHolderEntity) o).getChildren(reportDoc);
		else if (o instanceof ITranslatableParent)
			return ((ITranslatableParent) o).getTranslatableChildren();

		return null;
	}

	/**
	 * Searches depth-first and stops at the first valid id. Without a hit it visits the whole
	 * subtree, and getChilden repeats this for every child on every level.
	 */
	private static boolean hasValidChild(IReportClientDocument reportDoc, Object o) throws ReportSDKException
	{
		if (o instanceof ITranslatable)
		{
			if (hasValidTranslatableStringId(reportDoc, (ITranslatable)o))
				return true;

			// keep checking...
		}

		List<? extends Object> children = getChildrenInternal(reportDoc, o);

		if (children != null)
		{
			for (Object child : children)
			{
				if (hasValidChild(reportDoc, child))
					return true;
			}
		}

		return false;
	}

	private static List<Object> getReportChildren(IReportClientDocument reportDoc) throws ReportSDKException
	{
		List<Object> ret = new ArrayList<Object>();

		// A subreport gets no summary info and no subreports folder. The cast below needs a main
		// report to be a ReportClientDocument.
		boolean isMainReport = !(reportDoc instanceof ISubreportClientDocument);

		if (isMainReport) {
			ret.add(((ReportClientDocument)reportDoc).getReportDocument().getSummaryInfo());
		}

		ret.addAll(reportDoc.getReportDefController().getReportDefinition().getAreas());
		ret.add(PlaceHolderEntity.FORMULAFIELDS);
		ret.add(PlaceHolderEntity.PARAMETERGROUPS);
		ret.add(PlaceHolderEntity.PARAMETERS);

		if ( isMainReport )
		{		
			ret.add(PlaceHolderEntity.SUBREPORTS);
		}
		
		// Only the alerts folder depends on having content; the other folders are always added and
		// getChilden drops them when nothing under them is valid.
		if (reportDoc.getDataDefController().getDataDefinition().getAlerts().size() > 0)
		{
			ret.add(PlaceHolderEntity.ALERTS);
		}

		return ret;
	}

	private static List<IReportObject> getTranslatableReportObjects(IReportClientDocument reportDoc, ISection section) throws ReportSDKException
	{
		ReportObjects allObjects = section.getReportObjects();
		ArrayList<IReportObject> translatables = new ArrayList<IReportObject>(allObjects.size());
		for (IReportObject obj : allObjects)
		{
			// Subreports are reached through the SUBREPORTS folder instead; drawing objects are
			// never listed.
			if (obj instanceof DrawingObject || obj instanceof SubreportObject)
				continue;

			// if it is a translatable parent or it has at least one valid TranslatableStringId, it must be translatable
			if (!(obj instanceof ITranslatableParent))
			{
				// The cast needs every report object that is not a translatable parent to
				// implement ITranslatable; otherwise it throws ClassCastException.
				List<TranslatableStringId> ids = getValidTranslatableStringIds(reportDoc, (ITranslatable) obj);
				if (ids == null || ids.isEmpty())
					continue;
			}

			translatables.add(obj);
		}

		return translatables;
	}

	private static List<IParameterField> getTranslatableParameters(IReportClientDocument reportDoc, ParameterGroup pgrp) throws ReportSDKException
	{
		ArrayList<IParameterField> translatables = new ArrayList<IParameterField>();

		if ( pgrp != null )
		{
			List<IParameterField> allParams = pgrp.getParameters();
			
			if ( allParams != null )
			{
				for (IParameterField obj : allParams)
				{
					// The ids checked here belong to the group, so a group's parameters are
					// returned all together or not at all.
					List<TranslatableStringId> stringIds = getValidTranslatableStringIds(reportDoc, pgrp);
					if ( (stringIds != null) 
							&& ((stringIds == null) || !stringIds.isEmpty()) )
						translatables.add(obj);
				}
			}
		}

		return translatables;
	}

	/**
	 * If this implements ITranslatable, get all TranslatableStringIds that have valid strings.
	 * A string backed by a formula is ignored unless that formula is a single constant string.
	 * @param reportDoc The report document to use
	 * @param translatable A translatable object
	 * @return The valid TranslatableStringIds
	 */
	public static List<TranslatableStringId> getValidTranslatableStringIds(IReportClientDocument reportDoc, ITranslatable translatable) throws ReportSDKException
	{
		// A null id list gives an empty list, never null.
		List<TranslatableStringId> ids = translatable.getTranslatableStringIds();

		List<TranslatableStringId> validList = new ArrayList<TranslatableStringId>(ids == null ? 0 : ids.size());

		if (ids != null)
		{
			for (TranslatableStringId id : ids)
			{
				if (isValid(reportDoc, translatable, id))
					validList.add(id);
			}
		}

		return validList;
	}

	/**
	 * This method is the same as getValidTranslatableIds but it returns true
	 * if there is any stringId that has valid values.  It can exit immediately on finding the first.
	 * @param reportDoc The report document to use
	 * @param translatable A translatable object
	 * @return true if at least one TranslatableStringId is valid
	 */
	private static boolean hasValidTranslatableStringId(IReportClientDocument reportDoc, ITranslatable translatable) throws ReportSDKException
	{
		List<TranslatableStringId> ids = translatable.getTranslatableStringIds();

		if (ids != null)
		{
			for (TranslatableStringId id : ids)
			{
				if (isValid(reportDoc, translatable, id))
					return true;
			}
		}

		return false;
	}

	private static boolean isValid(IReportClientDocument reportDoc, ITranslatable translatable, TranslatableStringId id) throws ReportSDKException
	{
		// The formula is checked first, so a formula-backed string that is not a single constant
		// is invalid even when its current text is non-empty.
		if (translatable instanceof ITranslatableWithFormulas)
		{
			IFormula formula = ((ITranslatableWithFormulas) translatable).getFormula(id);

			if (formula != null)
			{
				// a formula-backed string is only valid when the formula is a single constant string
				FormulaFieldController ffController = reportDoc.getDataDefController().getFormulaFieldController();
				if (!ffController.isSingleConstantString(formula))
					return false;
			}
		}

		String testString = translatable.getTranslatableString(id);

		// A null or empty string is never valid.
		return (testString != null && testString.length()>0);

	}
}
