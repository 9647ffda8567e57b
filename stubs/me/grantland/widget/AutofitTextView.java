// Stand-in for AutofitTextView AutofitTextView: a plain TextView with an AutofitHelper that sets its text size (it does not shrink text to fit).
package me.grantland.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutofitTextView extends TextView {
    private final AutofitHelper autofitHelper = new AutofitHelper(this);

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }
}
