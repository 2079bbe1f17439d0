/*
 * Describes one stored version of a config: its ConfigPath, app id, app version and config
 * version. Both versions are also kept as integer arrays for ordering. It is built either from
 * parts, which composes the source string "path:appVersion:version", or by parsing such a string
 * after the config path prefix. choiseNewOne compares two instances by app version first, then by
 * config version.
 */
package com.tuya.smart.android.tangram.model;

import android.text.TextUtils;

import com.tuya.smart.android.tangram.utils.Preconditions;

public class TangramPath {

    /**
     * Escaped because String.split takes a regular expression, and a bare dot would match every
     * character.
     */
    private static final String DOT = "\\.";

    private String pathSource;

    private ConfigPath path;

    private String appVersion;

    private String version;

    private String appId;

    private int[] appVersionCodes;

    private int[] versionCodes;

    public TangramPath(ConfigPath path, String appId, String appVersion, String version) {

        this.path = path;
        this.appId = appId;
        this.appVersion = appVersion;
        this.version = version;
        this.appVersionCodes = parseVersion(appVersion);
        this.versionCodes = parseVersion(version);
        this.pathSource = new StringBuilder(path.getPath()).append(ConfigPath.PATH_SEPARATOR)
                .append(appVersion).append(ConfigPath.PATH_SEPARATOR)
                .append(version)
                .toString();
    }

    /**
     * pathStr must begin with path.getPath(); parse only strips that length and never checks the
     * prefix text.
     */
    public TangramPath(ConfigPath path, String appId, String pathStr) {

        this.path = path;
        this.appId = appId;
        this.pathSource = pathStr;
        parse(pathStr);
    }

    public String getPathSource() {
        return this.pathSource;
    }

    private void parse(String pathStr) {
        // Requires pathStr to be longer than the config path, so something remains to parse.
        Preconditions.checkArgument(this.path.getPath().length() < pathStr.length());
        // For example, path "ns:grp:cfg" and pathStr "ns:grp:cfg:3.1:2" leave ":3.1:2". Dropping
        // the separator gives "3.1:2", so appVersion is "3.1" and version is "2"; any extra parts
        // are ignored.
        String tmp = pathStr.substring(this.path.getPath().length());
        if (tmp.startsWith(ConfigPath.PATH_SEPARATOR)) {
            tmp = tmp.substring(1);
        }

        String[] vars = tmp.split(ConfigPath.PATH_SEPARATOR);
        Preconditions.checkArgument(vars.length >= 2 && !TextUtils.isEmpty(vars[0]) && !TextUtils.isEmpty(vars[1]), "配置文件名缺少版本信息");
        appVersion = vars[0];
        version = vars[1];
        appVersionCodes = parseVersion(appVersion);
        versionCodes = parseVersion(version);
    }

    /**
     * "1.10.3" becomes [1, 10, 3], and empty or null gives an empty array. A non-numeric part
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int[] parseVersion(String versionStr) {

        if (TextUtils.isEmpty(versionStr)) {
            return new int[]{

            };
        }

        String[] vars = versionStr.split(DOT);
        int[] varCodes = new int[vars.length];
        for (int i = 0; i < vars.length; i++) {
            varCodes[i] = Integer.parseInt(vars[i]);
        }
        return varCodes;
    }

    public ConfigPath getPath() {
        return this.path;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * App version decides first and config version breaks ties. When both are equal this instance
     * is returned, so the receiver wins ties.
     */
    public TangramPath choiseNewOne(TangramPath another) {
        int compare = compare(appVersionCodes, another.appVersionCodes);

        if (compare > 0) {
            return this;
        } else if (compare < 0) {
            return another;
        } else {
            int compare2 = compare(versionCodes, another.versionCodes);

            if (compare2 > 0) {
                return this;
            } else if (compare2 < 0) {
                return another;
            } else {
                return this;
            }
        }
    }

    /**
     * Compares element by element. When the shared prefix is equal, the longer array counts as
     * greater: [1, 2] against [1, 2, 0] gives -1, and [1, 3] against [1, 2, 9] gives 1.
     */
    private int compare(int[] codes, int[] codes2) {
        int index = 0;
        int minLen = Math.min(codes.length, codes2.length);
        int compareTem = 0;
        while (index < minLen) {
            int tmp = codes[index] - codes2[index];

            if (tmp > 0) {
                compareTem = 1;
                break;
            } else if (tmp == 0) {
                index++;
            } else {
                compareTem = -1;
                break;
            }
        }

        if (compareTem == 0) {
            if (codes.length != codes2.length) {
                if (codes.length > codes2.length) {
                    compareTem = 1;
                } else {
                    compareTem = -1;
                }
            }
        }
        return compareTem;
    }
}
