package com.syteno.stencil.bean;

/**
 * The icon font's file record: its icon name map, where to download it, its MD5 (Base64) and the
 * file name to save it under.
 */
public class CssTtfBean {

    private String iconname;
    private String url;
    private String md5;
    private String fileName;

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
