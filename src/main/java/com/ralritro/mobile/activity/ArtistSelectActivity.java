/*
 * Lets the user pick an artist from a list. The list shows previously picked artists when any are
 * stored, and otherwise the artist list from the shared config data. Typing filters the config
 * list by name prefix. Each pick is saved into a JSON map of name to value in a string cache and
 * returned to the caller as the "keyValue" extra with RESULT_OK. A footer row, present only while
 * history exists, wipes that history.
 */
package com.ralritro.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.ArtistSelectAdapter;
import com.ralritro.mobile.bean.ConfigDataItem;
import com.ralritro.mobile.bean.KeyValue;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

    @InjectView(R.id.et_search)
    EditText editText;

    @InjectView(R.id.list_view)
    ListView listView;

    private ArtistSelectAdapter artistSelectAdapter;

    private View footView;
    /**
     * historyKeyValues mirrors the cached history. serverKeyValues holds the config list and is
     * filled once in initData.
     */
    private List<KeyValue> historyKeyValues;
    private List<KeyValue> serverKeyValues;

    /**
     * Cache key under which the history JSON is written and cleared.
     */
    private final static String SEARCH_ARTIST_HISTORY = "searchArtistHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_select);
        init();
    }

    private void init() {
        ButterKnife.inject(this);
        artistSelectAdapter = new ArtistSelectAdapter(this);
        listView.setAdapter(artistSelectAdapter);
        listView.setOnItemClickListener(this);
        initData();
        editText.addTextChangedListener(this);
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        finish();
    }

    private void initData() {
        historyKeyValues = new ArrayList<>();
        serverKeyValues = new ArrayList<>();

        // The cached string is parsed into a map. If parsing gives null, the history simply stays
        // empty.
        Map<String, Object> map = JsonUtils.toMap(SystemUtils.readStringCache(this, SEARCH_ARTIST_HISTORY));

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                KeyValue keyValue = new KeyValue();
                keyValue.setKey(entry.getKey());
                keyValue.setValue(entry.getValue().toString());
                historyKeyValues.add(keyValue);
            }
        }

        List<ConfigDataItem> configDataItems = CQApplication.getSharedInstance().getConfigData().getArtistList();
        for (ConfigDataItem configDataItem : configDataItems) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(configDataItem.getName());
            keyValue.setValue(configDataItem.getValue());
            serverKeyValues.add(keyValue);
        }

        // History wins: config artists appear only when no history was stored.
        if (historyKeyValues.size() > 0) {
            artistSelectAdapter.getKeyValues().addAll(historyKeyValues);
        } else {
            artistSelectAdapter.getKeyValues().addAll(serverKeyValues);
        }
        artistSelectAdapter.notifyDataSetChanged();

        // The clear-history footer is added only when history exists, and it sits after the last
        // data row.
        if (historyKeyValues.size() > 0) {
            footView = LayoutInflater.from(this).inflate(R.layout.footer_history, null);
            listView.addFooterView(footView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer's position equals the number of data rows, so any position at or past that
        // size is a footer click. For example, with 3 history rows the footer is at position 3.
        if (position >= artistSelectAdapter.getKeyValues().size()) {
            //说明是点的是底部按钮
            //去掉按钮，清空历史，列表恢复到服务器的列表数据
            artistSelectAdapter.getKeyValues().clear();
            artistSelectAdapter.getKeyValues().addAll(serverKeyValues);
            artistSelectAdapter.notifyDataSetChanged();
            listView.removeFooterView(footView);
            historyKeyValues.clear();
            clearHistory();
        } else {
            KeyValue keyValue = (KeyValue) listView.getItemAtPosition(position);
            // The pick is appended to history, and the whole history is rewritten to the cache
            // before the result is set and the screen closes.
            addHistory(keyValue);

            Intent intent = new Intent();
            intent.putExtra("keyValue", keyValue);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every keystroke re-runs search with the box's full text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        search(editText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * An empty query restores history or the config list, as initData does. Otherwise it keeps
     * only config entries whose name starts with the text, case-sensitively, and never searches
     * history. When nothing matches, one entry holding the typed text as its key and no value is
     * shown, so free text can still be picked.
     */
    private void search(String s) {
        artistSelectAdapter.getKeyValues().clear();
        if (TextUtils.isEmpty(s)) {
            if (historyKeyValues.size() > 0) {
                artistSelectAdapter.getKeyValues().addAll(historyKeyValues);
            } else {
                artistSelectAdapter.getKeyValues().addAll(serverKeyValues);
            }
        } else { //search
            for (KeyValue keyValue : serverKeyValues) {
                if (keyValue.getKey().startsWith(s)) {
                    artistSelectAdapter.getKeyValues().add(keyValue);
                }
            }

            //没有匹配时加入输入内容本身
            if (artistSelectAdapter.getKeyValues().size() == 0) {
                KeyValue keyValue = new KeyValue();
                keyValue.setKey(s);
                artistSelectAdapter.getKeyValues().add(keyValue);
            }
        }
        artistSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the map from the whole history list. Names are the map keys, so picking the same
     * name twice leaves one cached entry with the last value.
     */
    private void addHistory(KeyValue keyValue) {
        Map<String, Object> map = new HashMap<>();
        historyKeyValues.add(keyValue);
        for (KeyValue k : historyKeyValues) {
            map.put(k.getKey(), k.getValue());
        }
        String history = JsonUtils.toString(map);
        SystemUtils.writeStringCache(this, SEARCH_ARTIST_HISTORY, history);
    }

    /**
     * Writes an empty JSON map instead of removing the key, so the next initData reads it back as
     * no history.
     */
    private void clearHistory() {
        Map<String, Object> map = new HashMap<>();
        String history = JsonUtils.toString(map);
        SystemUtils.writeStringCache(this, SEARCH_ARTIST_HISTORY, history);
    }

}
