/*
 * Describes an app version with text fields, an int isMust flag and a long versionCode.
 */
package com.zenlalor.model;

public class VersionBean {

    public String description;
    public String downloadUrl;
    public int isMust;
    public String publishTime;
    public String version;
    public long versionCode;
}
