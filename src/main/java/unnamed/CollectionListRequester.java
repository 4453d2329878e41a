/*
 * Fetches one page of the collection list: fetchCollections stores page and pageSize in a
 * CollectionListRequest, sets it and sends it with code -1; the handleResponse body is empty.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CollectionListResponse;

import java.io.IOException;

public class CollectionListRequester extends BaseGsonService<CollectionListRequest, CollectionListResponse> {


    public CollectionListRequester(Context context) {
        super(context);
    }

    public void fetchCollections(int page, int pageSize, Object tag, RequestListener listener){
        setRequest(new CollectionListRequest(page, pageSize));
        sendRequest(-1, tag, listener);
    }

    @Override
    protected void handleResponse(int requestCode, CollectionListRequest request, CollectionListResponse response) throws IOException {

    }

}
