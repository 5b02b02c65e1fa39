/*
 * Runs a mobile recharge. The user enters or picks a phone number, chooses an operator on a second
 * screen and enters an amount; submit then posts a RechargeAndUtilityModel through
 * RetrofitApiClient and shows the server's reply in a dialog. Contact picking needs READ_CONTACTS,
 * which askForContactPermission requests at startup and again when the phone icon is tapped while
 * the permission is missing. onActivityResult is the shared return point: the PICK_CONTACT result
 * fills the number field, and the PRE_CODE and POST_CODE results store the chosen operator code in
 * selected_OPCODE, which submit later sends.
 */
package com.Zensavik.PDsk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Recharge extends AppCompatActivity {

    EditText amount, phone_ed, contact_num;
    View view;
    ImageView phone_img;
    RadioGroup radioGroup;
    Button submit;
    Context context;
    /**
     * Used only for permission requests, so sharing the value 1 with POST_CODE does not mix it up
     * with activity results, which arrive through onActivityResult instead.
     */
    static final int PERMISSION_REQUEST_CONTACT = 1;
    static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Stays null until an operator is picked, and submit sends whatever it holds at that moment.
     */
    String selected_OPCODE;
    TextView rech_op;
    /**
     * PRE_CODE, POST_CODE and PICK_CONTACT are the request codes onActivityResult uses to tell the
     * three kinds of result apart, so they must stay distinct from each other.
     */
    private static final int PRE_CODE = 2;
    private static final int POST_CODE = 1;
    private static final int PICK_CONTACT = 100;
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    private SharedPreferences shPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recharge");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Asks before the contact icon is ever tapped; on devices below Android 6.0 the call does
        // nothing.
        askForContactPermission();
        shPref = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        rech_op = findViewById(R.id.rech_op);
        submit = findViewById(R.id.btn_submit);
        contact_num = findViewById(R.id.contact_num);
        radioGroup = findViewById(R.id.radioGroup);
        amount = findViewById(R.id.rech_amt);
        phone_img = findViewById(R.id.phone_img);

        phone_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is checked again on every tap because the user may have refused
                // it at startup; in that case the tap asks again instead of opening the picker.
                if (ContextCompat.checkSelfPermission(Recharge.this,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    askForContactPermission();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, PICK_CONTACT);
                }
            }
        });
        rech_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Radio button radio1 opens OperatorsList with Operator 2 and expects a PRE_CODE
                // result, while radio2 uses Operator 1 and POST_CODE; with neither checked, the
                // tap does nothing.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    Intent post = new Intent(Recharge.this, OperatorsList.class);
                    post.putExtra("Operator", 2);
                    startActivityForResult(post, PRE_CODE);
                }
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
                    Intent pre = new Intent(Recharge.this, OperatorsList.class);
                    pre.putExtra("Operator", 1);
                    startActivityForResult(pre, POST_CODE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = contact_num.getText().toString();
                // Strips a +91 prefix and then a single leading zero, running both checks in turn;
                // for example "+919800000000" becomes "9800000000" and "09800000000" becomes
                // "9800000000".
                if (number.startsWith("+91")) {
                    number = number.substring(3);
                }
                if (number.startsWith("0")) {
                    number = number.substring(1);
                }
                String amt = amount.getText().toString();
                // The dialog cannot be cancelled, so it blocks the screen until one of the
                // callbacks below dismisses it.
                final ProgressDialog dialog = new ProgressDialog(Recharge.this);
                dialog.setMessage("Please Wait......");
                dialog.setCancelable(false);
                dialog.show();
                // The cleaned number goes into the Device field, and the last three fields are
                // sent empty; a missing LoginId is sent as an empty string.
                RetrofitApiClient.getClient().rechargeAndUtility(new RechargeAndUtilityModel(shPref.getString("LoginId", ""), number, selected_OPCODE, amt, "", "", "")).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String msg;
                        // On 200 or 202 the body string is shown as the status; any other code
                        // shows the text RetrofitApiClient.errorText extracts from the response.
                        if (response.code() == HttpURLConnection.HTTP_ACCEPTED || response.code() == HttpURLConnection.HTTP_OK) {
                            msg = response.body();
                            alert("Recharge Status", msg, R.drawable.arrow);
                            dialog.dismiss();
                        } else {
                            msg = RetrofitApiClient.errorText(response);
                            alert("Recharge Failed", msg, R.drawable.arrow);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Reached when no HTTP response arrived, so only a toast is shown and the
                        // dialog is released.
                        Toast.makeText(Recharge.this, "Please Check Your Internet Connection\n" +
                                "Please try agian later..", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
            }

            // Builds a non-cancellable dialog whose only way out is its OK button; from Android
            // 5.0 on it uses the platform Material alert theme.
            private void alert(String title, String desc, int icon) {
                AlertDialog.Builder b;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    b = new AlertDialog.Builder(Recharge.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    b = new AlertDialog.Builder(Recharge.this);
                }
                b.setTitle(title);
                b.setMessage(desc);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.setIcon(icon);
                b.setCancelable(false);
                b.show();
            }
        });
    }


    /**
     * Runs only on Android 6.0 and later, and only while READ_CONTACTS is not granted. If the
     * system says a rationale should be shown, the request is made when the explanation dialog is
     * dismissed; otherwise it is made at once. The answer arrives in onRequestPermissionsResult.
     */
    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");

                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , PERMISSION_REQUEST_CONTACT);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSION_REQUEST_CONTACT);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // An empty grantResults, from an interrupted request, counts as denied.
        switch (requestCode) {
            case PERMISSION_REQUEST_CONTACT: {
                // Either way the user only gets a toast; the picker opens on a later tap on the
                // contact icon.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission is Done", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "No permission for contacts", Toast.LENGTH_LONG).show();
                    return;
                }
            }

        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Cancelled or failed results are ignored, so the number and operator keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            if (reqCode == PICK_CONTACT) {

                Uri contactData = data.getData();
                String number = "";
                // The picked contact's row supplies the HAS_PHONE_NUMBER flag, the display name
                // and the _ID used to look up its phone rows.
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();

                String hasNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                // The flag arrives as a string, and only "1" is taken to mean the contact has
                // numbers.
                if (hasNumber.equals("1")) {

                    // the last phone number of the contact wins
                    Cursor numbers = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    while (numbers.moveToNext()) {
                        number = numbers.getString(numbers
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Removes dashes, parentheses and spaces but keeps a plus sign, so "+91
                        // 98000-00000" becomes "+919800000000", which submit later trims to
                        // "9800000000".
                        number = number.replaceAll("[-() ]", "");
                    }
                    numbers.close();
                    contact_num.setText(number);


                } else {
                    // This text lands in the number field itself, so submitting without changing
                    // it sends it as the number.
                    contact_num.setText("No Number for this contact");
                }
                c.close();
            }
            // Both operator results set the same code field and differ only in which extra holds
            // the operator name shown.
            if (reqCode == PRE_CODE) {
                selected_OPCODE = data.getStringExtra("op_code");
                rech_op.setText(data.getStringExtra("pre_operator"));
            }
            if (reqCode == POST_CODE) {
                selected_OPCODE = data.getStringExtra("op_code");
                rech_op.setText(data.getStringExtra("post_operator"));
            }
        }
    }
}
