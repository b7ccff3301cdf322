package com.gallarel.FreeVideoCallSoftware.GCM;

import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

public class Utils {

	/** The values sorted and joined by commas. */
	public static String sortedToString(Set<String> values) {
		// TreeSet sorts as strings, so {"3","1"} gives "1,3" and {"10","2"} gives "10,2".
		return TextUtils.join(",", new TreeSet<String>(values));
	}
}
