/*
 * Carries a single package name, read through its getter.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.sdk.data.XmlNode;

public final class PackageInfo extends XmlNode {

    private String packageName;

    public final String getPackageName() {
        return packageName;
    }
}
