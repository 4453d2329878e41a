/*
 * Parameterless request for the metering-mode list, sent with method code 0 and null headers and
 * parameters.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class PayUnitRequest extends BasicApiRequest {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getPath() {
		return ApiUrls.METERING_MODE_LIST_URL;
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
