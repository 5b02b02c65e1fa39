/*
 * Shows the logged-in user's report entries in a RecyclerView. onCreate sets up the toolbar, reads
 * the login preferences, prepares a progress dialog and starts getTransactions. That method calls
 * getReports with the stored LoginId and "1". When the reply is a 200 or 202 with a non-empty
 * list, it places the items behind a new ReportsAdapter. Otherwise noFeedTv explains why nothing
 * is shown.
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassBookActivity extends AppCompatActivity implements ReportsAdapter.PassItemListener{
    SharedPreferences sharedPreferences;
    /**
     * Names the SharedPreferences file that LoginId is read from. A missing key sends an empty
     * login id.
     */
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    RecyclerView recyclerView;
    ProgressDialog dialog;
    TextView noFeedTv;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<ReportsItemModel> arrayList;
    ReportsAdapter adapter;
    ReportsItemModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PassBook");
        model = new ReportsItemModel();
        setSupportActionBar(toolbar);
        sharedPreferences = getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        noFeedTv = (TextView) findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.pass_list);

        // The request is enqueued before the layout manager is set. The callback runs only after
        // onCreate returns, so the manager is in place by the time an adapter is attached.
        getTransactions();

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    private void getTransactions() {
        dialog.show();
        RetrofitApiClient.getClient().getReports(sharedPreferences.getString("LoginId", ""),"1")

                .enqueue(new Callback<List<ReportsItemModel>>() {
                    @Override
                    public void onResponse(Call<List<ReportsItemModel>> call, Response<List<ReportsItemModel>> response) {
                        // Both 200 and 202 count as success, and every branch dismisses the
                        // progress dialog.
                        if (response.code() == 200 || response.code() == 202) {
                            dialog.dismiss();
                            // An empty JSON array is detected by comparing the list's string form
                            // with "[]", which is how an empty standard Java list prints.
                            if (!response.body().toString().equals("[]")) {
                                noFeedTv.setVisibility(View.GONE);
                                arrayList = new ArrayList<>();
                                // Copies the items one by one, in server order, into a fresh list,
                                // so a repeated fetch never appends to an older list. model ends
                                // up holding the last item.
                                for (int i=0;i<response.body().size();i++) {
                                    model = response.body().get(i);
                                    arrayList.add(i,model);
                                }
                                // PassBookActivity.this fills both of the last two arguments, one
                                // of them as the ReportsAdapter.PassItemListener this activity
                                // implements.
                                adapter = new ReportsAdapter(arrayList,PassBookActivity.this,PassBookActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                noFeedTv.setVisibility(View.VISIBLE);
                                noFeedTv.setText("No Reports");
                            }

                        }else {
                            dialog.dismiss();
                            noFeedTv.setVisibility(View.VISIBLE);
                            noFeedTv.setText("Try Again");
                        }

                    }

                    // A missing or unreadable response shows "Connection Lost!!" in place of the
                    // list.
                    @Override
                    public void onFailure(Call<List<ReportsItemModel>> call, Throwable t) {
                        noFeedTv.setText("Connection Lost!!");
                        noFeedTv.setVisibility(View.VISIBLE);
                        dialog.dismiss();

                    }
                });
    }
    @Override
    public void onItemClick(ReportsItemModel myItem) {

    }
}
