/*
 * Drives one visit-plan form through a fixed order of steps. onCreateView reads the arguments and
 * computes editing before it calls setLayout, because setLayout uses editing to decide whether the
 * address row is clickable. It then fills the date, times and note from one of three sources: the
 * preferences (after a return from the picker), the stored visit, or defaults. The show methods
 * draw each field from the fields of this class. Dialog callbacks change those fields and redraw.
 * savePlan turns the date and times into seconds, writes them through SalesVisitDatabaseHelper,
 * clears the preferences and calls leave.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ListSelectAddressAdapter;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.TabletPlantoSelectActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefActivityPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The visit plan form: customer, address, date, time in and out, planned activities and
 * pre-visit note. Arguments: getId (account id), getName, getIdAddress, getIdSV and getIsEdit.
 * With getIsEdit "isEdit" (from TabletPlanActivity4Map) it edits sales visit getIdSV, whose
 * address stays; otherwise (from TabletPlanCustomerList) it creates a planned visit at
 * getIdAddress, which the address row can change. Saving writes the SalesVisit row unsynced, so the
 * next sync sends it.
 *
 * Activities are picked in TabletPlantoSelectActivityPlan, which replaces this form and comes back
 * with the same arguments. The form's date, times and note wait in the activity-plan preferences
 * meanwhile; the picked activity names are kept there too (name as value when chosen), and while
 * editing the picker also writes them to VisitActivityPlan itself. The preferences are cleared
 * when a form opens fresh, is saved or is cancelled.
 */
public class TabletPlantoSelectAfter extends Fragment implements View.OnClickListener {

    /**
     * Name of the preferences file opened in onCreateView (MODE_PRIVATE) and wrapped by
     * shrPrfActivityPlan.
     */
    public static final String myprefActivityPlan = "myprefActivityPlan";
    // Set while the activity picker is open, so the form reads its saved state back on return.
    private static final String KEY_RETURN = "planFormReturn";
    /**
     * Holds the note text while the picker is open; openActivityPicker writes it and onCreateView
     * reads it back in the return branch.
     */
    private static final String KEY_NOTE = "planFormNote";

    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title, tvgoBack, tvCustomer, tvAddress, tvDate, tvTimeIn, tvTimeOut, tvActivities;
    private ImageView goBack;
    private EditText edNote;
    LinearLayout LnLeft;

    SharedPreferences sharedprefActivityPlan;
    SharedPrefActivityPlan shrPrfActivityPlan;

    /**
     * newIdAddress starts as the argument. It is replaced by the stored visit's address when
     * editing, or by the tapped row in chooseAddress.
     */
    String newId, newName, newIdAddress, isEdit;
    int svId;
    /**
     * Fixed in onCreateView. It selects the source for the activity list, whether the address row
     * is clickable, the save path and where leave goes.
     */
    boolean editing;
    /**
     * month is zero-based, as in Calendar.MONTH and DatePickerDialog, so it passes between them
     * unchanged; the hours are 0 to 23.
     */
    int year, month, day, hourIn, minuteIn, hourOut, minuteOut;

    SalesVisitDatabaseHelper svDBHelper;
    AccountDatabaseHelper acctDBHelper;
    AddressDatabaseHelper addressDBHelper;
    VisitActivityPlanDatabaseHelper visitActDBHelper;
    PickListDatabaseHelper picklistDBHelper;
    ClassifiedTime classifiedTime = new ClassifiedTime();

