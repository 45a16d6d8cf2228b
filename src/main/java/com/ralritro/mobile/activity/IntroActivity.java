/*
 * Edits one text value passed in the intent and hands it back to the caller. onCreate fills the
 * field, puts the cursor at the end and opens the keyboard; onClick closes the keyboard and
 * finishes, setting a result only for the done button.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralritro.mobile.R;

/**
 * Edits a work's intro for PublishWorkActivity, on InfoActivity's layout. Done returns RESULT_OK
 * with the text as "intro"; back returns nothing.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        editText = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_done).setOnClickListener(this);
        editText.setText(getIntent().getStringExtra("intro"));
        // Puts the cursor after the existing text so typing appends to it.
        editText.setSelection(editText.getText().length());
        toggleSoftInput(editText);
    }

    @Override
    public void onClick(View v) {
        hideSoftInput(v);
        if (v.getId() == R.id.ib_done) {
            Intent data = new Intent();
            data.putExtra("intro", editText.getText().toString());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
