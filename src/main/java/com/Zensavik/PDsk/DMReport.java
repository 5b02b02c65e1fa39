/*
 * Shows the logged-in user's DMR report as a scrolling list. onCreate prepares the toolbar, the
 * shared progress dialog and the preferences. getTransactions then fetches the reports for the
 * stored login id and, on success, hands them to a DmrReportAdapter on the RecyclerView. Empty
 * results, error codes and network failures each show their own message in noFeedTv instead of the
 * list.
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

public class DMReport extends AppCompatActivity
{

    TextView noFeedTv;
    DmrReportAdapter adapter;
    ProgressDialog dialog;
    /**
     * This preferences file holds LoginId, and DTH opens the same name.
     */
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<DMReportModel> arrayList;
    DMReportModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        noFeedTv = (TextView) findViewById(R.id.nofeed_tv);
        // Hidden until a load result needs a message shown in it.
        noFeedTv.setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("DMR Report");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        recyclerView=(RecyclerView)findViewById(R.id.pass_list);
        // The call is asynchronous and Retrofit delivers the reply on the main thread after
        // onCreate returns, so the layout manager is set before any adapter arrives.
        getTransactions();
        mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }
    private void getTransactions()
    {
        // An empty string is sent when no LoginId is stored.
        String loginid=sharedPreferences.getString("LoginId","");
        dialog.show();
        Call<List<DMReportModel>> call=RetrofitApiClient.getClient().getDmrReports(loginid,"4");
        call.enqueue(new Callback<List<DMReportModel>>() {
            @Override
            public void onResponse(Call<List<DMReportModel>> call, Response<List<DMReportModel>> response) {
                if(response.code()==202||response.code()==200)
                {
                    dialog.dismiss();
                    // An empty list prints as "[]", so this string comparison is the empty-result
                    // check.
                    if(!response.body().toString().equals("[]")){
                        noFeedTv.setVisibility(View.GONE);
                        arrayList=new ArrayList<>();
                        // Each load copies the reply into a fresh list, so a repeated load
                        // replaces the shown rows rather than appending to them.
                        for (int j=0;j<response.body().size();j++)
                        {
                            model=response.body().get(j);
                            arrayList.add(j,model);
                        }
                        adapter=new DmrReportAdapter(arrayList,DMReport.this);
                        recyclerView.setAdapter(adapter);
                    }
                    else{
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("No Reports");
                    }
                }
                else{
                    dialog.dismiss();
                    noFeedTv.setVisibility(View.VISIBLE);
                    noFeedTv.setText("Try Again!!");
                }
            }

            // Reached when no response arrived at all. This is kept apart from an error status,
            // which shows Try Again instead.
            @Override
            public void onFailure(Call<List<DMReportModel>> call, Throwable t) {
                dialog.dismiss();
                noFeedTv.setVisibility(View.VISIBLE);
                noFeedTv.setText("Connection Lost!!");
            }
        });
    }



}
