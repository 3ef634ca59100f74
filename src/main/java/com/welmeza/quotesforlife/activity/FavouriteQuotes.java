/*
 * Shows the favourite quotes stored in SQLite as a list of cards. onCreate reads every stored row
 * through DBAdapter, hands the rows to a FavouriteAdapter and attaches that adapter to the
 * layout's RecyclerView.
 */
package com.welmeza.quotesforlife.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.adapter.FavouriteAdapter;
import com.welmeza.quotesforlife.sqlite.DBAdapter;

/**
 * The quotes kept as favourites.
 */
public class FavouriteQuotes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);

        DBAdapter db = new DBAdapter();
        db.Initialize(this);
        FavouriteAdapter favouriteAdapter = new FavouriteAdapter(this);
        // getFavItems opens a readable database itself, so no open() call is needed here. The rows
        // arrive ordered by item id.
        favouriteAdapter.setItems(db.getFavItems());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(favouriteAdapter);
    }
}
