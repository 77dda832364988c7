/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.dranetor.sdk.plugin.desktop.excel;

public abstract interface IExcel
{
}
