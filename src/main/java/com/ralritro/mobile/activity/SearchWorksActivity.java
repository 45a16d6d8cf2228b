/*
 * Entry screen for searching works. It loads a list of keywords from AdvertisementService in the
 * background and shows them in a grid. Typing a keyword and pressing search, on screen or on the
 * keyboard, or tapping a keyword in the grid, opens SearchActivity with that keyword in the
 * keyWord extra; this screen stays open beneath it.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.SearchAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.AdvertisementService;
import com.ralritro.mobile.util.AsyncTaskBuilder;

import java.util.List;

public class SearchWorksActivity extends BaseActivity implements
        TextView.OnEditorActionListener,
        AdapterView.OnItemClickListener{
    @InjectView(R.id.gv_search)
    GridView gridView;

    @InjectView(R.id.et_search)
    EditText searchText;

    SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_works);
        init();
    }

    private void init(){
        ButterKnife.inject(this);
        searchAdapter = new SearchAdapter(this);
        gridView.setAdapter(searchAdapter);
        gridView.setOnItemClickListener(this);
        searchText.setOnEditorActionListener(this);
        // The grid starts empty and fills when the keywords arrive; if the request fails, it stays
        // empty and no message is shown.
        AsyncTaskBuilder.createBuilder().
                setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return AdvertisementService.getAdvertisementKeyWords();
                    }
                }).
                setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isFlag()) {
                            List<String> list = (List<String>)result.getValue();
                            // The keywords are added straight to the adapter's own list, so the
                            // grid has to be told to redraw afterwards.
                            searchAdapter.getKeyWords().addAll(list);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                }).execute();
    }

    @OnClick(R.id.ib_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.ib_search)
    public void search(){
        String keyWord = searchText.getText().toString();
        Intent intent = new Intent(this, SearchActivity.class);
        // An empty box still opens the search screen, with an empty keyword.
        intent.putExtra("keyWord", keyWord);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        // Returns false even after searching, so the action is not marked as consumed and the
        // editor's default handling still runs.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the tapped position is cast to String and sent on as the keyword.
        String keyWord = (String)gridView.getItemAtPosition(position);
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("keyWord", keyWord);
        startActivity(intent);
    }
}
