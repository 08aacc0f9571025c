/*
 * Shows a single-choice list and hands the tapped value back to the activity that started it,
 * through setResult, then closes. The "CheckPickList" extra picks which list appears. The rows
 * come either from fixed strings or from the competitor brand and picklist database helpers. Every
 * list starts with a " - " row that means no choice. onCreate runs in a set order: it reads the
 * context extras, wires the back button, creates both helpers and then calls exactly one loader.
 * That loader fills itemsPickList, sets the adapter and installs the click handler. The context
 * extras are echoed back in the result so the caller can rebuild its screen. Which extras are
 * echoed depends on the "CheckFrgmtParent" extra.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBCompetitorBrand.CompetitorBrand;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBCompetitorBrand.CompetitorBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.EntryAdapterPickList;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.EntryItemPickList;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemForPickList.ItemPicklist;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

public class PickListSingleItem extends AppCompatActivity {

    /**
     * Rows read by setPickList or setRelation. Their click handlers index into this list with the
     * row position minus one, so it must stay in the same order as the rows built from it.
     */
    List<PickList> valuesPickList;
    /**
     * Competitor brand rows read by setCompetitorBrand. Its click handler returns both the name
     * and the id found at position minus one.
     */
    List<CompetitorBrand> valuesCompBrnd;

    PickListDatabaseHelper databasePickList;
    CompetitorBrandDatabaseHelper databaseCompBrand;

    LinearLayout LnLeft;
    ImageView goBack;
    /**
     * Backing list for the single adapter built in onCreate. onCreate calls at most one loader, so
     * this list only ever holds one kind of list.
     */
    ArrayList<ItemPicklist> itemsPickList = new ArrayList<ItemPicklist>();
    /**
     * Context values copied from the launching intent and mostly returned unchanged. Missing
     * optional strings become "". newId, newPickList and newFrgmnt are read directly and stay null
     * when absent.
     */
    String newId, idContact, newIdAddr, newNumber, newName, newTime, newPickList, newFrgmnt, newShowName;
    /**
     * Both values are read with getInt, which returns 0 for a missing key. getType selects the
     * picklist type used by setRelation.
     */
    int newIdSV, getType;

    private ListView mListView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_picklist_single);
        mListView2 = (ListView) findViewById(R.id.list);

        // getExtras returns null when the intent carries no extras at all, so every read below
        // assumes the launcher passed at least one extra.
        Bundle extras = getIntent().getExtras();

        newId  = extras.getString("getId");
        newIdSV  = extras.getInt("getIdSV");
        // Each optional string extra is normalised to "" so that the later putExtra calls send
        // back an empty string, never null.
        if (extras.getString("getIdAdd") == null) {
            newIdAddr = "";
        }
        else {
            newIdAddr = extras.getString("getIdAdd");
        }
        if (extras.getString("getNumber") == null) {
            newNumber = "";
        }
        else {
            newNumber = extras.getString("getNumber");
        }
        if (extras.getString("getName") == null) {
            newName = "";
        }
        else {
            newName = extras.getString("getName");
        }
        if (extras.getString("getTime") == null) {
            newTime = "";
        }
        else {
            newTime = extras.getString("getTime");
        }
        // getInt already yields 0 for a missing key, so both branches store whatever the extra
        // holds, with 0 as the default.
        if (extras.getInt("getType") == 0) {
            getType = 0;
        }
        else {
            getType = extras.getInt("getType");
        }
        if (extras.getString("getShowName") == null) {
            newShowName = "";
        }
        else {
            newShowName = extras.getString("getShowName");
        }
        if (extras.getString("getIdContact") == null) {
            idContact = "";
        }
        else {
            idContact = extras.getString("getIdContact");
        }

        // These two extras are required. newPickList drives a String switch, which throws
        // NullPointerException on null. newFrgmnt is compared with equals on every back press and
        // in setRelation.
        newPickList = extras.getString("CheckPickList");
        newFrgmnt = extras.getString("CheckFrgmtParent");

        // Both typefaces are loaded from the app's assets folder. Only the bold one is used, for
        // the back label and the title.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/THSarabunBold.ttf");

        final TextView tvCancel = (TextView) findViewById(R.id.tvgoBack);
        final TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tvCancel.setTypeface(fontBold);
        toolbarTitle.setTypeface(fontBold);

        final ImageView goBack = (ImageView) findViewById(R.id.goBack);

        // Back
        LnLeft = (LinearLayout) findViewById(R.id.LnLeft);
        // The back area does not cancel. It returns RESULT_OK with an empty "result", so callers
        // see "" as the chosen value when the user leaves without picking.
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                // Switches the label colour and the arrow drawable to their pressed look just
                // before the screen closes. These Resources calls are deprecated, which is why the
                // warning is suppressed here.
                tvCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                Intent intent = new Intent();
                // The caller tag decides which context extras are echoed back. For example, "Plan"
                // returns the address id, id, name, number, time and service id, so the planning
                // screen can restore what it had before.
                if (newFrgmnt.equals("Plan")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getIdAdd", newIdAddr);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getName", newName);
                    intent.putExtra("getNumber", newNumber);
                    intent.putExtra("getTime", newTime);
                    intent.putExtra("getIdSV", newIdSV);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (newFrgmnt.equals("PlanEdit")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getIdContact", idContact);
                    intent.putExtra("getIdAdd", newIdAddr);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getName", newName);
                    intent.putExtra("getNumber", newNumber);
                    intent.putExtra("getTime", newTime);
                    intent.putExtra("getIdSV", newIdSV);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (newFrgmnt.equals("HBDEdit")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getIdContact", idContact);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (newFrgmnt.equals("CCEdit")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getIdContact", idContact);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getName", newName);
                    intent.putExtra("getNumber", newNumber);
                    setResult(RESULT_OK, intent);
                    finish();
                }  else if (newFrgmnt.equals("CCAddNew")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getId", newId);
                    intent.putExtra("getName", newName);
                    intent.putExtra("getNumber", newNumber);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (newFrgmnt.equals("C2CAddNew")) {
                    intent.putExtra("result", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }  else if (newFrgmnt.equals("PlanConAddNew")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getIdAdd", newIdAddr);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getName", newName);
                    intent.putExtra("getNumber", newNumber);
                    intent.putExtra("getTime", newTime);
                    intent.putExtra("getIdSV", newIdSV);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (newFrgmnt.equals("PlanConEdit")) {
                    intent.putExtra("result", "");
                    intent.putExtra("getIdContact", idContact);
                    intent.putExtra("getIdAdd", newIdAddr);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getName", newName);
                    intent.putExtra("getNumber", newNumber);
                    intent.putExtra("getTime", newTime);
                    intent.putExtra("getIdSV", newIdSV);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.putExtra("getId", newId);
                    intent.putExtra("getIdSV", newIdSV);
                    intent.putExtra("Check", "1");
                    intent.putExtra("result", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        // Both helpers must exist before the loader call below, because setCompetitorBrand,
        // setPickList and setRelation query through them.
        databaseCompBrand = new CompetitorBrandDatabaseHelper(this);
        databasePickList = new PickListDatabaseHelper(this);

        // The mapping runs in two steps: the key becomes an index, and the index picks a title and
        // a loader. For example, "7DisLocation" gives 3, which sets the title "Display Location"
        // and calls setPickList(5), loading picklist rows of type 5. An unknown key leaves -1,
        // which matches no case, so the list stays empty, the title stays unchanged and only back
        // can close the screen.
        int result = -1;
        switch (newPickList) {
            case "2CompBrd": result = 1; break;
            case "8Pop": result = 4; break;
            case "7DisLocation": result = 3; break;
            case "6Activity": result = 2; break;
            case "Tab4DisplayType": result = 7; break;
            case "1CompOf": result = 0; break;
            case "9Priority": result = 5; break;
            case "PayType": result = 6; break;
            case "Bank": result = 8; break;
            case "Relation": result = 9; break;
            default:
                break;
        }

        switch (result) {
            // Competitor brands come from their own table, not from the picklist table, so this
            // case has its own loader.
            case 1:  {
                toolbarTitle.setText("Competitor Brand");
                setCompetitorBrand();
            }
            break;
            // The picklist type numbers passed in this switch are fixed here. Each one selects
            // rows through getPickListSearchByType.
            case 2:  {
                toolbarTitle.setText("Activity");
                setPickList(3);
            }
            break;
            case 3:  {
                toolbarTitle.setText("Display Location");
                setPickList(5);
            }
            break;
            case 4:  {
                toolbarTitle.setText("POP");
                setPickList(4);
            }
            break;
            case 7:  {
                toolbarTitle.setText("Display Type");
                setPickList(3);
            }
            break;
            case 0: {
                toolbarTitle.setText("Product Brand");
                setProductBrand();
            }
            break;
            case 5: {
                toolbarTitle.setText("Priority");
                setPriority();
            }
            break;
            case 6: {
                toolbarTitle.setText("Payment Type");
                setPayment();
            }
            break;
            case 8: {
                toolbarTitle.setText("Bank");
                setBank();
            }
            break;
            // Unlike the other picklist cases, the relation list uses a type supplied by the
            // caller through the "getType" extra, which defaults to 0.
            case 9: {
                toolbarTitle.setText("Relation");
                setRelation(getType);
            }
            break;
        }
    }

    /**
     * Fixed list. The display labels carry leading and trailing spaces, while the click handler
     * returns trimmed strings by position, so both must be edited together and kept in the same
     * order.
     */
    public void setProductBrand() {
        itemsPickList.add(new EntryItemPickList("" + " - "));
        itemsPickList.add(new EntryItemPickList("" + " Kangaroo"));
        itemsPickList.add(new EntryItemPickList("" + " Tensoplast Brand "));
        itemsPickList.add(new EntryItemPickList("" + " BIOS LIFE "));

        EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
        mListView2.setAdapter(adapter);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 is the placeholder row and returns "-". Any position beyond the four
                // rows falls to the default and returns "None".
                String result = "";
                switch (position) {
                    case 0: {
                        result = "-";
                    }
                    break;
                    case 1: {
                        result = "Kangaroo";
                    }
                    break;
                    case 2: {
                        result = "Tensoplast Brand";
                    }
                    break;
                    case 3: {
                        result = "BIOS LIFE";
                    }
                    break;
                    default: {
                        result = "None";
                    }
                    break;
                }
                // The result carries the chosen label plus the id and the service id, and finish
                // returns to the caller at once.
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("getId", newId);
                intent.putExtra("getIdSV", newIdSV);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Rows come from the database. The " - " row is added only during the i == 0 pass, so an empty
     * table adds no rows and sets no adapter or listener, leaving a blank list that only back can
     * close.
     */
    public void setCompetitorBrand() {
        valuesCompBrnd = databaseCompBrand.getListCompetitorBrand();
        if (valuesCompBrnd.size() != 0) {
            for (int i = 0; i < valuesCompBrnd.size(); i++) {
                if (i == 0) {
                    itemsPickList.add(new EntryItemPickList("" + " - "));
                    itemsPickList.add(new EntryItemPickList("" + " " + valuesCompBrnd.get(i).getName()));
                } else {
                    itemsPickList.add(new EntryItemPickList("" + " " + valuesCompBrnd.get(i).getName()));
                }
            }
            EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
            mListView2.setAdapter(adapter);
            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    String result;
                    String CompId;
                    // The position is shifted by one to skip the placeholder. For example, three
                    // brands give four rows. Tapping row 2 gives index 1, which returns the second
                    // brand's name and id.
                    position = position - 1;
                    if (position == -1) {
                        result = "-";
                        CompId = "";
                    } else {
                        result = valuesCompBrnd.get(position).getName();
                        CompId = valuesCompBrnd.get(position).getId();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getIdSV", newIdSV);
                    // The competitor id is "" for the placeholder, so the caller can tell no brand
                    // from a real one by the empty id.
                    intent.putExtra("getCompId", CompId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Fixed five-row list, built the same way as setProductBrand. The labels here and the strings
     * in the switch below must stay in step.
     */
    public void setPriority() {
        itemsPickList.add(new EntryItemPickList("" + " - "));
        itemsPickList.add(new EntryItemPickList("" + " Urgent"));
        itemsPickList.add(new EntryItemPickList("" + " High "));
        itemsPickList.add(new EntryItemPickList("" + " Mid "));
        itemsPickList.add(new EntryItemPickList("" + " Low "));

        EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
        mListView2.setAdapter(adapter);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String result = "";
                // Positions 1 to 4 return the labels without their padding. Position 0 returns
                // "-", and any other position returns "None".
                switch (position) {
                    case 0: {
                        result = "-";
                    }
                    break;
                    case 1: {
                        result = "Urgent";
                    }
                    break;
                    case 2: {
                        result = "High";
                    }
                    break;
                    case 3: {
                        result = "Mid";
                    }
                    break;
                    case 4: {
                        result = "Low";
                    }
                    break;
                    default: {
                        result = "None";
                    }
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("getId", newId);
                intent.putExtra("getIdSV", newIdSV);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Fixed four-row payment list. Position 0 is the placeholder and positions 1 to 3 are the
     * methods, in display order.
     */
    public void setPayment() {
        itemsPickList.add(new EntryItemPickList("" + " - "));
        itemsPickList.add(new EntryItemPickList("" + " Cash"));
        itemsPickList.add(new EntryItemPickList("" + " Cheque "));
        itemsPickList.add(new EntryItemPickList("" + " Transfer "));

        EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
        mListView2.setAdapter(adapter);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String result = "";
                switch (position) {
                    case 0: {
                        result = "-";
                    }
                    break;
                    case 1: {
                        result = "Cash";
                    }
                    break;
                    case 2: {
                        result = "Cheque";
                    }
                    break;
                    case 3: {
                        result = "Transfer";
                    }
                    break;
                    default: {
                        result = "None";
                    }
                    break;
                }
                // Same result shape as the other fixed lists: the label, the id and the service
                // id.
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("getId", newId);
                intent.putExtra("getIdSV", newIdSV);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Fixed seven-row list. The position-to-name switch below mirrors the display order, so
     * inserting a row means renumbering every later case.
     */
    public void setBank() {
        itemsPickList.add(new EntryItemPickList("" + " - "));
        itemsPickList.add(new EntryItemPickList("" + " Bangkok Bank"));
        itemsPickList.add(new EntryItemPickList("" + " Siam Commercial Bank "));
        itemsPickList.add(new EntryItemPickList("" + " Krung Thai Bank "));
        itemsPickList.add(new EntryItemPickList("" + " Kasikornbank "));
        itemsPickList.add(new EntryItemPickList("" + " Bank of Ayudhya "));
        itemsPickList.add(new EntryItemPickList("" + " Thanachart Bank "));

        EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
        mListView2.setAdapter(adapter);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String result = "";
                // Each case returns the display label with its padding removed. Position 0 returns
                // "-", and positions past 6 return "None".
                switch (position) {
                    case 0: {
                        result = "-";
                    }
                    break;
                    case 1: {
                        result = "Bangkok Bank";
                    }
                    break;
                    case 2: {
                        result = "Siam Commercial Bank";
                    }
                    break;
                    case 3: {
                        result = "Krung Thai Bank";
                    }
                    break;
                    case 4: {
                        result = "Kasikornbank";
                    }
                    break;
                    case 5: {
                        result = "Bank of Ayudhya";
                    }
                    break;
                    case 6: {
                        result = "Thanachart Bank";
                    }
                    break;
                    default: {
                        result = "None";
                    }
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("getId", newId);
                intent.putExtra("getIdSV", newIdSV);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Works like setPickList, except that the type comes from the caller and the result intent is
     * shaped by the caller tag. An empty query result leaves the list blank and installs no
     * listener.
     */
    public void setRelation(int type) {
        valuesPickList = databasePickList.getPickListSearchByType(type);
        if (valuesPickList.size() != 0) {
            for (int i = 0; i < valuesPickList.size(); i++) {
                if (i == 0) {
                    itemsPickList.add(new EntryItemPickList("" + " - "));
                    itemsPickList.add(new EntryItemPickList("" + " " + valuesPickList.get(i).getValue()));
                } else {
                    itemsPickList.add(new EntryItemPickList("" + " " + valuesPickList.get(i).getValue()));
                }
            }

            EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
            mListView2.setAdapter(adapter);
            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    String result = "";
                    // The position is shifted to skip the " - " row. For example, tapping row 3
                    // reads valuesPickList index 2, the third relation value.
                    position = position - 1;
                    if (position == -1) {
                        result = "-";
                    } else {
                        result = valuesPickList.get(position).getValue();
                    }
                    // The echoed extras follow the same caller tags as the back button, but here
                    // "result" holds the chosen relation value instead of "".
                    if (newFrgmnt.equals("Plan")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getIdAdd", newIdAddr);
                        intent.putExtra("getId", newId);
                        intent.putExtra("getName", newName);
                        intent.putExtra("getNumber", newNumber);
                        intent.putExtra("getTime", newTime);
                        intent.putExtra("getIdSV", newIdSV);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("PlanEdit")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getIdAdd", newIdAddr);
                        intent.putExtra("getId", newId);
                        intent.putExtra("getName", newName);
                        intent.putExtra("getNumber", newNumber);
                        intent.putExtra("getTime", newTime);
                        intent.putExtra("getIdSV", newIdSV);
                        intent.putExtra("getIdContact", idContact);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("HBDEdit")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getIdContact", idContact);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("CCEdit")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getIdContact", idContact);
                        intent.putExtra("getId", newId);
                        intent.putExtra("getName", newName);
                        intent.putExtra("getNumber", newNumber);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("CCAddNew")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getId", newId);
                        intent.putExtra("getName", newName);
                        intent.putExtra("getNumber", newNumber);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("C2CAddNew")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("PlanConAddNew")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getIdAdd", newIdAddr);
                        intent.putExtra("getId", newId);
                        intent.putExtra("getName", newName);
                        intent.putExtra("getNumber", newNumber);
                        intent.putExtra("getTime", newTime);
                        intent.putExtra("getIdSV", newIdSV);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (newFrgmnt.equals("PlanConEdit")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("getIdAdd", newIdAddr);
                        intent.putExtra("getId", newId);
                        intent.putExtra("getName", newName);
                        intent.putExtra("getNumber", newNumber);
                        intent.putExtra("getTime", newTime);
                        intent.putExtra("getIdSV", newIdSV);
                        intent.putExtra("getIdContact", idContact);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Loads the picklist rows of the given type and puts the " - " row first. When the query
     * returns nothing, no rows, adapter or listener are set.
     */
    public void setPickList(int type) {
        valuesPickList = databasePickList.getPickListSearchByType(type);
        if (valuesPickList.size() != 0) {
            for (int i = 0; i < valuesPickList.size(); i++) {
                if (i == 0) {
                    itemsPickList.add(new EntryItemPickList("" + " - "));
                    itemsPickList.add(new EntryItemPickList("" + " " + valuesPickList.get(i).getValue()));
                } else {
                    itemsPickList.add(new EntryItemPickList("" + " " + valuesPickList.get(i).getValue()));
                }
            }

            EntryAdapterPickList adapter = new EntryAdapterPickList(PickListSingleItem.this, itemsPickList);
            mListView2.setAdapter(adapter);
            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    String result = "";
                    // The row position minus one indexes valuesPickList. For example, with two
                    // stored values, row 0 gives "-", row 1 gives index 0 and row 2 gives index 1.
                    position = position - 1;
                    if (position == -1) {
                        result = "-";
                    } else {
                        result = valuesPickList.get(position).getValue();
                    }

                    // Whatever the caller tag is, only the id and the service id are echoed
                    // alongside the chosen value.
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    intent.putExtra("getId", newId);
                    intent.putExtra("getIdSV", newIdSV);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
        }
    }

}
