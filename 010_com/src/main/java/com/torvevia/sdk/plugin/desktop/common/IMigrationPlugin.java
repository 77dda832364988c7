package com.torvevia.sdk.plugin.desktop.common;

import com.torvevia.sdk.plugin.desktop.customrole.ICustomRole;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;

import java.util.Locale;

/**
 * Interface that contains all the interfaces that custom plugins need to implement to support migration.
 */
public interface IMigrationPlugin
{		
	/**
	 * Updates the destination infoobject of a migrated custom object.
	 * @param serverKind one of the constants from MigrationSourceEnterpriseVersion
	 * @param site gives read-only access to the original (source) infoobject
	 * @param sink allows the destination infoobject to be changed
	 * @param store gives access to the destination infostore, it is needed to look up other objects by CUID
	 * @param locale the locale of the receiving side; may be null
	 * @return an IMigrationUpdateResult instance that indicates how the update went.
	 * @throws SDKException if an SDK exception occurs.
	 */
	public IMigrationUpdateResult updateInfoObject(int serverKind, IMigrationSource site, IMigrationDestination sink, IMigrationStore store, Locale locale) throws SDKException; 

	/**
	 * Called for a custom object after the migration step is committed.
	 * @param store gives access to the destination infostore, it is needed to look up other objects by CUID
	 * @param locale the locale of the receiving side; may be null
	 * @return an IMigrationUpdateResult instance that indicates how the call went.
	 */
	public interface IMigrationPostCommitHandler
	{
		/**
		 * Runs only after the migration step is committed. It declares no SDKException, so
		 * failures must be reported through the returned result.
		 */
		public IMigrationUpdateResult postCommit(IMigrationStore store, Locale locale);
	} 
	
	
	/**
	 * Called for an external custom object that needs migration.
	 * @param serverKind one of the constants from MigrationSourceEnterpriseVersion
	 * @param infoObject The object that needs migration.
	 * @param site gives read-only access to the original (source) infoobject
	 * @param sink allows the destination infoobject to be changed
	 * @param store gives access to the destination infostore, it is needed to look up other objects by CUID
	 * @param locale the locale of the receiving side; may be null
	 * @return an IMigrationUpdateResult instance that indicates how the update went.
	 * @throws SDKException if an SDK exception occurs.
	 */
	
	public interface IMigrationPluginExternal
	{
		/**
		 * Unlike updateInfoObject on the outer interface, this receives the object being migrated
		 * directly, alongside read access to the source and write access to the destination.
		 */
		public IMigrationUpdateResult updateInfoObject(int serverKind, IInfoObject infoObject, IMigrationSource site, IMigrationDestination sink,
			IMigrationStore store, Locale locale) throws SDKException; 
	}
		
	/**
	 * Optional interface for migrating the rights of top level objects.
	 * @param i_results receives the status of the update
	 * @param i_version the version of the migration source
	 * @param store gives access to the destination infostore, it is needed to look up other objects by CUID
	 * @param locale the locale of the receiving side; may be null
	 * @param infoObject is the destination infoobject
	 */

	public interface IMigrationTopLevelRightHandler
	{
		/**
		 * i_version holds a MigrationSourceEnterpriseVersion value, encoded as major*100 +
		 * minor*10. For example, 14.2 is 1420 and 11.5 is 1150, so plain integer comparisons order
		 * source versions correctly. The outcome goes into i_results rather than a return value.
		 */
		public void updateTopLevelRights(
			IMigrationUpdateResult i_results,
			int i_version, 
			IMigrationStore store, 
			Locale locale,
			IInfoObject infoObject
			);
		
