/*
 * Lists the operators for one kind of bill or recharge and returns the tapped one to the caller.
 * checkOperator reads the "Operator" extra and, for values 1 to 9, loads matching icon, name and
 * op-code arrays. It then builds the adapter through prepareList and records the kind in category.
 * The click listener uses category and opCode, indexed by row position, to fill the result intent
 * before finishing with RESULT_OK. checkOperator has to run before setAdapter, because it is what
 * creates the adapter.
 */
package com.Zensavik.PDsk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class OperatorsList extends AppCompatActivity {
    /**
     * The field is static, so every instance shares it. An "Operator" value outside 1 to 9 leaves
     * it unchanged, so it keeps the kind set by an earlier launch.
     */
    public static int category;
    ArrayList<OperatorModel> dataModels;
    private OperatorListAdapter adapter;
    /**
     * Holds the codes of the list now shown, in row order, so opCode[position] is the code of the
     * tapped row.
     */
    public String[] opCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setTitle("Select Operator");

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Finishing here without calling setResult gives the caller the default RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.myList);

       // For an "Operator" value outside 1 to 9, no case matches and the adapter stays null.
       checkOperator();
        listView.setAdapter(adapter);
        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from the row's TextView, which getView filled from the model at
                // the same position.
                String operator_name = ((TextView) view.findViewById(R.id.list_tv)).getText().toString();
                Intent intent = new Intent();

                // Every category sends the op code under "op_code" and the name under a
                // category-specific key. Any other category still returns RESULT_OK, with no
                // extras.
                switch (category) {
                    case 1:
                        intent.putExtra("post_operator", operator_name);
                        intent.putExtra("op_code",opCode[position]);

                        break;

                    case 2:
                        intent.putExtra("pre_operator", operator_name);
                        intent.putExtra("op_code",opCode[position]);

                        break;

                    case 3:
                        intent.putExtra("dth_operator", operator_name);
                        intent.putExtra("op_code",opCode[position]);

                        break;

                    case 4:
                        intent.putExtra("landline_operator", operator_name);
                        intent.putExtra("op_code",opCode[position]);

                        break;
                    case 5:
                        intent.putExtra("elec_operator", operator_name);
                        intent.putExtra("op_code",opCode[position]);
                        break;
                    case 6:
                        intent.putExtra("water_operator",operator_name);
                        intent.putExtra("op_code",opCode[position]);
                        break;
                    case 7:
                        intent.putExtra("gas_operator",operator_name);
                        intent.putExtra("op_code",opCode[position]);
                        break;
                    case 8:
                        intent.putExtra("broadband_operator",operator_name);
                        intent.putExtra("op_code",opCode[position]);
                        break;
                    case 9:
                        intent.putExtra("insurance_operator",operator_name);
                        intent.putExtra("op_code",opCode[position]);
                        break;

                    default:
                        break;

                }
                // Even when category matches no case, the caller receives RESULT_OK with an empty
                // intent.
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }
    /**
     * Each case fills parallel arrays that prepareList pairs by index. The icon array and the
     * op-code resource must each have at least as many entries as the name resource for the same
     * kind.
     */
    private void checkOperator() {
        int operator_value = getIntent().getIntExtra("Operator",0);
        switch (operator_value){

            case 1:
                // There are nine icons. Entries 7 and 8 repeat the same drawable, so those two
                // postpaid rows share an icon.
                int[] postpaid_dp = {R.drawable.airtel,  R.drawable.bsnl , R.drawable.idea,
                        R.drawable.vodaphone,R.drawable.aircel,  R.drawable.loop, R.drawable.tatadocomo ,R.drawable.tatadocomo, R.drawable.reliance};
                String[] postpaid_operator_name = getResources().getStringArray(R.array.postpaid);
                opCode = getResources().getStringArray(R.array.postpaid_op_code);

                adapter = new OperatorListAdapter(prepareList(postpaid_operator_name,postpaid_dp,opCode), getApplicationContext());

                category = 1;
                break;
            case 2:
                // There are twenty-four prepaid icons, and several drawables repeat because
                // neighbouring rows of one operator are paired with the same image.
                int[] pre_paid_dp = {R.drawable.aircel,  R.drawable.airtel , R.drawable.bsnl,R.drawable.bsnl,R.drawable.idea,  R.drawable.loop, R.drawable.mtnl ,R.drawable.mtnl,
                        R.drawable.mts,R.drawable.reliance,R.drawable.reliance,  R.drawable.docomo, R.drawable.docomo ,R.drawable.tataindicome,  R.drawable.uninor,
                        R.drawable.uninor, R.drawable.videocon ,R.drawable.videocon, R.drawable.virgin, R.drawable.virgin,R.drawable.vodaphone ,R.drawable.docomo, R.drawable.mtnl, R.drawable.reliance};
                String[] prepaid_operator_name = getResources().getStringArray(R.array.prepaid);
                opCode = getResources().getStringArray(R.array.prepaid_op_code);
                adapter = new OperatorListAdapter(prepareList(prepaid_operator_name,pre_paid_dp,opCode), getApplicationContext());
                category = 2;
                break;
            case 3:
                // There are six DTH icons, matched by position to R.array.dth.
                int[] dth_list_dp = {R.drawable.airtel, R.drawable.rel_big_tv, R.drawable.dishtv, R.drawable.sun_tv, R.drawable.tatasky,  R.drawable.videocon};
                String[] dth_operator_name = getResources().getStringArray(R.array.dth);
                opCode = getResources().getStringArray(R.array.dth_op_code);
                adapter = new OperatorListAdapter(prepareList(dth_operator_name,dth_list_dp,opCode), getApplicationContext());
                category = 3;
                break;
            case 4:
                // There are seven landline icons. The third and fourth rows both get the mtnl
                // drawable.
                int[] landline_dp = {R.drawable.bsnl, R.drawable.airtel,R.drawable.mtnl,R.drawable.mtnl,R.drawable.reliance,
                R.drawable.tikona, R.drawable.tatawalky};
                String[] landline_operator = getResources().getStringArray(R.array.landline);
                opCode = getResources().getStringArray(R.array.landline_op_code);
                adapter = new OperatorListAdapter(prepareList(landline_operator,landline_dp,opCode),getApplicationContext());
                category = 4;
                break;

            case 5:
                // There are forty electricity icons, and some boards' drawables appear more than
                // once. opCode is read before the names, which is harmless because the two reads
                // do not depend on each other.
                int[] elec_dp = {R.drawable.reliance, R.drawable.bses, R.drawable.bses, R.drawable.northdelhipowerlimited, R.drawable.southernpowerdistribution,
                        R.drawable.brihanmumbaielectricity, R.drawable.msedc, R.drawable.rajasthan, R.drawable.southernpowerdistribution,
                        R.drawable.torrent, R.drawable.bangalore, R.drawable.madhyapradesh,
                        R.drawable.noidapowercompany, R.drawable.paschim, R.drawable.calcutta, R.drawable.chattisgarh, R.drawable.indiapower,
                        R.drawable.jamsedpur, R.drawable.tripura, R.drawable.assam, R.drawable.northdelhipowerlimited, R.drawable.bharatpur,
                        R.drawable.bikaner, R.drawable.damandiu, R.drawable.dakshingujarat, R.drawable.dnhpower, R.drawable.easternpower, R.drawable.kota,
                        R.drawable.mgvcl, R.drawable.meghalayapower, R.drawable.paschim, R.drawable.tatapower, R.drawable.uttargujarat, R.drawable.indiapower,
                        R.drawable.uttrakhand, R.drawable.mujjafarpur, R.drawable.utterpradesh, R.drawable.northernbihar, R.drawable.southernpowerdistribution, R.drawable.kanpur};
                opCode = getResources().getStringArray(R.array.electricity_op_code);
                String[] elec_operator = getResources().getStringArray(R.array.electricity);
                adapter = new OperatorListAdapter(prepareList(elec_operator, elec_dp, opCode), getApplicationContext());
                category = 5;
                break;
            case 6:
                // There are three water icons, each matched by index to R.array.water.
                int[] water_dp={R.drawable.uit_bhiwadi,R.drawable.delhiujal,R.drawable.municipal};
                String[] water_operator_name=getResources().getStringArray(R.array.water);
                opCode = getResources().getStringArray(R.array.water_op_code);
                adapter=new OperatorListAdapter(prepareList(water_operator_name,water_dp,opCode),getApplicationContext());
                category=6;
                break;

            case 7:
                // There are eight gas icons, matched by index to R.array.gas and gas_op_code.
                int[] gas_dp = {R.drawable.mahnar,R.drawable.igl,R.drawable.gujaratgas,R.drawable.adani,R.drawable.haryana_city_gas,
                R.drawable.siti_energy,R.drawable.tripura,R.drawable.sabarmati};
                String[] gas_operator = getResources().getStringArray(R.array.gas);
                opCode = getResources().getStringArray(R.array.gas_op_code);
                adapter = new OperatorListAdapter(prepareList(gas_operator,gas_dp,opCode),getApplicationContext());
                category=7;
                break;
            case 8:
                // There are two broadband icons. They pair with the first two broadband names and
                // codes.
                int[] broadband_dp = {R.drawable.tikona,R.drawable.connect_broadband};
                String[] broadband_operator = getResources().getStringArray(R.array.broadband);
                opCode = getResources().getStringArray(R.array.broadband_op_code);
                adapter = new OperatorListAdapter(prepareList(broadband_operator,broadband_dp,opCode),getApplicationContext());
                category = 8;
                break;

            case 9:
                // There are two insurance icons, paired with the insurance names and codes in the
                // same order.
                int[] insurance_dp={R.drawable.tataaig,R.drawable.icicipru};
                opCode = getResources().getStringArray(R.array.insurance_op_code);
                String[] insurance_operator=getResources().getStringArray(R.array.insurance);
                adapter=new OperatorListAdapter(prepareList(insurance_operator,insurance_dp,opCode),getApplicationContext());
                category=9;
                break;
        }
    }

    /**
     * The loop runs over the names only, so extra icons or codes are ignored. A name with no icon
     * or code at its index throws ArrayIndexOutOfBoundsException; for example, three names against
     * the two broadband icons fail at i = 2. Each call replaces dataModels with a new list.
     */
    private ArrayList<OperatorModel> prepareList(String[] operator_name, int[] dp,String[] op_code) {
        dataModels = new ArrayList<>();
        for (int i = 0; i < operator_name.length; i++) {
            dataModels.add(new OperatorModel(dp[i], operator_name[i],op_code[i]));
        }
       return dataModels;
    }
}
