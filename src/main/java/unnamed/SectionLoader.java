/*
 * requestSections sets a fresh SectionListRequest and sends it. The base class hands the parsed
 * SectionListResponse to handleResponse, which swaps the stored Section rows for the received list
 * through the shared DatabaseManager.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.Section;
import cn.bravibex.mobile.android.common.entity.dto.SectionListResponse;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Loads the sections and keeps a non-empty list in their table in place of the stored one.
 */
public class SectionLoader extends BaseGsonService<SectionListRequest, SectionListResponse> {

	public SectionLoader(Context context) {
		super(context);
	}

	public void requestSections(Object tag, RequestListener requestListener) {
		setRequest(new SectionListRequest());
		sendRequest(-1, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, SectionListRequest request,
			SectionListResponse response) throws IOException {
		List<Section> sections = response.result;
		// A missing or empty list returns early, so a blank answer never clears the table.
		if (sections == null || sections.isEmpty()) {
			return;
		}
		try {
			Dao<Section, Integer> dao = DatabaseManager.getInstance().getDao(Section.class);
			// Deletes every row first, so sections missing from the new list do not remain; the
			// new rows are then created one by one.
			dao.deleteBuilder().delete();
			for (Section section : sections) {
				dao.create(section);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
