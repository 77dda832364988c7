/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dranetor.sdk.occa.infostore.internal;

class ObjectRelatives$1 {
}
