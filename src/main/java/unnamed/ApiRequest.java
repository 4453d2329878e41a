/*
 * Abstract description of one HTTP call: subclasses give method, path, headers, params and body,
 * and the URL defaults to the path unchanged.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public abstract class ApiRequest {
	
	protected abstract int getMethod();
	
	protected String getUrl(){
		return getPath();
	}
	
	protected abstract String getPath();

	protected abstract Map<String, String> getHeaders();

	protected abstract List<ParamPair<?>> getParams();
	
	protected abstract String getBody();
}
