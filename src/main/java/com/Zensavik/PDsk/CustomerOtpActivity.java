/*
 * Runs the OTP step for adding a customer and then a beneficiary. onCreate reads the customer,
 * account and login details from the launching Intent before wiring the buttons, so every request
 * below uses those fields. Verify sends the typed OTP with the customer details. When the first
 * colon-separated part of the reply reports Success, a second request adds the beneficiary and the
 * screen finishes with a result code for its caller. Resend asks the beneficiary endpoint for a
 * new OTP, and each request shows a non-cancelable progress dialog while it runs.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerOtpActivity extends AppCompatActivity implements View.OnClickListener
{
    Button verify, resend;
    String otp;
    EditText otpTv;
    TextView note;
    /**
     * These are filled once by getIntentData. custMob and mobNo read the same extra, and custMob
     * is the one the requests send.
     */
    String mobNo, loginId, actNo,name,custMob,ifsc,acctHolderName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_customer_otp_screen);
        getIntentData();
        init();
    }
    private void getIntentData()
    {
        Intent intent = getIntent();
        loginId = intent.getStringExtra("LoginId");
        custMob = intent.getStringExtra("CustomerMob");
        name = intent.getStringExtra("Name");
        mobNo = intent.getStringExtra("CustomerMob");
        actNo = intent.getStringExtra("AccntNo");
        ifsc= intent.getStringExtra("Ifsc");
        acctHolderName=intent.getStringExtra("AccountHolderName");
    }
    private void init()
    {

        note = (TextView) findViewById(R.id.note);
        otpTv = (EditText) findViewById(R.id.cust_otp_tv);
        verify = (Button) findViewById(R.id.cust_verifyOtp);
        resend=(Button)findViewById(R.id.cust_resendOtp);
        verify.setOnClickListener(this);
        resend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the two buttons registered in init reach this switch.
        switch (v.getId())
        {
            case R.id.cust_verifyOtp:
                // Verify needs a non-empty OTP field, and only it copies the field into otp.
                if (validation())
                {
                    otp = otpTv.getText().toString().trim();
                    callVerifyOtp();
                }
                break;
            case R.id.cust_resendOtp:
                // No OTP is needed to ask for a new one. otp holds the value from the last verify
                // tap, or null if verify has not been tapped yet.
                callResendOtp();
                 break;
        }
    }

    private void callResendOtp()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        // Transfer value "2" with the current otp field makes this the resend call. The customer
        // mobile fills both mobile slots, and name is sent rather than the account holder name.
        Call<String> call=RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(loginId,custMob,name,custMob,actNo,ifsc,otp,"2"));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==202||response.code()==200)
                {
                    dialog.dismiss();
                    alert("Success","" + response.body(),R.drawable.ok);
                }
                else{
                    dialog.dismiss();
                    alert("Failed",RetrofitApiClient.errorText(response),R.drawable.wrong);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                alert("Failed","Check Your Internet Connection",R.drawable.wrong);
                dialog.dismiss();
            }
        });
    }

    private void callVerifyOtp()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // Sends the OTP typed by the user with transfer value "1", and with empty strings in the
        // constructor's fourth and fifth places.
        Call<String> call = RetrofitApiClient.getClient().addCustomer(new AddCustomerModel(loginId,name, custMob,"" , "", otp, "1"));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {

                if (response.code() == 202 || response.code() == 200) {

                    // The body is read as colon-separated parts, and only the first part decides
                    // the outcome. For example, "Success:Customer added" goes on to the
                    // beneficiary step, while "Fail:Invalid OTP" shows the whole body in an alert.
                    String[] array = response.body().split(":");
                    if (array[0].contains("Fail"))
                    {
                        alert("Failure", "" + response.body(), R.drawable.wrong);
                        dialog.dismiss();
                    } else if (array[0].contains("Success"))
                    {
                        // The beneficiary is added only after the customer add reports Success.
                        // callbenificiary shows its own dialog, so this one is closed first.
                        dialog.dismiss();
                        callbenificiary();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(CustomerOtpActivity.this,"Error!!!Something went Wrong",Toast.LENGTH_LONG).show();
                    }
                } else
                {
                    alert("Failed","Customer Can't be added",R.drawable.wrong);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                alert("Connection Lost", "Check Your Internet Connection",R.drawable.wrong);
                dialog.dismiss();
            }
        });

    }
     private void callbenificiary(){
         final ProgressDialog dialog = new ProgressDialog(this);
         dialog.setMessage("Please wait...");
         dialog.setCancelable(false);
         dialog.show();
         // Adds the beneficiary under the account holder name, with an empty OTP and transfer
         // value "0".
         Call<String> call=RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(loginId,custMob,acctHolderName,custMob,actNo,ifsc,"","0"));
         call.enqueue(new Callback<String>() {
             @Override
             public void onResponse(Call<String> call, Response<String> response) {
                 // The dialog is dismissed before any branch, so every path below leaves no
                 // progress dialog open.
                 dialog.dismiss();
                 if (response.code() != 202 && response.code() != 200) {
                     alert("Failed", RetrofitApiClient.errorText(response), R.drawable.wrong);
                     return;
                 }
                 // The caller gets result 1 when the first part contains Y, 2 when the second part
                 // contains Fail, and 3 otherwise. For example, "N:Fail:Limit reached" gives 2
                 // with msg "Limit reached", and a body with no colon gives 3 with the whole body
                 // as msg. The Y test is a plain case-sensitive substring check, so any capital Y
                 // in the first part counts.
                 String[] array = response.body().split(":");
                 if(array[0].contains("Y"))
                 {
                     Intent intent=new Intent();
                     intent.putExtra("result",1);
                     // RESULT_OK is set in all three branches, so only the result extra tells the
                     // caller which case happened.
                     setResult(RESULT_OK,intent);
                     finish();
                 }
                 else if(array.length>1&&array[1].contains("Fail"))
                 {
                     Intent intent=new Intent();
                     intent.putExtra("result",2);
                     intent.putExtra("msg",array.length>2?array[2]:response.body());
                     setResult(RESULT_OK,intent);
                     finish();
                 }
                 else{
                     Intent intent=new Intent();
                     intent.putExtra("result",3);
                     intent.putExtra("msg",array.length>2?array[2]:response.body());
                     setResult(RESULT_OK,intent);
                     finish();
                 }
             }

             @Override
             public void onFailure(Call<String> call, Throwable t) {
                 alert("Connection Lost", "Please Check Your Internet Connection", R.drawable.wrong);
                 dialog.dismiss();
             }
         });
    }

    /**
     * An empty field, or one of spaces alone, fails. Verify then sends the trimmed value.
     */
    private boolean validation()
    {
        if (!otpTv.getText().toString().trim().equals(""))
        {
            return true;
        } else {
            otpTv.setError("Enter OTP");
            otpTv.requestFocus();
            return false;
        }
    }

    /**
     * Builds a non-cancelable dialog with one OK button, using the platform Material alert theme
     * from Lollipop on.
     */
    private void alert(String title, String msg, int drawable) {
        AlertDialog.Builder alertbox = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertbox = new AlertDialog.Builder(CustomerOtpActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertbox = new AlertDialog.Builder(CustomerOtpActivity.this);
        }
        alertbox.setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(drawable).setCancelable(false).show();
    }
}
