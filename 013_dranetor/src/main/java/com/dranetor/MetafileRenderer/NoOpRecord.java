/*
 * Adds nothing to DibBrushRecord; its behavior is entirely inherited.
 */
package com.dranetor.MetafileRenderer;

class NoOpRecord extends DibBrushRecord
{
}
