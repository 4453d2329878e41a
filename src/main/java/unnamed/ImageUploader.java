/*
 * Uploads one or several local image files under a single form field. Each call first stores a new
 * ImageUploadRequest carrying the type and then hands the file paths to the base class to send
 * with it.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import cn.bravibex.mobile.android.common.entity.dto.ImageUploadResponse;

/**
 * Uploads images of a type (0 circle images, 1 avatar or logo, 3 business licence); the response
 * holds the stored paths, one per file, in order.
 */
public class ImageUploader extends BaseUploadService<ImageUploadRequest, ImageUploadResponse> {

    /**
     * Every file goes under this same field name, including when several are sent at once.
     */
    private static final String FILE_KEY = "file";

    public ImageUploader(Context context) {
        super(context);
    }

    public void upload(int type, String filePath, Object tag, RequestListener requestListener) {
        // setRequest must come before uploadFile, so the type parameter built here travels with
        // the file.
        setRequest(new ImageUploadRequest(type));
        uploadFile(tag, FILE_KEY, filePath, requestListener);
    }

    public void upload(int type, List<String> filePaths, Object tag, RequestListener requestListener) {
        setRequest(new ImageUploadRequest(type));
        uploadFiles(tag, FILE_KEY, filePaths, requestListener);
    }

    /**
     * No local work is done with the reply.
     */
    @Override
    public void handleResponse(ImageUploadRequest request, ImageUploadResponse response) throws IOException {
    }
}
