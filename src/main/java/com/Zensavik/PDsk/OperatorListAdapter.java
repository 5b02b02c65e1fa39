/*
 * Turns OperatorModel entries into list rows that show a name and an image, and reuses inflated
 * rows through a ViewHolder kept in each row's tag. Every time a row is bound, it plays an entry
 * animation that depends on whether its position is below or above the previously bound row, which
 * lastPosition remembers.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class OperatorListAdapter extends ArrayAdapter<OperatorModel> {
    Context context;
    ArrayList<OperatorModel> myModels;
    LayoutInflater inflater;
    /**
     * Starting at -1 makes the first bound row, position 0, count as moving down, so it uses
     * up_from_bottom.
     */
    private int lastPosition = -1;

    public OperatorListAdapter(ArrayList<OperatorModel> myModels, Context context) {
        super(context, R.layout.operator_list_item, myModels);
        this.myModels = myModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the same list that was handed to the superclass, so getItem and getCount agree.
        return myModels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperatorModel myModel = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.operator_list_item, parent, false);
            viewHolder.operatorTv = (TextView) convertView.findViewById(R.id.list_tv);
            viewHolder.operatorImg = (ImageView) convertView.findViewById(R.id.list_dp);

            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // For example, binding position 5 after position 4 while scrolling down plays
        // up_from_bottom, and binding 3 after 5 while scrolling back plays down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;

        viewHolder.operatorTv.setText(myModel.getName());
        viewHolder.operatorImg.setImageResource(myModel.getImg());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    private static class ViewHolder {
        TextView operatorTv;
        ImageView operatorImg;
    }
}
