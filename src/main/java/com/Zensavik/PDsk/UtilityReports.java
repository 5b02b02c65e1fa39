/*
 * Lists the user's utility transactions. onCreate prepares a progress dialog and the toolbar,
 * opens the login preferences and calls getTransactions. getTransactions shows the dialog and asks
 * the utility-report endpoint for the stored LoginId with the fixed argument "3". When the
 * response arrives on the main thread, a 200 or 202 with entries fills a RechargeReportsAdapter,
 * and an empty list shows "No Reports". Any other code, or a network failure, shows a retry or
 * connection message in noFeedTv instead.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UtilityReports extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RechargeReportModel model;
    TextView noFeedTv;
    SharedPreferences sharedPreferences;
    ArrayList<RechargeReportModel> arrayList;
    ProgressDialog dialog;
    RechargeReportsAdapter adapter;
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);

        noFeedTv = (TextView)findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        // The user cannot close the dialog, so each callback branch has to dismiss it, and all
        // three do.
        dialog.setCancelable(false);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Utility Reports");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

        recyclerView = (RecyclerView)findViewById(R.id.pass_list);
        // Calling this before the layout manager is set works, because the call is asynchronous
        // and its callback is posted to the main thread. The callback therefore runs only after
        // onCreate has finished and the manager is in place.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions() {
        dialog.show();
        String loginIdprof = sharedPreferences.getString("LoginId", "");
        Call<List<RechargeReportModel>> call = RetrofitApiClient.getClient().getUtilityReports(loginIdprof, "3");
        call.enqueue(new Callback<List<RechargeReportModel>>() {
            @Override
            public void onResponse(Call<List<RechargeReportModel>> call, Response<List<RechargeReportModel>> response) {
                if(response.code() == 200 || response.code() == 202) {
                    dialog.dismiss();
                    // An empty JSON array becomes an empty list whose toString is "[]", so this
                    // comparison is the emptiness test.
                    if (!response.body().toString().equals("[]")) {
                        noFeedTv.setVisibility(View.GONE);
                        arrayList = new ArrayList<>();
                        // Copies the response into a new list in the same order; each index i
                        // equals the current size, so add(i, model) appends just like add(model).
                        for (int i=0; i<response.body().size(); i++) {
                            model = response.body().get(i);
                            arrayList.add(i, model);
                        }
                        // A new adapter is built over the fresh list and replaces any adapter set
                        // earlier.
                        adapter = new RechargeReportsAdapter(arrayList, UtilityReports.this, 2);
                        recyclerView.setAdapter(adapter);
                    }
                    else {
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("No Reports");
                    }
                }
                else {
                    // Any code other than 200 or 202, including other 2xx codes, ends up here.
                    dialog.dismiss();
                    noFeedTv.setVisibility(View.VISIBLE);
                    noFeedTv.setText("Try Again!!");
                }
            }
            @Override
            public void onFailure(Call<List<RechargeReportModel>> call, Throwable t) {
                noFeedTv.setVisibility(View.VISIBLE);
                dialog.dismiss();
                noFeedTv.setText("Connection Lost!!");
            }
        });
    }
}
