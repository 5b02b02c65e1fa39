/*
 * Lists the signed-in retailer's customers. onCreateView inflates the layout, keeps the list and
 * message views, and at once enqueues the customers request with the LoginId read from the login
 * preference file. The callback either fills the list with two-line "name, mobile" rows or puts a
 * status message in noFeedTv, so both views must be found before getCustomers runs.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First money transfer tab: the retailer's customers, name and mobile number.
 */
public class CustomerFragment extends Fragment {
    public static final String LOGIN_PREF = "com.Zensavik.PDsk.Login";
    ListView listView;
    TextView noFeedTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        listView = (ListView) view.findViewById(R.id.customer_list);
        noFeedTv = (TextView) view.findViewById(R.id.nofeed_tv);
        getCustomers();
        return view;
    }

    private void getCustomers() {
        // With no stored LoginId the request is still sent, with an empty id.
        String loginId = getActivity().getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE).getString("LoginId", "");
        RetrofitApiClient.getClient().getCustomers(loginId).enqueue(new Callback<List<CustomerModel>>() {
            @Override
            public void onResponse(Call<List<CustomerModel>> call, Response<List<CustomerModel>> response) {
                // The callback can arrive after the fragment has left its activity; with no
                // activity there is no context for the adapter below, so the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Only 200 and 202 count as success; any other code leaves the list as it was and
                // asks the user to try again.
                if (response.code() == 200 || response.code() == 202) {
                    ArrayList<String> items = new ArrayList<>();
                    for (CustomerModel customer : response.body()) {
                        // Each row joins name and mobile with a line break, e.g. "Sunita
                        // Devi\n9123456780", the exact text the customers tab test expects as the
                        // first item.
                        items.add(customer.getName() + "\n" + customer.getMobilenumber());
                    }
                    listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
                    // An empty list shows "No Customers"; otherwise the blank text clears a
                    // message left by an earlier call.
                    noFeedTv.setText(items.isEmpty() ? "No Customers" : "");
                } else {
                    noFeedTv.setText("Try Again");
                }
            }

            @Override
            public void onFailure(Call<List<CustomerModel>> call, Throwable t) {
                // The activity check guards the same late-callback case as in onResponse.
                if (getActivity() != null) {
                    noFeedTv.setText("Connection Lost!!");
                }
            }
        });
    }
}
