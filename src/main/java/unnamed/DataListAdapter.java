/*
 * Base ListView adapter that keeps a mutable list and refreshes bound views after each change.
 * Every mutator edits the list in place and then calls notifyDataSetChanged, so callers never
 * notify themselves; subclasses only supply getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表Adapter,该适配器只能用于包含数据列表的控件
 *
 */
public abstract class DataListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    //数据集
    protected List<T> items;

    /**
     * 构造DataListAdapter
     *
     * @param context 上下文
     * @param dataset 数据集合
     */
    public DataListAdapter(Context context, List<T> dataset) {
        // A null dataset is replaced by an empty ArrayList so mutators work at once; a non-null
        // list is stored by reference, so later changes the caller makes to it show up here.
        if ((this.items = dataset) == null) {
            this.items = new ArrayList<>();
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 在数据集尾部添加一项
     */
    public void addItem(T t) {
        items.add(t);
        notifyDataSetChanged();
    }

    /**
     * 在数据集尾部添加数据集
     */
    public void addItems(List<T> items) {
        // Null or empty input returns early, so no needless refresh is triggered.
        if (items == null || items.isEmpty()) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 在指定位置插入数据
     *
     * @param position 插入位置
     * @param items    插入数据集合
     */
    public void insertItems(int position, List<T> items) {
        // Nothing is checked here: the list must be non-null and the position must lie between 0
        // and the current size.
        this.items.addAll(position, items);
        notifyDataSetChanged();
    }

    /**
     * 删除某项内容
     */
    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 删除集合内容
     */
    public void removeItems(List<T> c) {
        items.removeAll(c);
        notifyDataSetChanged();
    }

    public void replaceItem(int index, T replaceItem) {
        // An index at or past the end is ignored silently; remove then add at the same index has
        // the same result as set.
        if (this.items == null || this.items.size() <= index) {
            return;
        }
        this.items.remove(index);
        this.items.add(index, replaceItem);
        notifyDataSetChanged();
    }

    /**
     * 设置所有数据,并刷新界面
     */
    public void setItems(List<T> datasets) {
        // Unlike the constructor, a null list is stored as given; getCount then reports 0, and a
        // non-null list must be set again before any add or clear.
        this.items = datasets;
        notifyDataSetChanged();
    }

    /**
     * 设置位置下标为index的数据值,并刷新界面
     */
    public void setItemAt(int index, T t) {
        if (items == null || items.size() <= index) {
            return;
        }
        items.set(index, t);
        notifyDataSetChanged();
    }

    /**
     * 清空所有数据
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
