/*
 * Binds a list of app entries to grid cells. The name is shown at once, and each logo is loaded
 * from its URL on the shared ApiClient thread pool. The decoded bitmap is posted back to the main
 * thread, where the URL kept as the image view's tag tells whether the cell still shows the same
 * app before the bitmap is set. Nothing is cached, so every bind downloads the logo again.
 */
package common.base.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.base.lib.util.ApiClient;

import godw.allp.aper.Articles.Pattern;
import godw.allp.aper.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** One grid cell an app: its logo, loaded from the logo URL, over its name. */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {
    public Context context;
    public List<Pattern> apps;
    /**
     * Main-looper handler, since views may only be changed on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MoreAppsAdapter(Context context, List<Pattern> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Captured as final so the background task and the later tag check use the same URL.
        final String logo = apps.get(position).getAppLogo();
        holder.name.setText(apps.get(position).app_name);
        // the launcher icon stays while the logo loads, and when it fails
        holder.logo.setImageResource(R.mipmap.ic_launcher);
        // The tag records which logo this view is waiting for; a later bind of the same holder
        // overwrites it.
        holder.logo.setTag(logo);
        ApiClient.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, because Android refuses network reads on the main thread.
                final Bitmap bitmap = load(logo);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the cell may show another app by now
                        if (bitmap != null && logo.equals(holder.logo.getTag())) {
                            holder.logo.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Any failure, whether a bad URL, an I/O error or undecodable data, ends as null. The caller
     * then keeps the launcher icon.
     */
    public static Bitmap load(String url) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;

        public Holder(View view) {
            super(view);
            logo = view.findViewById(R.id.applogo);
            name = view.findViewById(R.id.appname);
        }
    }
}
