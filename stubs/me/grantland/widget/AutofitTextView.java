// Stand-in for AutofitTextView AutofitTextView: a plain TextView whose AutofitHelper keeps the largest text size asked for.
package me.grantland.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutofitTextView extends TextView {
    private final AutofitHelper autofitHelper = new AutofitHelper(this);

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }
}
