/*
 * Fetches the date-interval list and mirrors it into the local DateInterval table. fetch sends a
 * fresh DateIntervalListRequest with request code -1. handleResponse then replaces the whole table
 * with the reply inside one transaction. An empty or missing list leaves the old rows untouched.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.DateInterval;
import cn.bravibex.mobile.android.common.entity.dto.DateIntervalListResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class DateIntervalListTask extends
		BaseGsonService<DateIntervalListRequest, DateIntervalListResponse> {

	public DateIntervalListTask(Context context) {
		super(context);
	}

	public void fetch(Object tag, RequestListener requestListener) {
		setRequest(new DateIntervalListRequest());
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, DateIntervalListRequest request,
			DateIntervalListResponse response) throws IOException {
		// Any exception is printed and dropped, including the one a null response causes at
		// response.result. The table then keeps its old rows.
		try {
			final DatabaseHelper dbHelper = DatabaseManager.getInstance();
			final List<DateInterval> dateIntervals = response.result;
			final Dao<DateInterval, Integer> dao = dbHelper.getDao(DateInterval.class);
			if (dateIntervals != null && !dateIntervals.isEmpty()) {
				TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
						new Callable<Void>() {
							public Void call() throws Exception {
								// The delete and the inserts share one transaction, so a failed
								// insert rolls back the delete too.
								dao.deleteBuilder().delete();
								for (DateInterval p : dateIntervals) {
									dao.create(p);
								}
								return null;
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
