/*
 * Shows a list of quotes in a RecyclerView with the same card actions as the favourites list:
 * copy, a favourite toggle kept in the local database, colour change, and share as text or image.
 * setItems replaces the adapter's own copy of the list and refreshes everything. A card hides the
 * author line when the name is empty or the literal text "null". The image share runs takeSS,
 * getLocalBitmapUri and shareIt in that order, passing the picture's URI through the uri field.
 */
package com.welmeza.quotesforlife.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeza.quotesforlife.ColorCycle;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.modelclass.TotalQuote;
import com.welmeza.quotesforlife.sqlite.DBAdapter;
import com.welmeza.quotesforlife.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListOfQuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Private copy filled only through setItems; getItemCount and binding read from it.
     */
    private List<TotalQuote> totalquotes = new ArrayList<>();
    private DBAdapter db;
    private ColorCycle colorcycle = new ColorCycle();
    /**
     * Last image URI written by the share path; null when writing the file failed.
     */
    private Uri uri;

    public ListOfQuotesAdapter(Context context) {
        this.context = context;
        // The helper is initialised here, before any isFav call made during binding.
        db = new DBAdapter();
        db.Initialize(context);
    }

    public void setItems(List<TotalQuote> totalquotes) {
        this.totalquotes.clear();
        this.totalquotes.addAll(totalquotes);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TotalQuote quote = totalquotes.get(position);

        final ViewHolder1 viewHolder = (ViewHolder1) holder;
        viewHolder.tvquote.setText(quote.getitem_description());
        // getAuthor_name must not return null, since equals is called on it. The literal string
        // "null" is checked too, so an author stored as "null" hides the line just as "" does.
        if (quote.getAuthor_name().equals("null") || quote.getAuthor_name().equals("")) {
            viewHolder.tvAuthor.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled holder may have been hidden by
            // an earlier item without an author.
            viewHolder.tvAuthor.setVisibility(View.VISIBLE);
            viewHolder.tvAuthor.setText(String.format(" ~ %s", quote.getAuthor_name()));
        }

        // The background is read from the item, so a colour chosen earlier is kept when the holder
        // is reused.
        viewHolder.rlShare.setBackgroundColor(quote.getColorCode());


        // The favourite flag is read straight from the database on every bind, so a rebound row
        // matches changes made elsewhere.
        if (db.isFav(quote.geti_id())) {
            viewHolder.btnfav.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        } else {
            viewHolder.btnfav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
        }

        viewHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text produced by AppConstants.shareContent, labelled with the app
                // name.
                ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), AppConstants.shareContent(context, quote.getitem_description()));
                clipboard.setPrimaryClip(clip);

                AppConstants.showToast(context, "Copied!!!");
            }
        });

        viewHolder.btnfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The database is queried again on click. Inserting uses the description plus the
                // id, while removing uses only the id as a string. The database is opened and
                // closed around each write, and the icon is updated directly without a rebind.
                if (!db.isFav(quote.geti_id())) {
                    String description = quote.getitem_description();
                    db.open();
                    db.insertFavItems(description, quote.geti_id());
                    db.close();
                    viewHolder.btnfav.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                    AppConstants.showToast(context, "Added to favourite");

                } else {
                    db.open();
                    db.removeFromFavorite("" + quote.geti_id());
                    db.close();
                    viewHolder.btnfav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);

                    AppConstants.showToast(context, "Remove from favourite");

                }
            }
        });

        viewHolder.btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two choices: tvtext shares the description through AppConstants.shareApp, and
                // tvimage shares a picture of the card. Both dismiss the dialog after acting.
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.sharedialog);
                TextView tvText = dialog.findViewById(R.id.tvtext);
                TextView tvImage = dialog.findViewById(R.id.tvimage);

                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstants.shareApp(context, quote.getitem_description());
                        dialog.dismiss();
                    }
                });
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The URI is stored in the field before shareIt reads it; swapping these
                        // calls would share the previous image or null.
                        Bitmap b = takeSS(viewHolder.rlShare);
                        uri = getLocalBitmapUri(b);
                        shareIt();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private Bitmap takeSS(View view) {

        view.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);


        return b;
    }

    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // App-specific external Pictures folder, with a file name made unique per share by the
            // millisecond clock; files from earlier shares are not deleted here.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // FileProvider turns the file into a content URI under this authority, which must be
            // declared in the manifest with a path covering this folder, or getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(context, "com.welmeza.quotesforlife.fileprovider", file);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * When the permission is missing on API 24 to 32, it requests it and returns false. The
     * user must tap share again after granting. This needs the context to be an Activity. From 33
     * the permission is never granted and the app's own folder needs none, so it returns true.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    private void shareIt() {
        // With the permission missing, the image file has already been written but is not shared;
        // only a toast is shown.
        if (isStoragePermissionGranted()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n Get more...\nhttp://app.example/more");
            // createChooser always shows the system app picker with this title, instead of going
            // straight to a remembered default app.
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            AppConstants.showToast(context, "Permission required.");
        }
    }

    @Override
    public int getItemCount() {
        return totalquotes.size();
    }

    /**
     * Non-static inner class, so the colour listener can use the adapter's list, colorcycle and
     * notifyItemChanged.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        private TextView tvquote, tvAuthor;
        Button btnfav;
        LinearLayout rlShare;
        Button btnshare, btnCopy, btncolorchng;


        ViewHolder1(View view) {
            super(view);
            rlMain = view.findViewById(R.id.rlMain);
            tvquote = view.findViewById(R.id.item_description);
            tvAuthor = view.findViewById(R.id.tvAuthor);
            btnfav = view.findViewById(R.id.fav_button);
            rlShare = view.findViewById(R.id.rlShare);
            btnshare = view.findViewById(R.id.shareimg);
            btnCopy = view.findViewById(R.id.btnCopy);
            btncolorchng = view.findViewById(R.id.color_chng);

            // The colour is stored into the item at getAdapterPosition, then notifyItemChanged
            // rebinds it and onBindViewHolder reads it back from the item; painting rlShare first
            // shows the change at once.
            btncolorchng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int colorCode = colorcycle.getColor();
                    rlShare.setBackgroundColor(colorCode);
                    totalquotes.get(getAdapterPosition()).setColorCode(colorCode);
                    notifyItemChanged(getAdapterPosition());


                }
            });


        }

    }
}
