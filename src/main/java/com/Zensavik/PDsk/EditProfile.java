/*
 * Edit-profile screen that, on a tap of the save button, sends the entered name, state and email
 * to the server together with the login id stored in the LOGIN_PREF preferences. onCreate builds
 * the toolbar, binds the fields in init and opens the preferences. onClick builds the request and
 * enqueues it, and the reply is shown through alert.
 */
package com.Zensavik.PDsk;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile extends AppCompatActivity implements View.OnClickListener{
    EditText name,email,phnNo,state;
    Button saveBtn;
    private SharedPreferences shPref;
    /**
     * Name of the preference file that holds the "LoginId" entry. Electricity declares the same
     * name.
     */
    public static final String LOGIN_PREF="com.Zensavik.PDsk.Login";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar tB=(Toolbar)findViewById(R.id.toolbar);
        tB.setTitle("Edit");
        tB.setNavigationIcon(R.drawable.back);
        tB.setTitleTextColor(Color.WHITE);
        setSupportActionBar(tB);
        init();

        // Opened before any tap can reach onClick, which reads "LoginId" from it.
        shPref=getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

    }

    private void init() {
        name=(EditText)findViewById(R.id.ed_name);
        email=(EditText)findViewById(R.id.ed_email);
        phnNo=(EditText)findViewById(R.id.ed_mob);
        state=(EditText)findViewById(R.id.ed_state);

        saveBtn=(Button)findViewById(R.id.savebtn);
        // Only this button gets the activity as its listener, so onClick does not check which view
        // was tapped.
        saveBtn.setOnClickListener(this);
    }

    private void alert(String title, String mes,int iconResId){
        // A reply that arrives after the user has left the screen has no window to show in.
        if(isFinishing()){
            return;
        }
        AlertDialog.Builder alertDialogBuilder;
        // Lollipop and later get the Material alert theme, and older versions use the default.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            alertDialogBuilder=new AlertDialog.Builder(EditProfile.this,android.R.style.Theme_Material_Dialog_Alert);
        }else{
            alertDialogBuilder=new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(mes);
        // Back and outside taps cannot cancel the dialog, so the OK button is the only way to
        // close it.
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(iconResId)
                .setCancelable(false)
                .show();
    }
    @Override
    public void onClick(View v) {

        // Arguments go in the order login id, name, state, email. An empty string is sent when no
        // login id is stored. enqueue returns at once, and the result arrives later in one of the
        // callbacks below.
        RetrofitApiClient.getClient()
                .updateProfile(new UpdateProModel(shPref.getString("LoginId",""),
                        name.getText().toString(),state.getText().toString(),
                        email.getText().toString())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Only 200 and 202 count as success. Any other status shows the server's error
                // text under "Failed".
                if(response.code()==200 || response.code() ==202 ){
                    alert("Success",response.body(), R.drawable.ok);
                }else{
                    alert("Failed",RetrofitApiClient.errorText(response), R.drawable.wrong);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when no HTTP response arrives, for example on a network error.
                alert("Failed","Check your Internet Connection and try again",R.drawable.wrong);

            }
        });
    }
}
