package com.ralritro.mobile.activity;

import android.os.Bundle;

import com.ralritro.mobile.fragment.ArtistFragment;

/**
 * Tab 3 of the old MainActivity: the artist list, which ArtistFragment already is.
 */
public class ArtistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ArtistFragment())
                    .commit();
        }
    }
}
