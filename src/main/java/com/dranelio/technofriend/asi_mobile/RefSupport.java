/*
 * Declares an empty package-private generic class with type parameter T and no members.
 */
package com.dranelio.technofriend.asi_mobile;

class RefSupport<T> {
}
