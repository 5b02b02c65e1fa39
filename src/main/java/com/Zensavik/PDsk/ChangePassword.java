/*
 * Lets the logged-in user change their password. A button tap reads the old, new and confirmation
 * fields, checks them locally, and sends LoginId with the old and new password through
 * RetrofitApiClient.changePassword. Response codes 200 and 202 count as success; any other code or
 * a network failure only shows a toast, and the screen stays open with the fields unchanged.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {

    EditText ed_old_pass;
    EditText ed_new_pass;
    EditText ed_confirm_pass;
    Button change_pass;
    private SharedPreferences shPref;
    /**
     * Same preference file name as the login constant in BeneficiaryFragment, so both read the
     * same stored LoginId.
     */
    public static final String LOGIN_PREF= "com.Zensavik.PDsk.Login";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Password");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // LoginId comes from this file; if no value is stored, an empty string is sent.
        shPref= getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        ed_old_pass=(EditText)findViewById(R.id.ed_old_pass);
        ed_new_pass=(EditText)findViewById(R.id.ed_new_pass);
        ed_confirm_pass= (EditText)findViewById(R.id.ed_confirm_pass);

        change_pass= (Button)findViewById(R.id.change_pass);
         // The checks below run on every tap, and a request is sent only when they pass.
         change_pass.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 String old=ed_old_pass.getText().toString();
                 String newp=ed_new_pass.getText().toString();
                 String confirm= ed_confirm_pass.getText().toString();

                 // toString never returns null, so only emptiness and the match matter. Nothing is
                 // trimmed.
                 if(old!=null && !old.equals("") && !newp.equals("") && newp.equals(confirm)){

                     // The request body is a ChangePasswordModel, which Gson writes under the keys
                     // LoginId, OldPassword and NewPassword.
                     RetrofitApiClient.getClient().changePassword(new ChangePasswordModel(shPref.getString("LoginId",""),old,newp))
                             .enqueue(new Callback<String>() {
                                 @Override
                                 public void onResponse(Call<String> call, Response<String> response) {

                                     // A success toast is all that follows; the fields are not
                                     // cleared and the activity is not closed.
                                     if(response.code() == 202 || response.code() == 200){
                                         Toast.makeText(ChangePassword.this,"Password Changed Successfully",Toast.LENGTH_LONG).show();
                                     }else{
                                         Toast.makeText(ChangePassword.this,"Password can't changed\n Please Retry Again",Toast.LENGTH_SHORT).show();
                                     }
                                 }

                                 @Override
                                 public void onFailure(Call<String> call, Throwable t) {
                                     Toast.makeText(ChangePassword.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();

                                 }
                             });

                 }
                 else {
                     // All three fields are marked whichever condition failed. For example, old
                     // "a", new "b" and confirm "c" still mark the filled old-password field and
                     // show "Password didn't match".
                     ed_old_pass.setError("Enter Your Old Password");
                     ed_old_pass.requestFocus();
                     ed_new_pass.setError("Enter Your New Password");
                     ed_confirm_pass.setError("New Password must match");
                     Toast.makeText(ChangePassword.this, "Password didn't match", Toast.LENGTH_LONG).show();
                 }
             }
         });
    }
}
