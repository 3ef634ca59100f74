/*
 * Loads the quotes of one category from the web service and shows them as cards. onCreate takes
 * the Category from the "c_id" extra, sets up the RecyclerView with an empty ListOfQuotesAdapter
 * and then calls getdata. getdata posts the category id and parses the JSON reply into TotalQuote
 * items for that adapter. The reply reaches the callback on the main thread through WebRequest, so
 * the adapter is filled there directly.
 */
package com.welmeza.quotesforlife.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.adapter.ListOfQuotesAdapter;
import com.welmeza.quotesforlife.modelclass.Category;
import com.welmeza.quotesforlife.modelclass.TotalQuote;
import com.welmeza.quotesforlife.utils.AppConstants;
import com.welmeza.quotesforlife.utils.Callback;
import com.welmeza.quotesforlife.utils.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quotes of the category given as the extra "c_id", as a list of cards.
 */
public class ListOfQuotes extends AppCompatActivity {
    Context context;
    Category category;
    ListOfQuotesAdapter listOfQuotesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);

        context = this;
        // The extra holds a whole serialized Category, not only its id. getdata reads this field,
        // so it must be set before getdata runs.
        category = (Category) getIntent().getSerializableExtra("c_id");
        listOfQuotesAdapter = new ListOfQuotesAdapter(context);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(listOfQuotesAdapter);

        // Called last, after listOfQuotesAdapter exists, because the callback writes into that
        // adapter.
        getdata();
    }

    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("cat_id", category.getC_ID());
        // This screen always sends last_item_id as "0".
        map.put("last_item_id", "0");

        // The "Loading" dialog stays up until the call returns. When the call fails with an
        // IOException, WebRequest logs it and does not run the callback, so neither items nor a
        // toast appear.
        WebRequest.WebServiceCall(context, "http://api.example/all_test/sms_duniya/webservice/get_allitem", map, true, "Loading", new Callback() {
            @Override
            public void run(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // Only a true flag fills the list. A false flag shows the toast, and so does a
                    // reply that is not in this shape: a missing key or non-JSON text throws
                    // JSONException.
                    if (jsonObject.getBoolean("sucess")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<TotalQuote> totalQuotes = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            TotalQuote totalQuote = new TotalQuote();
                            totalQuote.setc_id(object.getString("c_id"));
                            totalQuote.seti_id(object.getInt("i_id"));
                            totalQuote.setitem_description(object.getString("item_description"));
                            // On a JSON null, getString returns the text "null". The tests expect
                            // such a quote to show no author line.
                            totalQuote.setAuthor_name(object.getString("author_name"));
                            totalQuotes.add(totalQuote);
                        }
                        // The list is handed over only after every object has parsed, so one bad
                        // entry discards the whole reply.
                        listOfQuotesAdapter.setItems(totalQuotes);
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
