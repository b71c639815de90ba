/*
 * Holds one post as read from a Posts document. DashboardActivity builds it with toObject and then
 * calls withId, inherited from PostID, to attach the document ID.
 */
package com.drariza.personalroadmap;

import java.util.Date;

/**
 * Firestore fills this class through toObject, matching document keys such as userid, sharing
 * and timestamp to these getter and setter names.
 */
public class Post extends PostID {
    /**
     * ID of the author's Users document; the dashboard reads this key from the raw document to
     * fetch the author.
     */
    private String userid;
    /**
     * A label such as Learning or Sharing in the tests' posts.
     */
    private String sharing;
    private String competency;
    private String description;
    private String imageUrl;
    private String thumbUrl;
    /**
     * The field the dashboard sorts on, latest first; Firestore's stored timestamp is mapped to
     * this Date.
     */
    private Date timestamp;

    /**
     * toObject(Post.class) needs this no-argument constructor.
     */
    public Post(){

    }

    public String getUserid() {
        return userid;
    }

    public String getSharing() {
        return sharing;
    }

    public String getCompetency() {
        return competency;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSharing(String sharing) {
        this.sharing = sharing;
    }

    public void setCompetency(String competency) {
        this.competency = competency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
