/*
 * Fetches the complaint-type list and caches it in the local database. fetchComplainTypes sets a
 * parameterless ComplainTypeListRequest and sends it. When the reply arrives, handleResponse
 * replaces every stored ComplainType row with the received list inside one ORMLite transaction.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.ComplainType;
import cn.bravibex.mobile.android.common.entity.dto.ComplainTypeListResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class ComplainTypeListRequester extends BaseGsonService<BasicApiRequest, ComplainTypeListResponse> {


	public ComplainTypeListRequester(Context context) {
		super(context);
	}

	public void fetchComplainTypes(Object tag,
                                   RequestListener listener) {
		setRequest(new ComplainTypeListRequest());
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, BasicApiRequest request,
			ComplainTypeListResponse response) throws IOException {
		// response must not be null. A null or empty result skips the database step and keeps the
		// cached rows as they were.
		final List<ComplainType> complainTypes = response.result;
		if (complainTypes != null && !complainTypes.isEmpty()) {
			try {
				DatabaseHelper helper = DatabaseManager.getInstance();
				final Dao<ComplainType, Long> dao = helper
						.getDao(ComplainType.class);
				// Old rows are deleted inside the transaction below, so a failed insert rolls the
				// delete back too.
				TransactionManager.callInTransaction(
						helper.getConnectionSource(),
						new Callable<Void>() {

							@Override
							public Void call() throws Exception {
								dao.deleteBuilder().delete();
								for (ComplainType type : complainTypes) {
									dao.create(type);
								}
								return null;
							}
						});
			} catch (Exception e) {
				// Database and transaction failures are printed and swallowed, so handleResponse
				// does not throw for them.
				e.printStackTrace();
			}
		}
	}

}
