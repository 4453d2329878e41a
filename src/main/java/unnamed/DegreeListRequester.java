/*
 * Fetches the degree list and mirrors it into the local Degree table. fetchDegrees sends a
 * DegreeListRequest with code -1. Given a non-empty result, handleResponse clears the table and
 * inserts each received Degree, in list order, within one transaction.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.Degree;
import cn.bravibex.mobile.android.common.entity.dto.DegreesListResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class DegreeListRequester extends
		BaseGsonService<DegreeListRequest, DegreesListResponse> {

	public DegreeListRequester(Context context) {
		super(context);
	}

	public void fetchDegrees(Object tag,
			RequestListener listener) {
		setRequest(new DegreeListRequest());
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, DegreeListRequest request,
			DegreesListResponse response) throws IOException {
		// A null or empty result leaves the stored degrees untouched, so an empty reply never
		// wipes the cache.
		final List<Degree> degrees = response.result;
		if (degrees != null && !degrees.isEmpty()) {
			try {
				DatabaseHelper helper = DatabaseManager.getInstance();
				final Dao<Degree, Long> dao = helper.getDao(Degree.class);
				// The delete runs inside the transaction. A failed insert rolls back the delete
				// too.
				TransactionManager.callInTransaction(
						helper.getConnectionSource(), new Callable<Void>() {

							@Override
							public Void call() throws Exception {
								dao.deleteBuilder().delete();
								for (Degree degree : degrees) {
									dao.create(degree);
								}
								return null;
							}
						});
			} catch (Exception e) {
				// Any SQL or transaction exception is only printed, and the method still returns
				// normally.
				e.printStackTrace();
			}
		}
	}

}
