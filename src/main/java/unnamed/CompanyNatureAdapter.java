/*
 * Adapts a list of CompanyNature records for a spinner dropdown, showing each record's name in a
 * single TextView row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.CompanyNature;

import java.util.List;

public class CompanyNatureAdapter extends DataListAdapter<CompanyNature> {

    public CompanyNatureAdapter(Context context, List<CompanyNature> dataset) {
        super(context, dataset);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so only its text is reset; a new row is inflated without
        // attaching it to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }

        CompanyNature companyNature = getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.textview);
        textView.setText(companyNature.name);

        return convertView;
    }
}
