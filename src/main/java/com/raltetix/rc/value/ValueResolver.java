/*
 * Contract for objects that report a name and resolve a name string from a Context and a
 * PackageGroup.
 */
package com.raltetix.rc.value;

import android.content.Context;

import com.raltetix.rc.install.task.PackageGroup;

public interface ValueResolver {
	public String getName();

	public String resolveName(Context context, PackageGroup packageGroup);
}
