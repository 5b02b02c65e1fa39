/*
 * Shows the retailer dashboard. onCreate builds nine tiles, binds them into a grid whose adapter
 * colours each cell, and asks the server for the notification text. A tapped grid position is
 * mapped to the tile's itemId and passed to openTile, which starts the matching screen; AEPS first
 * asks the server for a page address and opens it in MainActivity2. Both server calls send the
 * LoginId read through shPref, which onCreate sets before either can run.
 */
package com.Zensavik.PDsk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retailer dashboard: one tile per service and the notification text from the server.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The same preference file name as in CustomerFragment; both read the "LoginId" key from it.
     */
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    /**
     * List order is grid order; the click listener looks up itemId through this list, so moving a
     * tile here moves it on screen without changing what it opens.
     */
    ArrayList<DashboardModel> tiles = new ArrayList<>();
    TextView notificationTv;
    private SharedPreferences shPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Dashboard");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        notificationTv = (TextView) findViewById(R.id.notification_tv);

        // Each tile carries its itemId, label, drawable and a colour string that getView passes to
        // Color.parseColor, so a colour must keep the "#RRGGBB" form or parseColor throws when the
        // cell is drawn.
        tiles.add(new DashboardModel(1, "Recharge", R.drawable.passrechrge, "#3F51B5"));
        tiles.add(new DashboardModel(2, "DTH", R.drawable.dishtv, "#009688"));
        tiles.add(new DashboardModel(3, "Utility", R.drawable.electricity, "#FF9800"));
        tiles.add(new DashboardModel(4, "Money Transfer", R.drawable.coin, "#4CAF50"));
        tiles.add(new DashboardModel(5, "Mpos", R.drawable.mpos_img, "#9C27B0"));
        tiles.add(new DashboardModel(6, "AEPS", R.drawable.passaeps, "#795548"));
        tiles.add(new DashboardModel(7, "Reports", R.drawable.fund, "#E91E63"));
        tiles.add(new DashboardModel(8, "Profile", R.drawable.dash_profile, "#607D8B"));
        tiles.add(new DashboardModel(9, "Change Password", R.drawable.dash_password, "#F44336"));

        GridView grid = (GridView) findViewById(R.id.dashboard_grid);
        // Grid cells are recycled through convertView, so getView sets colour, image and text on
        // every call; skipping one would leave the previous tile's value on a reused cell.
        grid.setAdapter(new ArrayAdapter<DashboardModel>(this, R.layout.dashboard_item, tiles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_item, parent, false);
                }
                DashboardModel tile = getItem(position);
                convertView.setBackgroundColor(Color.parseColor(tile.color));
                ((ImageView) convertView.findViewById(R.id.tile_img)).setImageResource(tile.drawable);
                TextView text = (TextView) convertView.findViewById(R.id.tile_text);
                text.setText(tile.text);
                text.setTextColor(Color.WHITE);
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch in openTile works on itemId, not on position.
                openTile(tiles.get(position).itemId);
            }
        });
        // The notification request goes out last, after the grid is bound and notificationTv is
        // found.
        getNotification();
    }

    private void openTile(int itemId) {
        // An itemId without a case starts nothing; case 6 starts nothing here either, as openAeps
        // only opens a screen once the server answers.
        switch (itemId) {
            case 1: startActivity(new Intent(this, Recharge.class));
                break;
            case 2: startActivity(new Intent(this, DTH.class));
                break;
            case 3: startActivity(new Intent(this, Utility.class));
                break;
            case 4: startActivity(new Intent(this, MoneyTransfer.class));
                break;
            case 5: startActivity(new Intent(this, Mpos.class));
                break;
            case 6: openAeps();
                break;
            case 7: startActivity(new Intent(this, ReportsActivity.class));
                break;
            case 8: startActivity(new Intent(this, ProActivity.class));
                break;
            case 9: startActivity(new Intent(this, ChangePassword.class));
                break;
        }
    }

    /**
     * The dashboard test waits for this text to contain "DTH recharges".
     */
    private void getNotification() {
        RetrofitApiClient.getClient().getNotification(shPref.getString("LoginId", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A code other than 200 or 202 leaves the notification text unchanged with no
                // message; only a failed call shows the connection toast.
                if (response.code() == 200 || response.code() == 202) {
                    notificationTv.setText(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    // AEPS runs on the retail web page, opened in the portal screen
    private void openAeps() {
        // The "AEPS" remark selects the page; the dashboard test expects the returned address to
        // end with "/retail?loginId=RT1001&remark=AEPS" for that id.
        RetrofitApiClient.getClient().getMposUrl(shPref.getString("LoginId", ""), "AEPS").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 || response.code() == 202) {
                    Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                    // MainActivity2 loads this "url" extra as it is, so the response body must be
                    // a complete address.
                    intent.putExtra("url", response.body());
                    startActivity(intent);
                } else {
                    // Any other status is reported with a general toast and no screen is opened.
                    Toast.makeText(MainActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }
}
