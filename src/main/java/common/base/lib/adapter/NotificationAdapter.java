/*
 * Binds a list of notification records to rows of the notification layout, one record per row in
 * list order.
 */
package common.base.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import godw.allp.aper.Articles.MsgArt;
import godw.allp.aper.R;

import java.util.List;

/** One row a notification: its date and time above its text. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    public Context context;
    /**
     * The adapter reads this list directly, so later changes to it appear only after RecyclerView
     * is notified of them.
     */
    public List<MsgArt.notificationdata> notifications;

    public NotificationAdapter(Context context, List<MsgArt.notificationdata> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The record is fetched once per bind, so both text views show the same entry.
        MsgArt.notificationdata item = notifications.get(position);
        holder.date.setText(item.getDatetime());
        holder.text.setText(item.getNotification());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list throws here.
        return notifications.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView date, text;

        public Holder(View view) {
            super(view);
            // The ids must name TextViews in the row layout, or these casts throw when the holder
            // is created.
            date = (TextView) view.findViewById(R.id.notdate);
            text = (TextView) view.findViewById(R.id.nottext);
        }
    }
}
