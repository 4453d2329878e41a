/*
 * Adapter that shows each PositionType from the DataListAdapter dataset as one dropdown row
 * holding its name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.PositionType;

import java.util.List;

public class PositionTypeSpinnerAdapter extends DataListAdapter<PositionType> {

	public PositionTypeSpinnerAdapter(Context context, List<PositionType> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a null convertView leads to inflating the shared spinner_dropdown_item layout;
			// recycled rows are reused.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.textview);
		PositionType positionType = getItem(position);

		name.setText(positionType.name);
		return convertView;
	}

}
