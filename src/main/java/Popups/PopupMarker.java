/*
 * Empty abstract class with no members, so it gives subclasses nothing to inherit.
 */
package Popups;

public abstract class PopupMarker {
}
