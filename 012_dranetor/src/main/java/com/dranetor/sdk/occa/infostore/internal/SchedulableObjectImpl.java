/*
 * A concrete class with no members beyond AbstractSchedulableObject.
 */
package com.dranetor.sdk.occa.infostore.internal;

public class SchedulableObjectImpl extends AbstractSchedulableObject
{

}
