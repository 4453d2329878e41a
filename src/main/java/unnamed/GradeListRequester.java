/*
 * Fetches the grade list and keeps the local Grade table in step with it. fetchGrades sets a
 * GradeListRequest and sends it with code -1. For a non-empty result, handleResponse then deletes
 * all stored grades and inserts each new one inside a single transaction.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.db.bean.Grade;
import cn.bravibex.mobile.android.common.entity.dto.GradesListResponse;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class GradeListRequester extends  BaseGsonService<GradeListRequest, GradesListResponse> {
    public GradeListRequester(Context context) {
        super(context);
    }

    public void fetchGrades(Object tag, RequestListener listener) {
        setRequest(new GradeListRequest());
        sendRequest(-1, tag, listener);
    }

    @Override
    protected void handleResponse(int requestCode, GradeListRequest request, GradesListResponse response) throws IOException {
        // response must not be null. With a null or empty result, the method returns without
        // touching the table.
        final List<Grade> grades = response.result;
        if (grades != null && !grades.isEmpty()) {
            try {
                DatabaseHelper helper = DatabaseManager.getInstance();
                final Dao<Grade, Long> dao = helper.getDao(Grade.class);
                // The table is cleared inside the transaction that follows. If an insert fails,
                // the delete is rolled back too, so the old rows stay.
                TransactionManager.callInTransaction(
                        helper.getConnectionSource(), new Callable<Void>() {

                            @Override
                            public Void call() throws Exception {
                                // deleteBuilder with no where clause matches every row, so the
                                // whole table is cleared before the inserts.
                                dao.deleteBuilder().delete();
                                for (Grade grade : grades) {
                                    dao.create(grade);
                                }
                                return null;
                            }
                        });
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so a failed write never reaches the
                // caller.
                e.printStackTrace();
            }
        }
    }
}
