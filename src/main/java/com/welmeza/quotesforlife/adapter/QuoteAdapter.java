/*
 * Pages through quotes in a ViewPager, one page per TotalQuote, showing each description parsed as
 * HTML. instantiateItem inflates a page, adds it to the container and returns the page view itself
 * as the key. isViewFromObject compares that key by identity, and destroyItem removes it again.
 */
package com.welmeza.quotesforlife.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.modelclass.TotalQuote;
import com.welmeza.quotesforlife.sqlite.DBAdapter;

import java.util.List;

public class QuoteAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Position of the most recently built page, starting at -1 before any page exists.
     */
    private int lastposition = -1;
    private DBAdapter db;

    private List<TotalQuote> totalquotes;

    public QuoteAdapter(List<TotalQuote> totalquotes, Context context) {
        this.totalquotes = totalquotes;
        this.context = context;
        db = new DBAdapter();
        db.Initialize(context);

    }


    @Override
    public int getCount() {
        return totalquotes.size();
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final TotalQuote totalquote = totalquotes.get(position);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then attached to the pager by the addView call below.
        View view = layoutInflater.inflate(R.layout.totalquote, null);

        TextView textView = view.findViewById(R.id.item_description);

        Button fav_btn = view.findViewById(R.id.fav_button);

        Button imgbtn = view.findViewById(R.id.shareimg);



        // FROM_HTML_MODE_LEGACY exists only from API 24; older versions use the one-argument form,
        // which parses in the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(totalquote.getitem_description(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(totalquote.getitem_description()));
        }



        container.addView(view);
        lastposition = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
