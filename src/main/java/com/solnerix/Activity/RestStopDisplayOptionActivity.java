/*
 * Loads three on/off display preferences into switches. On Done it writes all three back to
 * PreferenceHelper and opens MainActivity with the previous stack cleared. Nothing is saved until
 * Done is tapped; the back key and the Up arrow leave through HarmUtils.onBackPressed without
 * saving.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;

/**
 * What the proximity map shows: traffic-level icons, service amenities and direction indicators.
 * Saved in the preferences, then home.
 */
public class RestStopDisplayOptionActivity extends AppCompatActivity implements View.OnClickListener {
    private SwitchCompat sw_TrafficLevel, sw_ServiceAmenities, sw_DirectionIndicators;
    private LinearLayout lv_Done;
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_stop_display_option);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.options_title));
        SetAllControl();
    }

    private void SetAllControl() {
        preferenceHelper = new PreferenceHelper(this);
        sw_TrafficLevel = findViewById(R.id.sw_TrafficLevel);
        sw_ServiceAmenities = findViewById(R.id.sw_ServiceAmenities);
        sw_DirectionIndicators = findViewById(R.id.sw_DirectionIndicators);
        lv_Done = findViewById(R.id.lv_Done);
        // The switches start from the stored values, so tapping Done without changes writes the
        // same values back.
        sw_TrafficLevel.setChecked(preferenceHelper.getTrafficLevel());
        sw_ServiceAmenities.setChecked(preferenceHelper.getServiceAmenities());
        sw_DirectionIndicators.setChecked(preferenceHelper.getDirectionIndicators());
        SetAllClickListener();
    }

    private void SetAllClickListener() {
        lv_Done.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lv_Done) {
            // All three values are saved before leaving, whichever switches changed.
            preferenceHelper.putTrafficLevel(sw_TrafficLevel.isChecked());
            preferenceHelper.putServiceAmenities(sw_ServiceAmenities.isChecked());
            preferenceHelper.putDirectionIndicators(sw_DirectionIndicators.isChecked());
            // finish() also closes this screen once MainActivity has been started.
            HarmUtils.openActivityAndClearPreviousStack(RestStopDisplayOptionActivity.this, MainActivity.class);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving this way discards any switch changes, because only Done saves.
            HarmUtils.onBackPressed(this, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this, 1);
    }
}
