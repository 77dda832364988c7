/*
 * Turns the metadata document of an OData service into a flat list of TableInfo tables with Field
 * columns, using Apache Olingo to fetch and parse it. getConnection must run first: it records the
 * URL, credentials and optional path, then calls fetchTableList, which uses readEdm,
 * fetchEntityTypeWhichCustomerNeed and the recursive getEntityComplexList. The resulting list is
 * cached in a SchemaInfo keyed by the URL. GetTableList and GetRootNames read only the shown
 * tables from that cache, while GetTableInfo and getTableLinkInfo search every cached table.
 * checkTableStructure indexes the shown tables once and re-reads the metadata to mark tables and
 * fields active, and Close lowers the reference counter and drops the cache once it reaches 0.
 */
package com.dranetor.data.oData;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbForeignKeyInfo;
import OCA.OCAdbdll.DbTableLinkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.olingo.client.api.ODataClient;
import org.apache.olingo.client.api.communication.request.retrieve.EdmMetadataRequest;
import org.apache.olingo.client.api.communication.response.ODataRetrieveResponse;
import org.apache.olingo.client.core.ODataClientFactory;
import org.apache.olingo.client.core.http.BasicAuthHttpClientFactory;
import org.apache.olingo.commons.api.edm.Edm;
import org.apache.olingo.commons.api.edm.EdmComplexType;
import org.apache.olingo.commons.api.edm.EdmEntityContainer;
import org.apache.olingo.commons.api.edm.EdmEntitySet;
import org.apache.olingo.commons.api.edm.EdmEntityType;
import org.apache.olingo.commons.api.edm.EdmNavigationProperty;
import org.apache.olingo.commons.api.edm.EdmProperty;
import org.apache.olingo.commons.api.edm.EdmSchema;
import org.apache.olingo.commons.api.edm.EdmStructuredType;
import org.apache.olingo.commons.api.edm.EdmType;

// This is the ODATA connection information class, this class will be used to manage the ODATA connection information.
public class OdataConnectionInfo
{

	// The following is a private field, it is a Hashtable class to record the reference counter of different schemas.
	// The schema information is kept in this Hashtable until its reference counter becomes 0.
	private Hashtable schemaHandleHashtable                 = new Hashtable();
	
	private String httpParameter = "";
	/**
	 * Service root URL given to getConnection; besides feeding readEdm, it is the key for the
	 * cached SchemaInfo, so every cached lookup depends on it having been set.
	 */
	private String url = null;
	private String dataUserName = null;
	private String dataPassword = null;
	/**
	 * Namespaces of every schema in the metadata, with dots changed to underscores; fetchTableList
	 * clears and refills it on each read, and GetRootNames returns it.
	 */
	private List rootList = null;
	
	/**
	 * Raw path given to getConnection, kept so matchTableStructWithODATA can split it again for a
	 * second read.
	 */
	private String url_part = null;
	/**
	 * Path segments with key predicates removed; the table-building code removes entries from the
	 * front as they match entity sets and navigation properties, so after a read it holds only
	 * segments that matched nothing. Null means no path was given and every entity set is read.
	 */
	private List<String> url_part_list = null;
	/**
	 * Rebuilt for each schema in fetchTableList, so after the loop it holds the base-to-derived
	 * map of the last schema only.
	 */
	private Map<String, List<EdmEntityType>> entityTypeRelationship = null;
	// This field will be used to record is the table structure have been checked.
	private Hashtable tableStruct = null;
	// This field is the client for the OLINGO SDK
	private ODataClient client;
	
	private List complexTypeList;
	
	public ODataClient getClient() {
		return client;
	}
	public String getUrl()
	{
		return this.url;
	}
	// This class is the information of schema: the reference counter, the tableList, the schemaName and the complex type name map.
	// The counter record the reference counter of this SchemaInfo Object, it will be set to 1 initially, and the object is removed from the Hashtable when it drops to 0;
	// the tableList will record the table information in this schema;
	// the schemaName will record the schema name;
	class SchemaInfo
	{
		
		/**
		 * Set to 1 by either constructor; Close lowers it and removes the entry once it is 0 or
		 * less.
		 */
		private int             referenceCounter                    = 0;// Reference counter    
		private List      tableList                           = null;
		private String          schemaName                          = null;
		/**
		 * Replaced by getConnection with the map that getEntityComplexList filled during the same
		 * metadata read.
		 */
		public Map complexTypeNameMap = new HashMap();
		
		public SchemaInfo(List tables)
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.SchemaInfo()");
			this.referenceCounter = 1;
			this.tableList        = tables;
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.SchemaInfo()");
		}
		
