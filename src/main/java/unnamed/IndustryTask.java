/*
 * Fetches the industry list and caches it in the local Industry table. Unlike DateIntervalListTask
 * and PayUnitTask, handleResponse first checks that the response exists and reports success. Only
 * then does it replace the table inside one transaction.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.Industry;
import cn.bravibex.mobile.android.common.entity.dto.IndustryResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class IndustryTask extends
		BaseGsonService<IndustryRequest, IndustryResponse> {

	public IndustryTask(Context context) {
		super(context);
	}

	public void fetch(Object tag, RequestListener requestListener) {
		setRequest(new IndustryRequest());
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, IndustryRequest request,
			IndustryResponse response) throws IOException {
		// A failed or missing reply leaves the cache as it was, and so does an empty list.
		if (response != null && response.isSuccessed()) {
			final List<Industry> industries = response.result;
			if (industries != null && !industries.isEmpty()) {
				DatabaseHelper dbHelper = DatabaseManager.getInstance();
				try {
					final Dao<Industry, Integer> dao = dbHelper
							.getDao(Industry.class);
					TransactionManager.callInTransaction(
							dbHelper.getConnectionSource(),
							new Callable<Void>() {
								public Void call() throws Exception {
									dao.deleteBuilder().delete();
									for (Industry industry : industries) {
										dao.create(industry);
									}
									return null;
								}
							});
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
