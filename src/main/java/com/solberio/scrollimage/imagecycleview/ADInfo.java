package com.solberio.scrollimage.imagecycleview;

/**
 * One slide of an ImageCycleView: the image address, the page it links to, a type, and the
 * image's bare file name (without the host) where the caller keeps it.
 */
public class ADInfo {
    private String ima;
    private String url;
    private String type;
    private String imanotitle;

    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImanotitle() {
        return imanotitle;
    }

    public void setImanotitle(String imanotitle) {
        this.imanotitle = imanotitle;
    }
}
