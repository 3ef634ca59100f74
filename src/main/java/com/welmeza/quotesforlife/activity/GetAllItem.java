/*
 * Shows the quotes of one category as swipeable pages fetched from a web service, with
 * previous/next buttons, a favourite toggle stored in the local database, tap-to-recolour and
 * sharing the visible page as an image. onCreate wires the views and listeners, then calls
 * getdata, whose callback fills totalQuotes, installs the adapter and fires the page listener by
 * hand for the first page. totalQuotes is shared with the page listener, which indexes it by
 * position. The share button sets the uri field before shareIt reads it, so that order must be
 * kept.
 */
package com.welmeza.quotesforlife.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.welmeza.quotesforlife.ColorCycle;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.adapter.QuoteAdapter;
import com.welmeza.quotesforlife.modelclass.Category;
import com.welmeza.quotesforlife.modelclass.TotalQuote;
import com.welmeza.quotesforlife.sqlite.DBAdapter;
import com.welmeza.quotesforlife.utils.AppConstants;
import com.welmeza.quotesforlife.utils.Callback;
import com.welmeza.quotesforlife.utils.WebRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllItem extends AppCompatActivity {
    Category category;
    private ViewPager viewPager;
    List<TotalQuote> totalQuotes;
    private QuoteAdapter quoteAdapter;
    Button btnnext,btnprv, btnfav,btnshare;
    RelativeLayout relativeLayout;
    LinearLayout linear;
    int pagenum=0;
    Context context;
    DBAdapter db;
    int[] bgImages;
    Uri uri;
    File file;
    private ColorCycle colorcycle = new ColorCycle();

    /**
     * Draws the view onto a new ARGB_8888 bitmap of the given size. Bitmap.createBitmap throws
     * IllegalArgumentException when width or height is 0, which is what a pager reports before it
     * has been laid out.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_item);

        context = this;
        db = new DBAdapter();
        db.Initialize(context);

        bgImages = new int[]{R.drawable.images, R.drawable.star};

        relativeLayout = findViewById(R.id.allItemLayout);
        linear = findViewById(R.id.linear);
        totalQuotes = new ArrayList<>();
        // The launching intent must carry a Category under "c_id". getdata dereferences it at
        // once, so a missing extra ends in a NullPointerException.
        category = (Category) getIntent().getSerializableExtra("c_id");
        viewPager = findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnprv = findViewById(R.id.btnprv);
        btnnext = findViewById(R.id.btnnxt);
        btnfav = findViewById(R.id.fav_button);
        btnshare = findViewById(R.id.shareimg);

        btnprv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On page 0 this asks for page -1. ViewPager.setCurrentItem clamps the index into
                // the adapter's range, and it ignores the call while no adapter is set.
                viewPager.setCurrentItem(getItem(-1), true);
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(getItem(+1), true);
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the pager at its current on-screen size, so the shared image includes
                // the background colour chosen by tapping.
                Bitmap bitmap = loadBitmapFromView(viewPager,viewPager.getWidth(),viewPager.getHeight());
                // Kept in a field rather than passed along because shareIt reads uri. It is null
                // when getLocalBitmapUri could not write the file.
                uri = getLocalBitmapUri(bitmap);
                shareIt();
            }

        });

        View.OnClickListener colorClickListener = new View.OnClickListener() {
            public void onClick(final View v) {

                // Each tap takes the next value from colorcycle and paints the whole pager
                // background with it.
                int color = colorcycle.getColor();
                Log.e("color"," "+color);

                viewPager.setBackgroundColor(color);
            }
        };
        viewPager.setOnClickListener(colorClickListener);


        getdata();
    }


    /**
     * Adds the offset to the current index without bounds checks. For example, current 4 with +1
     * gives 5, and current 0 with -1 gives -1; clamping is left to setCurrentItem.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    public Bitmap takeScreenshot() {
        View root = findViewById(R.id.pager);
        root.setDrawingCacheEnabled(true);
        ViewPager view = findViewById(R.id.pager);
        view.setBackgroundColor(getResources().getColor(R.color.white) );
        int totalHeight = view.getChildAt(0).getHeight();
        int totalWidth = view.getChildAt(0).getWidth();
        view.layout(0, 0, totalWidth, totalHeight);
        view.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(root.getDrawingCache());
        root.setDrawingCacheEnabled(false);
        return b;

    }

    /**
     * Writes the bitmap as a PNG into the app's own pictures folder on external storage, named
     * with the current millisecond time so each share makes a new file. It returns a content URI
     * from FileProvider, or null on IOException. PNG is lossless, so the quality value 90 has no
     * effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority string must match a FileProvider declared for this app, and the file
            // must lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            bmpUri = FileProvider.getUriForFile(context, "com.welmeza.quotesforlife.fileprovider", file);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private void shareIt() {
        // When permission is missing, isStoragePermissionGranted starts the system request and
        // returns false straight away. The chooser is not opened, so the user has to tap share
        // again after granting.
        if (isStoragePermissionGranted()) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else {
            AppConstants.showToast(context, "Permission required.");
        }
    }

    public boolean isStoragePermissionGranted() {
        // Only API 24 to 32 check WRITE_EXTERNAL_STORAGE. A missing grant starts a request with
        // code 1, and the answer is not awaited here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //below API 24, and from 33 where it is never granted and the app's own folder needs none, it is treated as granted
            return true;
        }
    }

    /**
     * onPageSelected indexes totalQuotes by position, so it must only run once the list holds the
     * adapter's data.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            final TotalQuote totalQuote = totalQuotes.get(position);
            // The heart icon is set from the database state of this page's item id, so it stays
            // right when swiping back to a page toggled earlier.
            if (db.isFav(totalQuote.geti_id())) {
                Log.e("fav", " " + db.isFav(totalQuote.geti_id()));
                btnfav.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
            } else {
                btnfav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
            }

            // A fresh click listener is bound on every page change so that it captures this page's
            // quote. It rechecks isFav on every click, so repeated taps alternate between adding
            // and removing.
            btnfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!db.isFav(totalQuote.geti_id())) {
                        String str = totalQuote.getitem_description();
                        db.open();
                        // The favourite row stores the quote text alongside its id.
                        db.insertFavItems(str, totalQuote.geti_id());
                        db.close();
                        btnfav.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        AppConstants.showToast(context, "Added to favourite");

                    } else {
                        db.open();
                        // The removal call takes the id as a string, so the int is concatenated
                        // onto "".
                        db.removeFromFavorite("" + totalQuote.geti_id());
                        db.close();
                        btnfav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
                        AppConstants.showToast(context, "Remove from favourite");
                    }
                }
            });


        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Posts cat_id and last_item_id "0", then parses the reply in the callback. For example,
     * {"sucess":true,"data":[{"c_id":"3","i_id":7,"item_description":"Be kind"}]} yields one
     * TotalQuote with id 7. A false "sucess" flag, or any missing key, shows the error toast.
     */
    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("cat_id", category.getC_ID());
        map.put("last_item_id", "0");

        WebRequest.WebServiceCall(context, "http://api.example/all_test/sms_duniya/webservice/get_allitem", map, false, "", new Callback() {
            @Override
            public void run(Object o) {
                String response = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean sucess = jsonObject.getBoolean("sucess");
                    if (sucess) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Items are appended to totalQuotes and never cleared, so a second call
                        // would add duplicates. A JSONException part-way leaves the earlier items
                        // in the list, but no adapter is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TotalQuote totalQuote = new TotalQuote();
                            // getString returns the element's JSON text, which is then parsed
                            // again, so each element must be an object or a string holding one.
                            JSONObject object = new JSONObject(jsonArray.getString(i));
                            totalQuote.setc_id(object.getString("c_id"));
                            totalQuote.seti_id(object.getInt("i_id"));
                            totalQuote.setitem_description(object.getString("item_description"));

                            totalQuotes.add(totalQuote);
                        }

                        quoteAdapter = new QuoteAdapter(totalQuotes, GetAllItem.this);
                        viewPager.setAdapter(quoteAdapter);
                        if (!totalQuotes.isEmpty()) {
                            // ViewPager does not report its initial page to listeners, so the
                            // favourite button would stay unset without this call. The guard
                            // matters because get(0) on an empty list throws.
                            viewPagerPageChangeListener.onPageSelected(viewPager.getCurrentItem());
                        }
                        // Zero margin and padding let each page fill the pager edge to edge.
                        viewPager.setPageMargin(0);
                        viewPager.setClipToPadding(false);
                        viewPager.setPadding(0, 0, 0, 0);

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

    /**
     * Scans the pager's children and reads each page's position through reflection. It returns the
     * non-decor child whose position equals the current item, or null when none matches or the
     * reflection fails.
     */
    View getCurrentView(ViewPager viewPager) {

        try {
            final int currentPosition = viewPager.getCurrentItem();
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                final View child = viewPager.getChildAt(i);
                final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
                // the page position is a private field of ViewPager.LayoutParams
                Field f = layoutParams.getClass().getDeclaredField("position"); //NoSuchFieldException
                f.setAccessible(true);
                int position = (Integer) f.get(layoutParams); //IllegalArgumentException
                if (!layoutParams.isDecor && currentPosition == position) {
                    return child;
                }
            }
        } catch (NoSuchFieldException e) {
            Log.e("aa", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("bb", e.toString());
        } catch (IllegalAccessException e) {
            Log.e("cc", e.toString());
        }
        return null;
    }
}
