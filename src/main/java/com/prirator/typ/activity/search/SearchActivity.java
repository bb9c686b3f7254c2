/*
 * Lets the user type a search keyword, shows either past searches or server-suggested completions
 * in one list, and hands the chosen keyword to SearchResultActivity. History is a list of strings
 * kept newest-first. It is restored from a serialized flat file in onCreate and written back
 * whenever it changes. Typing switches the list to suggestions from RequestCenter.getAssociations,
 * and emptying the field brings history back. Every accepted search, whether from the keyboard
 * action, the search button or a list tap, ends in startSearch, which records the keyword, opens
 * the result screen and finishes this one.
 */
package com.prirator.typ.activity.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.adapter.search.SearchRecentListAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.DataCheckUtil;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.SerializeToFlatFile;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.Associations;

import java.util.ArrayList;

/**
 * 搜索activity
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity {

    /**
     * Directory and file name are passed together to SerializeToFlatFile for both loading and
     * saving the history list.
     */
    private final static String RECENT_DIR = "recent";

    private final static String RECENT_FILE = "/recent.ser";

    private TextView searchImage;

    private ListView listView;

    /**
     * One adapter serves both history and suggestions; it is rebuilt, or its data replaced, as the
     * list switches between them.
     */
    private SearchRecentListAdapter adapter;

    /**
     * Search history with the newest entry at index 0; once getListData has run it is an empty
     * list rather than null, so later size() checks need no null guard.
     */
    private ArrayList<String> recentList;

    private EditText inputText;

    private TextView deleteImageView;

    private TextView recentTextView;

    private TextView clearTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FusionField.currentActivity = this;
        setContentView(R.layout.search_view_layout);
        // initView must run first, because getListData sets the list adapter and toggles the
        // header views that initView looks up.
        initView();
        getListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.search_list);
        recentTextView = (TextView) findViewById(R.id.recent_search);
        clearTextView = (TextView) findViewById(R.id.clear_btn);
        searchImage = (TextView) findViewById(R.id.search_btn);
        inputText = (EditText) findViewById(R.id.input_text);
        inputText.requestFocus();
        deleteImageView = (TextView) findViewById(R.id.delete_btn);
        searchImage.setOnClickListener(click);
        inputText.addTextChangedListener(watcher);
        inputText.setOnEditorActionListener(editorAction);
        deleteImageView.setOnClickListener(click);
        listView.setOnItemClickListener(itemClick);
        clearTextView.setOnClickListener(click);
        // The field starts empty, so the delete button starts hidden; the text watcher shows it
        // once text appears.
        if ("".equals(inputText.getText().toString())) {
            deleteImageView.setVisibility(View.GONE);
        }
    }

    private void getListData() {
        // The cast expects the ArrayList<String> saved by updateAllHistory or clearAllHistory; a
        // null result becomes an empty list.
        recentList = (ArrayList<String>) SerializeToFlatFile.getInstance()
                .restoreSerializableObject(RECENT_DIR, RECENT_FILE);
        if (recentList == null) {
            recentList = new ArrayList<String>();
        }
        // No adapter is set when history is empty, which leaves listView.getAdapter() null so the
        // first suggestion reply builds one.
        if (recentList.size() > 0) {
        	adapter = new SearchRecentListAdapter(SearchActivity.this, recentList);
        	listView.setAdapter(adapter);
        	isHistoryMode(true);
        } else {
        	isHistoryMode(false);
        }
    }

    private void clearAllHistory() {
        recentList.clear();
        // Saving the emptied list keeps history cleared across restarts; removing the adapter lets
        // the next suggestion reply create a fresh one.
        SerializeToFlatFile.getInstance().saveSerializableObject(recentList, RECENT_DIR, RECENT_FILE);
        listView.setAdapter(null);
    }

    /**
     * Moves searchKey to the front and rewrites the file: an earlier equal entry is removed first,
     * so searching "abc" with history [x, abc, y] gives [abc, x, y].
     */
    private void updateAllHistory(String searchKey) {
        //去重
        for (int i = 0; i < recentList.size(); i++) {
            if (recentList.get(i).equals(searchKey)) {
                recentList.remove(i);
            }
        }
        recentList.add(0, searchKey);
        SerializeToFlatFile.getInstance().saveSerializableObject(recentList, RECENT_DIR, RECENT_FILE);
    }

    private TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Both the keyboard's Search and Done actions trigger a search, and returning true
            // consumes them; other actions return false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
               search();
               return true;
            }
            return false;
        }
    };

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入非空时显示删除按钮并请求联想词
        	if (!"".equals(inputText.getText().toString())) {
        		deleteImageView.setVisibility(View.VISIBLE);
        		// A request goes out on every text change; the reply is applied only if the
        		// activity is still alive and the field is still non-empty, so a late reply cannot
        		// replace history that was restored after the text was cleared.
        		RequestCenter.getAssociations(new DisposeDataListener() {
					@Override
					public void onSuccess(Object result) {
						if (!isFinishing() && !"".equals(inputText.getText().toString())) {
							if (result != null) {
								isHistoryMode(false);
								// When history was showing, the existing adapter is reused and
								// only its data is replaced; after a clear, or with no history,
								// there is no adapter yet, so one is built first.
								if (listView.getAdapter() == null) {
									adapter = new SearchRecentListAdapter(SearchActivity.this, ((Associations)result).associations);
									listView.setAdapter(adapter);
								}
								adapter.setDataList(((Associations)result).associations, false);
							}
						}
					}

					@Override
					public void onFailure(Object failedReason) {
						
					}
			    }, inputText.getText().toString());
        	} else {
        		//恢复历史记录列表
        		if (recentList.size() > 0) {
        			// History is restored only when it has entries; otherwise the list keeps
        			// whatever suggestions it last showed.
        			isHistoryMode(true);
        			adapter = new SearchRecentListAdapter(SearchActivity.this, recentList);
        			listView.setAdapter(adapter);
        		}
        		deleteImageView.setVisibility(View.GONE);
        	}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //避免键盘影响UI
            Util.hideSoftInputMethod(SearchActivity.this, v);
            switch (v.getId()) {
            //搜索按钮
            case R.id.search_btn:
                search();
                break;
             //删除按钮
            case R.id.delete_btn:
                inputText.setText("");
                isHistoryMode(recentList.size() > 0);
                break;
             //清除按钮
            case R.id.clear_btn:
                // The headers are hidden before clearing because no history remains to label.
                isHistoryMode(false);
                clearAllHistory();
                break;
            default:
                break;
            }
        }
    };

	/**
	 * Shows or hides the recent-search label and the clear button together; it never touches the
	 * list contents.
	 */
	private void isHistoryMode(boolean mode) {
		recentTextView.setVisibility(mode ? View.VISIBLE : View.GONE);
		clearTextView.setVisibility(mode ? View.VISIBLE : View.GONE);
	}

	private void search() {
		//判空
		if ("".equals(inputText.getText().toString().trim())) {
			Toast.makeText(SearchActivity.this, getString(R.string.search_keyword_empty),  Toast.LENGTH_SHORT).show();
			return;
		}
		//不允许输入中文
		if (DataCheckUtil.isChinese(inputText.getText().toString())) {
			Toast.makeText(SearchActivity.this, getString(R.string.can_not_chinese),  Toast.LENGTH_SHORT).show();
			return;
		}
		// The emptiness test uses trimmed text, but the untrimmed text is what gets searched and
		// stored in history.
		startSearch(inputText.getText().toString());
	}

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
			// Uses the tapped row's item via toString, so this works whether the adapter currently
			// holds history or suggestions.
			startSearch(parent.getAdapter().getItem(position).toString());
		}
		
	};
	
	private void startSearch(String searchKey) {
		// History is updated before leaving; this screen then finishes, and SearchResultActivity
		// starts a fresh one when the user goes back.
		updateAllHistory(searchKey);
		Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
		mIntent.putExtra("searchKeyword", searchKey);
		startActivity(mIntent);
		finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back sets RESULT_OK and finishes; the method returns false in every case.
        case KeyEvent.KEYCODE_BACK:
            this.setResult(RESULT_OK);
            this.finish();
            break;
        default:
            break;
        }
        return false;
    }

}
