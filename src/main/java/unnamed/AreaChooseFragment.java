/*
 * Lets the user drill from a top-level list of areas into the sub-areas of one entry, then hands
 * the choice back to the host activity. loadAreas asks a ProvinceCityAreaTask for the children of
 * selectedId, where 0 means the top level, and fills one reused AreaAdapter with the reply. A row
 * click either descends a level, storing the parent in selectedAreas under the new level, or
 * finishes the activity with RESULT_OK. The back view climbs a level, or closes the activity at
 * the top. Every load carries the tag "provinceCityArea", and onDestroy cancels that tag.
 */
package unnamed;

import com.android.volley.VolleyError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;

import java.util.List;

/**
 * Two-level area picker: level 1 lists provinces, level 2 lists cities of the picked province. The
 * picks go back to the hosting activity as "province" and "city" extras; the picked city also goes
 * as "provinceAreaCity".
 */
public class AreaChooseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private ListView listView;

	private List<ProvinceArea> provinces;
	private AreaAdapter adapter;

	private ProvinceCityAreaTask areaTask;

	/**
	 * Keyed by level: the area whose children that level shows. Level 1 holds null, as put by
	 * onActivityCreated.
	 */
	private SparseArray<ProvinceArea> selectedAreas = new SparseArray<ProvinceArea>();

	private int level = 1;// 1-省,2-市
	/**
	 * Parent id sent with each load. 0 fetches the top level, and back resets it to 0.
	 */
	private int selectedId;
	private int provinceId;
	private int cityId;
	/**
	 * Read from the fragment arguments and stays 0 when absent. It is sent with every load, and
	 * the value 4 makes the top-level pick final.
	 */
	private int sectionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments may be missing; Bundle.getInt would also give 0 for absent keys.
		Bundle bundle = getArguments();

		if (bundle != null) {
			provinceId = bundle.getInt("provinceId");
			cityId = bundle.getInt("cityId");
			sectionId = bundle.getInt("sectionId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_area_choose,
				container, false);
		initView(rootView);

		return rootView;
	}

	public void initView(View rootView) {
		titleView = (TextView) rootView.findViewById(R.id.title);
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		View backView = rootView.findViewById(R.id.back_layout);
		backView.setOnClickListener(this);
		
		// rootView must already carry layout params here. Inflating with a non-null container and
		// attachToRoot false supplies them.
		ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
		// Integer division runs first: a 1080-pixel screen gives 1080 / 5 * 2 = 432, and 1082 also
		// gives 432.
		rootViewParams.width = getResources().getDisplayMetrics().widthPixels / 5 * 2;
		// Fills the screen height below the status bar, e.g. 1920 - 60 = 1860 pixels.
		rootViewParams.height = getResources().getDisplayMetrics().heightPixels - ScreenHelper.getStatusBarHeight(getActivity());
		rootView.setLayoutParams(rootViewParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// At the top level, back closes the host activity without setting a result.
			if (level == 1) {
				getActivity().finish();
			} else {
				level--;
				if (level == 1) {
					// Returning to the top resets the parent id to 0 so the reload fetches the
					// top-level list again.
					selectedId = 0;
					titleView.setText(R.string.city);
					loadAreas();
				} else {
					ProvinceArea pa = selectedAreas.get(level);
					if (pa != null) {
						titleView.setText(pa.name);
						selectedId = pa.id;
						loadAreas();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Level 1 has no parent area, so it is recorded as null before the first load.
		selectedAreas.put(level, null);
		loadAreas();
	}

	public void loadAreas() {
		// One task instance serves every level's load.
		if (areaTask == null) {
			areaTask = new ProvinceCityAreaTask(getActivity());
		}
		areaTask.fetch(sectionId, selectedId, "provinceCityArea",
				new ActivityRequestListener(getActivity()) {

					@Override
					public void onFinish(VolleyError error) {
						// The reply can arrive after the fragment is detached. Without this
						// return, getActivity would be null below.
						if (AreaChooseFragment.this.getActivity() == null) {
							return;
						}
						if (error != null) {
							super.onFinish(error);
						} else if (areaTask.isSuccess()) {
							provinces = areaTask.getResponse().result;

							// Top-level list for section 4 with at least two entries: the first
							// entry's id becomes 0. Removing it and re-adding it at index 0 keeps
							// its position, e.g. [A(7), B(8)] becomes [A(0), B(8)].
							if (selectedId == 0 && sectionId == 4
									&& provinces != null
									&& provinces.size() > 1) {
								ProvinceArea provinceArea = provinces.get(0);
								provinceArea.id = 0;
								provinces.remove(0);
								provinces.add(0, provinceArea);
							}
							// The first reply creates the adapter. Later replies swap its items
							// and scroll to the first row, because one ListView shows every level.
							if (adapter == null) {
								adapter = new AreaAdapter(AreaChooseFragment.this.getActivity(),
										provinces);
								listView.setAdapter(adapter);
							} else {
								adapter.setItems(provinces);
								listView.setSelection(0);
							}
						} else {
							super.onFinish(error);
						}
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProvinceArea pArea = (ProvinceArea) parent
				.getItemAtPosition(position);

		// Only level 1 passes here, since level never rises above 2 in this class.
		if (level < 2) {
			// For section 4 the top-level row is the final answer, and no second level is loaded.
			if (sectionId == 4) {
				((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.checked);
				Intent intent = new Intent();
				intent.putExtra("province", pArea);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			} else {
				// Descend: the clicked row becomes the parent for the next load. It is also stored
				// under the new level so back and the final result can find it.
				selectedId = pArea.id;
				level++;
				selectedAreas.put(level, pArea);
				titleView.setText(pArea.name);
				loadAreas();
			}
		} else {
			((ImageView) view.findViewById(R.id.imageview)).setImageResource(R.drawable.checked);
			Intent intent = new Intent();
			// This is the area stored when descending to level 2.
			ProvinceArea provinceArea = selectedAreas.get(level);
			intent.putExtra("province", provinceArea);
			intent.putExtra("city", pArea);
			intent.putExtra("provinceAreaCity", pArea);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels pending area loads by the same tag loadAreas uses, before the base teardown.
		RequestQueueManager.getInstance().cancelAll("provinceCityArea");
		super.onDestroy();
	}

	class AreaAdapter extends DataListAdapter<ProvinceArea> {

		public AreaAdapter(Context context, List<ProvinceArea> dataset) {
			super(context, dataset);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows get only their text and image visibility reset, not the image resource
			// that onItemClick sets to checked.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.adapter_province_choose_item, parent, false);
			}
			final TextView textView = (TextView) convertView
					.findViewById(R.id.textview);
			ImageView imageView = ((ImageView) convertView.findViewById(R.id.imageview));

			ProvinceArea provinceArea = getItem(position);

			textView.setText(provinceArea.name);
			if (level < 3) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
}
