package Popups;

import android.view.WindowManager;

// Only call on API 28+, where layoutInDisplayCutoutMode exists
public abstract class DisplayCutoutUtil {

    /**
     * Only sets the field; the caller must apply the attributes to the window.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int layoutInDisplayCutoutMode){
        attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
