/*
 * Shows a ranked list of User entries as Android list rows. getView looks up the item for a
 * position in m_ListView and hands it to getLayout. getLayout inflates R.layout.item_mau only when
 * no recycled row is passed in, and keeps the row's four child views in a ViewHolder stored as the
 * row's tag. It then fills in the name, the score, and a rank label, icon and colour chosen by
 * position. getCount and getItem also read m_ListView, so after setListView every later call works
 * on the new list.
 */
package zennerix.nhanh.chop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zennerix.nhanh.chop.R;
import zennerix.nhanh.chop.model.User;

import java.util.ArrayList;

public class UserAdapter extends ArrayAdapter<User> {
    /**
     * The list that getCount, getItem and getView read, rather than the list held by ArrayAdapter.
     */
    ArrayList<User> m_ListView;
    protected LayoutInflater m_Inflater;
    int m_SourceOfView;
    ArrayList<String> lstBookMask;
    String type;

    public UserAdapter(Context context, int resource, ArrayList<User> items) {
        super(context, resource, items);
        this.m_ListView = items;
        m_Inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lstBookMask = lstBookMask;
        this.type = type;
    }


    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvItemTop;
        TextView tvItemName;
        TextView tvItemScore;
        ImageView ivItemAva;
    }

    public View getLayout(Object item, View convertView, int position){
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = m_Inflater.inflate(R.layout.item_mau, null);
            holder.tvItemTop = (TextView) v
                    .findViewById(R.id.tvItemTop);
            holder.ivItemAva = (ImageView) v
                    .findViewById(R.id.ivItemAvata);
            holder.tvItemName = (TextView) v
                    .findViewById(R.id.tvItemTitle);
            holder.tvItemScore = (TextView) v
                    .findViewById(R.id.tvItemScore);
            v.setTag(holder);
        } else {
            // A recycled convertView must be a row built by this method, or the cast of its tag
            // fails and getView's catch returns the row unchanged.
            holder = (ViewHolder) v.getTag();
        }

        User m = (User) item;
        holder.tvItemName.setText(m.getName());
        holder.tvItemScore.setText("Điểm số:" +m.getScore());

        // Every branch sets the icon, both text colours and the rank text, because a recycled row
        // still shows whatever the last position it drew set.
        if (position == 0) {
            holder.ivItemAva.setImageResource(R.drawable.btn_rank);
            holder.tvItemName.setTextColor(Color.parseColor("#C13D05"));
            holder.tvItemTop.setTextColor(Color.parseColor("#C13D05"));
            holder.tvItemTop.setText("1st");
        } else if (position == 1) {
            holder.ivItemAva.setImageResource(R.drawable.e_16);
            holder.tvItemName.setTextColor(Color.parseColor("#06B206"));
            holder.tvItemTop.setTextColor(Color.parseColor("#06B206"));
            holder.tvItemTop.setText("2nd");
        } else if (position == 2) {
            holder.ivItemAva.setImageResource(R.drawable.e_17);
            holder.tvItemName.setTextColor(Color.parseColor("#E80AD9"));
            holder.tvItemTop.setTextColor(Color.parseColor("#E80AD9"));
            holder.tvItemTop.setText("3rd");
        } else if (position >= 3 && position < 10) {
            holder.ivItemAva.setImageResource(R.drawable.e_17);
            holder.tvItemName.setTextColor(Color.parseColor("#000000"));
            holder.tvItemTop.setTextColor(Color.parseColor("#000000"));
            holder.tvItemTop.setText((position +1) + "th");
        } else {
            holder.ivItemAva.setImageResource(R.drawable.e_1);
            holder.tvItemName.setTextColor(Color.parseColor("#1C1B1B"));
            holder.tvItemTop.setTextColor(Color.parseColor("#1C1B1B"));
            holder.tvItemTop.setText(""+(position + 1));
        }

        return v;
    }

    public ArrayList<User> getData() {
        ArrayList<User> listOfData = new ArrayList<User>();
        return listOfData;
    }

    @Override
    public int getCount() {
        return m_ListView.size();
    }

    @Override
    public User getItem(int position) {
        return m_ListView.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ArrayList<User> getListView() {
        return m_ListView;
    }

    /**
     * Later getCount, getItem and getView calls read the list passed in here.
     */
    public void setListView(ArrayList<User> listView) {
        this.m_ListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = convertView;
        try {
            // A position outside m_ListView throws here and ends in the catch below.
            returnView = getLayout(m_ListView.get(position), convertView,
                    position);
        } catch (Exception e) {
            // on failure the recycled view is returned unchanged
        }
        return returnView;
    }
}
