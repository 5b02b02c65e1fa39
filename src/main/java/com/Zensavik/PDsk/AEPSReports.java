/*
 * Shows the logged-in user's AEPS report list. onCreate wires up the toolbar, a non-cancelable
 * progress dialog and the RecyclerView, then getTransactions requests the reports asynchronously
 * using the LoginId saved in shared preferences. The callback dismisses the dialog on every
 * outcome. It then either copies the returned rows into arrayList and hands them to a new
 * AepsReportAdapter, or shows a message in noFeedTv, which starts hidden and is the only feedback
 * for empty, failed or unreachable results.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AEPSReports extends AppCompatActivity {
    ProgressDialog dialog;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    AEPSReportModel model;
    ArrayList<AEPSReportModel> arrayList;
    SharedPreferences sharedPreferences ;
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    AepsReportAdapter adapter;
    TextView noFeedTv;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(R.layout.passbook);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Aeps Report");
          model = new AEPSReportModel();
        setSupportActionBar(toolbar);

            // getTransactions reads LoginId from these preferences, so they must be loaded before
            // it runs; if the key is missing, an empty string is sent.
            sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
            dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait");
            dialog.setCancelable(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        noFeedTv= (TextView) findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);
             recyclerView = (RecyclerView) findViewById(R.id.pass_list);
            getTransactions();

        mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions()
    {
        dialog.show();
        ApiOperationInterface api = RetrofitApiClient.getClient();
        // The literal 6 is sent as reportEnum; the same /api/reports path serves other report
        // kinds under other values.
        Call<List<AEPSReportModel>> call = api.getAepsReports(sharedPreferences.getString("LoginId", ""),"6");
        call.enqueue(new Callback<List<AEPSReportModel>>() {
            @Override
            public void onResponse(Call<List<AEPSReportModel>> call, Response<List<AEPSReportModel>> response) {

                // Both 200 and 202 count as success; any other code, such as 404 or 500, falls
                // through to the Try Again message.
                if (response.code() == 200 || response.code() == 202)
                {
                    dialog.dismiss();

                         // An empty list prints as [], so this branch runs only when at least one
                         // row came back.
                         if(!response.body().toString().equals("[]")){
                             Toast.makeText(AEPSReports.this, "M"+response.body(), Toast.LENGTH_LONG).show();
                             noFeedTv.setVisibility(View.GONE);
                             arrayList = new ArrayList<AEPSReportModel>();
                             // Adding at index i always appends, since i equals the list's size on
                             // each pass: with three rows, indices 0, 1 and 2 fill in order.
                             for (int i = 0; i<response.body().size(); i++)
                             {
                                 model = response.body().get(i);
                                 arrayList.add(i, model);
                             }
                            // Each successful load builds a fresh adapter that replaces any
                            // earlier one.
                            adapter = new AepsReportAdapter(arrayList, AEPSReports.this);
                             recyclerView.setAdapter(adapter);
                       }
                         else
                         {
                             noFeedTv.setText("No Reports");
                             noFeedTv.setVisibility(View.VISIBLE);
                         }
                }
                else
                {
                    dialog.dismiss();
                    noFeedTv.setText("Try Again!!");
                    noFeedTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AEPSReportModel>> call, Throwable t) {
                dialog.dismiss();
                noFeedTv.setText("Connection Lost!!");
                noFeedTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
