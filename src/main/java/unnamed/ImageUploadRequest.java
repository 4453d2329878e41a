/*
 * Describes the request behind each image upload: a fixed path and method code, no extra headers,
 * and one parameter naming the image type. ImageUploader builds a new one for every upload call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a single "type" parameter to IMAGE_UPLOAD_URL with method code 1. No file data is added
 * here.
 */
class ImageUploadRequest extends BasicApiRequest {

    /**
     * Sent as given, with no check here; any int the caller passes goes out.
     */
    private int type;

    public ImageUploadRequest(int type) {
        this.type = type;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.IMAGE_UPLOAD_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        List<ParamPair<?>> params = new ArrayList<>();
        // A new list is built on every call, with type boxed as its only entry.
        params.add(new ParamPair("type", type));
        return params;
    }
}
