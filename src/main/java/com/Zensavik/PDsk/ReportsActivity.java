/*
 * Shows a summary of usage amounts per service and opens each service's report screen. onCreate
 * inflates the layout, binds the amount, percent and progress views in init, opens the login
 * preferences and then calls getCardDetails, which sends the stored LoginId to the card-summary
 * endpoint. When a usable response arrives, the string fields of its first element are parsed to
 * floats. setProgressCards then writes each amount, and its share of a fixed 1,000,000 target,
 * into the matching card. A code other than 200 or 202, an empty list, an unparseable field or a
 * network failure ends in a toast, and the cards stay as they were.
 */
package com.Zensavik.PDsk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity extends AppCompatActivity {

    /**
     * Each service card has an amount label and a percent label; the pass views show the total
     * usage, and each of the other cards shows its own service balance.
     */
    TextView passAmt, passPer, rechAmt, rechPer, utilAmt, utilPer,
    dmrAmt, dmrPer, mposAmt, mposPer, aepsAmt, aepsPer;

    ProgressBar passProg, rechProg, utilProg, dmrProg, mposProg, aepsProg;

    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    SharedPreferences sharedPreferences;
    String name = "0";
    /**
     * These hold the values parsed from the latest summary; each successful parse overwrites them.
     */
    float totalAmt = 0, balAmt = 0, dmrAmnt = 0, loginId = 0,
            recharAmt = 0, aepsAmnt = 0, mposAmnt = 0, utilityAmt = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_screen);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Reports");
        // init must run before getCardDetails, so the view fields exist by the time the callback
        // writes to them.
        init();

        // This is assigned before getCardDetails, which reads the stored LoginId from it; if that
        // key is missing, an empty string is sent as the login id.
        sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

        toolbar.setTitleTextColor(Color.WHITE);
        // setSupportActionBar must come before getSupportActionBar, which returns null until a bar
        // has been set.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The request is asynchronous, and its callbacks are posted to the main thread by the
        // client's executor, so they can touch views directly.
        getCardDetails();
    }

    private void init() {
        passAmt = (TextView)findViewById(R.id.pass_amt);
        rechAmt = (TextView)findViewById(R.id.rech_amt);
        utilAmt = (TextView)findViewById(R.id.utility_amt);
        dmrAmt = (TextView)findViewById(R.id.dmr_amt);
        mposAmt = (TextView)findViewById(R.id.mpos_amt);
        aepsAmt = (TextView)findViewById(R.id.aeps_amt);

        passPer = (TextView)findViewById(R.id.pass_per);
        rechPer = (TextView)findViewById(R.id.rech_per);
        utilPer = (TextView)findViewById(R.id.utility_per);
        dmrPer = (TextView)findViewById(R.id.dmr_per);
        mposPer = (TextView)findViewById(R.id.mpos_per);
        aepsPer = (TextView)findViewById(R.id.aeps_per);

        passProg = (ProgressBar)findViewById(R.id.pass_prog);
        rechProg = (ProgressBar)findViewById(R.id.rech_prog);
        utilProg = (ProgressBar)findViewById(R.id.utility_prog);
        dmrProg = (ProgressBar)findViewById(R.id.dmr_prog);
        mposProg = (ProgressBar)findViewById(R.id.mpos_prog);
        aepsProg = (ProgressBar)findViewById(R.id.aeps_prog);
    }

    private void getCardDetails() {
        String loginIdprof = sharedPreferences.getString("LoginId", "");
        Call<List<CardSummaryModel>> call = RetrofitApiClient.getClient().getCardSummary(loginIdprof);
        call.enqueue(new Callback<List<CardSummaryModel>>() {
            @Override
            public void onResponse(Call<List<CardSummaryModel>> call, Response<List<CardSummaryModel>> response) {
                // Both 200 and 202 count as success. Only the first list element is read, and its
                // string fields are parsed to floats.
                // An empty list, or a field that is missing or not a number, gets the same
                // message as a failed request.
                if ((response.code() == 202 || response.code() == 200) && !response.body().isEmpty()) {
                    try {
                        balAmt = Float.parseFloat(response.body().get(0).getBalance());

                        dmrAmnt = Float.parseFloat(response.body().get(0).getdMRBalance());

                        totalAmt = Float.parseFloat(response.body().get(0).getTotalUsage());

                        recharAmt = Float.parseFloat(response.body().get(0).getRechargeBalance());

                        mposAmnt = Float.parseFloat(response.body().get(0).getMposBalance());

                        aepsAmnt = Float.parseFloat(response.body().get(0).getaEPSBalance());

                        utilityAmt = Float.parseFloat(response.body().get(0).getUtilityBalance());

                        setProgressCards(dmrAmnt, totalAmt, recharAmt, mposAmnt, aepsAmnt, utilityAmt);
                    } catch (NumberFormatException | NullPointerException e) {
                        Toast.makeText(ReportsActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(ReportsActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Call<List<CardSummaryModel>> call, Throwable t) {
                // Retrofit calls this for network errors and for bodies it cannot convert, and all
                // of them get the same connectivity message.
                Toast.makeText(ReportsActivity.this, "No Internet Connection Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes each amount as text, and its percent of the fixed 1,000,000 target rounded to a whole
     * number into both the progress bar and the percent label. For example, a total of 250000.0
     * shows "250000.0", progress 25 and "25%", while 4000 gives 0.4, which rounds to 0. Floats of
     * ten million or more print in exponent form, such as "1.0E7".
     */
    private void setProgressCards(float dmrAmount, float totalAmount, float rechargeAmount, float mposAmount, float aepsAmount, float utilityAmount) {
        passAmt.setText(""+totalAmount);
        passProg.setProgress(Math.round(getPercent(1000000, totalAmount)));
        passPer.setText(Math.round(getPercent(1000000, totalAmount))+"%");

        rechAmt.setText(""+rechargeAmount);
        rechProg.setProgress(Math.round(getPercent(1000000, rechargeAmount)));
        rechPer.setText(Math.round(getPercent(1000000, rechargeAmount))+"%");

        dmrAmt.setText(""+dmrAmount);
        dmrProg.setProgress(Math.round(getPercent(1000000, dmrAmount)));
        dmrPer.setText(Math.round(getPercent(1000000, dmrAmount))+"%");

        aepsAmt.setText(""+aepsAmount);
        aepsProg.setProgress(Math.round(getPercent(1000000, aepsAmount)));
        aepsPer.setText(Math.round(getPercent(1000000, aepsAmount))+"%");

        utilAmt.setText(""+utilityAmount);
        utilProg.setProgress(Math.round(getPercent(1000000, utilityAmount)));
        utilPer.setText(Math.round(getPercent(1000000, utilityAmount))+"%");

        mposAmt.setText(""+mposAmount);
        mposProg.setProgress(Math.round(getPercent(1000000, mposAmount)));
        mposPer.setText(Math.round(getPercent(1000000, mposAmount))+"%");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the passbook screen with a plain intent that carries no extras; the other report
     * handlers below do the same for their own screens.
     */
    public void passbookClick(View view) {
        startActivity(new Intent(this, PassBookActivity.class));
    }

    public void rechargeClick(View view){
        startActivity(new Intent(this, RechargeReports.class));
    }

    public void flightsClick(View view) {
    }

    public void dthClick(View view) {
    }

    public void aepsClick(View view) {
        startActivity(new Intent(this, AEPSReports.class));
    }

    public void dmrClick(View view) {
        startActivity(new Intent(this, DMReport.class));
    }

    public void hotelsClick(View view) {
    }

    public void holidayClick(View view) {
    }

    public void mposClick(View view) {
        startActivity(new Intent(this, MposReport.class));
    }

    public void utilityClick(View view) {
        startActivity(new Intent(this, UtilityReports.class));
    }

    /**
     * Computes current*100/target in float, so 2500 out of 1,000,000 gives 0.25 instead of being
     * truncated to 0. Amounts above the target give more than 100, and negative amounts give a
     * negative percent.
     */
    private float getPercent(int target, float current) {
        float per = ((current*100)/target);
        if (per != 0)
            return per;
        else
            return 0;
    }
}
