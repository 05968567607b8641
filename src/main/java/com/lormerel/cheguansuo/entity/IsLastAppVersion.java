/*
 * Holds a version-check result in private fields behind plain getters and setters: an int flag, a
 * download path, a share link and shareQcode. Nothing checks the flag's range, so any int given to
 * setIsLastest is stored as is.
 */
package com.lormerel.cheguansuo.entity;

public class IsLastAppVersion {
    /**
     *  是否为最新版本（0-非最新，1-是最新）
     *  downloadUrl--当前版本的下载路径
     * */
    private int isLastest;
    private String downloadUrl;
    /*
    * 分享链接
    * */
    private String shareLink;


    private String shareQcode;


    public int getIsLastest() {
        return isLastest;
    }

    public void setIsLastest(int isLastest) {
        this.isLastest = isLastest;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareQcode() {
        return shareQcode;
    }

    public void setShareQcode(String shareQcode) {
        this.shareQcode = shareQcode;
    }

    /**
     * Each String field is wrapped in single quotes, so a null field prints as 'null' and looks
     * the same as the text null.
     */
    @Override
    public String toString() {
        return "IsLastAppVersion{" +
                "isLastest=" + isLastest +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareQcode='" + shareQcode + '\'' +
                '}';
    }
}
