/*
 * Request for the quantity-scale list: method code 0 against QUANTITY_SCALE_LIST_URL, with no
 * headers and no parameters.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class QuantityScaleRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.QUANTITY_SCALE_LIST_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		return null;
	}

}
