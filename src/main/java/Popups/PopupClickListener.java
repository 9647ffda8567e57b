/*
 * No-argument callback popups invoke on a button press or dismissal.
 */
package Popups;

public interface PopupClickListener {

    void onClick();
}
