/*
 * Same contract as ApiRequest without a body: subclasses give method, path, headers and params,
 * and the URL defaults to the path.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * 与业务无关的Api请求类
 *
 */
public abstract class BasicApiRequest {
    protected abstract int getMethod();

    protected String getUrl(){
        return getPath();
    }

    protected abstract String getPath();

    protected abstract Map<String, String> getHeaders();

    protected abstract List<ParamPair<?>> getParams();
}