		public SchemaInfo(List tables,String schemaName)
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.SchemaInfo()");
			this.referenceCounter = 1;
			this.tableList        = tables;
			this.schemaName       = schemaName;
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.SchemaInfo()");
		}
		
		public void Up()
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.Up()");
			this.referenceCounter ++;
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.Up()");
		}
		public void Down()
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.Down()");
			this.referenceCounter --;
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.Down()");
		}
		public int GetCounter()
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.GetCounter()");
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.GetCounter()");
			return this.referenceCounter;
		}
		public List GetTableList()
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.GetTableList()");
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.GetTableList()");
			return this.tableList;
		}
		public String GetSchemaName()
		{
			Constant.logger.debug("Entering  OdataConnectionInfo.SchemaInfo.GetSchemaName()");
			Constant.logger.debug("Exiting  OdataConnectionInfo.SchemaInfo.GetSchemaName()");
			return this.schemaName;
			
		}
	}//end of class SchemaInfo
	
	/**
	 * True once tableStructConversion has created tableStruct, which happens on the first
	 * checkTableStructure call that reaches it.
	 */
	public boolean isChecked()
	{
		return tableStruct != null;
	}
	
	/**
	 * Dots become underscores, e.g. namespace "AMS.MODEL" gives "AMS_MODEL"; rootList holds these
	 * converted names.
	 */
	public String convertSchemaName(String schema) {
		return schema.replace(".", "_");
	}
	
	/**
	 * Groups derived entity types under the full name "namespace.name" of their direct base type;
	 * types without a base type are left out. Example: Manager and Intern both deriving from
	 * Ns.Person give {"Ns.Person": [Manager, Intern]}.
	 */
	private Map<String, List<EdmEntityType>> createEntityTypeRelationship(List<EdmEntityType> entityTypeList) {
		Map<String, List<EdmEntityType>> result = new HashMap<String, List<EdmEntityType>>();
		List<EdmEntityType> childList = null;
		for (int i = 0; i < entityTypeList.size(); i++) {
			EdmEntityType tmp = entityTypeList.get(i);
			EdmEntityType tmp_parent = tmp.getBaseType();
			if(tmp_parent != null ) {
				String fullEntityName = tmp_parent.getNamespace() + "." + tmp_parent.getName();
				
				if (result.containsKey(fullEntityName)) {
					childList = result.get(fullEntityName);
				} else {
					childList = new ArrayList<EdmEntityType>();
				}

				childList.add(tmp);
				// The put is needed when the list was just created; for an existing list it stores
				// the same list again.
				result.put(fullEntityName, childList);
			}
		}
		return result;
	}
	
	/**
	 * Reads the metadata once and builds the table list in discovery order: a table for each
	 * chosen entity set, then, through getEntityComplexList, a table for its entity type with
	 * fields copied onto the set, tables for its collection and complex properties, and a table
	 * per navigation property of the reached type. Callers depend on this order, e.g. by reading
	 * the last element. Throws OdataDriverException when the metadata can't be read or has no
	 * container or no entity set.
	 */
	public List<TableInfo> fetchTableList(Map complexTypeNameMap) throws OdataDriverException {
		try {
			// get the Edm from OData feed
			Edm edm = this.readEdm(this.url);

			List<TableInfo> tableList = new ArrayList<TableInfo>();
			
			// Reset before the schemas are walked so namespaces from an earlier read are not kept.
			rootList = new ArrayList<String>();
			if ((edm == null) || (edm.getSchemas() == null)) {
				throw new OdataDriverException(DbError.DbErr_InvalidArgument, "SupportV4Only");
			}

			boolean hasTable = false;
			boolean hasContainer = false;

			for (EdmSchema schema : edm.getSchemas()) {
				if (schema == null) {
					throw new OdataDriverException(DbError.DbErr_InvalidArgument, "SupportV4Only");
				}
				String schemaName = schema.getNamespace();
				// Every schema contributes a root name, even one that has no container or entity
				// set.
				rootList.add(convertSchemaName(schemaName));

				this.entityTypeRelationship = createEntityTypeRelationship(schema.getEntityTypes());

				EdmEntityContainer entityContainer = schema.getEntityContainer();
				// A schema without a container is skipped without setting hasContainer; if no
				// schema has one, the read ends with SupportV4Only.
				if (entityContainer == null) {
					continue;
				}

				// A container without an entity-set collection still counts as a container but not
				// as a table, which leads to NoEntitySet if no other schema has sets.
				if (entityContainer.getEntitySets() == null) {
					hasContainer = true;
					continue;
				}

				hasTable = true;
				hasContainer = true;

				// With a path, an entity set is taken only when its name equals the first
				// remaining segment; once that segment is removed, later sets are skipped unless a
				// leftover segment happens to name one. With no path (null list) every set is
				// taken.
				for (EdmEntitySet entitySet : entityContainer.getEntitySets()) {

					// don't create table if URLPart is not equal to this
					// entityType
					if (url_part_list != null
							&& !(url_part_list.size() > 0 && entitySet.getName().equals(url_part_list.get(0)))) {
						continue;
					}

					// Consumes the matched entity set segment so the navigation walk starts at the
					// next one.
					if (url_part_list != null && url_part_list.size() > 0) {
						url_part_list.remove(0);
					}

					// The entity set table is appended first and serves as the parent whose fields
					// are copied from its entity type.
					TableInfo table_entySet = new TableInfo(schemaName, entitySet, null);
					tableList.add(table_entySet);

					EdmEntityType entityType = entitySet.getEntityType();

					TableInfo parent = table_entySet;

					// List size before following the path; a change afterwards means navigation
					// tables were added.
					int tableSize = tableList.size();

					// follow the navigation properties named in the rest of the URL part
					entityType = fetchEntityTypeWhichCustomerNeed(entityType, tableList, schemaName, table_entySet);

					// When the path went through navigation properties, the entity set is hidden
					// from GetTableList and the last navigation table added becomes the parent
					// that receives the fields and navigation tables of the reached type. Example:
					// path "Customers/Orders" hides Customers and leaves Orders as the visible
					// table.
					if (tableSize != tableList.size()) {
						table_entySet.setShow(false);
						parent = tableList.get(tableList.size() - 1);
					}

					List<EdmEntityType> childEntityTypeList = new ArrayList<EdmEntityType>();
					childEntityTypeList.add(entityType);

					// output the field list in the entityType
					for (int k = 0; k < childEntityTypeList.size(); k++) {
						EdmEntityType et = childEntityTypeList.get(k);

						// Fresh flag map per entity type; getEntityComplexList sets and clears
						// COLLECTION and COMPLEXTYPE in it while recursing, so each Field records
						// how it was nested.
						Map fieldTypesMap = new HashMap();
						this.getEntityComplexList(schema, et, null, null, tableList, parent, fieldTypesMap,
								complexTypeNameMap);

						// Each navigation property of the reached type becomes its own table; a
						// type without navigation properties ends here.
						List navigations = et.getNavigationPropertyNames();
						if (navigations == null) {
							continue;
						}

						for (int i = 0; i < navigations.size(); i++) {
							EdmNavigationProperty navigation = et.getNavigationProperty((String) navigations.get(i));

							EdmEntityType entityType_nvgt = navigation.getType();

							List<EdmEntityType> childEntityTypeNvgtList = new ArrayList<EdmEntityType>();
							childEntityTypeNvgtList.add(entityType_nvgt);

							for (int h = 0; h < childEntityTypeNvgtList.size(); h++) {
								EdmEntityType entityType_nvgt_tmp = childEntityTypeNvgtList.get(h);

								// Navigation tables are attached to parent, so they sit beside the
								// visible table rather than under the entity type table.
								TableInfo table_nvgt = new TableInfo(schemaName, navigation, parent);
								tableList.add(table_nvgt);

								Map fieldTypesMap_nvgt = new HashMap();
								// NAVIGATION is always set here; NAVIGATION_COLLECTION is added
								// only for to-many properties, so Fields built for the target type
								// carry both marks.
								fieldTypesMap_nvgt.put(TableInfo.NAVIGATION, true);
								if (navigation.isCollection()) {
									fieldTypesMap_nvgt.put(TableInfo.NAVIGATION_COLLECTION, true);
								}
								this.getEntityComplexList(schema, entityType_nvgt_tmp, null, null, tableList,
										table_nvgt, fieldTypesMap_nvgt, complexTypeNameMap);
							}

						}
					}

				}

			}

			// Checked before hasTable, because no container anywhere also means no table; that
			// case is reported as SupportV4Only rather than NoEntitySet.
			if (!hasContainer) {
				throw new OdataDriverException(DbError.DbErr_InvalidArgument, "SupportV4Only");
			}
			if (!hasTable) {
				throw new OdataDriverException(DbError.DbErr_InvalidArgument, "NoEntitySet");
			}

			// An unmatched segment is only logged; the tables built so far are still returned.
			if (url_part_list != null && url_part_list.size() > 0) {
				Constant.logger.log(Level.INFO, "Can't find entity:" + url_part_list.get(0));
			}

			return tableList;
		} catch (OdataDriverException e) {
			Constant.logger.log(Level.FATAL, "OdataDriverException happened in the function OdataConnectionInfo.fetchTableList()");
			Constant.logger.debug("Exiting OdataConnectionInfo.fetchTableList()");
			throw (e);
		}
	}

	// Follow the navigation properties named in the URL part, adding their tables,
	// and return the last entitytype reached
	private EdmEntityType fetchEntityTypeWhichCustomerNeed(EdmEntityType entityType, List<TableInfo> tableList, String schemaName, TableInfo parent_enttySet)
	 throws OdataDriverException {

		// Consumes segments one at a time by matching them against navigation property names of
		// the current type. Example: after "Customers" is consumed, path "Customers/Orders/Items"
		// matches Orders on the Customer type, then Items on the Order type, and returns the Item
		// type with both segments removed.
		while(url_part_list != null && url_part_list.size() > 0) {
			List navigations = entityType.getNavigationPropertyNames();
			if (navigations == null) {
				continue;
			}

			int i = 0;

			// A TableInfo for the current entity type is the first link of the chain, under the
			// entity set table; it is not added to tableList and is hidden once a navigation
			// matches.
			TableInfo parent = new TableInfo(schemaName, entityType, parent_enttySet);

			for (; i < navigations.size(); i++) {
				EdmNavigationProperty navigation = entityType
						.getNavigationProperty((String) navigations.get(i));

				// On a match the previous link is hidden, a navigation table is chained to it and
				// appended, and the segment is consumed; the new table is hidden while segments
				// remain, so only the last step stays visible, and entityType moves to the target
				// type.
				if(navigation.getName().equals(url_part_list.get(0))) {
					parent.setShow(false);
					TableInfo table_nvgt = new TableInfo(schemaName, navigation, parent);
					parent = table_nvgt;
					tableList.add(table_nvgt);
					
					url_part_list.remove(0);
					if(url_part_list.size() != 0) {
						parent.setShow(false);
					}


					entityType = navigation.getType();
					break;
				}
			}

			// No navigation property matched the segment, so the walk stops and the segment stays
			// in url_part_list, where fetchTableList logs it.
			if(i == navigations.size()) {
				break;
			}

		}
		
		return entityType;
	}
	
	
	/**
	 * create the EntityType, Collection, ComplexType and Eums
	 * */
	public void getEntityComplexList(EdmSchema schema, EdmStructuredType tb, EdmProperty fieldTable, TableInfo currentTable, List tableList,
			TableInfo parent, Map fieldTypesMap, Map complexTypeNameMap) throws OdataDriverException {
		
		// Works in two modes: tb set means a structured (entity or complex) type whose properties
		// become Fields, and fieldTable set means a collection property that gets its own table.
		String schemaName = schema.getNamespace();
		
		TableInfo table = null;
		// Reuses currentTable when a collection of complex values passes in its own table;
		// otherwise creates a new TableInfo for the type under parent.
		if (tb != null) {
			
			if(currentTable != null) {
				table = currentTable;
			}else{
				table = new TableInfo(schemaName, tb, parent);
			}
			
			
			for (String propertyName : tb.getPropertyNames()) {
				
				EdmProperty property = tb.getStructuralProperty(propertyName);
				
				// Collection properties get their own table through the fieldTable branch; the
				// COLLECTION flag is set only for that recursion and then reset to false.
				if(property.isCollection()){
					String tableFullName = table.getFullName();
					// If the table's own full name was registered as a complex path, the
					// registered name becomes the prefix, so nested paths build on names already
					// rewritten.
					if(complexTypeNameMap.get(tableFullName) != null){
						tableFullName = (String) complexTypeNameMap.get(tableFullName);
					}
					String complexFullName = property.getName();
						// The first registration wins; a collection property maps to its own path,
						// e.g. table T with property Tags gives "T/Tags" to "T/Tags".
						if(complexTypeNameMap.get(tableFullName+"/"+complexFullName) == null){
							complexTypeNameMap.put(tableFullName+"/"+complexFullName, tableFullName+"/"+complexFullName);
						}
					fieldTypesMap.put(TableInfo.COLLECTION, true);
					getEntityComplexList(schema, null, property, null, tableList, table, fieldTypesMap, complexTypeNameMap);
					fieldTypesMap.put(TableInfo.COLLECTION, false);
				}
				
				
				// Built before the switch so the same Field object is added to table and
				// duplicated to parent.
				Field f = new Field(table, property, fieldTypesMap);
				
				switch (property.getType().getKind()) {
				case COMPLEX:
					{
						//Composite the ComplexType name, for example I have created a custom complex type."AMS_MODEL.Ex_MyComplexType" in namespance:AMS_MODEL, then the complex type will be replace with this name
						//and displaye like COMPLEXTYPE/Ms_MyComplexType in the table structure
						String tableFullName = table.getFullName();
						if(complexTypeNameMap.get(tableFullName) != null){
							tableFullName = (String) complexTypeNameMap.get(tableFullName);
						}
						String complexFullName = property.getName();
						EdmComplexType complexType = (EdmComplexType) property.getType();
							if(complexTypeNameMap.get(tableFullName+"/"+complexFullName) == null){
								complexTypeNameMap.put(tableFullName+"/"+complexFullName, tableFullName+"/"+complexType.getName());
							}
						fieldTypesMap.put(TableInfo.COMPLEXTYPE, true);
						// The recursion builds a separate TableInfo for the complex type under
						// table, and COMPLEXTYPE marks its Fields only for that call.
						getEntityComplexList(schema, complexType, null, null ,tableList, table, fieldTypesMap, complexTypeNameMap);
						fieldTypesMap.put(TableInfo.COMPLEXTYPE, false);
					}
					break;
				case ENUM:
					break;
				case ENTITY:
					break;
				case PRIMITIVE:
					break;
				}
				
				// Collection-valued properties stay off this table because they live in their own
				// table, but their Field is still copied to parent below.
				if(!property.isCollection()) {
					table.addField(f);
				}
				
				
				// When parent is an entity set or navigation table, each Field is duplicated,
				// reparented and added to it, so the visible table carries the columns of its type
				// while the type table keeps the originals.
				if (parent.isEntitySet() || parent.isNavigationProperty()) {

					Field field = f.duplicate();
					field.setParent(parent);

					parent.addField(field);
				}

			}
		
		}else if(fieldTable != null){
			// A table for the collection property itself, under parent.
			table = new TableInfo(schemaName, fieldTable, parent);
			fieldTable.getName();
			EdmType edmType = fieldTable.getType();
			switch (edmType.getKind()) {
			case COMPLEX:
				fieldTypesMap.put(TableInfo.COMPLEXTYPE, true);
				// For complex elements the recursion fills this same table, passed as
				// currentTable, with the complex type's properties, while parent stays the outer
				// parent so fields are copied to it when it is an entity set or navigation table.
				getEntityComplexList(schema, (EdmComplexType) edmType,null,table, tableList, parent, fieldTypesMap, complexTypeNameMap);
				fieldTypesMap.put(TableInfo.COMPLEXTYPE, false);
				break;
			// A collection of entities yields a table with no fields.
			case ENTITY:
				
				break;
			case ENUM:
			case PRIMITIVE:
				// A primitive or enum element becomes one field named after the property.
				Field f = new Field(table, fieldTable, fieldTypesMap);
				table.addField(f);
				break;
			}
		}

		// Appends table unless the last entry has the same full name with entity type; after the
		// complex-element recursion that entry is usually this same table, added by the inner
		// call, so it is not listed twice. tableList must be non-empty, which fetchTableList
		// ensures by adding the entity set table before any call.
		if (tableList != null && !(((TableInfo) tableList.get(tableList.size() - 1)).isEqualByFullNameWithEntityType(table))) {
			tableList.add(table);
		}

	}
	
	
	
	/**
	 * Strips key predicates: splitting "Customers(1)/Orders" gives "Customers(1)" and "Orders",
	 * which become "Customers" and "Orders". A segment that starts with "(" is kept whole because
	 * only positions above 0 are cut.
	 */
	private List<String> fetchEntityFromURLPart(List<String> urlPartList) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < urlPartList.size(); i++) {
			String tmp = urlPartList.get(i);

			int point = tmp.indexOf('(');
			if (point > 0) {
				tmp = tmp.substring(0, point);
			}
			result.add(tmp);
		}
		return result;
	}
	
	/**
	 * Must run before the other lookups: it sets up client, URL, credentials and path segments,
	 * reads the metadata, and caches the table list under the URL with counter 1, replacing any
	 * earlier entry for the same URL. A new ODataClient is created on every call.
	 */
	public synchronized void getConnection(String url, String userName, String password, String url_part) throws OdataDriverException{
		this.client = ODataClientFactory.getClient();
		this.url = url;
		this.dataUserName = userName;
		this.dataPassword = password;
		setUrl_part(url_part);

		// Reassigned only when a path is given, so an empty path leaves whatever list an earlier
		// call left, or null on the first call.
		if (url_part != null && !url_part.equals("")) {
			List urlPartList = new ArrayList<String>();
			OdataUtils.splitString(url_part, "/", false, urlPartList);
			url_part_list = fetchEntityFromURLPart(urlPartList);
		}

		// Basic authentication is configured only when a user name is given; otherwise requests
		// carry no credentials.
		if (userName != null && !userName.equals("")) {
			this.client.getConfiguration().setHttpClientFactory(
					new BasicAuthHttpClientFactory(userName, password));
		}

		try {

			
			
			rootList = new ArrayList<String>();
			complexTypeList = new ArrayList();
			Map complexTypeNameMap = new HashMap();
			List<TableInfo> tables = fetchTableList(complexTypeNameMap);

			// A read that recorded no schema at all is rejected as NoOutputTable.
			if (rootList.size() == 0) {
				Constant.logger.debug("Exiting  OdataConnectionInfo.setRootNames(String[] rootNames)");
				throw new OdataDriverException(DbError.DbErr_InvalidArgument, "NoOutputTable");
			}

			// This constructor leaves schemaName null.
			SchemaInfo schema = new SchemaInfo(tables);
			schema.complexTypeNameMap = complexTypeNameMap;
			schemaHandleHashtable.put(getMetaDataIdendify(), schema);
			
		}catch(OdataDriverException e) {
			Constant.logger.log(Level.FATAL,"OdataDriverException happened in the function OdataConnectionInfo.getConnection()");
			Constant.logger.debug("Exiting OdataConnectionInfo.getConnection()");
			throw(e);
		}
	}
	
	
	/**
	 * Sends the metadata request to the service URL and returns the parsed Edm; any failure,
	 * network or parsing, is wrapped as OdataDriverException code 14 "readEdmFailed" with the
	 * cause kept.
	 */
	public Edm readEdm(String serviceUrl) throws OdataDriverException {
		Constant.logger.log(Level.FATAL, "ODATA readEdm request:" + serviceUrl);
		try {
			EdmMetadataRequest request = this.client.getRetrieveRequestFactory().getMetadataRequest(serviceUrl);
			ODataRetrieveResponse<Edm> response = request.execute();
			return response.getBody();
		} catch (Exception e) {

			throw new OdataDriverException(14, "readEdmFailed", e);
		}
	}
	
	public void SetParameters(String parameters)
			throws OdataDriverException
			{
			Constant.logger.debug("Entering  OdataConnectionInfo.SetParameters(String parameters)");
			Constant.logger.debug("Exiting  OdataConnectionInfo.SetParameters(String parameters)");
			}
	/**
	 * Returns null when no schema is cached for the URL, e.g. after Close removed it; otherwise an
	 * array, possibly empty, of the shown entity set, collection and navigation tables in list
	 * order.
	 */
	public synchronized TableInfo[] GetTableList()
	{
		Constant.logger.debug("Entering  OdataConnectionInfo.GetTableList()");
			List allTableList          =  new ArrayList();//Return all tables in the schema
			SchemaInfo info         =  (SchemaInfo)this.schemaHandleHashtable.get(this.getMetaDataIdendify());
			if (info == null)
			{
			
				Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableList()");
				return null;
			}
			allTableList =  info.GetTableList();
			if (allTableList == null)
			{
				
				Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableList()");
				return null;
			}
			
			//only return the table list which is show as the table
			List entityList = new ArrayList();
			for(int i = 0; i < allTableList.size(); i++) {
				TableInfo ti = (TableInfo)allTableList.get(i);
				if((ti.isEntitySet() || ti.isCollection() || ti.isNavigationProperty()) && ti.isShow()){
					entityList.add(ti);
				}
				
			}
			
			TableInfo[]  tableInfo = new TableInfo[entityList.size()];
			for(int i =0; i < entityList.size();i++){
				tableInfo[i] =(TableInfo)entityList.get(i);
			}
				
		Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableList()");
		return tableInfo;
	}
	/**
	 * Applies the same filter as GetTableList(), then keeps tables whose schema name equals
	 * rootName exactly, using case-sensitive String.equals.
	 */
	public synchronized TableInfo[] GetTableList(String rootName)
    {
		Constant.logger.debug("Entering  OdataConnectionInfo.GetTableList(String rootName)");
        List tabList        = new ArrayList();
        TableInfo  ti               = null;
        List allTableList          =  new ArrayList();//Return all tables in the schema
        SchemaInfo info         =  (SchemaInfo)this.schemaHandleHashtable.get(this.getMetaDataIdendify());
        if (info == null)
        {
        	
			Constant.logger.log(Level.WARN,"Schema Information was removed from SchemaHashTable.");
			Constant.logger.debug("Exiting OdataConnectionInfo.GetTableList(String rootName)");
            return null;
        }
        allTableList =  info.GetTableList();
        if (allTableList == null)
        {
			Constant.logger.log(Level.INFO,"No table find in schema.");
			Constant.logger.debug("Exiting OdataConnectionInfo.GetTableList(String rootName)");
            return null;
        }
        
        //only return the table list which is show as the table
		List entityList = new ArrayList();
		for(int i = 0; i < allTableList.size(); i++) {
			TableInfo ti1 = (TableInfo)allTableList.get(i);
			if((ti1.isEntitySet() || ti1.isCollection() || ti1.isNavigationProperty()) && ti1.isShow()){
				entityList.add(ti1);
			}
			
		}
        
        for(int i =0;i<entityList.size();i++)
        {
            ti=(TableInfo)entityList.get(i);
            String name=ti.getSchemaName();
            if(name.equals(rootName))
            {
                tabList.add(ti);
            }
        }
        TableInfo[] tabInfo =new TableInfo[tabList.size()];
        for(int i = 0; i < tabList.size();i++)
        {
            tabInfo[i] = (TableInfo) tabList.get(i);
        }
        Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableList(String rootName)");
        return tabInfo;
    }
	
	 /**
	  * Searches every cached table, hidden ones included, and returns the first match. The
	  * compared name depends on tableInfoType: null compares getFullName and accepts any type,
	  * ENTITYTYPE compares getFullNameWithEntityType, and any other value compares getName; a
	  * non-null type must also equal getTableType.
	  */
	 public synchronized TableInfo GetTableInfo(String tabName,String tableInfoType)
	 	{
		 Constant.logger.debug("Entering  OdataConnectionInfo.GetTableInfo(String tabName)");
	        TableInfo  ti         = null;
	        List  allTableList  =  new ArrayList();//Return all tables in the schema
	        SchemaInfo info         =  (SchemaInfo)this.schemaHandleHashtable.get(this.getMetaDataIdendify());
	        if (info == null)
	        {
	            Constant.logger.log(Level.WARN,"Schema information was removed from SchemaHandleHashtable.");
	            Constant.logger.debug("Exiting OdataConnectionInfo.GetTableInfo(String tabName)");
	            return null;
	        }
	        allTableList =  info.GetTableList();
	        if (allTableList == null)
	        {
	            Constant.logger.log(Level.WARN,"The specified table not found in schema.");
	            Constant.logger.debug("Exiting OdataConnectionInfo.GetTableInfo(String tabName)");
	            return null;
	        }
	        for(int i=0; i < allTableList.size(); i++)
	        {
	            ti   = (TableInfo) allTableList.get(i);
	            String n = ti.getName();
	            if(tableInfoType == null) {
	            	n = ti.getFullName();
	            }else if(tableInfoType.equals(TableInfo.ENTITYTYPE)){
	            	n = ti.getFullNameWithEntityType();
	            }
				//as we are searching the cached TableInfo instance, we need to see if that is what we want to return.
	            if( (tableInfoType==null || (tableInfoType!=null && ti.getTableType().equals(tableInfoType)) )
				&& n.equals(tabName) ){
					Constant.logger.log( Level.INFO, "Found table: " + tabName + " in schema." );
					Constant.logger.debug( "Exiting GetTableInfo(String tabName)" );
					return ti;
				}
	        }
	        Constant.logger.log(Level.WARN,"The specified table not found in schema.");
	        Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableInfo(String tabName)");
	        return null;
	 	}

	    public int GetTableNumber()
	    {
	        Constant.logger.debug("Entering  OdataConnectionInfo.GetTableNumber()");
	        Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableNumber()");
	        return GetTableNumber(null);
	    }
	    public int GetTableNumber(String rootName)
		{
	        Constant.logger.debug("Entering  OdataConnectionInfo.GetTableNumber()");
			TableInfo[] tables;
			// A null or empty root counts the shown tables of all schemas; the result is 0 when no
			// schema is cached.
			if(rootName==null || rootName.equals("") )
			{
				tables = GetTableList();
			}
			else
			{
				tables = GetTableList(rootName);
			}
			if(tables==null)
			{
		        Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableNumber()");
				return 0;
			}
	        Constant.logger.debug("Exiting  OdataConnectionInfo.GetTableNumber()");
			return tables.length;
		}
	 	 	
	 	/**
	 	 * Returns the converted namespaces; throws NoOutputTable when rootList is empty or none of
	 	 * its names has a shown table.
	 	 */
	 	public synchronized String[] GetRootNames()
 			throws OdataDriverException
	 	 {
	 		Constant.logger.debug("Entering  OdataConnectionInfo.GetRootNames()");
	 		if(rootList != null && rootList.size() > 0){

	 			String[] rootNames = new String[rootList.size()];
	 			boolean hasTable = false;
	 			for(int i =0; i < rootNames.length; i++) {
	 				rootNames[i] = (String)rootList.get(i);
	 				if(GetTableList(rootNames[i]).length > 0) {
	 					hasTable = true;
	 				}
	 			}

	 			if(!hasTable) {
	 				throw new OdataDriverException(DbError.DbErr_InvalidArgument, "NoOutputTable");
	 			}

	 	        Constant.logger.debug("Exiting  OdataConnectionInfo.GetRootNames()");
	 			return rootNames;
	 		}else{
	 			throw new OdataDriverException(DbError.DbErr_InvalidArgument, "NoOutputTable");
	 		}
	 	 }
	 	 
	 	 /**
	 	  * Returns at once if getConnection never set a URL, otherwise lowers the counter and
	 	  * removes the entry at 0 or below. Since getConnection starts the counter at 1, one Close
	 	  * after one getConnection removes the entry and later table lookups return null.
	 	  */
	 	 public synchronized void Close()
	 	 {
	 		Constant.logger.debug("Entering  OdataConnectionInfo.Close()");
	 	    if (this.url == null)
	         { 
	            Constant.logger.debug("Exiting  OdataConnectionInfo.Close()");
	            return;        
	         } 
	         SchemaInfo info = (SchemaInfo)this.schemaHandleHashtable.get(this.getMetaDataIdendify());    
	         if (info == null)
	         {	             
	        	Constant.logger.log(Level.INFO,"Schema information was removed from SchemaHandleHashtable.");
	        	Constant.logger.debug("Exiting  OdataConnectionInfo.Close()");
	            return;
	         }
	         info.Down();

	         if (info.GetCounter() <= 0)
	         {    // remove the schema information from the Hashtable referenceCounter 
	        	Constant.logger.log(Level.INFO,"The schema reference counter is 0, remove it from SchemaHandleHashtable.");
	            this.schemaHandleHashtable.remove((Object)this.getMetaDataIdendify());
	         }
	         else
	         {   
	        	Constant.logger.log(Level.INFO,"The schema in SchemaHandleHashtable is in use. Remove it when reference counter becomes 0.");            	
	         }	    
	         Constant.logger.debug("Exiting  OdataConnectionInfo.Close()");
	 	 }
	 	
	 	/*
	 	 * The connection is identified by its service URL.
	 	 */
	 	private String getMetaDataIdendify()
	 	{
	 		// Hashtable rejects null keys, so lookups keyed by this value throw
	 		// NullPointerException until getConnection has set url.
	 		return url;
	 	}
	 	
		/**
		 * Location 2 skips the check; otherwise the shown tables are indexed and matched only on
		 * the first call, because tableStructConversion returns false once tableStruct exists.
		 */
		public void checkTableStructure(int runtimeLocation) throws OdataDriverException{
			if(runtimeLocation == 2){
				return;
			}
			
			//Set up the table structure information and one table structure can only be init one time. 
			if(this.tableStructConversion(GetTableList()))
			{
				matchTableStructWithODATA();
			}
		}
		
		/**
		 * This method will convert the given table array to the table structure type which can be searched by table name and field name.
		 * It only can be executed once, it will do nothing if you try to execute it once more time. 
		 * **/
		private boolean tableStructConversion(TableInfo[] tableList) throws OdataDriverException{
			// The index is built only once per instance; later calls leave it as it is and report
			// false.
			if(this.tableStruct != null){
				return false;
			}else{
				this.tableStruct = new Hashtable();
				if(tableList == null){
					throw new OdataDriverException(DbError.DbErr_InvalidArgument, "InvalidSchema");
				}
				int tableCount = tableList.length;
				int fieldCount = 0;
				Field[] fieldList = null;
				
				String tableFullPath = null;
				String fieldFullPath = null; 
 				// Tables are keyed by getName and fields by "tableName/fieldName", or by the bare
 				// field name when the table name is empty; tables and fields share one Hashtable,
 				// so a later equal key replaces an earlier value.
 				for(int i=0; i < tableCount; i++){
					tableFullPath = tableList[i].getName();
					this.tableStruct.put(tableFullPath, tableList[i]);
					fieldList = tableList[i].getFields();
					if(fieldList != null){	//the fieldList can be null, then we don't need to check the fields of this table. 
						fieldCount = fieldList.length;
						
						for(int j=0; j<fieldCount; j++){
							if(tableFullPath != null && tableFullPath.length()!=0){
								fieldFullPath = tableFullPath + "/" + fieldList[j].getName(); 
							}else{
								fieldFullPath = fieldList[j].getName(); 
							}
							this.tableStruct.put(fieldFullPath, fieldList[j]);
						}
					}
				}
				
				return true;
			}
		}
	
	
	/**
	 * Re-reads the metadata, then for every freshly built table whose name is in the index marks
	 * the indexed table and each of its fields active, trying DataMapping.valueMapping on fields
	 * that have no warning yet. A mapping exception becomes warning text on the field instead of
	 * failing the check. fetchTableList also refills rootList here.
	 */
	private void matchTableStructWithODATA()
	  throws OdataDriverException
	{
		Map complexTypeNameMap = new HashMap();
		// fetchTableList consumes the URL part segments, so they are split again for this read.
		if (url_part != null && !url_part.equals("")) {
			List urlPartList = new ArrayList<String>();
			OdataUtils.splitString(url_part, "/", false, urlPartList);
			url_part_list = fetchEntityFromURLPart(urlPartList);
		}
		// A fresh name map that is discarded afterwards, so the cached complexTypeNameMap is left
		// untouched.
		List<TableInfo> etFqns = fetchTableList(complexTypeNameMap); 
		TableInfo table = null;
		ArrayList fieldList = new ArrayList();
		Field field = null;


  for (int i = 0; i < etFqns.size(); i++)
  {
      TableInfo tableInfo = etFqns.get(i);
      // Fresh tables not in the index, such as hidden ones, are skipped.
      table = (TableInfo)this.tableStruct.get(tableInfo.getName());
      if (table != null)
      {
        table.setActive(true);
        fieldList = (ArrayList)table.getFieldList();

        for (int j = 0; j < fieldList.size(); j++)
        {
            // The key joins the fresh table's name with the indexed field's name, matching the
            // format built in tableStructConversion.
            field = (Field)this.tableStruct.get(tableInfo.getName() + "/" + ((Field)fieldList.get(j)).getName());
            field.setActive(true);

            // Fields that already carry a warning are not checked again.
            if (field.getWarning() == null) {
          	  try{
	          	DataMapping.valueMapping(field.getType(), field);
          	  }catch(Exception e ){
					// record a warning on the field
                  String warningMessage = "The filed value is miss-mathced with: \nField: " + tableInfo.getName() + "/" + field.getName() + "\nType: " + field.getType();
                  field.setWarning(warningMessage);
          	  }
            }
          }
        }
      }
	}
	
	public String getCommandText() {
		return commandText;
	}
	
	public void setCommandText(String commandText) {
		this.commandText = commandText;
	}
	private String commandText;
	
	/**
	 * Builds at most one link from the named table, matched by full name, to an ancestor: the
	 * nearest entity set above it, unless a hidden ancestor comes first, in which case the table
	 * just below the hidden one is used (the table itself when its direct parent is hidden).
	 * Returns null when the table isn't found or the walk runs out of parents.
	 */
	public DbForeignKeyInfo[] getTableLinkInfo(String tabName)
	{
		Constant.logger.debug("Entering  OdataConnectionInfo.getTableLinkInfo(String tabName)");
        List foreignList   = new ArrayList();
        TableInfo ti         = this.GetTableInfo(tabName,null);
        
        if (ti == null){
            Constant.logger.debug("Exiting OdataConnectionInfo.getTableLinkInfo()");
        	return null;
        }
        
        TableInfo parentTable = ti.getParent();
        TableInfo currentTable = ti;
        while(parentTable != null) {
        	if(!parentTable.isShow()) {
        		parentTable = currentTable;
        		break;
        	}
        	if(parentTable.isEntitySet()){
        		break;
        	}
        	currentTable = parentTable;
        	parentTable = parentTable.getParent();
        }
        
        if(parentTable != null){

        	// The qualifier is the first string of the array at index 2 of getTableQualfiers();
        	// both names get it as a prefix, e.g. qualifier Q gives "Q.<table>" linked to
        	// "Q.<ancestor>".
        	List qualifiersList = ti.getTableQualfiers();
        	String[] strQualifiers  = (String[])qualifiersList.get(2);
        	String qaulifier = strQualifiers[0];

        	String fromTableName = qaulifier + "." + ti.getFullName();
        	String toTableName = qaulifier + "." + parentTable.getFullName();


        	// The link's other number and text fields are zero or empty.
        	DbTableLinkInfo aDbTableLinkInfo = new DbTableLinkInfo(0,fromTableName,toTableName,0,"","");
        	DbForeignKeyInfo foreignKey = new DbForeignKeyInfo(0,"","",aDbTableLinkInfo,0,0);
        	foreignList.add(foreignKey);
        }
        
        if (foreignList.size() == 0)
        {
        	Constant.logger.debug("Exiting  OdataConnectionInfo.getTableLinkInfo(String tabName)");
			return null;
        }
        DbForeignKeyInfo[] keys =new DbForeignKeyInfo[foreignList.size()];
        for(int i =0; i<foreignList.size();i++)
        {
            keys[i] =(DbForeignKeyInfo)foreignList.get(i);
        }
        Constant.logger.debug("Exiting  OdataConnectionInfo.getTableLinkInfo(String tabName)");
		return keys;	 	 	
	 	 }

	/**
	 * Returns the map stored by the last getConnection for this URL; after Close removes the
	 * entry, schema is null and this throws NullPointerException.
	 */
	public Map getcComplexTypeNameMap() {
		SchemaInfo schema = (SchemaInfo)this.schemaHandleHashtable.get(this.getMetaDataIdendify());
		return schema.complexTypeNameMap;
	}
	
	
	public String getUrl_part() {
		return url_part;
	}
	public void setUrl_part(String url_part) {
		this.url_part = url_part;
	}
	
}//end of class OdataConnectionInfo
