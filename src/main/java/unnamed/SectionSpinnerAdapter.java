/*
 * Adapter that displays Section items from the DataListAdapter dataset, one dropdown row per item,
 * with its name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.Section;

import java.util.List;

public class SectionSpinnerAdapter extends DataListAdapter<Section> {

	public SectionSpinnerAdapter(Context context, List<Section> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are refilled in place; inflation happens only for a null convertView.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.textview);
		Section section = getItem(position);
		name.setText(section.name);

		return convertView;
	}

}
