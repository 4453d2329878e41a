package cn.bravibex.mobile.android.chat.model;

import java.io.Serializable;

/**
 * Serializable because FriendCircle keeps a list of these and is itself Serializable.
 */
public class Image implements Serializable{
    private String thumbnailPic;

    private String originalPic;

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnail_pic) {
        this.thumbnailPic = thumbnail_pic;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public void setOriginalPic(String original_pic) {
        this.originalPic = original_pic;
    }
}
