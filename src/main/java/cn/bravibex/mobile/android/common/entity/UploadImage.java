/*
 * Wraps one image URL; the only constructor requires it, so there is no no-argument form.
 */
package cn.bravibex.mobile.android.common.entity;

public class UploadImage {
	public UploadImage(String imageUrl){
		this.url = imageUrl;
	}
	public String url;
}
