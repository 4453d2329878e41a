/*
 * Shows one list of filter choices in a fixed-size window and returns the tapped choice's id and
 * name to the caller. The condition_type extra picks one of three modes in initData. Areas and
 * position types are fetched from the server each time, with a "全部" entry of id 0 put first. Date
 * intervals are read from the local database and fetched from the server only when none are
 * stored. The three fetch methods share one lazily created loading dialog and replace the matching
 * adapter's items on success. onItemClick returns RESULT_OK with "id" and "name" extras, while the
 * back control finishes with no result.
 */
package cn.bravibex.mobile.android.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.PositionType;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.entity.DateInterval;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import unnamed.ActivityRequestListener;
import unnamed.DataListAdapter;
import unnamed.DatabaseHelper;
import unnamed.DatabaseManager;
import unnamed.DateIntervalListTask;
import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import unnamed.PositionTypeTask;
import unnamed.ProvinceCityAreaTask;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.ViewInitializer;

public class WorkConditionChooseActivity extends NoImageTitleActivity implements ViewInitializer,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key whose value must be one of the three CONDITION_ constants below; any other
     * value matches no branch in initData.
     */
    public static final String EXTRA_CONDITION_TYPE = "condition_type";
    public static final int CONDITION_AREA = 1;
    public static final int CONDITION_POSITION_TYPE = 2;
    public static final int CONDITION_TIME = 3;

    private TextView titleText;
    private ListView listView;

    private ProvinceAreaAdapter provinceAreaAdapter;
    private PositionTypeAdapter positionTypeAdapter;
    private DateIntervalAdapter dateIntervalAdapter;

    private List<ProvinceArea> provinceAreas;
    private List<PositionType> positionTypes;
    private List<DateInterval> dateIntervals;

    private LoadingDialog loadingDialog;

    /**
     * Mode read from EXTRA_CONDITION_TYPE; onItemClick uses it to know which item type the list
     * holds.
     */
    private int conditionType;
    /**
     * From the "sectionId" extra, default 1. A value of 4 switches the area title to the city
     * text, and the value is also sent with the position-type request.
     */
    private int sectionId;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_condition_choose);
        Intent intent = getIntent();
        sectionId = intent.getIntExtra("sectionId", 1);
        // setFinishOnTouchOutside exists from Honeycomb on; false stops a tap outside the window
        // from closing it without a choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Writes two thirds of the screen width and four fifths of its height, centred, into the
        // window attributes; a 1080 x 1920 screen gives 720 x 1536.
        params.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        params.height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        // findViews must run first, because initEvents and initData use the views it looks up.
        findViews();
        initEvents();
        initData();
    }

    public void findViews() {
        titleText = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listview);
    }

    public void initEvents() {
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, which matches no mode and leaves the list with
        // no adapter.
        conditionType = bundle.getInt(EXTRA_CONDITION_TYPE);
        if (conditionType == CONDITION_AREA) {
            if (sectionId == 4) {
                titleText.setText(R.string.city);
            } else {
                titleText.setText(R.string.area);
            }
            // The adapter is set before any data arrives; loadProvinceAreas fills it on success.
            provinceAreaAdapter = new ProvinceAreaAdapter(this, provinceAreas);
            listView.setAdapter(provinceAreaAdapter);
            // The "provinceAreaId" extra (0 if absent) is the id sent with the area request.
            int provinceAreaId = bundle.getInt("provinceAreaId");
            loadProvinceAreas(provinceAreaId);
        } else if (conditionType == CONDITION_POSITION_TYPE) {
            titleText.setText(R.string.type);
            positionTypeAdapter = new PositionTypeAdapter(this, null);
            listView.setAdapter(positionTypeAdapter);
            loadPositionTypes(sectionId);
        } else if (conditionType == CONDITION_TIME) {
            titleText.setText(R.string.time);
            DatabaseHelper dbHelper = DatabaseManager.getInstance();
            try {
                // Stored intervals come from the DateInterval table through the ORMLite DAO; a
                // query failure is only printed and leaves dateIntervals null.
                Dao<DateInterval, Integer> dateIntervalDao = dbHelper.getDao(DateInterval.class);
                dateIntervals = dateIntervalDao.queryBuilder().query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dateIntervalAdapter = new DateIntervalAdapter(this, dateIntervals);
            listView.setAdapter(dateIntervalAdapter);
            // The network fetch runs only when the table gave nothing, so stored intervals are
            // shown without a request.
            if (dateIntervals == null || dateIntervals.isEmpty()) {
                loadDateIntervals();
            }
        }
        // Registered in every mode, after that mode's adapter is set.
        listView.setOnItemClickListener(this);
    }

    public void loadProvinceAreas(int paId) {
        final ProvinceCityAreaTask pcaService = new ProvinceCityAreaTask(this);
        pcaService.fetchById(paId, this, new ActivityRequestListener(this) {
            @Override
            public void onStart() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(WorkConditionChooseActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error) {
                loadingDialog.dismiss();
                if (error == null) {
                    // Replaces the field with the server list, then puts a "全部" entry (id 0) at
                    // index 0, which shifts the server items down by one. A null result stays null
                    // and is passed to the adapter as is.
                    provinceAreas = pcaService.getResponse().result;
                    ProvinceArea provinceArea = new ProvinceArea();
                    provinceArea.id = 0;
                    provinceArea.name = "全部";
                    if (provinceAreas != null) {
                        provinceAreas.add(0, provinceArea);
                    }
                    provinceAreaAdapter.setItems(provinceAreas);
                } else {
                    // Errors go to ActivityRequestListener's default handling, and the list keeps
                    // its earlier items.
                    super.onFinish(error);
                }
            }
        });
    }

    public void loadDateIntervals() {
        final DateIntervalListTask dateIntervalListService = new DateIntervalListTask(this);
        dateIntervalListService.fetch(this, new ActivityRequestListener(this) {
            @Override
            public void onStart() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(WorkConditionChooseActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error) {
                loadingDialog.dismiss();
                if (error == null) {
                    // On success the server list replaces the adapter's items; unlike the other
                    // two modes, no "全部" entry is added.
                    dateIntervals = dateIntervalListService.getResponse().result;
                    dateIntervalAdapter.setItems(dateIntervals);
                } else {
                    super.onFinish(error);
                }
            }
        });
    }

    public void loadPositionTypes(int sectionId) {
        final PositionTypeTask positionTypeService = new PositionTypeTask(this);
        positionTypeService.fetch(sectionId, this, new ActivityRequestListener(this) {
            @Override
            public void onStart() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(WorkConditionChooseActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error) {
                loadingDialog.dismiss();
                if (error == null) {
                    // Same pattern as areas: the "全部" entry with id 0 goes first only when the
                    // server list is not null.
                    positionTypes = positionTypeService.getResponse().result;
                    if (positionTypes != null) {
                        PositionType positionType = new PositionType();
                        positionType.id = 0;
                        positionType.name = "全部";
                        positionTypes.add(0, positionType);
                    }
                    positionTypeAdapter.setItems(positionTypes);
                } else {
                    super.onFinish(error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_layout:
            // Closes without setResult, so the caller gets the default cancelled result; the
            // window slides out to the bottom.
            ActivityLauncher.finish(this, 0, R.anim.slide_out_to_bottom);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All three modes use the same "id" and "name" keys, so the caller must know which mode it
        // asked for; choosing "全部" returns id 0.
        Intent intent = new Intent();
        if (conditionType == CONDITION_AREA) {
            ProvinceArea pa = (ProvinceArea) parent.getItemAtPosition(position);
            intent.putExtra("id", pa.id);
            intent.putExtra("name", pa.name);
        } else if (conditionType == CONDITION_POSITION_TYPE) {
            PositionType positionType = (PositionType) parent.getItemAtPosition(position);
            intent.putExtra("id", positionType.id);
            intent.putExtra("name", positionType.name);
        } else if (conditionType == CONDITION_TIME) {
            DateInterval dateInterval = (DateInterval) parent.getItemAtPosition(position);
            intent.putExtra("id", dateInterval.id);
            intent.putExtra("name", dateInterval.name);
        }
        // The result is set before finishing, so the caller receives it along with the slide-out
        // animation.
        setResult(RESULT_OK, intent);
        ActivityLauncher.finish(this, 0, R.anim.slide_out_to_bottom);
    }

    /**
     * Each of the three adapters reuses convertView when one is given and otherwise inflates the
     * shared row layout, showing only the item's name. inflater and getItem come from
     * DataListAdapter.
     */
    class ProvinceAreaAdapter extends DataListAdapter<ProvinceArea> {
        public ProvinceAreaAdapter(Context context, List<ProvinceArea> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_work_condition_choose_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            ProvinceArea pa = getItem(position);
            textView.setText(pa.name);
            return convertView;
        }
    }

    /**
     * Same row layout as the area adapter, bound to a PositionType's name.
     */
    class PositionTypeAdapter extends DataListAdapter<PositionType> {
        public PositionTypeAdapter(Context context, List<PositionType> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_work_condition_choose_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            PositionType positionType = getItem(position);
            textView.setText(positionType.name);
            return convertView;
        }
    }

    /**
     * Same row layout, bound to a DateInterval's name.
     */
    class DateIntervalAdapter extends DataListAdapter<DateInterval> {
        public DateIntervalAdapter(Context context, List<DateInterval> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_work_condition_choose_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            DateInterval dateInterval = getItem(position);
            textView.setText(dateInterval.name);
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WorkConditionChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkConditionChooseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Cancels requests registered under this activity, the object passed to each fetch call
        // above.
        RequestQueueManager.getInstance().cancelAll(this);
    }
}
