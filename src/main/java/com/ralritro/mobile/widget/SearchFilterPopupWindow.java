/*
 * Shows a popup with a list of KeyValue options in which one entry is marked checked, starting
 * with the first. Tapping an entry notifies the CheckListener, marks that entry checked and closes
 * the popup. check(name) selects an entry by its key from code and notifies the listener the same
 * way, without closing anything. The adapter holds the checked state, and the popup only forwards
 * indexes to it.
 */
package com.ralritro.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.SearchFilterAdapter;
import com.ralritro.mobile.bean.KeyValue;
import com.ralritro.mobile.util.SystemUtils;

import java.util.List;

public class SearchFilterPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<KeyValue> keyValues;
    private SearchFilterAdapter searchFilterAdapter;
    private CheckListener checkListener;
    public SearchFilterPopupWindow(Context context,List<KeyValue> keyValues){
        super(context);
        this.keyValues = keyValues;
        // The pop_filter layout's root view must itself be a ListView, because it is cast and then
        // used as the popup's whole content.
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.pop_filter,null);
        searchFilterAdapter = new SearchFilterAdapter(context,keyValues);
        listView.setAdapter(searchFilterAdapter);
        // The first option starts checked. No listener is set yet at this point, so nothing is
        // notified.
        searchFilterAdapter.setChecked(0);
        listView.setOnItemClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 400 dp, converted to pixels for this screen.
        setHeight(SystemUtils.dip2px(context, 400.0F));
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (checkListener != null){
            // The listener is called before the adapter's checked entry changes, so it receives
            // the new entry and its position.
            checkListener.check(this,keyValues.get(position),position);
        }
        searchFilterAdapter.setChecked(position);
        dismiss();
    }
    /**
     * Looks for the first option whose key equals name. With no match, nothing changes and the
     * listener is not called.
     */
    public void check(String name){
        for (int i = 0;i<keyValues.size();i++){
            KeyValue keyValue = keyValues.get(i);
            if (keyValue.getKey().equals(name)){
                searchFilterAdapter.setChecked(i);
                if (checkListener != null)
                    checkListener.check(this,keyValue,i);
                break;
            }
        }
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * The popup is passed along so that one listener can serve several filter popups.
     */
    public  interface CheckListener{
        void  check(SearchFilterPopupWindow popupWindow,KeyValue keyValue,int pos);
    }
}
