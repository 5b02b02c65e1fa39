/*
 * Runs a payment screen: on create it asks the server, through Retrofit, for the logged-in user's
 * own mobile number, and requests runtime permissions. The pay button checks the amount and the
 * customer number, then passes them to JARClass.startProcess with the LoginId read from shared
 * preferences. The static views, handler and context let the static methods refreshUi, setData and
 * setCommand update this screen from outside the instance, so onCreate must run before any of them
 * is called. setData shows the outcome and posts a MposDataModel record back to the server.
 */
package com.Zensavik.PDsk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetix.lib.ResultData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mpos extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout container;
    /**
     * Holds the application context, set in onCreate. The static methods and the Retrofit
     * callbacks use it for toasts and shared preferences.
     */
    private static Context context;
    /**
     * Overwritten with "SALE" or "cbwp" on each valid pay tap, just before it is passed to
     * startProcess, so the initial "sale" is never sent.
     */
    private static String transType="sale";
    public static final String LOGIN_PREF="com.Zensavik.PDsk.Login";
    /**
     * Created in onCreate on the main thread. setData and setCommand post their view updates
     * through it from worker threads.
     */
    private static Handler handler;
    /**
     * Static so the static callbacks can reach it. It points at the views of the most recently
     * created instance.
     */
    static TextView summaryTv;
    static Button btnPayment;
    Button buttonABORT;
    EditText payAmt,custNo;
    View view;
    RadioGroup radioGroup;
    ImageView phone_img;
    JARClass jarClass;
    /**
     * Request code used by startActivityForResult and matched in onActivityResult.
     */
    private static final int PICK_CONTACT = 100;
    /**
     * The user's own number from getMobileNumber. An empty string means it has not arrived yet or
     * the request failed, and the pay button refuses to start while it is empty.
     */
    private static String mobileNo="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mpos");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views are bound before anything can trigger onClick. The static context is set right
        // after, before any network callback that reads it can run.
        init();
        context=getApplicationContext();
        // Runs asynchronously, so mobileNo stays empty until the response arrives. A pay tap made
        // before then takes the "Network Error" path.
        getMobileNumber();

        // Permissions are requested with request code 1 only when at least one is missing;
        // hasPermissions stops at the first one that is not granted.
        String[] perms={Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_CONTACTS};
        if(!hasPermissions(this,perms)) {
            ActivityCompat.requestPermissions(this,perms,1);
        }

        // JARClass is given the application context, not the activity, and is created after the
        // static context is set.
        jarClass =new JARClass();
        jarClass.setContext(context);
        handler = new Handler();




    }

    /**
     * Sends the stored LoginId, or "" if there is none, to the server. Only a 200 or 202 reply
     * fills mobileNo, with the body trimmed, so " 9876543210\n" is stored as "9876543210". Any
     * other code, or a failed call, shows a toast and leaves mobileNo unchanged.
     */
    private void getMobileNumber() {
        final SharedPreferences sharedPreferences= getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        Call<String> call= RetrofitApiClient.getClient().getMobileNumber(sharedPreferences.getString("LoginId",""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code()==202 || response.code()==200) {
                    mobileNo=response.body().trim();

                }else{
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void init() {
        container = (FrameLayout) findViewById(R.id.frameContainer);
        summaryTv = (TextView) findViewById(R.id.summary_tv);
        btnPayment= (Button) findViewById(R.id.pay_btn);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        buttonABORT=(Button) findViewById(R.id.abort_btn);
        custNo=(EditText) findViewById(R.id.cust_mobNo);
        payAmt=(EditText) findViewById(R.id.pay_amt);
        phone_img=(ImageView) findViewById(R.id.phone_img);
        phone_img.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
        buttonABORT.setOnClickListener(this);



    }

    /**
     * Handles the contact picker result. It reads HAS_PHONE_NUMBER and _ID from the picked
     * contact, then queries the phone table for rows whose CONTACT_ID equals that id.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactUri = data.getData();
                    Cursor c = getContentResolver().query(contactUri, null, null, null, null);
                    // The returned URI addresses the single picked contact, so only the first row
                    // is read.
                    c.moveToFirst();
                    String hasPhone = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
                    String phone = "";

                    if (hasPhone.equals("1")) {
                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?", new String[]{id}, null);
                        // Each row overwrites phone, so a contact with several numbers ends up
                        // with the last one the cursor returns.
                        while (phones.moveToNext()) {
                            phone = phones.getString(phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Removes hyphens, parentheses and spaces, for example "(987)
                            // 654-3210" becomes "9876543210". A leading "+" is kept, and onClick
                            // strips it later.
                            phone = phone.replaceAll("[-() ]", "");
                        }
                        phones.close();
                        custNo.setText(phone);
                    }else{
                        // The field is emptied, so the number check stops the payment.
                        custNo.setText("");
                        custNo.setError("No Number for this contact");
                    }

                    c.close();
                }
                break;
        }
    }


    /**
     * Every click first normalizes the typed customer number, even when the click only opens the
     * contact picker. The two checks run in sequence: "+919876543210" and "09876543210" both
     * become "9876543210", and "+9109876543210" loses both prefixes.
     */
    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences=context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        String mobileNumber=custNo.getText().toString().trim();
        if(mobileNumber.startsWith("+91")) {
            mobileNumber=mobileNumber.substring(3);
        }if(mobileNumber.startsWith("0")){
            mobileNumber=mobileNumber.substring(1);
        }
        final String customerMobileNumber=mobileNumber;
        switch (v.getId()){
            case R.id.phone_img:
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);
                break;
            case R.id.pay_btn :
                // Pay is disabled and Abort shown before any validation. Every failing branch
                // turns Pay back on. A started transaction leaves Pay disabled until setData,
                // setCommand, refreshUi or Abort enables it again.
                btnPayment.setEnabled(false);
                buttonABORT.setVisibility(View.VISIBLE);
                // These emptiness checks read the raw field text, not the normalized number.
                if(!payAmt.getText().toString().trim().equals("") && !custNo.getText().toString().trim().equals("")){
                    // Without the user's own number, no transaction is started.
                    if (!mobileNo.equals("")) {
                        // Only the sale button selects SALE. Any other checked id, including -1
                        // when nothing is checked, takes the cbwp branch.
                        if(radioGroup.getCheckedRadioButtonId()==R.id.sale){
                            transType="SALE";
                            // SALE needs at least 100 and has no upper limit: 100 passes, 99.99 is
                            // rejected.
                            if(Double.parseDouble(payAmt.getText().toString().trim())>=100){
                                summaryTv.setText(R.string.transaction);
                                jarClass.startProcess(sharedPreferences.getString("LoginId",""),transType,container,payAmt.getText().toString().trim(),customerMobileNumber,mobileNo);
                            }else {
                                Toast.makeText(getApplicationContext(), "Minimum Amount is 100", Toast.LENGTH_LONG).show();
                                btnPayment.setEnabled(true);
                            }
                        }else {
                            transType="cbwp";
                            if(!custNo.getText().toString().equals("")&&!payAmt.getText().toString().equals("")){
                                // cbwp accepts 100 to 2000 inclusive: 2000 passes, 2000.01 and 50
                                // are rejected.
                                if (Double.parseDouble(payAmt.getText().toString().trim())>=100&&Double.parseDouble(payAmt.getText().toString().trim())<=2000) {
                                    summaryTv.setText(R.string.transaction);
                                    jarClass.startProcess(sharedPreferences.getString("LoginId", ""), transType, container, payAmt.getText().toString().trim(), customerMobileNumber, mobileNo);
                                }else{
                                    Toast.makeText(getApplicationContext(), "Minimum Amount is 100 and Maximum is 2000", Toast.LENGTH_LONG).show();
                                    btnPayment.setEnabled(true);
                                }
                            }else {
                                Toast.makeText(getApplicationContext(),"Fill All Fields",Toast.LENGTH_LONG).show();
                                btnPayment.setEnabled(true);
                            }

                        }
                    }else {
                        // Resets the summary, re-enables Pay and fetches the number again. The
                        // user must tap Pay again once it arrives.
                        Toast.makeText(this,"Network Error: Please Retry",Toast.LENGTH_LONG).show();
                        refreshUi("Try Again!!");
                        btnPayment.setEnabled(true);
                        getMobileNumber();
                    }

                }else{
                    Toast.makeText(getApplicationContext(),"Fill All Fields",Toast.LENGTH_LONG).show();
                    btnPayment.setEnabled(true);
                }

                break;
            case R.id.abort_btn:
                // Abort stops the process, re-enables Pay and shows the declined text. The Abort
                // button itself stays visible.
                jarClass.stopProcess();
                btnPayment.setEnabled(true);
                summaryTv.setText(R.string.tran_declined);
                break;
        }
    }

    /**
     * Returns true below Android M, where runtime grants do not apply, and also when context or
     * permissions is null. Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, @NonNull String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Static, so it depends on summaryTv and btnPayment having been bound by a prior onCreate. It
     * must run on the main thread because it touches views directly.
     */
    public static void refreshUi(String message) {
        summaryTv.setText(message);
        btnPayment.setEnabled(true);
    }

    /**
     * With a null result it clears the summary and re-enables Pay, and nothing is saved. Otherwise
     * it shows the result fields on the main thread and saves a record to the server; Pay is
     * re-enabled only when the save call returns.
     */
    public static void setData(final ResultData result,final String mobileNumber,String transaction_type,String amount,String customer_mobile,String uid) {

        if (result == null) {
            summaryTv.setText("");
            btnPayment.setEnabled(true);
        } else {

            // The new thread only posts to the main-thread handler, so the text update and the
            // network save below run independently and may finish in either order.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            if(result.getResult()) {
                                summaryTv.setText("Result: " + result.getResult() + "\n\nReason code: " + result.getReasonCode() + "\n\nReason: " + result.getReason() + "\n\nTranaction Id: " + result.getTransactionId() + "\n\nTransaction amount: " + result.getAmount());
                            }else {
                                summaryTv.setText("Result: " + result.getResult() + "\n\nReason code: " + result.getReasonCode() + "\n\nReason: " + result.getReason() + "\n\nTranaction Id: " + result.getTransactionId() + "\n\nTransaction amount: " + result.getAmount());
                            }
                        }
                    });
                }
            };

            Thread t = new Thread(r);
            t.start();

            SharedPreferences sharedPreferences=context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
            // Unlike the on-screen text, this saved summary also includes getTransactionData.
            final String response="Result- " + result.getResult() + "\nReason code- " + result.getReasonCode() + "\nReason- " + result.getReason() + "\nTranaction Id- " + result.getTransactionId() + "\nTransaction amount- " + result.getAmount() + "\nTransaction data- " + result.getTransactionData();
            // mobileNumber fills the user number and customer_mobile the customer number.
            // transaction_type becomes saleType, and the LoginId comes from shared preferences.
            final MposDataModel model=new MposDataModel(sharedPreferences.getString("LoginId",""),mobileNumber,response,amount,transaction_type,customer_mobile,uid);
            Call<String> call= RetrofitApiClient.getClient().saveMposData(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Any reply, success code or not, and any failure re-enables Pay; only the
                    // toast differs.
                    if(response.code()==200 || response.code()==202){
                        Toast.makeText(context,"Transaction Completed",Toast.LENGTH_LONG).show();
                        btnPayment.setEnabled(true);
                    }else {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                        btnPayment.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    btnPayment.setEnabled(true);
                }
            });

        }
    }

    /**
     * Shows a text sent from outside this class in the summary and re-enables Pay. Like setData,
     * it reaches the main thread by having a worker thread post to the handler, so it needs
     * onCreate to have created the handler.
     */
    public static void setCommand(final String command) {
        System.out.println("command is in setCommand()-------------------"+command);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        summaryTv.setText(command);
                        btnPayment.setEnabled(true);
                    }
                });
            }
        };

        Thread t = new Thread(r);
        t.start();

    }

}
