/*
 * Lists past mpos transactions for the logged-in user. onCreate shows a blocking progress dialog
 * and requests the reports for the stored LoginId. The callback either fills the RecyclerView with
 * a MposReportAdapter or shows a message in noFeedTv.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class MposReport extends AppCompatActivity {
    TextView noFeedTv;
    SharedPreferences sharedPreferences;
    /**
     * Must equal Mpos.LOGIN_PREF so both screens read the same LoginId.
     */
    public static final String LOGIN_PREF="com.Zensavik.PDsk.Login";
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ProgressDialog dialog;
    ArrayList<MposReportModel> arrayList;
    MposReportAdapter adapter;
    MposReportModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        // Not cancelable, so only the callback can close it; each of its branches dismisses it.
        dialog=new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mpos Report");
        // Placeholder only; the loop in getTransactions overwrites it with each returned row.
        model =new MposReportModel();
        setSupportActionBar(toolbar);
        sharedPreferences=getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        noFeedTv=(TextView) findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);
        recyclerView=(RecyclerView) findViewById(R.id.pass_list);
        // The request is asynchronous and its callback runs after onCreate returns, so the layout
        // manager set below is in place before the adapter is attached.
        getTransactions();
        mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    private void getTransactions() {
        dialog.show();
        // Sends the LoginId, or "" if missing, and the literal "5" as the second argument.
        final Call<List<MposReportModel>> call= RetrofitApiClient.getClient().getMposReports(sharedPreferences.getString("LoginId",""),"5");
        call.enqueue(new Callback<List<MposReportModel>>() {
            @Override
            public void onResponse(Call<List<MposReportModel>> call, Response<List<MposReportModel>> response) {
                if (response.code()==200 || response.code()==202) {
                    dialog.dismiss();
                    // An empty JSON array gives a list whose toString is "[]", so an empty result
                    // shows "No Reports" instead of an empty list.
                    if(!response.body().toString().equals("[]")) {
                        noFeedTv.setVisibility(View.GONE);
                        arrayList = new ArrayList<>();
                        // Copies the rows into a new list on each load. add(i, model) with
                        // increasing i just appends, so server order is kept.
                        for(int i=0;i<response.body().size();i++) {
                            model =response.body().get(i);
                            arrayList.add(i,model);
                        }
                        adapter = new MposReportAdapter(arrayList, MposReport.this);
                        recyclerView.setAdapter(adapter);
                    }else {
                        noFeedTv.setText("No Reports");
                        noFeedTv.setVisibility(View.VISIBLE);
                    }
                }else{
                    dialog.dismiss();
                    // Any non-200/202 code shows "Try Again!!"; a network failure shows
                    // "Connection Lost!!" instead.
                    noFeedTv.setText("Try Again!!");
                    noFeedTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<MposReportModel>> call, Throwable t) {
                dialog.dismiss();
                noFeedTv.setText("Connection Lost!!");
                noFeedTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
