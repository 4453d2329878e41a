/*
 * Keeps an in-memory map from easemob name to SimpleUser in a lazily created singleton.
 * loadFromDatabase fills it once on a background thread from the SimpleUser table. replaceUsers
 * and addUser change it directly, and getUser reads it. Both bulk paths call resetToCurrentUser,
 * so the signed-in user from UserPrefs, when there is one, is re-added each time.
 */
package unnamed;

import cn.bravibex.mobile.android.common.app.BravibexApp;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.User;

import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按环信ID缓存简单用户信息
 */
public class SimpleUserCache {

	private static SimpleUserCache instance;

	/**
	 * ConcurrentHashMap lets the background load and callers on other threads use the map at once.
	 * It rejects null keys, so every stored user needs a non-null easemobName.
	 */
	private Map<String, SimpleUser> simpleUserMap = new ConcurrentHashMap<String, SimpleUser>();

	private boolean initialized = false;

	private SimpleUserCache() {
	}

	public static SimpleUserCache getInstance() {
		if (instance == null) {
			synchronized (SimpleUserCache.class) {
				if (instance == null) {
					instance = new SimpleUserCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 在后台线程中从数据库加载数据（只执行一次）
	 */
	public void loadFromDatabase() {
		if (initialized) {
			return;
		}
		// The flag is set before the thread starts, so a later call returns at once even if this
		// load fails.
		initialized = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				DatabaseHelper dbHelper = DatabaseManager.getInstance();
				try {
					Dao<SimpleUser, Object> simpleUserDao = dbHelper
							.getDao(SimpleUser.class);
					List<SimpleUser> simpleUsers = simpleUserDao
							.queryBuilder().query();
					// The reset runs after the query, so users added with addUser before this
					// point are dropped unless the table also holds them.
					resetToCurrentUser();
					for (SimpleUser su : simpleUsers) {
						simpleUserMap.put(su.easemobName, su);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void resetToCurrentUser() {
		// Clearing here is what makes replaceUsers a reset rather than a merge. The current user is
		// re-added first, so list entries with the same name replace it.
		simpleUserMap.clear();
		SimpleUser su = new SimpleUser();
		User user = UserPrefs.getInstance(BravibexApp.getInstance())
				.getUser();
		if (user != null) {
			su.id = user.id;
			su.nickName = user.nickName;
			su.easemobName = user.easemobName;
			su.headImage = user.headImage;
			su.sex = user.sex;
			simpleUserMap.put(su.easemobName, su);
		}
	}

	/**
	 * 用给定列表重置缓存（保留当前用户）
	 * 
	 * @param simpleUserList
	 */
	public void replaceUsers(List<SimpleUser> simpleUserList) {
		// A null or empty list returns early and leaves the cache as it was, rather than clearing
		// it.
		if (simpleUserList == null || simpleUserList.isEmpty()) {
			return;
		}

		resetToCurrentUser();
		for (SimpleUser su : simpleUserList) {
			this.simpleUserMap.put(su.easemobName, su);
		}
	}

	/**
	 * 将数据新增到缓存中
	 * 
	 * @param su
	 */
	public void addUser(SimpleUser su) {
		if (su != null) {
			this.simpleUserMap.put(su.easemobName, su);
		}
	}

	/**
	 * 获取简单用户信息，没有则为空
	 * 
	 * @param easemobName
	 * @return 缓存中的用户，没有则为 null
	 */
	public SimpleUser getUser(String easemobName) {
		return this.simpleUserMap.get(easemobName);
	}

}
