/*
 * Shows favourite quotes in a RecyclerView, one card per TotalQuote, with buttons to copy the
 * text, toggle the favourite flag in the local database, change the card colour and share the
 * quote as text or as a picture. The adapter keeps its own list, replaced by setItems or appended
 * to by addItems and addItem, each followed by a full refresh. Sharing as a picture runs takeSS,
 * then getLocalBitmapUri, whose result is stored in the uri field, then shareIt, which reads that
 * field, so these three must run in that order.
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

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to those lists don't
     * reach the screen until passed in again.
     */
    private List<TotalQuote> totalquotes = new ArrayList<>();
    private DBAdapter db;
    private ColorCycle colorcycle = new ColorCycle();
    /**
     * Set by the image share just before shareIt reads it; holds the last image written, or null
     * if writing failed.
     */
    private Uri uri;


    public FavouriteAdapter(Context context) {
        this.context = context;
        // One database helper per adapter; open and close wrap each write in the favourite toggle,
        // while isFav is called without them.
        db = new DBAdapter();
        db.Initialize(context);
    }

    public void setItems(List<TotalQuote> totalquotes) {
        // Cleared first so the list is replaced, unlike addItems, which appends.
        this.totalquotes.clear();
        this.totalquotes.addAll(totalquotes);
        notifyDataSetChanged();
    }

    public void addItems(List<TotalQuote> totalquotes) {
        this.totalquotes.addAll(totalquotes);
        notifyDataSetChanged();
    }

    public void addItem(TotalQuote totalquote) {
        this.totalquotes.add(totalquote);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listeners below capture this item and holder as finals, so each bind replaces the
        // listeners a recycled holder carried from its earlier item.
        final TotalQuote totalquote = totalquotes.get(position);

        final ViewHolder1 viewHolder1 = (ViewHolder1) holder;
        viewHolder1.tvquote.setText(totalquote.getitem_description());
        viewHolder1.tvAuthor.setText(String.format(" ~ %s",totalquote.getAuthor_name()));
        // The colour comes from the item, not the view, so a colour picked with the colour button
        // survives holder recycling.
        viewHolder1.rlShare.setBackgroundColor(totalquote.getColorCode());


        // The icon shows the stored state at bind time; the click handler checks the database
        // again instead of trusting the icon.
        if (db.isFav(totalquote.geti_id())) {
            viewHolder1.btnfav.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        } else {
            viewHolder1.btnfav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
        }

        viewHolder1.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the app name; the copied text is whatever
                // AppConstants.shareContent builds from the description.
                ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), AppConstants.shareContent(context, totalquote.getitem_description()));
                clipboard.setPrimaryClip(clip);

                AppConstants.showToast(context, "Copied!!!");
            }
        });

        viewHolder1.btnfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not yet a favourite inserts a row with the description and id; otherwise the row
                // is removed by the id turned into a string. The icon is flipped by hand because
                // no rebind happens here.
                if (!db.isFav(totalquote.geti_id())) {
                    String description = totalquote.getitem_description();
                    db.open();
                    db.insertFavItems(description, totalquote.geti_id());
                    db.close();
                    viewHolder1.btnfav.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                    AppConstants.showToast(context, "Added to favourite");

                } else {
                    db.open();
                    db.removeFromFavorite("" + totalquote.geti_id());
                    db.close();
                    viewHolder1.btnfav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);

                    AppConstants.showToast(context, "Remove from favourite");

                }
            }
        });

        viewHolder1.btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, offering the quote as text or as an image of
                // the card.
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.sharedialog);
                TextView tvText = dialog.findViewById(R.id.tvtext);
                TextView tvImage = dialog.findViewById(R.id.tvimage);

                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstants.shareApp(context, totalquote.getitem_description());
                        dialog.dismiss();
                    }
                });
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Captures rlShare, the coloured card area, so the picture carries the
                        // chosen background.
                        Bitmap b = takeSS(viewHolder1.rlShare);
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

        // The drawing cache is turned on only for this capture and turned off again once the copy
        // is made.
        view.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return b;
    }

    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Each share writes a new file in the app's own external Pictures folder, named
            // share_image_ plus the millisecond clock; files from earlier shares are not deleted
            // here.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The authority must match a FileProvider declared in the manifest with a path
            // covering this folder, or getUriForFile throws; the content URI lets the receiving
            // app read the file.
            bmpUri = FileProvider.getUriForFile(context, "com.welmeza.quotesforlife.fileprovider", file);

        } catch (IOException e) {
            // On an IOException only the stack trace is printed and null is returned, so the share
            // then carries a null stream.
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * On API 24 to 32, if the permission is missing it requests it (request code 1) and
     * returns false, so the current share does not happen. The context must be an Activity here,
     * or the cast throws. Below 24, and from 33, where the permission is never granted and the
     * app's own folder needs none, it always returns true.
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

        // When this returns false, the image file written just before stays on disk unshared and
        // only a toast is shown.
        if (isStoragePermissionGranted()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The text is sent alongside the image; whether a target app shows both is up to that
            // app.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n Get more...\nhttp://app.example/more");
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }else{
            AppConstants.showToast(context, "Permission required.");
        }
    }

    @Override
    public int getItemCount() {
        return totalquotes.size();
    }

    /**
     * Inner, non-static class, so the colour listener can reach the adapter's list, its colour
     * cycle and its notify methods.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        private TextView tvquote;
        private TextView tvAuthor;
        Button btnfav;
        Button btnshare;
        Button btnCopy;
        LinearLayout rlShare;
        Button btncolorchng;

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

            // Takes a colour from the adapter-wide colorcycle, paints the card at once, and writes
            // the colour into the item so the rebind started by notifyItemChanged sets the same
            // colour in onBindViewHolder.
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
