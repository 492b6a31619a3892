/*
 * Lists saved measures from a database cursor in a RecyclerView. Each row shows the measure name
 * and its value, shown as an area or a distance in the unit chosen in PreferenceManager. Binding
 * and clicks share one cursor, so both move it to the row in question before reading columns. A
 * tap passes that row's id to the hosting DroidSavedMeasureListActivity. changeCursor swaps the
 * cursor and refreshes every row.
 */
package com.dortaro.maparea.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.maparea.R;
import com.dortaro.maparea.activity.DroidSavedMeasureListActivity;
import com.dortaro.maparea.map.Mathematics;
import com.dortaro.maparea.utils.PreferenceManager;

public class DroidMeasureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    Cursor myCursor;
    /**
     * Cached row count that getItemCount returns, so it changes only when the constructor or
     * changeCursor calls getCount again.
     */
    int cursorlength;
    private Context aContext;



    public DroidMeasureListAdapter(Context aContext, Cursor cursor) {
        this.aContext = aContext;
        this.myCursor = cursor;
        cursorlength = myCursor.getCount();
        notifyDataSetChanged();

    }

    public void changeCursor(Cursor cursor){

        this.myCursor = cursor;
        cursorlength = myCursor.getCount();
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(aContext).inflate(R.layout.row_measure_list, parent, false);
        final CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(itemView);
        cellFeedViewHolder.llRowMeasure=(LinearLayout) itemView.findViewById(R.id.ll_row_measure);
        // The adapter is the single click listener for every row, and onClick tells the rows apart
        // by the position tag set during binding.
        cellFeedViewHolder.llRowMeasure.setOnClickListener(this);
        cellFeedViewHolder.tvMeasureName=(TextView) itemView.findViewById(R.id.tv_measure_name);
        cellFeedViewHolder.tvArea=(TextView) itemView.findViewById(R.id.tv_area);
        return cellFeedViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDefaultFeedItem(position, (CellFeedViewHolder) holder);
    }


    @Override
    public int getItemCount() {
        return cursorlength;
    }

    private void bindDefaultFeedItem(final int position,CellFeedViewHolder holder) {

        // The cursor is shared by all rows and by onClick, so it must be moved to this row before
        // any column is read.
        myCursor.moveToPosition(position);
        holder.tvMeasureName.setText(""+myCursor.getString(1));

        // Column 3 holds the measure type: 1 shows column 5 as an area, 2 shows it as a distance,
        // and any other value leaves tvArea untouched. Both columns are parsed from text, so a
        // non-numeric value throws NumberFormatException.
        if (Integer.parseInt(myCursor.getString(3)) == 1) {
            setAreaText(holder.tvArea,Double.parseDouble(myCursor.getString(5)));
        }else if (Integer.parseInt(myCursor.getString(3)) == 2) {
           setDistanceText(holder.tvArea, Double.parseDouble(myCursor.getString(5))) ;
        }


        // Alternates row colours: position 0 is light grey, position 1 transparent, position 2
        // grey again, and so on.
        if (position % 2 == 0) {
            holder.llRowMeasure.setBackgroundColor(Color.parseColor("#f6f6f6"));
        } else {
            holder.llRowMeasure.setBackgroundColor(Color.TRANSPARENT);
        }
        // Stores the position as a string tag so onClick can find this row's record. Rebinding a
        // recycled view overwrites the tag.
        holder.llRowMeasure.setTag(""+position);
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ll_row_measure){
            // Parses back the tag written during binding, moves the cursor there and passes column
            // 0, the measure id, to the activity. aContext must be a
            // DroidSavedMeasureListActivity, or the cast throws ClassCastException.
            myCursor.moveToPosition(Integer.parseInt(""+v.getTag()));
            ((DroidSavedMeasureListActivity)aContext).ViewSavedMeasure(Integer.parseInt(myCursor.getString(0)));
        }
    }


    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRowMeasure;
        TextView tvMeasureName,tvArea;

        public CellFeedViewHolder(View view) {
            super(view);

        }
    }

    private void bindLoadingFeedItem( CellFeedViewHolder holder) {

    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;

    }

    /**
     * Formats a value in square meters for the area unit named in PreferenceManager. For example,
     * 1500.0 with "square meter" gives "Area: 1500.0 m²". A preference matching none of the seven
     * names leaves the text unchanged.
     */
    public void setAreaText(TextView txvArea , double sqmeter) {
        if (PreferenceManager.getUnitTypeArea().equals("square meter")) {
            txvArea.setText("Area: " + sqmeter + " " + subScriptString("m"));


        } else if (PreferenceManager.getUnitTypeArea().equals("square km")) {
            txvArea.setText("Area: " + Mathematics.getMeter2toKiloMeter2(sqmeter) + " " + subScriptString("km"));

        } else if (PreferenceManager.getUnitTypeArea().equals("square feet")) {
            txvArea.setText("Area: " + Mathematics.getMeter2toFeet2(sqmeter) + " " + subScriptString("ft"));

        } else if (PreferenceManager.getUnitTypeArea().equals("square yard")) {
            txvArea.setText("Area: " + Mathematics.getMeter2toYard2(sqmeter) + " " + subScriptString("yd"));

        } else if (PreferenceManager.getUnitTypeArea().equals("square mile")) {
            txvArea.setText("Area: " + Mathematics.getMeter2toMile2(sqmeter) + " " + subScriptString("mi"));

        } else if (PreferenceManager.getUnitTypeArea().equals("hectare")) {
            txvArea.setText("Area: " + Mathematics.getMeter2toHacter(sqmeter) + " " + "ha");

        } else if (PreferenceManager.getUnitTypeArea().equals("acre")) {
            txvArea.setText("Area: " + Mathematics.getMeter2toAcer(sqmeter) + " " + "ac");

        }


    }

    /**
     * Works the same way for distances in meters, so 250.0 with "meter" gives "Distance: 250.0 m".
     * An unknown preference leaves the text as it was.
     */
    public void setDistanceText(TextView txvDis,double meter) {

        if (PreferenceManager.getUnittypeDistance().equals("meter")) {
            txvDis.setText("Distance: " + meter+ " m");
        } else if (PreferenceManager.getUnittypeDistance().equals("km")) {
            txvDis.setText("Distance: " + Mathematics.getMetertoKm(meter)+ " km");
        } else if (PreferenceManager.getUnittypeDistance().equals("feet")) {
            txvDis.setText("Distance: " + Mathematics.getMetertoFeet(meter)+ " ft");
        } else if (PreferenceManager.getUnittypeDistance().equals("yard")) {
            txvDis.setText("Distance: " + Mathematics.getMetertoYard(meter)+ " yd");
        } else if (PreferenceManager.getUnittypeDistance().equals("mile")) {
            txvDis.setText("Distance: " + Mathematics.getMetertoMile(meter)+ " mi");
        }

    }


    /**
     * Appends the superscript two character, so "km" becomes "km²".
     */
    public String subScriptString(String type) {
        //type m,km, mi, ft,yd
        return type + "\u00B2";
    }



}
