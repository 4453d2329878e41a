/*
 * Sends a MessageImageRequest for one type. When the reply carries a list, it rewrites the stored
 * rows of that same type in one locked delete-then-insert step.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.MessageImage;
import cn.bravibex.mobile.android.common.entity.dto.MessageImageResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Fetches the images of one type (1 home banner, 2 and 3 news banners) and keeps them in table
 * message_image in place of the earlier ones of that type.
 */
public class MessageImageService extends BaseGsonService<MessageImageRequest, MessageImageResponse> {

	public MessageImageService(Context context) {
		super(context);
	}

	public void fetchImages(int type, int count, Object tag, RequestListener requestListener) {
		setRequest(new MessageImageRequest(type, count));
		// type is also given as the request code, because handleResponse reads requestCode to know
		// which rows to replace. For example, fetchImages(2, 5, ...) deletes and then refills the
		// rows with type 2.
		sendRequest(type, tag, requestListener);
	}

	@Override
	protected void handleResponse(int requestCode, MessageImageRequest request,
			MessageImageResponse response) throws IOException {
		List<MessageImage> images = response.result;
		// A null list leaves the stored rows as they were, while an empty list deletes that type's
		// rows and adds none.
		if (images == null) {
			return;
		}
		try {
			Dao<MessageImage, Integer> dao = DatabaseManager.getInstance().getDao(MessageImage.class);
			// The class lock stops one reply's delete and inserts from interleaving with another
			// reply's on any instance. These steps are not wrapped in a database transaction.
			synchronized (MessageImageService.class) {
				DeleteBuilder<MessageImage, Integer> delete = dao.deleteBuilder();
				delete.where().eq("type", requestCode);
				delete.delete();
				for (MessageImage image : images) {
					image.type = requestCode;
					dao.create(image);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
