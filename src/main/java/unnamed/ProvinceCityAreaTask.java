/*
 * Loads areas under a parent id and caches top-level lists in the local ProvinceArea table. fetch
 * sends both sectionId and id, while fetchById sends only the id. handleResponse writes to the
 * table only for a successful reply to id 0 whose sectionId is not 4, so child lists and section-4
 * lists stay out of the cache.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.entity.dto.ProvinceCityAreaResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class ProvinceCityAreaTask extends
		BaseGsonService<ProvinceCityAreaRequest, ProvinceCityAreaResponse> {

	public ProvinceCityAreaTask(Context context) {
		super(context);
	}

	public void fetch(int sectionId, int id, Object tag, RequestListener requestListener) {
		setRequest(new ProvinceCityAreaRequest(sectionId, id));
		sendRequest(-1, tag, requestListener);
	}
	
	public void fetchById(int id, Object tag, RequestListener requestListener) {
		setRequest(new ProvinceCityAreaRequest(id));
		sendRequest(-1, tag, requestListener);
	}
	
	@Override
	protected void handleResponse(int requestCode, ProvinceCityAreaRequest request,
			ProvinceCityAreaResponse response) throws IOException {
		// Example: id 0 with sectionId 2 is cached, while id 15, or id 0 with sectionId 4, is not.
		if (response != null && response.isSuccessed() && request.id == 0 && request.sectionId != 4) {
			try {
				final DatabaseHelper dbHelper = DatabaseManager.getInstance();
				final List<ProvinceArea> provinceAreas = response.result;
				final Dao<ProvinceArea, Integer> dao = dbHelper.getDao(ProvinceArea.class);
				if (provinceAreas != null && !provinceAreas.isEmpty()) {
					TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
							new Callable<Void>() {
								public Void call() throws Exception {
									// The whole table is replaced, so the next cached top-level
									// list overwrites the previous one, even one fetched for a
									// different section.
									dao.deleteBuilder().delete();
									for (ProvinceArea p : provinceAreas) {
										dao.create(p);
									}
									return null;
								}
							});
				}
			} catch (Exception e) {
			}
		}
	}
}
