/*
 * Keeps a report definition in step with database and rowset controller events, and with remote
 * results that fail. It registers itself on a ReportClientDocument's database and rowset event
 * sources, and can also register on a remote result source. Most handlers pass the event to the
 * data controller reached through reportDefController, which must be assigned before any of those
 * events arrive. Two handlers do work of their own: an alias change rewrites the table part of
 * field and blob field data source names, and removing a table or stored procedure drops
 * references to its fields or parameters.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IBlobFieldObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class DocumentEventHandler implements IDatabaseControllerEventListener, IRowsetControllerEventListener, com.dranetor.proxy.remoteagent.ResultErrorListener
{

  /**
   * Assigned by the owner after construction; only onResultError checks it for null, and every
   * other handler that uses it dereferences it directly.
   */
  ReportDefController reportDefController = null;

  public DocumentEventHandler()
  {
  }

  /**
   * Registers this instance on both event sources, skipping a null document or a missing source;
   * removeListeners with the same document undoes it.
   */
  void addListeners(ReportClientDocument reportClientDocument)
  {
    if(reportClientDocument != null)
    {
      ControllerEventSource dbController = reportClientDocument.getDatabaseEventSource();
      if(dbController != null)
      {
        dbController.addListener(this);
      }

      ControllerEventSource rowsetController = reportClientDocument.getRowsetEventSource();
      if(rowsetController != null)
      {
          rowsetController.addListener(this);
      }
    }
  }

  /**
   * Counterpart of addRemoteListener; a null source is ignored.
   */
  void removeRemoteListener(com.dranetor.proxy.remoteagent.ResultEventSource dataDefAgent)
  {
    if(dataDefAgent != null)
    {
      dataDefAgent.removeResultListener(this);
    }
  }

  /**
   * True only when the data source name starts with '{', the table name (ignoring case) first
   * occurs right after that brace, and a '.' follows it. For example, "{Orders.Amount}" with
   * "orders" finds the name at 1 with the stop at 7, which holds '.', so it matches;
   * "{MyOrders.Amount}" finds it at 3 and does not. The data source name must be non-empty for the
   * first check.
   */
  private boolean matchesTable(String oldDataSourceName, String tableName)
  {
		if (oldDataSourceName.charAt(0) != '{')
    {
			return false;
    }
    String oldDataSourceLowerCase = oldDataSourceName.toLowerCase();
		String tableNameLowerCase = tableName.toLowerCase();
		// Now, where does he/she start?
		int tableStart
			= oldDataSourceLowerCase.indexOf(tableNameLowerCase);
		// Index just past the table name; it is read only when tableStart is 1, where it equals 1
		// plus the name length.
		int expectedStop = tableStart + tableNameLowerCase.length();
		// The table name has to follow the open bracket ('{') directly
		if (tableStart == 1)
    {
			// There's a match only if the name is followed by a period ('.')
			if (oldDataSourceLowerCase.charAt(expectedStop) != '.')
      {
        return false;
      }

		}
    else
    {
			return false;
    }
    return true;
  }

  public void onResultError(com.dranetor.proxy.remoteagent.ResultEvent e)
  {
    if(reportDefController != null)
    {
      // Only this one result code marks the data controller as changed; any other code, or a
      // missing event or result info, is ignored.
      if(e != null && e.getResultInfo()!= null && e.getResultInfo().getResultCode() == -2147217382)
      {
        reportDefController.getDataController().setChanged(true);
      }
    }

  }

  public void onAdded(DatabaseControllerEvent e)
  {
    reportDefController.getDataController().updateProcedureParameters(e);
  }

  public void onAdding(DatabaseControllerEvent e) throws ReportSDKException
  {
  }

  public void onAliasChanged(DatabaseControllerEvent e)
  {
    String oldName = null;
    String newName = null;
    // ReportChangeType instances are fixed constants, so this reference test selects the alias
    // change; other change types skip the renaming but still reach the formula refresh below.
    if (e.getChangeType() == ReportChangeType.ALIAS )
    {
			oldName = e.getOldName();
			newName = e.getNewName();

			Areas areas = reportDefController.getReportDefinition().getAreas();
      int size = areas.size();
	  // Walks every area, section and report object, so each field or blob field bound to the old
	  // table name is rebound wherever it sits.
	  for(int i = 0; i< size; i++)
		{
				Sections sections = areas.getArea(i).getSections();
        int sectionsSize = sections.size();
		for(int j = 0; j< sectionsSize; j++)
				{
					ReportObjects reportObjects = sections.getSection(j).getReportObjects();
          int reportObjectsSize = reportObjects.size();
					for(int k = 0; k < reportObjectsSize; k++)
					{
						IReportObject reportObject = reportObjects.getReportObject(k);

						// An object that implements both field interfaces is handled by this first
						// branch only.
						if (reportObject instanceof IFieldObject)
						{
							IFieldObject fieldObject = (IFieldObject)reportObject;
							String dataSourceName = fieldObject.getDataSourceName();
							if (matchesTable(dataSourceName, oldName))
							{
								fieldObject.setDataSourceName(renameTable(dataSourceName, newName));
							}
						}
						else if (reportObject instanceof IBlobFieldObject)
						{
							IBlobFieldObject blobFieldObject = (IBlobFieldObject)reportObject;
							String dataSourceName = blobFieldObject.getDataSourceName();
							if (matchesTable(dataSourceName, oldName))
							{
								blobFieldObject.setDataSourceName(renameTable(dataSourceName, newName));
							}
						}
					}
				}
			}
		}

    // Now refresh the text
    reportDefController.getDataController().refreshFormulaTexts(e);
  }

  public void onBrowseValuesChanged(RowsetControllerEvent e)
  {
  }

  public void onCacheStatusChanged(RowsetControllerEvent e)
  {
    // Parameter values are refreshed after the cache status has changed, while on-demand
    // parameters are refreshed in onCacheStatusChanging, before the change.
    reportDefController.getDataController().refreshParameterValues(e);
  }

  public void onCacheStatusChanging(RowsetControllerEvent e)
  {
    reportDefController.getDataController().refreshOnDemandParameters(e);
  }

  public void onChanged(DatabaseControllerEvent e)
  {
  }

  public void onChanging(DatabaseControllerEvent e) throws ReportSDKException
  {
  }

  public void onDataSourceChanged(DatabaseControllerEvent e)
  {
    // The refresh here happens only if the data controller finds it needed, unlike the
    // unconditional refresh after an alias change.
    reportDefController.getDataController().refreshFormulaTextsIfNeeded(e);
  }

  public void onDataSourceChanging(DatabaseControllerEvent e)
  {
  }

  public void onRemoved(DatabaseControllerEvent e)
  {
  }

  public void onRemoving(DatabaseControllerEvent e) throws ReportSDKException
  {
    // Only objects of kind 2 are handled here
    if (e.getKind().getValue() != 2)
    {
      // Events of any other kind leave all references untouched.
      return;
    }

    Object oldValue = e.getOldValue();
    // Any exception from removing references is caught and dropped below, so none leaves this
    // block.
    try
    {
      if (oldValue instanceof ITable)
      {
        // Remove the references to the regular fields in this table
        ITable table = (ITable)oldValue;
        Fields tableFields = table.getDataFields();
        int fieldsSize = tableFields.size();
        for (int i = 0; i < fieldsSize; i++)
        {
          reportDefController.removeFieldReferences(tableFields.getField(i));
        }
      }
      // Remove the references to the parameters of this stored proc
      if (oldValue instanceof IProcedure)
      {
        IProcedure procedure = (IProcedure)oldValue;
        Fields procedureFields = procedure.getParameters();
        int fieldsSize = procedureFields.size();
        // Parameters are visited from last to first, and fields that are not IParameterField are
        // skipped.
        for (int i = fieldsSize - 1; i >= 0; i--)
        {
          IField field = procedureFields.getField(i);
          if (field instanceof IParameterField)
          {
            IParameterField parameter = (IParameterField)field;
            reportDefController.removeFieldReferences(parameter);
          }
        }
      }
    }
    catch (Exception ex)
    {
      // Errors are ignored
    }
  }

  public void onRowsetBatchChanged(RowsetControllerEvent e)
  {
  }

  public void onRowsetChanged(RowsetControllerEvent e)
  {
  }

  public void onSearchResultChanged(RowsetControllerEvent e)
  {
  }

  public void onTotallerChanged(RowsetControllerEvent e)
  {
  }

  /**
   * Detaches this instance from both sources of the given document, skipping nulls, as the mirror
   * of addListeners.
   */
  void removeListeners(ReportClientDocument reportClientDocument)
  {
    if(reportClientDocument != null)
    {
      ControllerEventSource dbController = reportClientDocument.getDatabaseEventSource();
      if(dbController != null)
      {
        dbController.removeListener(this);
      }

      ControllerEventSource rowsetController = reportClientDocument.getRowsetEventSource();
      if(rowsetController != null)
      {
        rowsetController.removeListener(this);
      }
    }

  }

  void addRemoteListener(com.dranetor.proxy.remoteagent.ResultEventSource dataDefAgent)
  {
    if(dataDefAgent != null)
    {
      dataDefAgent.addResultListener(this);
    }

  }

  /**
   * Builds '{', then the new table name, then everything from the first '.' of the old name
   * onward. For example, "{Orders.Amount}" and "Ord" give "{Ord.Amount}". The old name must
   * contain a '.', which matchesTable has confirmed before each call here.
   */
  private String renameTable(String oldDataSourceName, String newTableName)
	{
		// Replace the text in the data source name
		StringBuffer datasource = new StringBuffer();

		// Add the beginning {
		datasource.append('{');
		// Add the new table name
		datasource.append(newTableName);
		// Add the rest, starting at the first '.'
		int dataStart = oldDataSourceName.indexOf('.');
		datasource.append(oldDataSourceName.substring(dataStart));
		// Return the new string
		return datasource.toString();

	}
}
