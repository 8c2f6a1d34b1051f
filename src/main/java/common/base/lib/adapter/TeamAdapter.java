/*
 * Feeds team member records to a ListView through BaseAdapter. It inflates the team row layout
 * only when no recycled view is offered, then fills the row's name and contact fields.
 */
package common.base.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import godw.allp.aper.Articles.Pattern;
import godw.allp.aper.R;

import java.util.List;

/** One row a team member: name and contact. */
public class TeamAdapter extends BaseAdapter {
    public Context context;
    public List<Pattern> members;

    public TeamAdapter(Context context, List<Pattern> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a member only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView saves an inflation. No holder is kept, so the text views are looked
        // up again on every call.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_team, parent, false);
        ((TextView) view.findViewById(R.id.teamname)).setText(members.get(position).getName());
        ((TextView) view.findViewById(R.id.teamcontact)).setText(members.get(position).contact);
        return view;
    }
}
