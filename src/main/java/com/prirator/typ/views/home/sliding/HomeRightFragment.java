/*
 * Shows the category filter list for the current bookstore type and sends the chosen category ids
 * to a HomeSiftListener. Selections live in FusionField.selectedMap, one list per type, and two
 * static lists are registered there when the class loads, so they outlast any one fragment.
 * onLoadCategory switches the type and builds the adapter from CacheHelper. Item taps toggle ids
 * in that type's list and keep a SELECT_ALL marker in step with the rest. The Done button joins
 * the ids into a comma-separated string for the listener.
 */
package com.prirator.typ.views.home.sliding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.adapter.HomeRightListAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.CacheHelper;
import com.prirator.typ.listener.HomeCategoryListener;
import com.prirator.typ.listener.HomeSiftListener;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.Category;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;

import java.util.ArrayList;

/**
 * 首页右侧分类筛选界面
 * 
 */
public class HomeRightFragment extends Fragment implements HomeCategoryListener {
    public HomeRightListAdapter rightListAdapter = null;
    private ListView rightList;
    /**
     * Static, so every instance shares one selection list per type.
     */
    private static ArrayList<String> listIndustry = new ArrayList<String>();
    private static ArrayList<String> listVIP = new ArrayList<String>();
    private TextView rightButton;// 确定按钮
    private HomeSiftListener siftListener;

    private RelativeLayout rightBaseLayout;
    
  
    /**
     * Chooses which list in FusionField.selectedMap is read and written; onLoadCategory changes
     * it.
     */
    private HomeBookstoreView.BookstoreType bookStoreType = HomeBookstoreView.BookstoreType.Industry;//默认右边分类筛选是行业
    

    static {
        // Runs once at class load, so both types have a list in selectedMap before any fragment
        // uses them.
        FusionField.selectedMap.put(HomeBookstoreView.BookstoreType.Industry, listIndustry);
        FusionField.selectedMap.put(HomeBookstoreView.BookstoreType.VIP, listVIP);
    }

    public HomeRightFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createHomeRightView();
    }

    public RelativeLayout createHomeRightView() {
        rightBaseLayout = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.new_home_right_fragment, null);
           rightButton = (TextView)rightBaseLayout.findViewById(R.id.btn_done);
        rightButton.setOnClickListener(click);
        rightList = (ListView)rightBaseLayout.findViewById(R.id.category_list_view);
        rightList.setOnItemClickListener(itemClick);

        return rightBaseLayout;
    }

    /**
     * Item点击某一条事件
     */
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            SysManager.trackUserEvent(getActivity(), R.string.ga0028,R.string.ga0028);
            // A row whose categoryId is SELECT_ALL works as the select-all toggle; every other row
            // toggles its own id.
            Category categoty = (Category) parent.getItemAtPosition(position);
            if (FusionField.SELECT_ALL.equals(categoty.categoryId)) {// 选中全选
                // Tapping select-all while it is unmarked adds the marker and then every category
                // id; tapping it again clears the whole list.
                if (!FusionField.selectedMap.get(bookStoreType).contains(
                        FusionField.SELECT_ALL)) {
                    FusionField.selectedMap.get(bookStoreType).add(FusionField.SELECT_ALL);
                    addAllCategoryValueToList();
                } else {
                    FusionField.selectedMap.get(bookStoreType).clear();// 清空
                }
            } else {
                if (FusionField.selectedMap.get(bookStoreType).contains(
                        categoty.categoryId)) {
                    FusionField.selectedMap.get(bookStoreType).remove(
                            categoty.categoryId);// 移除
                    // parent.getCount() includes the select-all row. With 1 + 4 rows, deselecting
                    // one of four chosen categories leaves 3 ids plus the marker, and since 4 < 5
                    // the marker is dropped.
                    if (FusionField.selectedMap.get(bookStoreType).size() < parent.getCount()) {
                        if (FusionField.selectedMap.get(bookStoreType).contains(
                                FusionField.SELECT_ALL)) {
                            FusionField.selectedMap.get(bookStoreType).remove(FusionField.SELECT_ALL);
                        }
                    }
                } else {
                    FusionField.selectedMap.get(bookStoreType).add(
                            categoty.categoryId);// 选中
                    // With 1 + 4 rows, choosing the fourth category makes the size 4 == 5 - 1, so
                    // the marker is added and the list holds five entries.
                    if (FusionField.selectedMap.get(bookStoreType).size() == parent
                            .getCount() - 1) {
                        FusionField.selectedMap.get(bookStoreType).add(FusionField.SELECT_ALL);
                    }
                }
            }
            rightListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String categoryIds = "";
            if (FusionField.selectedMap.get(bookStoreType) != null) {
                // An empty selection sends every category id, then clears the list so the rows
                // still show nothing chosen.
                if (FusionField.selectedMap.get(bookStoreType).size() == 0) {
                    addAllCategoryValueToList();
                    categoryIds = changeCategoryToData();
                    FusionField.selectedMap.get(bookStoreType).clear();
                } else {
                    categoryIds = changeCategoryToData();// 将选中的类型转成id拼接
                }
            }
            // If the map has no list for the type, an empty string is sent; siftListener must be
            // set through setSiftListener before this click.
            siftListener.onSiftData(categoryIds);
        }
    };

    /**
     * 将全选的值加入到控制选择条目的列表里面
     */
    public void addAllCategoryValueToList() {
        // Does nothing before onLoadCategory has built an adapter, or after it found no
        // categories. Duplicates and the SELECT_ALL row are skipped, and adding the marker is left
        // to the caller.
        if (rightListAdapter != null) {
            for (int i = 0; i < rightListAdapter.getCount(); i++) {
                Category category = (Category) rightListAdapter.getItem(i);
                if (!FusionField.SELECT_ALL.equals(category.categoryId)) {
                    if (!FusionField.selectedMap.get(bookStoreType).contains(
                            category.categoryId)) {
                        FusionField.selectedMap.get(bookStoreType).add(
                                category.categoryId);
                    }
                }
            }
        }
    }

    public void setSiftListener(HomeSiftListener siftListener) {
        this.siftListener = siftListener;
    }

    /**
     * 数据转换成字符
     * 
     * @return
     */
    private String changeCategoryToData() {
        String categoryIds = "";
        for (int i = 0; i < FusionField.selectedMap.get(bookStoreType).size(); i++) {
            if (!FusionField.SELECT_ALL.equals(FusionField.selectedMap.get(bookStoreType).get(i))) {
                // Joins ids with commas and skips the marker, so a list of 3, SELECT_ALL, 7 gives
                // "3,7".
                categoryIds += (categoryIds.length() == 0 ? "" : ",")
                        + FusionField.selectedMap.get(bookStoreType).get(i);
            }
        }
        return categoryIds;
    }

    @Override
    public void onLoadCategory(HomeBookstoreView.BookstoreType type) {
        // The type is switched even when no categories are found, so later taps and Done use the
        // new type's list. rightList must already exist, so this needs onCreateView to have run.
        bookStoreType = type;
        ArrayList<Category> list = CacheHelper.categoryMap.get(type);
        // A null or empty list hides the view and drops the old adapter, so the old type's
        // categories are not taken as the new type's.
        if(list!=null&&list.size()>0){
            rightListAdapter = new HomeRightListAdapter(getActivity(),list, bookStoreType);
            rightList.setVisibility(View.VISIBLE);
            rightList.setAdapter(rightListAdapter);
        }else{
            rightListAdapter = null;
            rightList.setVisibility(View.GONE);
        }
    }
}
