// Stand-in for AutofitTextView AutofitHelper: setMaxTextSize sets the text size (the stand-in does not shrink text to fit).
package me.grantland.widget;

import android.widget.TextView;

public class AutofitHelper {
    private final TextView textView;

    AutofitHelper(TextView textView) {
        this.textView = textView;
    }

    public AutofitHelper setMaxTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
        return this;
    }
}
