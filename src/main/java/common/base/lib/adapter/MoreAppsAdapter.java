package common.base.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import godw.allp.aper.Articles.Pattern;
import godw.allp.aper.R;

import java.util.List;

/** One grid cell an app: the launcher icon over the app's name. */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {
    public Context context;
    public List<Pattern> apps;

    public MoreAppsAdapter(Context context, List<Pattern> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(apps.get(position).app_name);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView name;

        public Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
