/*
 * Menu of utility bill types; each button opens the same Electricity screen with a different
 * integer in the "utility_code" extra. onCreate only sets up the layout and the toolbar. The click
 * handlers are public and take a View, which is the signature the layout onClick attribute needs,
 * and they differ only in the code they pass.
 */
package com.Zensavik.PDsk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class Utility extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_dashboard);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Utility");

        // setSupportActionBar must come before getSupportActionBar, which returns null until a bar
        // has been set.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);
    }

    public void landlineClick(View view){
        Intent electricityIntent = new Intent(Utility.this, Electricity.class);
        // This extra is the only thing that differs between these intents; landline, electricity,
        // water, gas, broadband and insurance pass 4 through 9, in that order.
        electricityIntent.putExtra("utility_code", 4);
        startActivity(electricityIntent);
    }

    public void electricityClick(View view) {
        Intent electricityIntent = new Intent(Utility.this, Electricity.class);
        electricityIntent.putExtra("utility_code", 5);
        startActivity(electricityIntent);
    }

    public void waterClick(View view) {
        Intent electricityIntent = new Intent(Utility.this, Electricity.class);
        electricityIntent.putExtra("utility_code", 6);
        startActivity(electricityIntent);
    }

    public void gasClick(View view){
        Intent electricityIntent = new Intent(Utility.this, Electricity.class);
        electricityIntent.putExtra("utility_code", 7);
        startActivity(electricityIntent);
    }

    public void broadbandClick(View view) {
        Intent electricityIntent = new Intent(Utility.this, Electricity.class);
        electricityIntent.putExtra("utility_code", 8);
        startActivity(electricityIntent);
    }

    public void insuranceClick( View view) {
        Intent electricityIntent = new Intent(Utility.this, Electricity.class);
        electricityIntent.putExtra("utility_code", 9);
        startActivity(electricityIntent);
    }
}