    public TabletPlantoSelectAfter() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_plan_to_select_after, container, false);

        sharedprefActivityPlan = getActivity().getSharedPreferences(myprefActivityPlan, Context.MODE_PRIVATE);
        shrPrfActivityPlan = new SharedPrefActivityPlan(sharedprefActivityPlan, getActivity());
        svDBHelper = new SalesVisitDatabaseHelper(getActivity());
        acctDBHelper = new AccountDatabaseHelper(getActivity());
        addressDBHelper = new AddressDatabaseHelper(getActivity());
        visitActDBHelper = new VisitActivityPlanDatabaseHelper(getActivity());
        picklistDBHelper = new PickListDatabaseHelper(getActivity());

        // Missing arguments leave the strings null and svId at 0, rather than failing on a null
        // Bundle.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        newId = args.getString("getId");
        newName = args.getString("getName");
        newIdAddress = args.getString("getIdAddress");
        // getInt returns 0 when the key is absent.
        svId = args.getInt("getIdSV");
        isEdit = args.getString("getIsEdit");
        // The activity adapter calls contains on this value, so it must not be null.
        if (isEdit == null) {
            isEdit = "";
        }
        // Uses contains rather than equals, so any value holding "isEdit" counts as editing; the
        // customer list's "isNew" does not.
        editing = isEdit.contains("isEdit");

        // Must come after editing is computed, because setLayout reads it, and before
        // edNote.setText, because edNote is found here.
        setLayout(view);

        String note = "";
        SalesVisit visit = null;
        if (editing) {
            // If no row has this id, visit stays null, and the fresh branch below falls back to
            // the 09:00-10:00 defaults.
            List<SalesVisit> visits = svDBHelper.getListSalesVisitSearchById(svId);
            if (visits.size() > 0) {
                visit = visits.get(0);
                // When editing, the stored address wins over the getIdAddress argument, including
                // on a return from the picker.
                newIdAddress = visit.getAddrid();
            }
        }
        // "1".equals is false for a null or missing value, so a first open takes the fresh branch.
        if ("1".equals(shrPrfActivityPlan.getString(KEY_RETURN))) {
            // Back from the activity picker: the form as it was left.
            year = shrPrfActivityPlan.getYear();
            month = shrPrfActivityPlan.getMonth();
            day = shrPrfActivityPlan.getday();
            hourIn = shrPrfActivityPlan.getTimeHourIn();
            minuteIn = shrPrfActivityPlan.getTimeMinuteIn();
            hourOut = shrPrfActivityPlan.getTimeHourOut();
            minuteOut = shrPrfActivityPlan.getTimeMinuteOut();
            note = shrPrfActivityPlan.getString(KEY_NOTE);
            // Clears only the return flag, so a later open that does not come from the picker
            // starts fresh.
            shrPrfActivityPlan.setString(KEY_RETURN, "");
        } else {
            // Wipes any leftover date, times, note and picked names before the form fills itself
            // from the stored visit or the defaults.
            shrPrfActivityPlan.ClearPref();
            Calendar in = Calendar.getInstance();
            Calendar out = Calendar.getInstance();
            if (visit != null) {
                // Stored times are Unix seconds; the L makes the product a long, because any value
                // above 2,147,483 seconds times 1000 would overflow an int.
                in.setTimeInMillis(visit.getTimeIn() * 1000L);
                out.setTimeInMillis(visit.getTimeOut() * 1000L);
                note = visit.getPrevisitnote() != null ? visit.getPrevisitnote() : "";
            } else {
                // A new plan starts today from 09:00 to 10:00.
                in.set(Calendar.HOUR_OF_DAY, 9);
                in.set(Calendar.MINUTE, 0);
                out.set(Calendar.HOUR_OF_DAY, 10);
                out.set(Calendar.MINUTE, 0);
            }
            // The date comes from the time-in calendar only; the time-out's own date is dropped,
            // and both times are saved on this one day.
            year = in.get(Calendar.YEAR);
            month = in.get(Calendar.MONTH);
            day = in.get(Calendar.DAY_OF_MONTH);
            hourIn = in.get(Calendar.HOUR_OF_DAY);
            minuteIn = in.get(Calendar.MINUTE);
            hourOut = out.get(Calendar.HOUR_OF_DAY);
            minuteOut = out.get(Calendar.MINUTE);
        }
        edNote.setText(note);

        showCustomer();
        showAddress();
        showDateTime();
        showActivities();
        return view;
    }

    private void setLayout(View v) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        tvgoBack = (TextView) v.findViewById(R.id.tvgoBack);
        goBack = (ImageView) v.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
        tvCustomer = (TextView) v.findViewById(R.id.tvPlanCustomer);
        tvAddress = (TextView) v.findViewById(R.id.tvPlanAddress);
        tvDate = (TextView) v.findViewById(R.id.tvPlanDate);
        tvTimeIn = (TextView) v.findViewById(R.id.tvPlanTimeIn);
        tvTimeOut = (TextView) v.findViewById(R.id.tvPlanTimeOut);
        tvActivities = (TextView) v.findViewById(R.id.tvPlanActivities);
        edNote = (EditText) v.findViewById(R.id.edPlanNote);
        Button btnSave = (Button) v.findViewById(R.id.btnSavePlan);

        toolbar_title.setTypeface(fontThSarabunBold);
        tvgoBack.setTypeface(fontThSarabunBold);
        tvCustomer.setTypeface(fontThSarabunBold);
        tvAddress.setTypeface(fontThSarabun);
        tvDate.setTypeface(fontThSarabun);
        tvTimeIn.setTypeface(fontThSarabun);
        tvTimeOut.setTypeface(fontThSarabun);
        tvActivities.setTypeface(fontThSarabun);
        edNote.setTypeface(fontThSarabun);
        btnSave.setTypeface(fontThSarabunBold);

        LnLeft.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTimeIn.setOnClickListener(this);
        tvTimeOut.setOnClickListener(this);
        v.findViewById(R.id.lnPlanActivities).setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // The saved visit keeps its address, so only a new plan can change it.
        if (!editing) {
            v.findViewById(R.id.lnPlanAddress).setOnClickListener(this);
        }
    }

    private void showCustomer() {
        // If the account is missing from the local table, the name argument is shown instead of
        // "number, name".
        List<Account> accounts = acctDBHelper.getListAccountListBySearchId(newId);
        if (accounts.size() > 0) {
            tvCustomer.setText(accounts.get(0).getNumber() + ", " + accounts.get(0).getName());
        } else {
            tvCustomer.setText(newName);
        }
    }

    private void showAddress() {
        // TextUtils.isEmpty is true for both null and "", so a customer without an address skips
        // the query and shows "Address: -".
        List<Address> addresses = TextUtils.isEmpty(newIdAddress) ? new ArrayList<Address>()
                : addressDBHelper.getListAddressSearchByIdAddress(newIdAddress);
        if (addresses.size() > 0) {
            tvAddress.setText("Address: " + addresses.get(0).getName() + ", " + addresses.get(0).getAddrLine1());
        } else {
            tvAddress.setText("Address: -");
        }
    }

    private void showDateTime() {
        tvDate.setText("Date: " + classifiedTime.getFormatDateNoTime(classifiedTime.componentTimeToTimestamp(year, month, day)));
        // %02d pads to two digits, so hour 9 and minute 5 show as "09:05".
        tvTimeIn.setText(String.format("Time in: %02d:%02d", hourIn, minuteIn));
        tvTimeOut.setText(String.format("Time out: %02d:%02d", hourOut, minuteOut));
    }

    private void showActivities() {
        List<String> names;
        // An edited plan reads the activity rows stored for svId, which the picker also writes
        // while editing. A new plan has no visit row yet, so its names come only from the
        // preferences.
        if (editing) {
            names = visitActDBHelper.getActivityListBySearchIdSvst(svId);
        } else {
            names = getPickedActivities();
        }
        tvActivities.setText("Activities: " + (names.isEmpty() ? "-" : TextUtils.join(", ", names)));
    }

    // The visit activities (picklist type 1) whose name is stored as chosen in the preferences.
    private List<String> getPickedActivities() {
        List<String> names = new ArrayList<String>();
        // A name counts as chosen when its preference value is non-empty. A name that is not in
        // the type-1 picklist is never listed, even if it is stored.
        for (PickList pickList : picklistDBHelper.getPickListSearchByType(1)) {
            if (shrPrfActivityPlan.getString(pickList.getValue()).length() > 0) {
                names.add(pickList.getValue());
            }
        }
        return names;
    }

    /**
     * Unix seconds of the chosen day at hour:minute, local time.
     */
    private int toSeconds(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so the result falls exactly on the
        // minute, for example 09:30:00.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        // Milliseconds divided by 1000 gives seconds, matching the factor used when a stored visit
        // is read in onCreateView.
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LnLeft:
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                // Cancelling clears the preferences, so the next form opens fresh and no picked
                // names carry over.
                shrPrfActivityPlan.ClearPref();
                leave();
                break;
            case R.id.tvPlanDate:
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;
                        showDateTime();
                    }
                }, year, month, day).show();
                break;
            case R.id.tvPlanTimeIn:
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        hourIn = hour;
                        minuteIn = minute;
                        showDateTime();
                    }
                }, hourIn, minuteIn, true).show();
                break;
            case R.id.tvPlanTimeOut:
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        hourOut = hour;
                        minuteOut = minute;
                        showDateTime();
                    }
                }, hourOut, minuteOut, true).show();
                break;
            case R.id.lnPlanAddress:
                chooseAddress();
                break;
            case R.id.lnPlanActivities:
                openActivityPicker();
                break;
            case R.id.btnSavePlan:
                savePlan();
                break;
        }
    }

    /**
     * Lists the addresses of the plan's customer; the tapped one becomes the plan's address.
     */
    private void chooseAddress() {
        // Fetched by customer id, and the same final list is indexed by which, so the tapped row
        // maps to its own address.
        final List<Address> addresses = addressDBHelper.getListAddressSearchById(newId);
        new AlertDialog.Builder(getActivity())
                .setTitle("Address")
                .setAdapter(new ListSelectAddressAdapter(getActivity(), addresses), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newIdAddress = addresses.get(which).getId();
                        showAddress();
                    }
                })
                .show();
    }

    private void openActivityPicker() {
        // This fragment is about to be discarded, so the form's state goes into the preferences,
        // and the new form reads it back once KEY_RETURN is "1".
        shrPrfActivityPlan.setDate(year, month, day);
        shrPrfActivityPlan.setTimeIn(hourIn, minuteIn);
        shrPrfActivityPlan.setTimeOut(hourOut, minuteOut);
        shrPrfActivityPlan.setString(KEY_NOTE, edNote.getText().toString());
        shrPrfActivityPlan.setString(KEY_RETURN, "1");

        Bundle extras = new Bundle();
        extras.putString("getId", newId);
        extras.putString("getName", newName);
        extras.putString("getIdAddress", newIdAddress);
        extras.putInt("getIdSV", svId);
        // The same arguments are passed on so the picker can rebuild this form exactly, in the
        // same mode and for the same visit.
        extras.putString("getIsEdit", isEdit);
        TabletPlantoSelectActivityPlan fragment = new TabletPlantoSelectActivityPlan();
        fragment.setArguments(extras);

        // The picker comes back by replacing itself with a new form, so no back-stack entry.
        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.replace(R.id.master_Fragment, fragment);
        tx.commit();
    }

    private void savePlan() {
        // Both times use the chosen day's year, month and day; only the hour and minute differ.
        int timeIn = toSeconds(hourIn, minuteIn);
        int timeOut = toSeconds(hourOut, minuteOut);
        String note = edNote.getText().toString();

        if (editing) {
            // updateSalesVisit matches the row by its local id, given as the last string.
            svDBHelper.updateSalesVisit(newIdAddress, timeIn, timeOut, note, 1, false, false, false,
                    0, 0, 0, 0, "", false, String.valueOf(svId), false);
            svDBHelper.updateIsSync(svId, false);
        } else {
            // Read before ClearPref below, which wipes the stored names.
            List<String> activities = getPickedActivities();
            svDBHelper.addSalesVisit(newIdAddress, timeIn, timeOut, note, 1, false, true, false,
                    0, 0, 0, 0, "", false, "", false);
            // The new row holds the highest id, one below the next free one.
            int newIdSV = svDBHelper.getLastIdSaleVisit() - 1;
            for (String activity : activities) {
                // Links each picked activity name to the new visit's id.
                visitActDBHelper.upsertVisitActivityPlan(newIdSV, activity);
            }
        }
        // Runs on both paths, so the next form opens without this form's date, note or activities.
        shrPrfActivityPlan.ClearPref();
        leave();
    }

    /**
     * An edited plan goes back to its detail, a new one to the plan list.
     */
    private void leave() {
        // Neither branch adds a back-stack entry, so the form is not reached again with Back.
        FragmentTransaction tx = getFragmentManager().beginTransaction();
        if (editing) {
            tx.replace(R.id.master_Fragment, new TabletPlanActivity4Map());
        } else {
            tx.replace(R.id.master_Fragment, new TabletMasterPlan6search());
        }
        tx.commit();
    }
}
