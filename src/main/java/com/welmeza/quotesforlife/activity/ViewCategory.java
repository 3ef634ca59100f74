/*
 * Fetches the quote categories from the web service, lists them and routes taps onward. The int
 * extra "from" picks the screen a tapped category opens: 0, also the default when the extra is
 * absent, opens GetAllItem, and anything else opens ListOfQuotes. Either screen receives the
 * tapped Category as "c_id". The quote-list button starts this same activity again with "from" set
 * to 1, and the favourites button opens FavouriteQuotes. getdata fills the shared categories list
 * from the reply and only then sets the ListView's adapter.
 */
package com.welmeza.quotesforlife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.adapter.CategoryViewAdapter;
import com.welmeza.quotesforlife.modelclass.Category;
import com.welmeza.quotesforlife.utils.AppConstants;
import com.welmeza.quotesforlife.utils.Callback;
import com.welmeza.quotesforlife.utils.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories. A tap on one opens its quote pager when "from" is 0, its quote list when 1.
 */
public class ViewCategory extends AppCompatActivity {
    Context context;
    ListView listView;
    /**
     * Filled by getdata's callback in reply order. The click listener indexes it by row position,
     * so rows and list entries must stay in the same order.
     */
    List<Category> categories = new ArrayList<>();
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_category);

        context = this;
        // Only 0 is tested below, so any other value leads to ListOfQuotes.
        from = getIntent().getIntExtra("from", 0);
        listView = findViewById(R.id.categoryList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with from 0, tapping row 1 (id "2" in the tests) starts GetAllItem
                // carrying that Category.
                Intent intent = new Intent(context, from == 0 ? GetAllItem.class : ListOfQuotes.class);
                intent.putExtra("c_id", categories.get(position));
                startActivity(intent);
            }
        });

        findViewById(R.id.btnFavourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FavouriteQuotes.class));
            }
        });

        findViewById(R.id.btnQuoteList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance of this same screen, differing only in from = 1, so taps there
                // open the quote list instead of the pager.
                Intent intent = new Intent(context, ViewCategory.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });

        getdata();
    }

    public void getdata() {
        // No parameters are posted; the empty map yields an empty form body.
        WebRequest.WebServiceCall(context, "http://api.example/all_test/sms_duniya/webservice/get_category", new HashMap<String, String>(), true, "Loading", new Callback() {
            @Override
            public void run(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getBoolean("sucess")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each entry is appended in reply order, so a three-item reply gives row
                        // positions 0, 1 and 2.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Category category = new Category();
                            category.setC_ID(object.getString("c_id"));
                            category.setcategory_name(object.getString("category_name"));
                            category.setcategory_image(object.getString("category_image"));
                            categories.add(category);
                        }
                        // The adapter is created only after parsing is complete, so all rows
                        // appear at once. from is passed on to it as well.
                        listView.setAdapter(new CategoryViewAdapter(context, categories, from));
                    } else {
                        AppConstants.showToast(context, "Something went wrong. Try Again!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppConstants.showToast(context, "Something went wrong. Try Again!");
                }
            }
        });
    }
}
