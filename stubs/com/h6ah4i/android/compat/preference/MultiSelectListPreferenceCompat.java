/* Stand-in for h6ah4i's MultiSelectListPreferenceCompat (not served): the platform's own. */
package com.h6ah4i.android.compat.preference;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

public class MultiSelectListPreferenceCompat extends MultiSelectListPreference {
	public MultiSelectListPreferenceCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
