/*
 * Defines a role with an id, a localized description and a set of rights, and provides six
 * predefined roles built through Role, each with an empty right array.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.Role;

import java.util.Locale;

public interface IRole {

	public static final IRole ADVANCED =		new Role( 0, "Advanced", new int[] {} );
	public static final IRole NO_ACCESS =		new Role( 1, "NoAccess", new int[] {} );
	public static final IRole VIEW =			new Role( 2, "View", new int[] {} );
	public static final IRole VIEW_ON_DEMAND = 	new Role( 4, "ViewOnDemand", new int[] {} );
	public static final IRole SCHEDULE =		new Role( 3, "Schedule", new int[] {} );
	public static final IRole FULL_CONTROL =	new Role( 5, "FullControl", new int[] {} );
	
	/**
	 * ALL_ROLES omits ADVANCED and lists the other five by id from 1 to 5, so VIEW_ON_DEMAND (4)
	 * comes after SCHEDULE (3) even though it is declared before it.
	 */
	public static final IRole[] ALL_ROLES = new IRole[] {NO_ACCESS, VIEW, SCHEDULE, VIEW_ON_DEMAND, FULL_CONTROL };
	
	public String getDescription(Locale locale);
	
	void addRights(int[] rightIDS);
	
	IRightID[] toArray();
	
	int getID();
}
