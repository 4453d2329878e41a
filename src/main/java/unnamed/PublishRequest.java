/*
 * Carries a new circle post. contentType is always sent, while content and imagesJson are each
 * added only when they are non-empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PublishRequest extends BasicApiRequest {

	private int contentType;
	private String content;
	private String imagesJson;

	public PublishRequest(int contentType, String content, String imagesJson) {
		super();
		this.contentType = contentType;
		this.content = content;
		this.imagesJson = imagesJson;
	}

	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.ADD_CIRCLE_INFO_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		List<ParamPair<?>> pairs = new ArrayList<ParamPair<?>>();
		pairs.add(new ParamPair<Integer>("contentType", contentType));
		// TextUtils.isEmpty treats null and "" alike, so a text-only post sends no imagesJson
		// parameter and an image-only post sends no content parameter.
		if (!TextUtils.isEmpty(content)) {
			pairs.add(new ParamPair<String>("content", content));
		}
		if (!TextUtils.isEmpty(imagesJson)) {
			pairs.add(new ParamPair<String>("imagesJson", imagesJson));
		}

		return pairs;
	}

}
