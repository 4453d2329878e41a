/*
 * Adapter that turns each Degree of the DataListAdapter dataset into one dropdown row showing its
 * name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.Degree;

import java.util.List;

public class DegreeSpinnerAdapter extends DataListAdapter<Degree> {

	public DegreeSpinnerAdapter(Context context, List<Degree> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row passed back by the spinner is reused; a new one is inflated only when
			// convertView is null.
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
		}

		Degree degree = getItem(position);

		TextView name = (TextView) convertView.findViewById(R.id.textview);
		name.setText(degree.name);

		return convertView;
	}

}
