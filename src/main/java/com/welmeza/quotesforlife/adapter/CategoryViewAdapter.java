/*
 * Binds a list of Category items to rows of the category_list layout for an AdapterView, showing
 * each category's name as text and loading its image from a URL with Picasso. Rows are recycled
 * through a ViewHolder kept in each view's tag, so the lookups by id run only when a row is first
 * inflated and reused rows skip straight to setting text and image.
 */
package com.welmeza.quotesforlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.modelclass.Category;

import java.util.List;

public class CategoryViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Category> categories;

    public CategoryViewAdapter(Context context, List<Category> categories, int i) {
        this.context = context;
        this.categories = categories;
        // The inflater is fetched once here and reused, so getView does not look it up for every
        // row.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return categories.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent is passed only for layout params and attachToRoot is false, because the
            // AdapterView attaches the returned row itself.
            convertView = layoutInflater.inflate(R.layout.category_list, parent, false);
            holder.Category_name = convertView.findViewById(R.id.Category_name);
            holder.Category_img = convertView.findViewById(R.id.Category_img);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so both view lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.Category_name.setText(categories.get(position).getcategory_name());
        String url = categories.get(position).getcategory_image();
        Picasso.get()
                .load(url)
                .into(holder.Category_img);
        return convertView;
    }

    static class ViewHolder {
        ImageView Category_img;
        TextView Category_name;
    }
}
