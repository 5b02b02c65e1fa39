/*
 * Lets the user recharge a DTH connection by entering or picking a subscriber number, choosing an
 * operator, typing an amount and submitting. Contact picks and operator picks both return through
 * onActivityResult, which fills the number field or stores the operator code and name. On submit,
 * a +91 prefix and one leading zero are stripped from the number. The number is then posted with
 * the operator code, amount and stored login id, and the reply is shown in an alert. The operator
 * code stays null until an operator has been chosen.
 */
package com.Zensavik.PDsk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTH extends AppCompatActivity implements View.OnClickListener {

    EditText phone_ed;
    String contactNum, selected_OPCODE;
    Button submit;
    View view;
    ImageView phone_img;
    Context context;
    TextView dth_amt,dth_op;
    static final int PICK_CONTACT_REQUEST = 1;
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    private SharedPreferences shPref;
    /**
     * Request codes used by onClick and matched in onActivityResult. The operator list is opened
     * with DTH_CODE.
     */
    private static final int PICK_CONTACT = 100;
    private static final int DTH_CODE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("DTH");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The login id for each request is read from these preferences at submit time.
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        init();
        setListener();
    }

    /**
     * All three views share onClick, which tells them apart by id.
     */
    private void setListener() {
        phone_img.setOnClickListener(this);
        dth_op.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void init() {
        submit = (Button) findViewById(R.id.dth_submit);
        dth_op = (TextView) findViewById(R.id.dth_op);
        phone_ed = (EditText) findViewById(R.id.contact);
        phone_img = (ImageView) findViewById(R.id.phone_img);
        dth_amt=(TextView)findViewById(R.id.dth_amt);
    }

    private void pickContact() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick leaves the number field and the operator unchanged.
        if (resultCode == RESULT_OK) {
            // Reads the picked contact's first row for its phone flag and id, then queries all
            // phone numbers with that contact id.
            if (requestCode == PICK_CONTACT)
            {
                Uri contactData = intent.getData();
                String number = "";
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();
                String hasNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                if (hasNumber.equals("1")) {
                    Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    // When a contact has several numbers, the last one wins. Dashes, brackets and
                    // spaces are removed from each, so "(987) 654-3210" becomes "9876543210".
                    while (numbers.moveToNext()) {
                        number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        number = number.replaceAll("[-() ]", "");
                    }
                    numbers.close();
                    phone_ed.setText(number);
                } else {
                    phone_ed.setText("No Number for this contact");
                }
                c.close();
            }
            if (requestCode == DTH_CODE)
            {
                // The code is what the recharge request sends, while the name is only shown on
                // screen.
                selected_OPCODE = intent.getStringExtra("op_code");
                dth_op.setText(intent.getStringExtra("dth_operator"));

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.phone_img:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);
                break;
            case R.id.dth_op:
                Intent intent1 = new Intent(this, OperatorsList.class);
                // The list is opened with extra Operator set to 3, and it answers with op_code and
                // dth_operator.
                intent1.putExtra("Operator", 3);
                startActivityForResult(intent1, DTH_CODE);
                break;

            case R.id.dth_submit:
                makeRequest();
                break;
        }
    }

    private void makeRequest()
    {
        String loginid=shPref.getString("LoginId","");
        // Read fresh on each submit, so edits made after a contact pick are used.
        contactNum=phone_ed.getText().toString().trim();
        String amount=dth_amt.getText().toString().trim();
        // For example, "+919876543210" loses +91 to give "9876543210", and "09876543210" loses its
        // zero. Only one leading zero is removed, and spaces inside the number stay.
        if(contactNum.startsWith("+91"))
        {
            contactNum=contactNum.substring(3);
        }
        if(contactNum.startsWith("0")){
            contactNum=contactNum.substring(1);
        }
        final ProgressDialog dialog1=new ProgressDialog(this);
        dialog1.setMessage("Please wait");
        dialog1.setCancelable(false);
        dialog1.show();
        // The values are sent as entered, with three empty strings in the model's last places.
        Call<String> call=RetrofitApiClient.getClient().dthApi(new RechargeAndUtilityModel(loginid,contactNum,selected_OPCODE,amount,"","",""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 200 or 202 reply shows the server's body as the status. Any other code shows a
                // fixed failure message naming the number.
                if(response.code()==200||response.code()==202)
                {
                    alert("Recharge Status",response.body(),R.drawable.arrow);
                    dialog1.dismiss();
                }
                else{
                    // contactNum here is the cleaned number, as it was sent.
                    alert("Recharge Status","Recharge Failed on "+contactNum,R.drawable.arrow);
                    dialog1.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                alert("Internet Connection Failed","Connection Time Out\n Check your Internet Connection",R.drawable.arrow);
                dialog1.dismiss();
            }
        });
    }

    /**
     * Gives the same one-button, non-cancelable alert as CustomerOtpActivity, but uses the light
     * Material theme from Lollipop on.
     */
    private void alert(String title, String msg, int drawable)
    {
        AlertDialog.Builder alertbox = null;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            alertbox = new AlertDialog.Builder(DTH.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        }else {
            alertbox = new AlertDialog.Builder(DTH.this);
        }
        alertbox.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(drawable)
                .setCancelable(false).show();
    }
}
