/*
 * Fetches the metering-mode list and caches it in the local PayUnit table. When the reply holds at
 * least one entry, all rows are replaced in one transaction.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.PayUnit;
import cn.bravibex.mobile.android.common.entity.dto.PayUnitResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class PayUnitTask extends
		BaseGsonService<PayUnitRequest, PayUnitResponse> {

	public PayUnitTask(Context context) {
		super(context);
	}

	public void fetch(Object tag, RequestListener requestListener) {
		setRequest(new PayUnitRequest());
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, PayUnitRequest request,
			PayUnitResponse response) throws IOException {
		try {
			final DatabaseHelper dbHelper = DatabaseManager.getInstance();
			// response.isSuccessed is not checked. A null response throws here and lands in the
			// catch below, which only prints it.
			final List<PayUnit> payUnits = response.result;
			final Dao<PayUnit, Integer> dao = dbHelper.getDao(PayUnit.class);
			if (payUnits != null && !payUnits.isEmpty()) {
				TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
						new Callable<Void>() {
							public Void call() throws Exception {
								// The delete and the inserts share the transaction, so a failed
								// insert restores the previous rows.
								dao.deleteBuilder().delete();
								for (PayUnit p : payUnits) {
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
