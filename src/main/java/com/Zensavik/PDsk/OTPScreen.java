/*
 * Collects a one-time code for adding a beneficiary, submits it through the addBeneficiary server
 * call and returns the outcome to the launching screen as the activity result. onCreate copies the
 * login, customer mobile, name, account and IFSC extras into fields. Both server calls build the
 * same DmrBeneficiaryModel from those fields and differ only in the last argument, "1" to verify
 * and "2" to resend. A verify reply without a failure marker ends the screen with RESULT_OK, and
 * every other outcome stays on screen as a red note or an alert dialog.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPScreen extends AppCompatActivity implements View.OnClickListener {

    TextView note;
    EditText otpTv;
    Button verify, resend;
    /**
     * Each field except otp is set once in onCreate from the launching intent. custMob and mobNo
     * both come from the "CustomerMob" extra. otp is set only by onClick from the input box.
     */
    String custMob, mobNo, name, otp, loginId, actNo, ifsc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Intent intent = getIntent();
        loginId = intent.getStringExtra("LoginId");
        custMob = intent.getStringExtra("CustomerMob");
        name = intent.getStringExtra("Name");
        mobNo = intent.getStringExtra("CustomerMob");
        actNo = intent.getStringExtra("AccntNo");
        ifsc = intent.getStringExtra("Ifsc");
        // init must run after setContentView, because findViewById can only find the buttons once
        // the layout is inflated.
        init();

    }

    private void init() {
        note = (TextView) findViewById(R.id.note);
        otpTv = (EditText) findViewById(R.id.otp_tv);
        verify = (Button) findViewById(R.id.verifyOtp);
        resend = (Button) findViewById(R.id.resendOtp);
        verify.setOnClickListener(this);
        resend.setOnClickListener(this);
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyOtp:
                if (validation()) {

                    // The code is read only after validation has passed, so callVerifyOtp never
                    // sends a blank or whitespace-only value.
                    otp = otpTv.getText().toString().trim();
                    callVerifyOtp();


                }
                break;
            case R.id.resendOtp:
                // No OTP is needed to ask for a new one.
                callResendOtp();
                break;

        }
    }

    private void callResendOtp() {

        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(OTPScreen.this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(loginId, custMob,
                name, custMob, actNo, ifsc, otp, "2"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Both 200 and 202 count as success. The "" + concatenation turns a null
                        // body into the text "null" instead of throwing.
                        if (response.code() == 202 || response.code() == 200) {
                            dialog.dismiss();
                            alert("Success", "" + response.body(), R.drawable.ok);
                        } else {
                            dialog.dismiss();

                            alert("Failed", RetrofitApiClient.errorText(response), R.drawable.wrong);
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        alert("Failed", "Check Your Internet Connection", R.drawable.wrong);
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Builds a dialog that only its OK button can close, and uses the Material alert theme on API
     * 21 and later. icon is a drawable resource id.
     */
    private void alert(String head, String s, int icon) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(head)
                .setMessage(s)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setIcon(icon).setCancelable(false)
                .show();
    }

    /**
     * Accepts any text that is not empty once trimmed, as onClick trims it into otp.
     */
    private boolean validation() {

        if (!otpTv.getText().toString().trim().equals("")) {
            return true;
        }

        // Shows the error inline on the field and moves focus there, so the user can type the code
        // straight away.
        otpTv.setError("Enter OTP");
        otpTv.requestFocus();
        return false;
    }

    private void callVerifyOtp() {


        final ProgressDialog dialog = new ProgressDialog(OTPScreen.this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(loginId, custMob,
                name, custMob, actNo, ifsc, otp, "1"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        // Only a 200 or 202 reply reaches the body parsing. Any other code hides a
                        // stale note and shows the server's error text in an alert.
                        if (response.code() == 202 || response.code() == 200) {

                            // The body is read as colon-separated fields: if field 1 contains
                            // "Fail", field 2 is the reason. For "x:Fail:Bad OTP" the note shows
                            // "*Bad OTP". A failing body therefore needs at least three fields; a
                            // body with no colon is a success.
                            String[] verifyOtpResponse = response.body().split(":");
                            // The length check keeps index 1 in range. A single-field body skips
                            // the failure branch and is treated as success.
                            if (verifyOtpResponse.length > 1 && verifyOtpResponse[1].contains("Fail")) {
                                note.setVisibility(View.VISIBLE);
                                note.setText("*" + verifyOtpResponse[2]);
                                dialog.dismiss();

                            } else {
                                note.setVisibility(View.GONE);
                                // The caller gets RESULT_OK with an empty intent, so it learns
                                // only that verification succeeded.
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                            note.setVisibility(View.GONE);
                            alert("Failed", RetrofitApiClient.errorText(response), R.drawable.wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        alert("Failed", "Check Your Internet Connection", R.drawable.wrong);
                        dialog.dismiss();
                    }
                });

    }
    /**
     * Sets RESULT_CANCELED with an empty intent and calls finish after the default back handling
     * has run.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        setResult(RESULT_CANCELED,intent);
        finish();
    }
}
