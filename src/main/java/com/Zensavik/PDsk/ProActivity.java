/*
 * Shows the signed-in user's profile. onCreate wires the collapsing toolbar, the header image and
 * an edit button, init binds the eight TextViews, and setupProfile fetches the profile for the
 * LoginId kept in shared preferences. The request runs asynchronously through RetrofitApiClient.
 * On an HTTP 200 or 202 reply, settingProfile copies each ProfileModel field into its TextView and
 * puts the name in the toolbar title. Any other status, or a failed call, only shows a toast and
 * leaves the fields as laid out.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProActivity extends AppCompatActivity {

    /**
     * Its title is replaced by the profile name once the profile arrives.
     */
    CollapsingToolbarLayout layout;
    TextView pro_email, pro_phone, pro_loginid,
            pro_name, pro_pincode,
            pro_postid, pro_state, pro_sponserid;

    /**
     * Same preferences file name as the other screens; the LoginId entry read from it decides
     * whose profile is requested.
     */
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    private SharedPreferences shPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prof);
        Toolbar toolbar = findViewById(R.id.toolbar);
        shPref = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        layout = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        // A failure while loading the header image is printed and ignored, so the rest of the
        // screen still gets set up.
        try {
            Glide.with(this).load(R.drawable.coll_back).into((ImageView) findViewById(R.id.profile_back));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pro = new Intent(ProActivity.this, EditProfile.class);
                startActivity(pro);
                // Finishing removes the profile screen from the back stack once the editor opens.
                finish();
            }
        });

        // init runs before setupProfile so the TextViews are bound by the time the response
        // callback writes into them.
        init();
        setupProfile();
    }

    private void setupProfile() {
        // A missing LoginId entry falls back to an empty string, which is still sent as the id.
        RetrofitApiClient.getClient().getProfile(shPref.getString("LoginId", "")).enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // Both 200 OK and 202 Accepted count as success; every other status code shows the
                // same generic toast.
                if (response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_ACCEPTED) {
                    Toast.makeText(ProActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                } else {
                    settingProfile(response);
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                // Reached when no HTTP response came back at all, so the message points at
                // connectivity.
                Toast.makeText(ProActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void settingProfile(Response<ProfileModel> response) {
        ProfileModel model = response.body();
        pro_email.setText(model.getEmail());
        pro_name.setText(model.getName());
        pro_phone.setText(model.getMobileNo());
        pro_loginid.setText(model.getLoginId());
        pro_pincode.setText(model.getPinCode());
        pro_postid.setText(model.getPostId());
        pro_sponserid.setText(model.getSponserRid());
        pro_state.setText(model.getState());
        layout.setTitle(model.getName());
    }

    private void init() {
        pro_email = findViewById(R.id.pro_email);
        pro_name = findViewById(R.id.pro_name);
        pro_phone = findViewById(R.id.pro_phone);
        pro_loginid = findViewById(R.id.pro_loginid);
        pro_pincode = findViewById(R.id.pro_pincode);
        pro_postid = findViewById(R.id.pro_postid);
        pro_sponserid = findViewById(R.id.pro_sponserid);
        pro_state = findViewById(R.id.pro_state);

    }
}
