/*
 * Collects a customer's name and mobile number plus a bank account and IFSC code, and registers
 * the customer and the beneficiary with the server through RetrofitApiClient. When the view is
 * created it fetches the agent's bank list, and the picker built from that list fills the IFSC
 * field. The verify button first adds the customer, then sends a beneficiary request of type "3"
 * and copies the returned holder name into its field. The add button adds the customer and,
 * depending on the third colon-separated part of the reply, either adds the beneficiary at once or
 * opens CustomerOtpActivity. OTP results come back through onActivityResult, and success moves the
 * host to fragment 1 through onFragmentChangeListener; every request sends the LoginId read from
 * the login preferences.
 */
package com.Zensavik.PDsk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement
 * {@link onFragmentChangeListener} to be notified when the fragment should change.
 * Use the {@link BeneficiaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BeneficiaryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set only when the attaching context implements TabLayout.OnTabSelectedListener, and cleared
     * again in onDetach.
     */
    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * Stored by onAttach(Activity) and used as the context for preferences, dialogs, toasts and
     * intents, so it must be set before onCreate runs.
     */
    Activity activity;
    /**
     * Built in onCreateView. Both add-customer calls show it, and their response paths dismiss it,
     * including the chained verify and beneficiary calls.
     */
    ProgressDialog dialog;
    Button add, verify;
    EditText custName,actHolderName;
    EditText custNo;
    EditText actNo;
    EditText ifscCode;
    private SharedPreferences shPref;
    /**
     * Left null when the host cannot be cast in onAttach. Otherwise it receives
     * onFragmentChange(1) after a beneficiary is added or an OTP is verified.
     */
    public onFragmentChangeListener mFragListener;
    /**
     * Static and shared by all instances. It is reset to empty in onCreate and replaced by the
     * bank response, and entry i appears at picker position i+1.
     */
    public static List<BankModel> bankList;
    /**
     * Static. It opens the bank picker when tapped and shows the chosen bank name.
     */
    static TextView custSpin;
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    /**
     * Request codes that let onActivityResult tell the customer OTP screen apart from the
     * beneficiary OTP screen.
     */
    private static final int ADD_CUSTOMER_OTP = 100;
    private static final int OTPCODE = 121;

    SpinnerDialog spinnerDialog;
    boolean count;
    public BeneficiaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BeneficiaryFragment.
     */
    public static BeneficiaryFragment newInstance(String param1, String param2) {
        // Both parameters are ignored, and the arguments bundle stays empty.
        BeneficiaryFragment fragment = new BeneficiaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before onCreateView queues the bank request, so an old list is not indexed
        // before the new response arrives.
        bankList=new ArrayList<>();
        // Relies on onAttach having stored activity first, which the framework does before
        // onCreate. LoginId is read from this preference file.
        shPref = activity.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_customer2, container, false);
        // The views must be bound before the dialog and the bank request, because the request's
        // callbacks write into custSpin and ifscCode.
        init(view);
        dialog=new ProgressDialog(activity);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        getBankDetails();
        return view;
    }

    /**
     * Binds the form fields and sends clicks on verify, add and the bank label to this fragment's
     * onClick.
     */
    private void init(View view) {
        custName=((EditText)view.findViewById(R.id.cust_name));
        actHolderName=((EditText)view.findViewById(R.id.actholder_name));
        custNo=((EditText)view.findViewById(R.id.cust_no));
        actNo=((EditText)view.findViewById(R.id.act_no));
        ifscCode=((EditText)view.findViewById(R.id.ifsc_code));
        custSpin=((TextView) view.findViewById(R.id.bank_spin));
        verify=((Button)view.findViewById(R.id.btn_verify));
        add=((Button)view.findViewById(R.id.btn_add));
        verify.setOnClickListener(this);
        add.setOnClickListener(this);
        custSpin.setOnClickListener(this);
    }

    /**
     * A failed cast only shows a toast, so the fragment still attaches with a null mFragListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
        try {
            mFragListener=(onFragmentChangeListener) activity;
        }catch (ClassCastException e){
            Toast.makeText(activity,"Fragment Not Initialised",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TabLayout.OnTabSelectedListener) {
            tabListener = (TabLayout.OnTabSelectedListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the bank picker from the server list. For example, a reply with banks A and B gives
     * ["Select Bank", A, B], and picking position 2 writes the IFSC of bankList.get(1). A
     * non-success code or a network failure leaves a picker that holds only "No Item Found" and
     * just toasts the tapped item.
     */
    private void getBankDetails(){
        RetrofitApiClient.getClient().getBankDetails(shPref.getString("LoginId",""))
                .enqueue(new Callback<List<BankModel>>() {
                    @Override
                    public void onResponse(Call<List<BankModel>> call, Response<List<BankModel>> response) {
                      // Both 200 and 202 count as success here, as in every request in this class.
                      if(response.code()==202 || response.code() == 200){
                          ArrayList<String> products = new ArrayList<String>();
                          // Replaces the static list so that the picker callback and
                          // onItemSelected index the same data the names came from.
                          bankList= response.body();
                          // Position 0 holds the placeholder, banks start at position 1
                          products.add(0,"Select Bank");
                          for(int i=0;i<bankList.size();i++){
                              products.add(i+1, bankList.get(i).getBankName());

                          }

                          // A new dialog is made on each response, so the picker always shows the
                          // latest list.
                          spinnerDialog=new SpinnerDialog(activity,products,"Select Item");
                          spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                              @Override
                              public void onClick(String item, int position) {
                                  custSpin.setText(item);
                                  // The placeholder clears the IFSC field instead of indexing
                                  // bankList at -1.
                                  if(position==0){
                                      ifscCode.setText("");
                                  }else {
                                      ifscCode.setText(bankList.get(position-1).getiFSCCode());
                                  }


                              }
                          });
                      }
                      else {
                          // No bank data is available here, so the picker gets one entry that
                          // changes no field.
                          ArrayList<String> products = new ArrayList<String>();

                          products.add(0,"No Item Found");

                          spinnerDialog=new SpinnerDialog(activity,products,"Select Item");
                          spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                              @Override
                              public void onClick(String item, int position) {
                                  Toast.makeText(activity, "Item :"+item+" at "+position+"position", Toast.LENGTH_LONG).show();
                              }
                          });

                          Toast.makeText(activity,"No Bank List Found",Toast.LENGTH_SHORT).show();
                      }
                    }

                    @Override
                    public void onFailure(Call<List<BankModel>> call, Throwable t) {
                        // Network failure is handled the same way as a bad status, but the toast
                        // asks the user to check the connection.
                        ArrayList<String> products = new ArrayList<String>();

                        products.add(0,"No Item Found");

                        spinnerDialog=new SpinnerDialog(activity,products,"Select Item");
                        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                Toast.makeText(activity, "Item :"+item+" at "+position+"position", Toast.LENGTH_LONG).show();
                            }
                        });

                        Toast.makeText(activity,"Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        tabListener = null;
    }


    @Override
    public void onClick(View v) {
        // Add requires addValidation and verify requires verifyValidaion to pass; when a check
        // fails, no request is sent.
        switch (v.getId()){
            case R.id.btn_add:
                if(addValidation()) {
                    callAddCustomerApi();
                }
                break;
            case R.id.btn_verify:
                if(verifyValidaion()) {
                    callAddCustomerApiBeforeVerify();
                }
                break;
            case R.id.bank_spin:
                // spinnerDialog is assigned only in the bank request's callbacks, so a tap before
                // they have run opens nothing.
                if(spinnerDialog!=null) {
                    spinnerDialog.showSpinerDialog();
                }
                break;
        }
    }

    /**
     * Runs only after callAddCustomerApiBeforeVerify succeeds, while the progress dialog is still
     * showing. It sends the mobile number in two slots, the customer name as the beneficiary name,
     * and type "3". The reply is split on ':'. If the first part contains "Fail", the second part
     * is shown as the error. Otherwise the second part is taken as the holder name, so "OK:NAME"
     * writes NAME into the holder field.
     */
    private void callVerifyBenificiaryApi(){
        RetrofitApiClient.getClient()
                .addBeneficiary(new DmrBeneficiaryModel(shPref.getString("LoginId",""),
                        custNo.getText().toString().trim(),
                        custName.getText().toString(),
                        custNo.getText().toString().trim(),
                        actNo.getText().toString().trim(),
                        ifscCode.getText().toString(),
                        "",
                        "3"))

                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response.code()==202 || response.code()==200){
                            String s[]= response.body().split(":");
                            if(s[0].contains("Fail")){
                                alert("Failure","" +s[1],R.drawable.wrong);
                                dialog.dismiss();
                            }else {
                                dialog.dismiss();
                                // Fills the holder field that addValidation and
                                // callAddBeneficiaryApi require, so a successful verify prepares
                                // the form for add.
                                actHolderName.setText(s[1]);
                                alert("Success",""+s[1],R.drawable.ok);
                            }

                        }else {
                            dialog.dismiss();
                            alert("Failure","Something Went Wrong\nPlease Try again",R.drawable.wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        alert("Connection Lost","Please Check Your Internet Connection",R.drawable.wrong);
                        dialog.dismiss();
                    }
                });
    }

    // Passes as soon as any of the fields is filled
    private boolean verifyValidaion(){
        return !custName.getText().toString().equals("") || !custNo.getText().toString().trim().equals("")
                || !actNo.getText().toString().trim().equals("") || !ifscCode.getText().toString().trim().equals("");

    }
    /**
     * Sends only the name and number, with three empty fields and "0". If the first
     * colon-separated part of the reply lacks "Fail", it chains to callVerifyBenificiaryApi and
     * leaves the dialog open for that call to dismiss.
     */
    private void callAddCustomerApiBeforeVerify(){
        dialog.show();
        RetrofitApiClient.getClient()
                .addCustomer(new AddCustomerModel(shPref.getString("LoginId",""),
                        custName.getText().toString(),
                        custNo.getText().toString(),
                        "",
                        "",
                        "",
                        "0")
                ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==202 || response.code() == 200){
                    String s[]= response.body().split(":");
                    // Any first part without "Fail" counts as success, whatever else it says.
                    if(s[0].contains("Fail")){
                        dialog.dismiss();
                        alert("Failure",""+response.body(),R.drawable.wrong);
                    }else{
                        callVerifyBenificiaryApi();

                    }
                }else {
                    alert("Failed","Customer Can't be added",R.drawable.wrong);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                alert("Connection Lost","Check Your Internet Connection",R.drawable.wrong);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the same add-customer request as the verify path but reads a flag from the third
     * colon-separated part. For example, "Success:msg:1" adds the beneficiary directly, while
     * "Success:msg:0" opens CustomerOtpActivity with every form field, including the holder name,
     * under request code ADD_CUSTOMER_OTP. A reply whose first part has neither "Fail" nor
     * "Success" only closes the dialog.
     */
    private void callAddCustomerApi(){
        dialog.show();
        RetrofitApiClient.getClient()
                .addCustomer(new AddCustomerModel(shPref.getString("LoginId",""),
                        custName.getText().toString(),
                        custNo.getText().toString(),
                        "",
                        "",
                        "",
                        "0")
                ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==202 || response.code() == 200){
                    String s[]= response.body().split(":");
                    if(s[0].contains("Fail")){
                        alert("Failure",""+response.body(),R.drawable.wrong);
                        dialog.dismiss();
                    }else if(s[0].contains("Success")){
                        // "1" is tested before "0", so a third part containing both digits takes
                        // the direct-add branch.
                        if(s[2].contains("1")){
                            callAddBeneficiaryApi();
                            dialog.dismiss();
                        }else if(s[2].contains("0")){
                            // The extras carry the whole form, because the result can lead on to
                            // OTPScreen, and the form fields are read again in onActivityResult.
                            Intent i=new Intent(activity,CustomerOtpActivity.class);
                            i.putExtra("LoginId",shPref.getString("LoginId",""));
                            i.putExtra("CustomerMob",custNo.getText().toString().trim());
                            i.putExtra("Name",custName.getText().toString());
                            i.putExtra("AccntNo",actNo.getText().toString().trim());
                            i.putExtra("Ifsc",ifscCode.getText().toString());
                            i.putExtra("AccountHolderName",actHolderName.getText().toString());
                            startActivityForResult(i,ADD_CUSTOMER_OTP);
                            dialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                    dialog.dismiss();
                }else {
                    alert("Failed","Customer Can't be added",R.drawable.wrong);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                alert("Connection Lost","Check Your Internet Connection",R.drawable.wrong);
                dialog.dismiss();
            }
        });
    }

    /**
     * Requires a non-empty holder name; without one it only shows a toast and sends nothing.
     * Unlike the verify call, it sends the holder name rather than the customer name, trims the
     * IFSC code and uses type "0".
     */
    private void callAddBeneficiaryApi(){
        if(!actHolderName.getText().toString().equals("")) {
            RetrofitApiClient.getClient()
                    .addBeneficiary(new DmrBeneficiaryModel(shPref.getString("LoginId",""),
                            custNo.getText().toString().trim(),
                            actHolderName.getText().toString(),
                            custNo.getText().toString().trim(),
                            actNo.getText().toString().trim(),
                            ifscCode.getText().toString().trim(),
                            "",
                            "0"))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Dismissed first, so no branch below leaves the progress dialog
                            // showing.
                            dialog.dismiss();
                            if (response.code() != 202 && response.code() != 200) {
                                // For a non-success code the message comes from
                                // RetrofitApiClient.errorText.
                                alert("Failure", RetrofitApiClient.errorText(response), R.drawable.wrong);
                                return;
                            }
                            String[] s = response.body().split(":");
                            // The reply is split on ':'. "Y:..." opens OTPScreen under OTPCODE.
                            // "N:Fail:reason" shows "reason". "N:Success:done" switches to
                            // fragment 1 and shows "done". A reply with no colon, such as "N",
                            // also counts as success and shows the whole body.
                            if (s[0].contains("Y")) {
                                Intent i=new Intent(activity,OTPScreen.class);
                                i.putExtra("LoginId",shPref.getString("LoginId",""));
                                i.putExtra("CustomerMob",custNo.getText().toString().trim());
                                i.putExtra("Name",custName.getText().toString());
                                i.putExtra("AccntNo",actNo.getText().toString().trim());
                                i.putExtra("Ifsc",ifscCode.getText().toString());
                                startActivityForResult(i,OTPCODE);
                            } else if (s.length > 1 && s[1].contains("Fail")) {
                                alert("Failure", "" + (s.length > 2 ? s[2] : response.body()), R.drawable.wrong);
                            } else {
                                mFragListener.onFragmentChange(1);
                                alert("Success", "" + (s.length > 2 ? s[2] : response.body()), R.drawable.ok);
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            alert("Connection Lost", "Please Check Your Internet Connection", R.drawable.wrong);
                            dialog.dismiss();
                        }
                    });
        }else {
            Toast.makeText(activity,"Please enter Account Holder name",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes when the name, the trimmed number, the account number and the holder name are all
     * non-empty. IFSC is not needed to pass; it is only marked when the check already fails.
     */
    private boolean addValidation(){
        if(!custName.getText().toString().equals("") && !custNo.getText().toString().trim().equals("") && !actNo.getText().toString().equals("")
               && !actHolderName.getText().toString().equals("")
               ){
            return true;
        }
        // Each empty field gets its own error mark in one pass, so the user sees every problem at
        // once.
        if(custNo.getText().toString().equals("")){
            custNo.setError("Enter Customer Number");
        }
        if(custName.getText().toString().equals("")){
            custName.setError("Enter Customer Name");
        }
        if(actNo.getText().toString().equals("")){
            actNo.setError("Enter A/c Number");
        }
        if(actHolderName.getText().toString().equals("")){
            actHolderName.setError("Enter A/c Holder Name");
        }
        if(ifscCode.getText().toString().equals("")){
            ifscCode.setError("Enter IFSC code");
        }
        return false;

    }

    /**
     * Shows a dialog that can't be dismissed by tapping outside it; only the OK button closes it.
     */
    private void alert(String title, String msg, int icon){

        // The Material alert theme exists from Lollipop; older devices use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    })
                    .setIcon(icon)
                    .setCancelable(false)
                    .show();


        }
        else {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setIcon(icon)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Uses the same mapping as the picker: position 0 clears the IFSC field, and position n writes
     * the IFSC of bankList.get(n-1).
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if((position-1)<0){
            ifscCode.setText("");
        }else {
            ifscCode.setText(bankList.get(position - 1).getiFSCCode());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * For OTPCODE, RESULT_OK switches to fragment 1, and any other result shows "OTP Cancelled".
     * For ADD_CUSTOMER_OTP, only RESULT_OK is handled. There, result 1 opens OTPScreen under
     * OTPCODE, so the flow comes back here; result 2 shows the returned message as a failure;
     * result 3 shows it as a success and switches to fragment 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == OTPCODE){

            if(resultCode==Activity.RESULT_OK){
                mFragListener.onFragmentChange(1);
                Toast.makeText(activity,"OTP Verified Successfully",Toast.LENGTH_LONG).show();

            }
            else {
                Toast.makeText(activity,"OTP Cancelled",Toast.LENGTH_SHORT).show();

            }

        }
        else if(requestCode == ADD_CUSTOMER_OTP){
            if(resultCode==Activity.RESULT_OK){
                // A missing "result" extra reads as 0, which matches no case, so nothing happens.
                switch (data.getIntExtra("result",0)){
                    case 1:
                        Intent i=new Intent(activity,OTPScreen.class);
                        i.putExtra("LoginId",shPref.getString("LoginId",""));
                        i.putExtra("CustomerMob",custNo.getText().toString().trim());
                        i.putExtra("Name",custName.getText().toString());
                        i.putExtra("AccntNo",actNo.getText().toString().trim());
                        i.putExtra("Ifsc",ifscCode.getText().toString());
                        startActivityForResult(i,OTPCODE);
                        break;
                    case 2:
                        alert("Message ",data.getStringExtra("msg"),R.drawable.wrong);
                        break;
                    case 3:
                        alert("Message ",data.getStringExtra("msg"),R.drawable.ok);

                        mFragListener.onFragmentChange(1);
                        break;
                }


            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
