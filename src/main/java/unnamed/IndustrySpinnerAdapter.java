/*
 * Adapter that lists Industry entries from the DataListAdapter dataset, one dropdown row per item,
 * showing its name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.Industry;

import java.util.List;

public class IndustrySpinnerAdapter extends DataListAdapter<Industry> {

	public IndustrySpinnerAdapter(Context context, List<Industry> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused as is; only a null one causes a fresh inflation.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.textview);
		Industry industry = getItem(position);
		name.setText(industry.name);
		return convertView;
	}

}
