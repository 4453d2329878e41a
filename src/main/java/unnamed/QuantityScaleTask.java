/*
 * Fetches the quantity-scale list and replaces the local QuantityScale table with it.
 * handleResponse first drops null or unsuccessful responses. It then deletes all rows and inserts
 * the returned ones in a single transaction, so a failed insert rolls the delete back too.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.QuantityScale;
import cn.bravibex.mobile.android.common.entity.dto.QuantityScaleResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class QuantityScaleTask extends BaseGsonService<QuantityScaleRequest, QuantityScaleResponse> {

	public QuantityScaleTask(Context context) {
		super(context);
	}

	public void fetchQuantityScales(Object tag, RequestListener requestListener) {
		setRequest(new QuantityScaleRequest());
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, QuantityScaleRequest request, QuantityScaleResponse response) throws IOException {
		if (response == null || !response.isSuccessed()) {
			return;
		}

		try {
			final DatabaseHelper dbHelper = DatabaseManager.getInstance();
			final List<QuantityScale> quantityScales = response.result;
			final Dao<QuantityScale, Integer> dao = dbHelper.getDao(QuantityScale.class);
			// A null or empty list leaves the existing table as it is rather than clearing it.
			if (quantityScales != null && !quantityScales.isEmpty()) {
				TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						// Deleting before inserting means scales the server no longer returns do
						// not remain in the table.
						dao.deleteBuilder().delete();
						for (QuantityScale qs : quantityScales) {
							dao.create(qs);
						}
						return null;
					}
				});
			}
		} catch (Exception e) {

		}
	}
}
