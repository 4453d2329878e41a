/*
 * Adapter that maps each QuantityScale of the DataListAdapter dataset to one dropdown row
 * displaying its name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.QuantityScale;

import java.util.List;

public class QuantityScaleSpinnerAdapter extends DataListAdapter<QuantityScale> {

	public QuantityScaleSpinnerAdapter(Context context, List<QuantityScale> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A fresh row is inflated only when no recycled convertView is offered; otherwise the
			// old row is refilled.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}

		QuantityScale quantityScale = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.textview);
		name.setText(quantityScale.name);
		return convertView;
	}

}
