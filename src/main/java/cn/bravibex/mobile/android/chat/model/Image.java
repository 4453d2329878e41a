/*
 * Serializable pair of picture addresses, a thumbnail and an original, read and written through
 * plain getters and setters; both start null.
 */
package cn.bravibex.mobile.android.chat.model;

import java.io.Serializable;

public class Image implements Serializable{
    private String thumbnailPic;

    private String originalPic;

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public void setOriginalPic(String originalPic) {
        this.originalPic = originalPic;
    }
}
