/*
 * Fetches the list of company natures from the server and mirrors it into the local CompanyNature
 * table. fetchCompanyNatures sets a new CompanyNatureListRequest and sends it with request code
 * -1. handleResponse then replaces every stored row with the returned list inside one database
 * transaction.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.CompanyNature;
import cn.bravibex.mobile.android.common.entity.dto.CompanyNatureResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class CompanyNatureSyncTask extends BaseGsonService<CompanyNatureListRequest, CompanyNatureResponse> {

	public CompanyNatureSyncTask(Context context) {
		super(context);
	}

	public void fetchCompanyNatures(Object tag, RequestListener requestListener) {
		setRequest(new CompanyNatureListRequest());
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, CompanyNatureListRequest request, CompanyNatureResponse response) throws IOException {
		final List<CompanyNature> companyNatures = response.result;
		try {
			final DatabaseHelper dbHelper = DatabaseManager.getInstance();
			final Dao<CompanyNature, Integer> dao = dbHelper.getDao(CompanyNature.class);
			// A null or empty result skips the sync, so the table keeps its previous rows instead
			// of being wiped.
			if (companyNatures != null && !companyNatures.isEmpty()) {
				// The delete and all inserts run in one transaction so they commit together.
				TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						dao.deleteBuilder().delete();
						for (CompanyNature p : companyNatures) {
							dao.create(p);
						}
						return null;
					}
				});
			}
		} catch (Exception e) {
			// Failures from the DAO or the transaction are only printed; handleResponse returns
			// normally and the caller is not told the sync failed.
			e.printStackTrace();
		}
	}
}
