/*
 * Adapter that shows each Grade from the DataListAdapter dataset as a single dropdown row with its
 * name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.Grade;

import java.util.List;

public class GradeSpinnerAdapter extends DataListAdapter<Grade> {

	public GradeSpinnerAdapter(Context context, List<Grade> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only when there is no recycled row to reuse.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}
		Grade grade = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.textview);
		name.setText(grade.name);
		return convertView;
	}

}
