/*
 * Runs the sign-in screen. On start it refills saved fields and may skip straight to a main screen
 * for a saved session; otherwise it posts the typed id and password through the shared Retrofit
 * client. A successful reply records the session in the LOGIN_PREF preferences, and the post id
 * picks the destination: MainActivity directly, or MainActivity2 after a second request fetches a
 * web url. The keys LoginId, Remember, LogIn, LoggedAs and url are written here and read back by
 * checkingSharedPreference on the next start. A forgot-password dialog sends an id to a reset
 * endpoint and reports the result in an alert.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import qdx.bezierviewpager_compile.BezierRoundView;
import qdx.bezierviewpager_compile.vPage.BezierViewPager;
import qdx.bezierviewpager_compile.vPage.CardPagerAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity implements View.OnClickListener{
TextView forgot;
    Button loginBtn;
    EditText emailEd,passEd;

/**
 * Set by the first BACK press and cleared two seconds later by a posted Runnable; while true, the
 * next press exits.
 */
boolean doublePressToExit=false;
/**
 * Carousel image urls; buildImgUrls fills this before onCreate hands it to the adapter.
 */
List<String> imgList=new ArrayList<>();


    /**
     * Name of the private preference file used by every read and write in this class.
     */
    public final static String LOGIN_PREF="com.Zensavik.PDsk.Login";

    private CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must come before checkingSharedPreference, because that method writes into emailEd
        // and passEd, which stay null until init looks them up.
        init();
        buildImgUrls();
        checkingSharedPreference();

        CardPagerAdapter adapter=new CardPagerAdapter(this);
        adapter.addImgUrlList(imgList);
        BezierViewPager viewPager= (BezierViewPager) findViewById(R.id.login_viewPager);
        viewPager.setAdapter(adapter);
        BezierRoundView roundView= (BezierRoundView) findViewById(R.id.round_view);
        roundView.attach2ViewPage(viewPager);
    }

    // Restores the remembered login id (no password is stored) and skips the login screen for a stored session
    private void checkingSharedPreference() {
        SharedPreferences sharedPreferences=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
        boolean isChecked=sharedPreferences.getBoolean("Remember",false);
        // Remember is rewritten true or false on each successful login from the checkbox; the
        // getString defaults leave a field empty when its key is missing.
        if(isChecked){
            emailEd.setText(sharedPreferences.getString("LoginId",""));
            passEd.setText(sharedPreferences.getString("Password",""));

        }
        // LogIn holds the status from the last successful server reply, so an account reported
        // inactive does not skip this screen.
        boolean isLoggedIn=sharedPreferences.getBoolean("LogIn",false);
        if(isLoggedIn){
            // A Retailer stores 1 and a Distributor or SuperStockist stores 2; any value without a
            // case, including the default 0, leaves the user on this screen.
            int loggedAs=sharedPreferences.getInt("LoggedAs",0);
            switch (loggedAs){
                case 1:
                    Intent intent=new Intent(this,MainActivity.class);
                    startActivity(intent);
                    // finish removes this activity, so BACK from the main screen does not return
                    // to the login form.
                    finish();
                    break;
                case 2: Intent intent1=new Intent(this,MainActivity2.class);
                    // Saved by getWebUrl; if it was never saved, the extra is an empty string.
                    String url=sharedPreferences.getString("url","");
                    intent1.putExtra("url",url);
                    startActivity(intent1);
                    finish();
                    break;
                case 3: Intent intent2=new Intent(this,MainActivity2.class);
                    String url1=sharedPreferences.getString("url","");
                    intent2.putExtra("url",url1);
                    startActivity(intent2);
                    finish();
                    break;
            }
        }
    }

    private void init(){
        forgot= (TextView) findViewById(R.id.forgot_tv);
        loginBtn= (Button) findViewById(R.id.login_btn);
        emailEd= (EditText) findViewById(R.id.email_ed);
        passEd= (EditText) findViewById(R.id.pass_ed);
        checkBox= (CheckBox) findViewById(R.id.remember);

        loginBtn.setOnClickListener(this);
        forgot.setOnClickListener(this);
    }



    // A second BACK press within two seconds exits
    @Override
    public void onBackPressed() {
        if (doublePressToExit) {
            super.onBackPressed();
            return;
        }
        this.doublePressToExit = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler posts to the main thread, so the reset runs there after 2000 ms. For
        // example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the
        // toast twice.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doublePressToExit = false;
            }
        }, 2000);
    }



    @Override
    public void onClick(View v) {

        int id=v.getId();
        switch (id){

            case R.id.forgot_tv: forgotPassword();
                                break;
            case R.id.login_btn:
                // Only the id is trimmed; the password is sent exactly as typed, spaces included.
                final String emailId=emailEd.getText().toString().trim();
                final String password=passEd.getText().toString();
                final ProgressDialog progressDialog=new ProgressDialog(Login.this);
                progressDialog.setMessage("Please wait");
                // Being non-cancelable, the dialog blocks the screen until a callback dismisses
                // it; every branch of both callbacks does so.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // both callbacks on the main thread, so they can touch views directly.
                RetrofitApiClient.getClient().LogingIn(new LoginModel(emailId,password)).enqueue(new Callback<ResponseLoginModel>() {
                @Override
                public void onResponse(Call<ResponseLoginModel> call, Response<ResponseLoginModel> response) {
                    // Both 200 and 202 count as success; any other code, or a network error in
                    // onFailure, leaves the stored preferences untouched.
                    if(response.code()==202||response.code()==200){
                        ResponseLoginModel responseModel=response.body();
                        if(checkBox.isChecked()){
                            SharedPreferences sharedPreferences=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
                            // Both branches remove Password instead of storing it and differ only
                            // in Remember, which decides whether the id is refilled next time.
                            // LogIn takes the server status, so a false status also clears an
                            // earlier session flag.
                            sharedPreferences.edit().putString("LoginId",emailId).remove("Password").putBoolean("Remember",true).putBoolean("LogIn",responseModel.getStatus()).apply();
                        }
                        else {
                            SharedPreferences sharedPreferences=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
                            sharedPreferences.edit().putString("LoginId",emailId).remove("Password").putBoolean("Remember",false).putBoolean("LogIn",responseModel.getStatus()).apply();

                        }
                        if(responseModel.getStatus()){
                            // A post id matching none of the three cases leaves LogIn true but
                            // writes no LoggedAs; only the dialog is dismissed, and the user stays
                            // here.
                            switch (responseModel.getPostId()){
                                case "Retailer":   SharedPreferences sharedPreferences=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
                                    sharedPreferences.edit().putInt("LoggedAs",1).apply();

                                    Intent intent=new Intent(Login.this,MainActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(Login.this, "You have Logged In as a Retailer", Toast.LENGTH_LONG).show();
                                    finish();
                                    break;
                                case "Distributor":
                                    SharedPreferences sharedPreferences1=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
                                    sharedPreferences1.edit().putInt("LoggedAs",2).apply();
                                   // Navigation waits for the url request. LogIn and LoggedAs are
                                   // already saved, so a later start routes to MainActivity2 with
                                   // whatever url is stored, even if this request fails.
                                   getWebUrl(emailId);
                                    break;
                                case "SuperStockist": SharedPreferences sharedPreferences2=getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
                                    sharedPreferences2.edit().putInt("LoggedAs",2).apply();
                                    getWebUrl(emailId);
                                    break;
                            }
                            // Runs as soon as getWebUrl has queued its request, so no progress
                            // dialog shows while the url loads.
                            progressDialog.dismiss();}
                        else {
                            Toast.makeText(Login.this, "Id You entered is Inactive", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }else if(response.code()==401||response.code()==404){
                        Toast.makeText(Login.this, "Id You entered is Inactive or Your Internet Connection is not Established", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseLoginModel> call, Throwable t) {
                    Toast.makeText(Login.this, "Something Went Wrong \nCheck Your Internet Connection ", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
                break;


        }


    }

    /**
     * Fetches the web url for the id, saves it under url for the next automatic login, then opens
     * MainActivity2 with the url as an extra. A reply other than 200 or 202 does nothing and
     * leaves the user here.
     */
    private void getWebUrl(String emailId) {
    RetrofitApiClient.getClient().getUrl(emailId).enqueue(new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
              if(response.code()==200||response.code()==202) {
                  String url = response.body();
                  SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
                  sharedPreferences.edit().putString("url",url).apply();
                  Intent intent=new Intent(Login.this,MainActivity2.class);
                  intent.putExtra("url",url);
                  startActivity(intent);
                  finish();
                  // SuperStockist accounts also see this Distributor message, because both routes
                  // share this method.
                  Toast.makeText(Login.this, "You have Logged In as a Distributor", Toast.LENGTH_LONG).show();
              }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {

            Toast.makeText(Login.this, "Something Went Wrong\nPlease Try again Later", Toast.LENGTH_LONG).show();
        }
    });
    }

    private void forgotPassword() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.forgot_pass_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);
        // Final so the Submit listener reads the text at click time, not when the dialog is built.
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.prompt_edt);

        // Non-cancelable, so touching outside the dialog or pressing BACK does not close it; only
        // Submit or Cancel does.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Submit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The reset request is queued before the dismiss, and its result
                                // arrives later in a separate alert.
                                callForgetApi(userInput);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the trimmed id to the reset endpoint, even when it is empty. A 200 or 202 reply shows
     * a success alert, any other code a failure alert, and a network error a connection alert.
     */
    private void callForgetApi(EditText editText) {
        RetrofitApiClient.getClient().resetPassword(editText.getText().toString().trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==202||response.code()==200){
                    alert("Successfull","You have changed your Password successfully\nCheck Your Sms to get your new password",R.drawable.arrow);

                }else{
                    alert("Failed!!","Password can't be changed\nPlease try again later",R.drawable.arrow);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                alert("Network Not Found","Please check your internet connection and try again",R.drawable.arrow);
            }
        });
    }


    /**
     * Shows a non-cancelable dialog with one OK button; arrow is the drawable resource used as the
     * icon. On Lollipop and later, the platform Material alert theme is applied.
     */
    private void alert(String title, String message, int arrow) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(arrow)
                .setCancelable(false)
                .show();
    }

    /**
     * Three remote images for the carousel, in display order.
     */
    private void buildImgUrls(){
        imgList.add("http://images.example/loginui/vp1.png");
        imgList.add("http://images.example/loginui/vp2.png");
        imgList.add("http://images.example/loginui/vp3.png");
    }
}
