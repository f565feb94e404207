/*
 * Holds version-check fields: a package address, a package version and forceUpdate. forceUpdate is
 * a String rather than a boolean, so callers must compare its text.
 */
package com.talrivex.model;

public class CheckVersionModel {

    private String forceUpdate;
    private String pkgUrl;
    private String pkgVersion;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }
}
