/*
 * Contract for destination schedule options: the input file list and the backing property bag.
 */
package com.dranetor.sdk.plugin.destination.common;

import com.dranetor.celib.properties.PropertyBag;

import java.util.List;

public interface IDestinationScheduleOptions {

	public abstract List getInputFiles();

    public abstract PropertyBag properties();

}
