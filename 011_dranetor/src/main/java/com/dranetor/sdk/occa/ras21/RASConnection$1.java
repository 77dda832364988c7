/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.dranetor.sdk.occa.ras21;

class RASConnection$1
{
}
