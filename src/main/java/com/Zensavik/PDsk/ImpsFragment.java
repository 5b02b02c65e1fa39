/*
 * Runs a money-transfer form with a customer picker, a beneficiary picker, amount, repeated
 * amount, remark and a transfer button. When the view is built it fetches the customers for the
 * "LoginId" stored in preferences. Picking a customer stores that customer's mobile number and
 * fetches their beneficiaries, which replaces the beneficiary picker when the response arrives.
 * The two picker callbacks set customerSelected and benefSelected, which transferValidation checks
 * along with the text fields before callTransferApi posts a TransferModel and shows the server's
 * answer in an alert. The host activity must be stored by onAttach before onCreate runs, because
 * every dialog, toast and preference lookup uses it.
 */
package com.Zensavik.PDsk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ImpsFragment extends Fragment implements onSecondFragVisibleListener,
        View.OnClickListener {

    /**
     * Name of the private preferences file from which every API call reads the "LoginId" key,
     * falling back to "" when the key is absent.
     */
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    /**
     * Host activity, stored in onAttach(Activity) and used as the Context for preferences, dialogs
     * and toasts.
     */
    private Activity activity;

    private OnFragmentInteractionListener mListener;
    // booleans

    boolean customerSelected = false;
    /**
     * Set only from picker callbacks: true after a real row is chosen, false after the header row,
     * a failed request or a fresh list; transferValidation needs both flags true.
     */
    boolean benefSelected = false;
    // strings
    static String
            beneficiaryDetails, beneficiaryName, custmobileNo;
    // textviews
    private TextView beneficiarySpin, customerSpin;
    //edittext
    private EditText amt, reAmt, remark;
    // Buttons
    private Button transfer;
    // spinner
    SpinnerDialog custSpin, benefSpin;

    // customermodel class
    private List<CustomerModel> customerList;
    //benefimodel class
    private List<BeneficiaryModel> list;
    /**
     * Opened in onCreate; it supplies the login ID sent with the customer, beneficiary and
     * transfer requests.
     */
    private SharedPreferences shPref;
    /**
     * Modal, non-cancelable progress dialog shown only while a transfer request is in flight.
     */
    ProgressDialog dialog;

    public ImpsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new fragment with an empty arguments Bundle attached.
     */
    public static ImpsFragment newInstance(String param1, String param2) {
        ImpsFragment fragment = new ImpsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // These strings are static and therefore shared by every instance, so each newly created
        // fragment clears them before any picker can set them again.
        beneficiaryDetails = "";
        beneficiaryName = "";
        custmobileNo = "";
        list = new ArrayList<>();
        customerList = new ArrayList<>();
        // Relies on activity already being set by onAttach, which runs before onCreate.
        shPref = activity.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_beneficiary, container, false);
        // init must come first: it finds the views the callbacks write to and creates placeholder
        // pickers that later code replaces.
        init(view);
        // Built here rather than in onCreate so it uses the same activity as the views and is
        // ready before any transfer tap.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        // Asynchronous, so until the response arrives the customer picker still shows init's "No
        // Items Found" placeholder.
        callCustomerApi();
        // Replaces init's placeholder beneficiary picker with one holding only the "Select
        // Beneficiary" header.
        defaultSpinInit();
        return view;
    }

    private void callCustomerApi() {

        final Call<List<CustomerModel>> custApi = RetrofitApiClient.getClient().getCustomers(shPref.getString("LoginId", ""));
        custApi.enqueue(new Callback<List<CustomerModel>>() {
            @Override
            public void onResponse(Call<List<CustomerModel>> call, Response<List<CustomerModel>> response) {
                // The body is stored before the status check; the loop below reads it only on a
                // 200 or 202 reply.
                customerList = response.body();
                if (response.code() == 202 || response.code() == 200) {
                    customerSelected = false;
                    // Position 0 is a header, so list index i appears at position i+1; with two
                    // customers the items are the header, then each customer's name, a line break
                    // and their id.
                    ArrayList<String> custItems = new ArrayList<>();
                    custItems.add(0, "Select Customer");
                    for (int i = 0; i < customerList.size(); i++) {
                        custItems.add(i + 1, customerList.get(i).getName() + "  \n" + customerList.get(i).getCustomerid());
                    }
                    // Replaces the previous picker; a tap before this point opens whatever picker
                    // was there before.
                    custSpin = new SpinnerDialog(activity, custItems, "Select Customer");
                    custSpin.bindOnSpinerListener(new OnSpinerItemClick() {
                        @Override
                        public void onClick(String item, int position) {
                            customerSpin.setText(item);

                            if (position != 0) {
                                customerSelected = true;
                                // position - 1 removes the header offset, so tapping position 2
                                // reads customerList.get(1).
                                custmobileNo = String.valueOf(customerList.get(position - 1).getMobilenumber());
                                // Choosing a customer fetches that customer's beneficiaries, and
                                // a beneficiary has to be picked again from that list.
                                benefSelected = false;
                                // The beneficiary picker is rebuilt only when this request
                                // succeeds.
                                callBeneficiaryApi(custmobileNo);
                                Toast.makeText(activity, "" + customerList.get(position - 1).getMobilenumber(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Picking the header row clears the flag so validation fails, but
                                // custmobileNo keeps its last value.
                                customerSelected = false;
                            }

                        }
                    });
                } else {
                    // On any status other than 200 or 202 the existing customer picker stays in
                    // place.
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    customerSelected = false;
                }
            }

            @Override
            public void onFailure(Call<List<CustomerModel>> call, Throwable t) {
                customerSelected = false;
                Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches the beneficiaries for a customer's mobile number, or resets the beneficiary picker
     * when the number is empty.
     */
    private void callBeneficiaryApi(String mobileno) {

        if (!mobileno.equals("")) {
            final Call<List<BeneficiaryModel>> benefApi = RetrofitApiClient.getClient().getBeneficiaries(shPref.getString("LoginId", ""), mobileno);
            benefApi.enqueue(new Callback<List<BeneficiaryModel>>() {
                @Override
                public void onResponse(Call<List<BeneficiaryModel>> call, Response<List<BeneficiaryModel>> response) {
                    // As with customers, the body is stored first and used only on a 200 or 202
                    // reply.
                    list = response.body();
                    if (response.code() == 202 || response.code() == 200) {
                        benefSelected = false;
                        final ArrayList<String> benefItems = new ArrayList<>();
                        benefItems.add(0, "Select Beneficiary ");
                        for (int i = 0; i < list.size(); i++) {
                            // Rows read "name : id"; callTransferApi later splits the shown text
                            // on ':' and sends the first piece, so "Name : 17" yields "Name ".
                            benefItems.add(i + 1, list.get(i).getName() + " : " + list.get(i).getBeneficiaryid() + "");
                        }

                        benefSpin = new SpinnerDialog(activity, benefItems, "Select Beneficiary");

                        benefSpin.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                beneficiarySpin.setText(item);
                                // Any real row sets the flag; the header at position 0 clears it.
                                if (position != 0) {
                                    benefSelected = true;
                                } else {
                                    benefSelected = false;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        benefSelected = false;
                    }
                }

                @Override
                public void onFailure(Call<List<BeneficiaryModel>> call, Throwable t) {
                    Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    benefSelected = false;
                }
            });

        } else {
            // An empty number means no customer to query, so only the header-only picker is shown.
            defaultSpinInit();
        }


    }

    /**
     * Builds a beneficiary picker holding only the header. Its listener copies the text but never
     * sets benefSelected, so validation cannot pass until a real list has loaded.
     */
    private void defaultSpinInit() {

        ArrayList<String> benefItems = new ArrayList<>();
        benefItems.add(0, "Select Beneficiary");
        benefSpin = new SpinnerDialog(activity, benefItems, "Select Beneficiary");

        benefSpin.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                beneficiarySpin.setText(item);
            }
        });
    }

    // initialize all views
    private void init(View view) {
        // Every lookup below assumes fragment_beneficiary contains these ids; both picker
        // TextViews open their dialogs through this fragment's onClick.
        customerSpin = (TextView) view.findViewById(R.id.cust_spin);
        beneficiarySpin = (TextView) view.findViewById(R.id.benef_spin);
        amt = (EditText) view.findViewById(R.id.imps_amt);
        reAmt = (EditText) view.findViewById(R.id.imps_reamt);
        remark = (EditText) view.findViewById(R.id.imps_remark);
        transfer = (Button) view.findViewById(R.id.trans_btn);
        customerSpin.setOnClickListener(this);
        beneficiarySpin.setOnClickListener(this);

        // A one-item placeholder list that both initial pickers share.
        ArrayList<String> custItems = new ArrayList<>();
        custItems.add(0, "No Items Found");
        custSpin = new SpinnerDialog(activity, custItems, "Select Item");
        custSpin.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                customerSpin.setText(item);
            }
        });


        // This placeholder is replaced at once by defaultSpinInit in onCreateView.
        benefSpin = new SpinnerDialog(activity, custItems, "Select Beneficiary");
        benefSpin.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                beneficiarySpin.setText(item);
            }
        });

        // The transfer button goes through the same onClick switch as the two pickers.
        transfer.setOnClickListener(this);
    }

    /**
     * Forwards the uri to the host only when the host implements OnFragmentInteractionListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, and onButtonPressed
        // then does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for the whole attachment.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer calls into a detached host.
        mListener = null;
    }

    @Override
    public void onSecondFragVisible() {
        // Detaching and re-attaching rebuilds the view, so onCreateView runs again with a new
        // customer fetch and new pickers; onCreate is not rerun, so the static strings keep their
        // values.
        this.getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        // Refresh this fragment

    }

    @Override
    public void onClick(View v) {
        // One handler serves the customer picker, the beneficiary picker and the transfer button,
        // matched by view id.
        switch (v.getId()) {
            case R.id.cust_spin:
                custSpin.showSpinerDialog();
                break;
            case R.id.benef_spin:
                benefSpin.showSpinerDialog();
                break;
            case R.id.trans_btn:
                // When validation fails no request is sent; the missing fields show their errors
                // instead.
                if (transferValidation()) {
                    callTransferApi();
                }
                break;
        }
    }

    /**
     * Shows a non-cancelable alert with a single OK button that only dismisses it, using the
     * Material alert theme on Lollipop and later.
     */
    private void alert(String title, String message, int icon) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(icon)
                .setCancelable(false)
                .show();
    }


    private void callTransferApi() {

        // Shown before the request and dismissed in each callback branch, so the form is blocked
        // until an answer or a failure arrives.
        dialog.show();
        // Sends the text before the first ':' of the displayed beneficiary row.
        beneficiaryDetails = beneficiarySpin.getText().toString().split(":")[0];
        // The last two TransferModel arguments are fixed at "" and "0"; the amounts and remark are
        // trimmed.
        final Call<String> transferCall =
                RetrofitApiClient.getClient().moneyTransfer(new TransferModel(
                        shPref.getString("LoginId", ""), custmobileNo, beneficiaryDetails, amt.getText().toString().trim(),
                        reAmt.getText().toString().trim(), remark.getText().toString().trim(), "", "0"));

        transferCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String ans;
                // On 200 or 202 the body is read as colon-separated text: a first piece containing
                // "Fail" gives a Failure alert, otherwise Success, and the message is the second
                // piece, so "Success:Ref:12" shows "Ref".
                if (response.code() == 202 || response.code() == 200) {
                    dialog.dismiss();
                    ans = response.body();
                    String[] parts = ans.split(":");
                    if (parts[0].contains("Fail")) {
                        alert("Failure", "" + parts[1], R.drawable.wrong);
                    } else {
                        alert("Success", "" + parts[1], R.drawable.ok);
                    }
                } else {
                    dialog.dismiss();
                    // For other status codes the alert shows the text that
                    // RetrofitApiClient.errorText derives from the response.
                    ans = RetrofitApiClient.errorText(response);
                    alert("Failure", "" + ans, R.drawable.wrong);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure also dismisses the progress dialog before the
                // alert.
                dialog.dismiss();
                alert("Connection Lost", "Please Check your Internet Connection", R.drawable.wrong);
            }
        });
    }

    /**
     * Returns true only when both pickers hold a real choice and amount, repeated amount and
     * remark are non-blank. Otherwise it marks every failing field; each check calls requestFocus
     * in turn, so focus ends on the last failing field in the order below.
     */
    private boolean transferValidation() {
        if (customerSelected && benefSelected &&
                !amt.getText().toString().trim().equals("") &&
                !reAmt.getText().toString().trim().equals("") &&
                !remark.getText().toString().trim().equals("")) {
            return true;
        }
        // A picker can hold text yet still fail the flag check below, so both kinds of check run
        // and may set the same error.
        if (customerSpin.getText().toString().trim().equals("")) {
            customerSpin.setError("Select Customer");
            customerSpin.requestFocus();
        }
        if (beneficiarySpin.getText().toString().trim().equals("")) {
            beneficiarySpin.setError("Select Beneficiary");
            beneficiarySpin.requestFocus();
        }
        if (!customerSelected) {
            customerSpin.setError("Select Customer");
            customerSpin.requestFocus();
        }
        if (!benefSelected) {
            beneficiarySpin.setError("Select Beneficiary");
            beneficiarySpin.requestFocus();
        }
        if (amt.getText().toString().trim().equals("")) {
            amt.setError("Enter Amount");
            amt.requestFocus();
        }
        if (reAmt.getText().toString().trim().equals("")) {
            reAmt.setError("Enter Amount again");
            reAmt.requestFocus();
        }
        if (remark.getText().toString().trim().equals("")) {
            remark.setError("Enter Remark");
            remark.requestFocus();
        }
        return false;
    }

    /**
     * Implemented by the host activity to receive interactions from this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
