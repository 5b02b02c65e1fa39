/*
 * Bill-payment screen shared by six utility types (landline, electricity, water, gas, broadband
 * and insurance), chosen by the "utility_code" intent extra. onCreate reads that code to set the
 * title and then binds the views. Tapping the operator field opens OperatorsList for a result, and
 * onActivityResult stores the returned operator code and shows or hides the cycle fields that
 * operator needs. Submit sends the form with the stored login id and that operator code, shows a
 * progress dialog while waiting, and reports the reply in an alert.
 */
package com.Zensavik.PDsk;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Electricity extends AppCompatActivity implements View.OnClickListener{
    TextView note1,note2,note3,note4,note5,elec_op,billingTv,processingTv,billCycle;
    EditText processCycle,custNo,mobNo,amt;
    Button submit;
    /**
     * Set from the intent in setUpWithUtilityCode and read by initComponents, setCorrectList and
     * onActivityResult. Because it is static, it holds the value from the last Electricity screen
     * created.
     */
    private static  int UTILITY_CODE;
    /**
     * These numbers serve as both the "Operator" extra and the request code sent to OperatorsList,
     * so onActivityResult can tell which utility a result belongs to.
     */
    private static final int ELEC_OP=5;
    private static final int LANDL_OP=4;
    private static final int WATER_OP=6;
    private static final int GAS_OP=7;
    private static final int BROAD_OP=8;
    private static final int INSUR_OP=9;
     /**
      * Operator code from the last accepted OperatorsList result. It keeps its old value when the
      * picker returns without RESULT_OK.
      */
     String selected_OPCODE;
    private int mYear, mMonth, mDay;
    private SharedPreferences shPref;
    public static final String LOGIN_PREF="com.Zensavik.PDsk.Login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

       // This must run before initComponents, which checks UTILITY_CODE to decide on the insurance
       // date picker.
       setUpWithUtilityCode(toolbar);

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponents();

        // Loaded after initComponents. Only callRechargeApi reads it, when submit is tapped.
        shPref=getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
    }

    /*
        ==========Code Initializers ==============
        Broadband=8
        Water=6
        LandLine=4
        ELec=5
        Insurance=9
        Gas=7
     */
    private void initComponents() {
        elec_op=(TextView) findViewById(R.id.elec_op);
        billCycle=(TextView) findViewById(R.id.bill_cycle);
        if(UTILITY_CODE==INSUR_OP){ // Insurance: the date is entered in the bill cycle field
            billCycle.setOnClickListener(this);
        }

        processCycle=(EditText)findViewById(R.id.process_cycle);
        custNo=(EditText)findViewById(R.id.cust_no);
        mobNo=(EditText)findViewById(R.id.mob_no);

        amt=(EditText)findViewById(R.id.amt_ed);

        note1=(TextView)findViewById(R.id.edt1_note);
        note2=(TextView)findViewById(R.id.edt2_note);
        note3=(TextView)findViewById(R.id.edt3_note);
        note4=(TextView)findViewById(R.id.edt4_note);
        note5=(TextView)findViewById(R.id.edt5_note);
        billingTv=(TextView)findViewById(R.id.edt4);
        processingTv=(TextView)findViewById(R.id.edt5);
        submit=(Button)findViewById(R.id.submit_btn);

        // This is set for every utility, so the date picker also opens from this field outside
        // insurance.
        billCycle.setOnClickListener(this);
        submit.setOnClickListener(this);
        elec_op.setOnClickListener(this);
    }

    private void setUpWithUtilityCode(Toolbar toolbar) {
        // A missing extra gives 0, which matches no case, so no title is set here and
        // setCorrectList opens nothing.
        UTILITY_CODE=getIntent().getIntExtra("utility_code",0);

        switch (UTILITY_CODE){
            case LANDL_OP:
                toolbar.setTitle("Landline");
                break;
            case ELEC_OP:
                toolbar.setTitle("Electricity");
                break;
            case WATER_OP:
                toolbar.setTitle("Water");
                break;
            case GAS_OP:
                toolbar.setTitle("Gas");
                break;
            case BROAD_OP:
                toolbar.setTitle("Broadband");
                break;
            case INSUR_OP:
                toolbar.setTitle("Insurance");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bill_cycle:
                // The dialog opens at year 1920, month index 1 and day 1. DatePickerDialog counts
                // months from zero.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month arrives zero-based, hence the +1. The parts are joined with no
                        // separator or padding, so 7 March 1985 (1985, 2, 7) becomes "198537".
                        billCycle.setText(year+""+(monthOfYear+1)+""+dayOfMonth);
                    }
                }, 1920, 1, 01);
                datePickerDialog.show();
                break;
            case R.id.elec_op:
                setCorrectList();
                break;

            case R.id.submit_btn:
                callRechargeApi();
                break;
        }
    }

    private void callRechargeApi() {
        // The bill_cycle text is sent as the due date and the process_cycle text as the billing
        // cycle. Fields hidden with INVISIBLE keep whatever was typed and are still read here.
        String billDueDate=billCycle.getText().toString();
        String billingCycle=processCycle.getText().toString();
        final String customerNumber=custNo.getText().toString().trim();
        String mobileNo=mobNo.getText().toString().trim();
        String amount=amt.getText().toString().trim();

        // Not cancelable, so the screen stays blocked until one of the callbacks below dismisses
        // it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        dialog.show();

        // Sends the saved login id, the mobile number, the operator code returned by
        // OperatorsList, the amount, the customer number, the bill due date and the billing cycle.
        RetrofitApiClient.getClient()
                         .rechargeAndUtility(new RechargeAndUtilityModel(shPref.getString("LoginId",""),
                                 mobileNo,selected_OPCODE,amount, customerNumber,billDueDate,billingCycle))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // Status 200 or 202 shows the server's body, 400 or 404 shows the server's
                        // error text, and any other status shows a fixed message. Each branch
                        // dismisses the progress dialog after raising its alert.
                        if(response.code() == 200 || response.code()==202){
                            alert("Recharge Status",response.body(), R.drawable.ok);
                            dialog.dismiss();
                        }
                        else if(response.code()==404 || response.code() ==400){
                            alert("Error",RetrofitApiClient.errorText(response), R.drawable.wrong);
                            dialog.dismiss();
                        }
                        else {
                            alert("Error","Recharge Failed\n Something Went Wrong",R.drawable.wrong);
                            dialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Any failure without an HTTP response lands here with this same message.
                        alert("Internet Disabled","Check Your Internet Connection and try Again",R.drawable.wrong);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Each case starts OperatorsList with the utility code as both the "Operator" extra and the
     * request code. A code of 0 or any other unlisted value matches no case, so nothing opens.
     */
    private void setCorrectList() {
        Intent a;
        switch (UTILITY_CODE){
            case LANDL_OP:
                a=new Intent(this,OperatorsList.class);
                a.putExtra("Operator",LANDL_OP);
                startActivityForResult(a,LANDL_OP);
                break;

            case ELEC_OP:
                a=new Intent(this,OperatorsList.class);
                a.putExtra("Operator",ELEC_OP);
                startActivityForResult(a,ELEC_OP);
                break;
            case WATER_OP:
                a=new Intent(this,OperatorsList.class);
                a.putExtra("Operator",WATER_OP);
                startActivityForResult(a,WATER_OP);
                break;
            case GAS_OP:
                a=new Intent(this,OperatorsList.class);
                a.putExtra("Operator",GAS_OP);
                startActivityForResult(a,GAS_OP);
                break;
            case BROAD_OP:
                a=new Intent(this,OperatorsList.class);
                a.putExtra("Operator",BROAD_OP);
                startActivityForResult(a,BROAD_OP);
                break;
            case INSUR_OP:
                a=new Intent(this,OperatorsList.class);
                a.putExtra("Operator",INSUR_OP);
                startActivityForResult(a,INSUR_OP);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the operator label, the code and the field visibility as they
        // were.
        if(resultCode==RESULT_OK){
            // requestCode is the utility code passed in setCorrectList. Each branch reads
            // "op_code" and an operator-name extra named for its utility, then sets which cycle
            // fields and labels are visible.
            switch (requestCode){
                case LANDL_OP:
                    //landline
                    selected_OPCODE=data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("landline_operator"));

                    // Operator codes "AL" and "TWLL" hide both cycle fields. Any other landline
                    // operator shows only the bill-cycle field and its label.
                    if(selected_OPCODE.equals("AL") || selected_OPCODE.equals("TWLL") ){
                        processCycle.setVisibility(View.INVISIBLE);
                        billCycle.setVisibility(View.INVISIBLE);
                        processingTv.setVisibility(View.INVISIBLE);

                        billingTv.setVisibility(View.INVISIBLE);
                    }else {
                        processCycle.setVisibility(View.INVISIBLE);
                        billCycle.setVisibility(View.VISIBLE);
                        processingTv.setVisibility(View.INVISIBLE);

                        billingTv.setVisibility(View.VISIBLE);
                    }

                    break;

                case ELEC_OP:
                    //electricity
                    selected_OPCODE=data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("elec_operator"));

                    // For electricity, these two operators show only the bill-cycle field, "MSEDC
                    // Limited" shows both fields, and every other operator shows neither.
                    if(selected_OPCODE.equals("Reliance Energy (Mumbai)") || selected_OPCODE.equals("Torrent Power") ){
                        processCycle.setVisibility(View.INVISIBLE);
                        billCycle.setVisibility(View.VISIBLE);
                        processingTv.setVisibility(View.INVISIBLE);

                        billingTv.setVisibility(View.VISIBLE);

                    }
                    else if(selected_OPCODE.equals("MSEDC Limited")){
                        processCycle.setVisibility(View.VISIBLE);
                        billCycle.setVisibility(View.VISIBLE);

                        processingTv.setVisibility(View.VISIBLE);

                        billingTv.setVisibility(View.VISIBLE);

                    }
                    else {
                        processCycle.setVisibility(View.INVISIBLE);
                        billCycle.setVisibility(View.INVISIBLE);

                        processingTv.setVisibility(View.INVISIBLE);

                        billingTv.setVisibility(View.INVISIBLE);
                    }

                    break;

                case WATER_OP:
                    selected_OPCODE=data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("water_operator"));

                    processCycle.setVisibility(View.INVISIBLE);
                    billCycle.setVisibility(View.INVISIBLE);
                    processingTv.setVisibility(View.INVISIBLE);

                    billingTv.setVisibility(View.INVISIBLE);
                    break;
                case GAS_OP:
                    selected_OPCODE=data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("gas_operator"));

                    // For gas, only "MGL" shows the bill-cycle field.
                    if(selected_OPCODE.equals("MGL")){
                        processCycle.setVisibility(View.INVISIBLE);
                        billCycle.setVisibility(View.VISIBLE);
                        processingTv.setVisibility(View.INVISIBLE);

                        billingTv.setVisibility(View.VISIBLE);
                    }
                    else{
                        processCycle.setVisibility(View.INVISIBLE);
                        billCycle.setVisibility(View.INVISIBLE);
                        processingTv.setVisibility(View.INVISIBLE);

                        billingTv.setVisibility(View.INVISIBLE);
                    }

                    break;
                case BROAD_OP:
                    // broadband
                    selected_OPCODE=data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("broadband_operator"));

                    processCycle.setVisibility(View.INVISIBLE);
                    billCycle.setVisibility(View.INVISIBLE);
                    processingTv.setVisibility(View.INVISIBLE);

                    billingTv.setVisibility(View.INVISIBLE);
                    break;

                case INSUR_OP:
                    selected_OPCODE=data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("insurance_operator"));

                    // Insurance leaves the bill-cycle field's visibility as it is and relabels it,
                    // so that it holds the date of birth picked in the date dialog.
                    processCycle.setVisibility(View.INVISIBLE);
                    processingTv.setVisibility(View.INVISIBLE);
                    billingTv.setText("Enter D.O.B");
                    break;
            }
        }
    }

    /**
     * Shows an alert with only an OK button that back or outside taps cannot cancel. Lollipop and
     * later use the Holo dialog theme.
     */
    private void alert(String title, String mes, int iconResId) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(Electricity.this, android.R.style.Theme_Holo_Dialog);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(mes);
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(iconResId)
                .setCancelable(false)
                .show();
    }
}
