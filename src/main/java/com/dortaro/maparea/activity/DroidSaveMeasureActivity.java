/*
 * Lets the user type a name for a measure and returns it to the calling activity as the result.
 * When started with a measureid extra, the field is prefilled with that measure's stored name.
 * Save sends the id and the name back with RESULT_OK and also copies the name into
 * KeyClass.measurename. Back returns RESULT_CANCELED with no data.
 */
package com.dortaro.maparea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dortaro.maparea.KeyClass;
import com.dortaro.maparea.R;
import com.dortaro.maparea.dbhelper.DroidAssetsDataBaseHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class DroidSaveMeasureActivity extends AppCompatActivity {
    EditText edText;
    /**
     * -1 means no existing measure was passed in; the value is returned unchanged on save.
     */
    int measureid = -1;
    View.OnClickListener onclickBack = new BackClickListener();
    View.OnClickListener onclickSave = new SaveClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the layout around the keyboard and opens the keyboard at once, so the name can
        // be typed straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_save_measure);

        measureid = getIntent().getIntExtra("measureid", -1);

        edText = (EditText) findViewById(R.id.ed_measure_name);

        // Editing an existing measure: prefill its current name
        if (measureid != -1) {
            // If the database can't be opened or the lookup throws, the error is swallowed and the
            // field stays empty.
            try {
                DroidAssetsDataBaseHelper db = new DroidAssetsDataBaseHelper(this);
                edText.setText("" + db.getMeasureName(measureid));
                db.close();

            } catch (Exception e) {
            }
        }

        findViewById(R.id.ivbtn_back).setOnClickListener(onclickBack);
        findViewById(R.id.ivbtn_save).setOnClickListener(onclickSave);

    }

    @Override
    public void onBackPressed() {

        StartAppAd.onBackPressed(this);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent();
            intent.putExtra("measureid", measureid);
            intent.putExtra("measurename", edText.getText() + "");
            // The static copy is read by DroidSavedMeasureListActivity as the search text for its
            // first load.
            KeyClass.measurename = edText.getText() + "";
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            onBackPressed();
        }
    }
}
