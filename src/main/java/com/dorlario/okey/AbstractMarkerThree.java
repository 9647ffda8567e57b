/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.dorlario.okey;

public abstract class AbstractMarkerThree {
}
