/*
 * Shows a dialog-sized window with a list of choices and a title chosen by a condition type passed
 * in the intent extras. onCreate sizes and centers the window, then runs findViews, setListeners
 * and initData in that order, because initData writes to the title and list views that findViews
 * looks up. The list shows placeholder strings that loadItems appends to the same list the adapter
 * was built with.
 */
package cn.bravibex.mobile.android.workbench.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityInitializer;
import unnamed.DataListAdapter;

/**
 * 更多中的各项选择
 *
 */
public class WorkConditionChooseActivity extends NoImageTitleActivity implements ActivityInitializer, View.OnClickListener{

    public static final String CONDITION_TYPE_KEY = "condition_type";
    public static final int TYPE_AREA = 1;
    public static final int TYPE_CATEGORY= 2;
    public static final int TYPE_TIME= 3;

    private TextView titleView;
    private ListView listView;
    private ConditionAdapter adapter;
    private List<String> items = new ArrayList<String>();//mock

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_condition_choose);
        //点击外部不能进行消失
        setFinishOnTouchOutside(false) ;
        //获取当前窗口的常用属性
        WindowManager.LayoutParams params = getWindow().getAttributes() ;
        //设置宽为屏幕宽度的2/3
        params.width=getResources().getDisplayMetrics().widthPixels*2/3;
        // Height is four fifths of the screen, e.g. 1920 px gives 1536 px; with the two-thirds
        // width, a 1080 px wide screen gives 720 px.
        params.height = getResources().getDisplayMetrics().heightPixels*4/5;
        //设置中间显示
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

        findViews();
        setListeners();
        initData();
    }

    public void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listview);
    }

    public void setListeners() {
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    public void initData() {
        // getExtras() must not be null, so callers have to pass CONDITION_TYPE_KEY; an unknown
        // type leaves the title as the layout sets it.
        int condition = getIntent().getExtras().getInt(CONDITION_TYPE_KEY);
        if (condition == TYPE_AREA) {
            titleView.setText(R.string.area);
        }else if (condition == TYPE_CATEGORY) {
            titleView.setText(R.string.type);
        }else if (condition == TYPE_TIME) {
            titleView.setText(R.string.time);
        }

        adapter = new ConditionAdapter(this, items);
        listView.setAdapter(adapter);

        loadItems();
    }

    /**
     * Each call appends 20 more strings, item0 to item19, to the existing list without clearing
     * it, then hands the list to the adapter.
     */
    public void loadItems() {

        // 填充占位数据
        for(int i=0;i<20;i++){
            items.add("item"+i);
        }
        adapter.setItems(items);
    }

    public class ConditionAdapter extends DataListAdapter<String> {

        public ConditionAdapter(Context context, List<String> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row layout is inflated only when no recycled view is passed in; a recycled row is
            // returned unchanged.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_work_condition_choose_item, parent, false);
            }

            return convertView;
        }

    }

    @Override
    public void onClick(View view) {
        // No view id has its own case, so every click, including one on the back layout, falls
        // through to break.
        switch (view.getId()) {
            default:
                break;
        }
    }

}
