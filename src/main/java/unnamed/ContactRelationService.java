/*
 * Creates a contact relation between two named accounts: addContact builds a
 * ContactRelationRequest, sets it with setRequest, then sends it with request code -1, passing tag
 * and requestListener straight to sendRequest.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class ContactRelationService extends BaseGsonService<ContactRelationRequest, BaseResponse> {

    public ContactRelationService(Context context) {
        super(context);
    }

    public void addContact(String easemobName1, String easemobName2, Object tag, RequestListener requestListener) {
        setRequest(new ContactRelationRequest(easemobName1, easemobName2));

        sendRequest(-1, tag, requestListener);
    }

    @Override
    protected void handleResponse(int requestCode, ContactRelationRequest request, BaseResponse response) throws IOException {

    }
}
