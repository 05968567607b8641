/*
 * Describes one server entry: English and Chinese descriptions, a logo URL, a server URL and a
 * server prefix, all private Strings behind getters and setters.
 */
package com.lormerel.cheguansuo.entity;

/**
 * There is no toString override, so printing a Service shows only the class name and hash code.
 */
public class Service {
    private String describe_en;
    private String describe_cn;
    private String logoURL;
    private String serverURL;
    private String serverPrefix;

    /**
     * Takes five Strings in the order describe_en, describe_cn, logoURL, serverURL, serverPrefix.
     * Since they share one type, a swapped pair compiles and only shows up at run time.
     */
    public Service(String describe_en, String describe_cn, String logoURL, String serverURL, String serverPrefix) {
        this.describe_en = describe_en;
        this.describe_cn = describe_cn;
        this.logoURL = logoURL;
        this.serverURL = serverURL;
        this.serverPrefix = serverPrefix;
    }

    public String getDescribe_en() {
        return describe_en;
    }

    public void setDescribe_en(String describe_en) {
        this.describe_en = describe_en;
    }

    public String getDescribe_cn() {
        return describe_cn;
    }

    public void setDescribe_cn(String describe_cn) {
        this.describe_cn = describe_cn;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getServerPrefix() {
        return serverPrefix;
    }

    public void setServerPrefix(String serverPrefix) {
        this.serverPrefix = serverPrefix;
    }
}
