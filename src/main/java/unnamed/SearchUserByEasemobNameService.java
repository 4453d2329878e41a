/*
 * Looks up users by one easemob name or by a list of them, and saves each returned SimpleUser into
 * the local database with ORMLite's createOrUpdate. Both searchByEasemobName overloads build the
 * request, set it and send it with code -1. handleResponse then writes the result list row by row.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.dto.SearchUserByEasemobNameResponse;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.util.List;

public class SearchUserByEasemobNameService
		extends
		BaseJsonService<SearchUserByEasemobNameRequest, SearchUserByEasemobNameResponse> {

	public SearchUserByEasemobNameService(Context context) {
		super(context);
	}

	public void searchByEasemobName(String easemobName, Object displayTag,
			RequestListener requestListener) {
		SearchUserByEasemobNameRequest request = new SearchUserByEasemobNameRequest(
				easemobName);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}
	
	public void searchByEasemobName(List<String> easemobNames,
			Object displayTag, RequestListener requestListener) {
		SearchUserByEasemobNameRequest request = new SearchUserByEasemobNameRequest(
				easemobNames);

		setRequest(request);
		sendRequest(-1, displayTag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode,
			SearchUserByEasemobNameRequest request,
			SearchUserByEasemobNameResponse response) throws IOException {

		List<SimpleUser> simpleUserList = response.result;
		if (simpleUserList != null && !simpleUserList.isEmpty()) {
			DatabaseHelper dbHelper = DatabaseManager.getInstance();
			// Any exception, from getDao or from one row, is printed and swallowed. Rows written
			// before the failure stay written and the rest are skipped. SimpleUserCache is not
			// updated here.
			try {
				// 将数据库也同步
				Dao<SimpleUser, Object> simpleUserDao = dbHelper
						.getDao(SimpleUser.class);
				// 有则更新，无则创建
				for (SimpleUser su : simpleUserList) {
					simpleUserDao.createOrUpdate(su);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
