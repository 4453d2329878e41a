/*
 * Adapter that renders ProvinceArea items from the DataListAdapter dataset as dropdown rows, each
 * showing the item's name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;

import java.util.List;

public class ProvinceAreaSpinnerAdapter extends DataListAdapter<ProvinceArea> {

	public ProvinceAreaSpinnerAdapter(Context context, List<ProvinceArea> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows handed back by the spinner are reused; new ones are inflated only when
			// convertView is null.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}
		ProvinceArea pa = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.textview);
		name.setText(pa.name);

		return convertView;
	}

}
