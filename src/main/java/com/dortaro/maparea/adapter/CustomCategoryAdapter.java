/*
 * Shows a list of modelclass items in a RecyclerView with one row_measure_list row per item. Each
 * row shows the item's getMeasurename in the name view and its getUnits in the area view.
 */
package com.dortaro.maparea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaro.maparea.R;
import com.dortaro.maparea.activity.modelclass;

import java.util.ArrayList;

public class CustomCategoryAdapter extends RecyclerView.Adapter<CustomCategoryAdapter.ItemHolder>  {


    ArrayList<modelclass> arrayList=new ArrayList<>();
    Context context;
    RecyclerView catRecView;

    /**
     * Keeps the caller's list itself rather than a copy, so rows show whatever that list holds
     * when they are bound.
     */
    public CustomCategoryAdapter(Context applicationContext, ArrayList<modelclass> modelclasses) {
        context=applicationContext;
        arrayList=modelclasses;
    }


    @Override
    public CustomCategoryAdapter.ItemHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // The inflater comes from the stored context's system service, so the context passed to
        // the constructor must be able to supply LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.row_measure_list, viewGroup, false);

        return new ItemHolder(layout);
    }




    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int position) {


        viewHolder.tvMeasureName.setText(arrayList.get(position).getMeasurename());
        // The area view gets the stored units string as it is, with no conversion and no label.
        viewHolder.tvArea.setText(arrayList.get(position).getUnits());
        viewHolder.tvMeasureName.setText(arrayList.get(position).getMeasurename());

    }


    public class ItemHolder extends RecyclerView.ViewHolder  {

        TextView tvMeasureName;
        TextView tvArea;

        public ItemHolder(View view) {
            super(view);
            tvMeasureName=view.findViewById(R.id.tv_measure_name);
            tvArea=view.findViewById(R.id.tv_area);

        }

    }


}
