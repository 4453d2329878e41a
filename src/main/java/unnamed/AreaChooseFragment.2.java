package unnamed;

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
import cn.bravibex.mobile.android.common.entity.dto.ProvinceCityAreaResponse;

import java.util.List;

/**
 * Three-level area picker. Level 1 lists top areas, which uses parent id 0. A tap at level 1 or 2
 * goes one level down. A tap at level 3 returns the area as the "provinceAreaCity" extra with
 * RESULT_OK.
 */
public class AreaChooseFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView titleView;
	private ListView listView;
	private ProvinceCityAreaTask areaService;
	private int parentAreaId = 0;
	private List<ProvinceArea> areas;
	private AreaAdapter areaAdapter;
	/**
	 * Maps a level to the area tapped to enter it. Level 1 has no parent and holds null.
	 */
	private SparseArray<ProvinceArea> areaHistory = new SparseArray<ProvinceArea>();
	private int areaLevel = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_area_choose, container, false);
		initViews(rootView);
		return rootView;
	}
	
	public void initViews(View rootView){
		titleView = (TextView)rootView.findViewById(R.id.title);
		listView = (ListView)rootView.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		rootView.findViewById(R.id.back_layout).setOnClickListener(this);
		// Needs a non-null container. Inflating without attaching takes these params from the
		// container, and without one they are null.
		ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
		// Divides before multiplying, so 1080 px gives 1080/5*2 = 432 and 1079 px gives 215*2 =
		// 430.
		rootViewParams.width = getResources().getDisplayMetrics().widthPixels/5 * 2;
		rootViewParams.height = getResources().getDisplayMetrics().heightPixels-ActivityStack.getStatusBarHeight(getActivity());
		rootView.setLayoutParams(rootViewParams);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_layout:
			// Back at the top level closes the screen. Otherwise it moves up one level and reloads
			// that level's list.
			if(areaLevel==1){
				getActivity().finish();
				return;
			}
			areaLevel--;
			if(areaLevel==1){
				parentAreaId = 0;
				titleView.setText(R.string.city);
				loadAreas();
			}else{
				ProvinceArea pa = areaHistory.get(areaLevel);
				if(pa!=null){
					titleView.setText(pa.name);
					parentAreaId = pa.id;
					loadAreas();
				}
			}
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		areaHistory.put(areaLevel, null);
		loadAreas();
	}
	
	public void loadAreas(){
		if(areaService==null){
			areaService = new ProvinceCityAreaTask(getActivity());
			}
			// The tag "provinceCityArea" is what onDestroy cancels.
			areaService.fetchById(parentAreaId, "provinceCityArea", new ActivityRequestListener(getActivity()){
			@Override
			public void onFinish(RequestError error) {
				if(AreaChooseFragment.this.getActivity() != null){
				if(error!=null){
					super.onFinish(error);
				}else{
					if(areaService.isSuccess()){
						areas = ((ProvinceCityAreaResponse)areaService.getResponse()).result;
						// The adapter is created once. Later loads swap its items and scroll back
						// to the top.
						if(areaAdapter==null){
							areaAdapter = new AreaAdapter(AreaChooseFragment.this.getActivity(), areas);
							listView.setAdapter(areaAdapter);
						}else{
							areaAdapter.setItems(areas);
							listView.setSelection(0);
						}
					}else{
						// A reply that was received but not marked successful still goes to the
						// base handler, with a null error.
						super.onFinish(error);
					}
				}
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
        if (areaLevel < 3) {
            parentAreaId = pArea.id;
            areaLevel++;
            areaHistory.put(areaLevel, pArea);
            titleView.setText(pArea.name);
            loadAreas();
        } else {
        	ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        	imageView.setImageResource(R.drawable.checked);
            Intent intent = new Intent();
            intent.putExtra("provinceAreaCity", pArea);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
	}

	class AreaAdapter extends DataListAdapter<ProvinceArea>{
		public AreaAdapter(Context context, List<ProvinceArea> dataset) {
			super(context, dataset);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflater.inflate(R.layout.adapter_province_choose_item, parent, false);
			}
			TextView textView = (TextView)convertView.findViewById(R.id.textview);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview);
			ProvinceArea provinceArea = (ProvinceArea)getItem(position);
			textView.setText(provinceArea.name);
			// The arrow shows only while a lower level can still be opened.
			if(areaLevel<3){
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	
	@Override
	public void onDestroy() {
		RequestQueueManager.getInstance().cancelAll("provinceCityArea");
		super.onDestroy();
	}

}