		/**
		 * Returns all the top level objects that rights will migrate under.
		 * @param i_version the version of the migration source
		 * @param locale the locale of the receiving side; may be null
		 * @returns a collection of top level objects' cuid's.
		 */
		public Iterable<String> getTopLevelFolderCUIDs(
			int i_version,
			Locale locale
			)
		throws SDKException;
	}
	
	
	/**
	 * Optional interface for migrating inheritable rights and rights included in custom roles.
	 * @param i_results receives the status of the update
	 * @param i_version the version of the migration source
	 * @param i_store gives access to the destination infostore, it is needed to look up other objects by CUID
	 * @param i_locale the locale of the receiving side; may be null
	 * @param customRole The ICustomRole that the rights are included in.
	 */

	public interface IMigrationInheritableRightHandler
	{
		/**
		 * Nothing is returned and no exception is declared, so every status, including failure,
		 * has to be recorded in i_results.
		 */
		public void updateInheritableRights(
			IMigrationUpdateResult i_results, 
			int i_version, 
			IMigrationStore i_store, 
			Locale i_locale,
			IInfoObject infoObject
		);
		
		/**
		 * Same reporting rule as updateInheritableRights, applied to the rights included in a
		 * custom role instead of an infoobject.
		 */
		public void updateIncludedRightsOnCustomRole(
			IMigrationUpdateResult i_results, 
			int i_version, 
			IMigrationStore i_store, 
			Locale i_locale,
			ICustomRole customRole
		);		
	}
	
	/**
	 * this interface provides an easy way to get the explicitPrincipal or the objectprincipal.
	 *
	 */
	public interface IMigrationPrincipalGetter
	{
		/**
		 * Lets a not-found-right handler reach the principal whether it is held as an object
		 * principal or as an explicit principal.
		 */
		public IObjectPrincipal getObjectPrincipal();
		public IExplicitPrincipal getExplicitPrincipal();		
	}
	/**
	 * Optional interface for updating rights whose plugin was not found.
	 * @param updateResults receives the status of the update
	 * @param roleRights The rights on the role that should be updated.
	 * @param notFoundRight the not found right under a role in the roleRights
	 * @see IMigrationUpdateResult
	 * @see IRoleRights
	 *
	 */
	public interface IMigrationNotFoundRightHandler
	{
		/**
		 * i_core supplies the principal that owns roleRights. notFoundRight must be one of the
		 * rights under a role in roleRights. Unlike the other rights handlers, this one may throw
		 * SDKException.
		 */
		public void updatePluginNotFoundRights( 
			IMigrationUpdateResult updateResults, 
			int i_version, 
			IMigrationStore i_store, 
			Locale i_locale,
			IMigrationPrincipalGetter i_core,
			IRoleRights roleRights,
			IPluginNotFoundRight notFoundRight
					) throws SDKException;
	}
	
	
	/**
	 * Contains constants with version information that are passed as parameter in update methods.
	 */
	public interface MigrationSourceEnterpriseVersion
	{
		/** Enterprise 11.5.0 */
		public static final int VERSION11_5= 1150; 
		/** Enterprise 12.0.0*/
		public static final int VERSION12_0= 1200; 
		/** Enterprise 14.0.0*/
		public static final int VERSION14_0= 1400;
		/** Enterprise 14.1.0*/
		public static final int VERSION14_1= 1410;
		/** Enterprise 14.2.0*/
		public static final int VERSION14_2= 1420;
		/** Enterprise 14.3.0*/
		public static final int VERSION14_3= 1430;
		
		/**
		 *  Convenience constant that should be compared with the passed enterprise version. 
		 *  The constant has the value of the current minor version.
		 */
		
		public static final int CURRENT_MINOR_VERSION= VERSION14_3;
		/**
		 *  Convenience constant that should be compared with the passed enterprise version. 
		 *  The constant has the value of the current major version.
		 */
		
		public static final int CURRENT_MAJOR_VERSION= VERSION14_0;
		
		/**
		 *  Convenience constant that should be compared with the passed enterprise version. 
		 *  The constant has the value of the current major version.
		 */
		
		@Deprecated
		public static final int CURRENT_VERSION= CURRENT_MAJOR_VERSION;
	}
}
