/*
 * Shows a full-screen list backed by a CategoryAdapter, with a back button in the layout that
 * finishes the activity.
 */
package com.ralritro.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.CategoryAdapter;

/**
 * Every 题材 / 器形 / 工艺 name; CategoryAdapter draws the rows and opens the filtered search.
 */
public class CategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the two findViewById lookups below find nothing and the
        // calls on them fail.
        setContentView(R.layout.activity_category);
        ((ListView) findViewById(R.id.list_view)).setAdapter(new CategoryAdapter());
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
