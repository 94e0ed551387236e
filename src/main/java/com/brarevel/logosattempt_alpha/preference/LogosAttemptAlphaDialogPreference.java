/*
 * Declares a DialogPreference subclass that adds no behavior of its own; both constructors pass
 * their arguments straight to the framework.
 */
package com.brarevel.logosattempt_alpha.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Custom preference that shows a dialog
 */
public class LogosAttemptAlphaDialogPreference extends DialogPreference {

    /**
     * Used when the preference is inflated from XML.
     */
    public LogosAttemptAlphaDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Also takes a default style.
     */
    public LogosAttemptAlphaDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
