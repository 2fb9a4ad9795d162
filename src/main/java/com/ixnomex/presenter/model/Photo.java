package com.ixnomex.presenter.model;

/**
 * One photo held on the server: its id, its url, and for banner pictures a describe text and a link.
 */
public class Photo extends BaseModel {
    private long photoId;
    private String url;
    private String describe;
    private String link;

    public Photo() {
    }

    public Photo(String url) {
        this.url = url;
    }

    public Photo(long photoId, String url) {
        this.photoId = photoId;
        this.url = url;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getUrl() {
        return url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getLink() {
        return link;
    }
}
