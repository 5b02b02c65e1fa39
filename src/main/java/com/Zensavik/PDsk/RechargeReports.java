/*
 * Lists the user's recharge reports. onCreate prepares the toolbar, a blocking progress dialog and
 * the RecyclerView, then getTransactions requests the reports for the stored LoginId. On a 200 or
 * 202 reply with a non-empty list, the rows are copied into arrayList and shown through a
 * RechargeReportsAdapter in mode 1. An empty list, another status or a failed call instead shows a
 * message in noFeedTv.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.Context;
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

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeReports extends AppCompatActivity {

    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    TextView noFeedTv;
    ArrayList<RechargeReportModel> arrayList;
    RechargeReportsAdapter adapter;
    RechargeReportModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        noFeedTv = findViewById(R.id.nofeed_tv);
        // Hidden until a request outcome needs a message.
        noFeedTv.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recharge");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.pass_list);
        // The request starts before the layout manager is set. Retrofit delivers its callback on
        // the main thread, which cannot happen before onCreate returns, so the manager is in place
        // when the adapter is attached.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions() {
        dialog.show();
        // A missing LoginId entry is sent as an empty string.
        RetrofitApiClient.getClient().getRechargeReports(sharedPreferences.getString("LoginId", ""), "2").enqueue(new Callback<List<RechargeReportModel>>() {
            @Override
            public void onResponse(Call<List<RechargeReportModel>> call, Response<List<RechargeReportModel>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_ACCEPTED) {
                    dialog.dismiss();
                    // An empty list prints as "[]", so this string comparison serves as the empty
                    // check; a list with items prints differently and its rows are shown.
                    if (!response.body().toString().equals("[]")) {
                        noFeedTv.setVisibility(View.GONE);
                        arrayList = new ArrayList<RechargeReportModel>();
                        // Copies the rows in server order, with index i of the body going to index
                        // i of the new list.
                        for (int i = 0; i < response.body().size(); i++) {
                            model = response.body().get(i);
                            arrayList.add(i, model);
                        }
                        // Type 1 makes the adapter show the provider with its operator id and a
                        // fixed recharge icon.
                        adapter = new RechargeReportsAdapter(arrayList, RechargeReports.this, 1);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("No Reports");
                    }
                } else {
                    // Each outcome dismisses the dialog itself, since the user cannot cancel it.
                    dialog.dismiss();
                    noFeedTv.setVisibility(View.VISIBLE);
                    noFeedTv.setText("Try Again");
                }
            }

            @Override
            public void onFailure(Call<List<RechargeReportModel>> call, Throwable t) {
                noFeedTv.setVisibility(View.VISIBLE);
                noFeedTv.setText("Connection Lost!!");
                dialog.dismiss();
            }
        });
    }

}
