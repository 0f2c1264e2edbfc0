/*
 * Holds the library's build metadata as compile-time constants and writes them out as one
 * comma-separated "label : value" line through CommonUtils.log with the "d" level.
 */
package com.quariro.form.data;

import com.quariro.form.util.CommonUtils;

public final class LibInfo
{
    public final static void printInfo()
    {
        StringBuilder sbuilder = new StringBuilder();

        sbuilder.append("library verson : ");
        sbuilder.append(version);

        sbuilder.append(", vendor : ");
        sbuilder.append(vendor);

        sbuilder.append(", module name : ");
        sbuilder.append(module);

        sbuilder.append(", build_date");
        sbuilder.append(" : ");
        sbuilder.append(build_date);

        sbuilder.append(", publish_count");
        sbuilder.append(" : ");
        sbuilder.append(publish_count);

        // The whole text is built first so that a single log call emits it, for example starting
        // "library verson : 1.0.3, vendor : quariro".
        CommonUtils.log("d", sbuilder.toString());
    }

	public static final String vendor = "quariro";
	public static final String version = "1.0.3";
	public static final String module = "m-DocReader";
	public static final String build_date = "2021.10.26";
	public static final int publish_count = 4;
}
