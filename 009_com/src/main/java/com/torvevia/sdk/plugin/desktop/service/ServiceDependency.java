/*
 * Fixed set of three dependency kinds held as singleton instances, each carrying an integer code.
 * They convert to and from integers and names, and any unknown input maps to INVALID.
 */
package com.torvevia.sdk.plugin.desktop.service;

public class ServiceDependency {
	private final int value;

	public static final ServiceDependency SAME_CLUSTER = new ServiceDependency(1);
	public static final ServiceDependency SAME_PROCESS = new ServiceDependency(2);
	public static final ServiceDependency INVALID = new ServiceDependency(-1);
	private ServiceDependency(int value) {
		this.value = value;
	}

	/**
	 * Compares by reference against the singletons, so null or any other instance yields -1.
	 */
	public static int toInteger(ServiceDependency svcDep) {
		if (svcDep == SAME_CLUSTER) {
			return 1;
		} else if (svcDep == SAME_PROCESS) {
			return 2;
		} else {
			return -1;
		}
	}

	public int toInteger() {
		return value;
	}

	public static ServiceDependency fromInteger(int value) {
		switch (value) {
		case 1:
			return SAME_CLUSTER;
		case 2:
			return SAME_PROCESS;
		default:
			return INVALID;
		}
	}

	/**
	 * Trims, then matches the names case-sensitively; a null argument throws NullPointerException
	 * from trim().
	 */
	public static ServiceDependency fromString(String value) {
		value = value.trim();
		if (value.equals("SAME_CLUSTER")) {
			return SAME_CLUSTER;
		} else if (value.equals("SAME_PROCESS")) {
			return SAME_PROCESS;
		} else {
			return INVALID;
		}
	}

	public String toString() {
		switch (value) {
		case 1:
			return "SAME_CLUSTER";
		case 2:
			return "SAME_PROCESS";
		default:
			return "INVALID";
		}
	}
}
