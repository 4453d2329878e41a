/*
 * Stand-in for a ShareSDK platform and its share parameters (the SDK can't be had here); see
 * cn.sharesdk.onekeyshare.OnekeyShare.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        /** The values set, by the setter's name ("title", "text", ...). */
        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
