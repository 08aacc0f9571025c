/*
 * Holds the form for creating or editing one customer account. The form's state survives in the
 * account prefs while other screens replace it. onCreateView first settles which account the form
 * is for (newId and isEdit) from the "getId" argument and the prefs. setLayout then wires the
 * views, and fillForm fills them, in that order, because the layout hides fields by isEdit and
 * fillForm writes into the views. Each screen this form opens saves a draft first, and coming back
 * builds a new form instance that reads the draft. Done and confirmed cancel both end in leave(),
 * and both clear the account prefs first, so the next form starts fresh.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.GenUUID;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.TabletCustomerAddAttach;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;

import java.util.List;

/**
 * The new/edit customer form. The account prefs hold its state: "genIDaccount" is the local id of
 * an account being created ("acct" plus a GenUUID id), "IDaccount" the id of an account being
 * edited, "channels"/"channels_index" the channel picked in TabletCustomer1channels, and the typed
 * fields are kept there as a draft while the channel list, the bill-to/ship-to lists (new accounts
 * only) or the document photos are open. Done saves the account marked for upload; a new one goes
 * back to the customer list, an edited one to its detail.
 */
public class TabletCustomer1Addnew extends Fragment implements View.OnClickListener {

    /**
     * The account prefs hold the form's draft and ids; the map-address prefs pass the customer to
     * the bill-to/ship-to list.
     */
    SharedPreferences sharedprefAccount, sharedprefMapAddress;
    /**
     * Names of the two prefs files opened in onCreateView.
     */
    public static final String myprefAccount = "myprefAccount";
    public static final String myprefMapAddress = "myprefMapAddress";
    /**
     * The document-photo screen prefers the owner id stored here over genIDaccount.
     */
    public static final String MY_PREFS_NAME = "myprefIdAttach";
    SharedPrefAccount shrPrfAccount;
    SharedPrefMapAddress shrPrfMapAddress;

    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title, tvCancel, tvDone, tvChannel;
    private TextView title01, title02, title03, title04, title05, title06, title07, title08, title09;
    private TextView tvBill, tvShip, tvAttach;
    private EditText edName, edPhone1, edPhone2, edMobile, edFax, edEmail, edWebsite, edNote;
    private ImageView goBack;
    private LinearLayout LnLeft, lnChannel, lnBill, lnShip, lnAttach;

    AccountDatabaseHelper acctDBHelper;

    String newId, newName, newNumber;
    /**
     * True when IDaccount decides the account; it controls the title, the bill-to/ship-to rows,
     * update versus insert in save, and where leave goes.
     */
    boolean isEdit;
    /**
     * Stays null for a new account, or when the edited id has no row; fillForm then shows empty
     * fields.
     */
    Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_customer_addnew, container, false);

        sharedprefAccount = getActivity().getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount, getActivity());
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());
        acctDBHelper = new AccountDatabaseHelper(getActivity());

        // "getId" comes from the customer detail (edit) or, for the account being created, from
        // the bill-to/ship-to list. An id that is neither the account being created nor the one
        // being edited starts a fresh edit, dropping any earlier draft.
        String argId = null;
        if (getArguments() != null) {
            argId = getArguments().getString("getId");
        }
        // Read before the argument check so it can be compared with argId. Example: argId "A2"
        // with IDaccount "A1" clears the prefs and starts editing "A2". argId "A1" with IDaccount
        // "A1" keeps the draft.
        String genId = shrPrfAccount.getString("genIDaccount");
        String editId = shrPrfAccount.getString("IDaccount");
        if (argId != null && !argId.isEmpty() && !argId.equals(genId) && !argId.equals(editId)) {
            shrPrfAccount.ClearPref();
            shrPrfAccount.setString("IDaccount", argId);
            List<Account> acc = acctDBHelper.getListAccountListBySearchId(argId);
            if (acc.size() > 0 && acc.get(0).getChannel() != null) {
                // Lets the channel list show the current channel as checked.
                shrPrfAccount.setString("channels", acc.get(0).getChannel());
            }
            // The local copies are reset to match the cleared prefs, so the checks below pick the
            // edit branch.
            genId = "";
            editId = argId;
        }
        // The account being created takes priority over an edit id. When neither id is stored, a
        // new one is made.
        if (!genId.isEmpty()) {
            newId = genId;
            isEdit = false;
        } else if (!editId.isEmpty()) {
            newId = editId;
            isEdit = true;
        } else {
            newId = "acct" + GenUUID.getInstance().getId();
            // Stored so that returning from the channel, address or photo screens reuses this id
            // instead of making another.
            shrPrfAccount.setString("genIDaccount", newId);
            isEdit = false;
        }
        if (isEdit) {
            // For an edit, the stored row is loaded here for fillForm and for the number passed to
            // other screens.
            List<Account> acc = acctDBHelper.getListAccountListBySearchId(newId);
            if (acc.size() > 0) {
                account = acc.get(0);
            }
        }

        // setLayout must run before fillForm, which writes into the views it finds.
        setLayout(view);
        fillForm();
        return view;
    }

    private void setLayout(View v) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        tvCancel = (TextView) v.findViewById(R.id.tvgoCancel);
        tvDone = (TextView) v.findViewById(R.id.toolbar_done);
        goBack = (ImageView) v.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);

        title01 = (TextView) v.findViewById(R.id.title01);
        title02 = (TextView) v.findViewById(R.id.title02);
        title03 = (TextView) v.findViewById(R.id.title03);
        title04 = (TextView) v.findViewById(R.id.title04);
        title05 = (TextView) v.findViewById(R.id.title05);
        title06 = (TextView) v.findViewById(R.id.title06);
        title07 = (TextView) v.findViewById(R.id.title07);
        title08 = (TextView) v.findViewById(R.id.title08);
        title09 = (TextView) v.findViewById(R.id.title09);

        edName = (EditText) v.findViewById(R.id.edName);
        edPhone1 = (EditText) v.findViewById(R.id.edPhone1);
        edPhone2 = (EditText) v.findViewById(R.id.edPhone2);
        edMobile = (EditText) v.findViewById(R.id.edMobile);
        edFax = (EditText) v.findViewById(R.id.edFax);
        edEmail = (EditText) v.findViewById(R.id.edEmail);
        edWebsite = (EditText) v.findViewById(R.id.edWebsite);
        edNote = (EditText) v.findViewById(R.id.edNote);

        lnChannel = (LinearLayout) v.findViewById(R.id.lnChannel);
        tvChannel = (TextView) v.findViewById(R.id.tvChannel);
        lnBill = (LinearLayout) v.findViewById(R.id.lnBill);
        lnShip = (LinearLayout) v.findViewById(R.id.lnShip);
        lnAttach = (LinearLayout) v.findViewById(R.id.lnAttach);
        tvBill = (TextView) v.findViewById(R.id.tvBill);
        tvShip = (TextView) v.findViewById(R.id.tvShip);
        tvAttach = (TextView) v.findViewById(R.id.tvAttach);

        toolbar_title.setTypeface(fontThSarabunBold);
        tvCancel.setTypeface(fontThSarabunBold);
        tvDone.setTypeface(fontThSarabunBold);
        title01.setTypeface(fontThSarabunBold);
        title02.setTypeface(fontThSarabunBold);
        title03.setTypeface(fontThSarabunBold);
        title04.setTypeface(fontThSarabunBold);
        title05.setTypeface(fontThSarabunBold);
        title06.setTypeface(fontThSarabunBold);
        title07.setTypeface(fontThSarabunBold);
        title08.setTypeface(fontThSarabunBold);
        title09.setTypeface(fontThSarabunBold);
        edName.setTypeface(fontThSarabun);
        edPhone1.setTypeface(fontThSarabun);
        edPhone2.setTypeface(fontThSarabun);
        edMobile.setTypeface(fontThSarabun);
        edFax.setTypeface(fontThSarabun);
        edEmail.setTypeface(fontThSarabun);
        edWebsite.setTypeface(fontThSarabun);
        edNote.setTypeface(fontThSarabun);
        tvChannel.setTypeface(fontThSarabun);
        tvBill.setTypeface(fontThSarabunBold);
        tvShip.setTypeface(fontThSarabunBold);
        tvAttach.setTypeface(fontThSarabunBold);

        if (isEdit) {
            toolbar_title.setText("Edit Customer");
            // The bill-to/ship-to list returns to this form only while an account is being
            // created; an existing account's addresses are reached from its detail.
            lnBill.setVisibility(View.GONE);
            lnShip.setVisibility(View.GONE);
        } else {
            toolbar_title.setText("New Customer");
        }

        LnLeft.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        lnChannel.setOnClickListener(this);
        lnBill.setOnClickListener(this);
        lnShip.setOnClickListener(this);
        lnAttach.setOnClickListener(this);
    }

    /**
     * A draft left in prefs wins; otherwise an edited account shows its stored values and a new
     * one starts empty. The channel is the one picked in the channel list, if any.
     */
    private void fillForm() {
        // The draft flag is only written by saveDraft. While it is "1", the typed text wins over
        // the stored account values.
        if (shrPrfAccount.getString("draft").equals("1")) {
            edName.setText(shrPrfAccount.getString("acctName"));
            edPhone1.setText(shrPrfAccount.getString("acctPhone1"));
            edPhone2.setText(shrPrfAccount.getString("acctPhone2"));
            edMobile.setText(shrPrfAccount.getString("acctMobile"));
            edFax.setText(shrPrfAccount.getString("acctFax"));
            edEmail.setText(shrPrfAccount.getString("acctEmail"));
            edWebsite.setText(shrPrfAccount.getString("acctWebsite"));
            edNote.setText(shrPrfAccount.getString("acctNote"));
        } else if (account != null) {
            edName.setText(account.getName());
            edPhone1.setText(account.getPhone1());
            edPhone2.setText(account.getPhone2());
            edMobile.setText(account.getMobile());
            edFax.setText(account.getFax());
            edEmail.setText(account.getEmail());
            edWebsite.setText(account.getWebsite());
            edNote.setText(account.getNote());
        }
        // A channel in prefs, whether picked in the channel list or seeded from the account on a
        // fresh edit, wins over the row's value.
        if (!shrPrfAccount.getString("channels").isEmpty()) {
            tvChannel.setText(shrPrfAccount.getString("channels"));
        } else if (account != null && account.getChannel() != null) {
            tvChannel.setText(account.getChannel());
        }
        // Taken after filling, so leave() has a name even if the user cancels without typing.
        newName = edName.getText().toString();
        // A new account has no number yet, so "" is passed to the address list and the detail.
        newNumber = account != null ? account.getNumber() : "";
    }

    /**
     * Keeps the typed fields in the account prefs while another screen replaces this one.
     */
    private void saveDraft() {
        shrPrfAccount.setString("acctName", edName.getText().toString());
        shrPrfAccount.setString("acctPhone1", edPhone1.getText().toString());
        shrPrfAccount.setString("acctPhone2", edPhone2.getText().toString());
        shrPrfAccount.setString("acctMobile", edMobile.getText().toString());
        shrPrfAccount.setString("acctFax", edFax.getText().toString());
        shrPrfAccount.setString("acctEmail", edEmail.getText().toString());
        shrPrfAccount.setString("acctWebsite", edWebsite.getText().toString());
        shrPrfAccount.setString("acctNote", edNote.getText().toString());
        // The flag is set last and makes fillForm read these fields back when the form is rebuilt.
        shrPrfAccount.setString("draft", "1");
    }

    @Override
    public void onClick(View v) {
        // The transaction is committed only in the three navigation cases. Cancel and Done leave
        // through leave(), which opens its own transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.lnChannel:
                saveDraft();
                // The channel list comes back by replacing itself with a new form.
                TabletCustomer1channels channels = new TabletCustomer1channels();
                // Tells the channel list whether this form is editing; "" means a new account.
                extras.putString("getIsEdit", isEdit ? "edit" : "");
                channels.setArguments(extras);
                // No back stack entry here, because the channel list returns by building a new
                // form.
                ft.replace(R.id.master_Fragment, channels);
                ft.commit();
                break;
            case R.id.lnBill:
            case R.id.lnShip:
                saveDraft();
                // The address list reads the customer from the map-address prefs, and its back
                // control returns here while genIDaccount is set.
                String type = v.getId() == R.id.lnBill ? TabletCustomer2Detail2.BILLTO : TabletCustomer2Detail2.SHIPTO;
                // The address list reads the customer id, name, number and address type from the
                // map-address prefs.
                shrPrfMapAddress.setIdNameNumberType(newId, edName.getText().toString(), newNumber, type);
                TabletCustomer2ListBillTo billTo = new TabletCustomer2ListBillTo();
                extras.putString("getId", newId);
                extras.putString("getName", edName.getText().toString());
                extras.putString("getNumber", newNumber);
                extras.putString("getType", type);
                billTo.setArguments(extras);
                // Kept on the back stack so system back returns from the address list.
                ft.addToBackStack("xyz");
                ft.replace(R.id.master_Fragment, billTo);
                ft.commit();
                break;
            case R.id.lnAttach:
                saveDraft();
                // apply() updates the in-memory prefs at once and writes to disk later, so the
                // photo screen sees this id when it starts.
                getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString("IdAttachAdapter", newId).apply();
                // The photo screen goes back by popping the back stack.
                ft.addToBackStack("xyz");
                ft.replace(R.id.master_Fragment, new TabletCustomerAddAttach());
                ft.commit();
                break;
            case R.id.LnLeft:
            case R.id.tvgoCancel:
                // Cancel and the back arrow share one path; both turn orange and then ask before
                // dropping the form.
                tvCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                askCancel();
                break;
            case R.id.toolbar_done:
                tvDone.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                save();
                break;
        }
    }

    /**
     * Asks before the form is dropped; yes clears the account prefs and leaves.
     */
    private void askCancel() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog, null);
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        Button btnYes = (Button) dialogView.findViewById(R.id.dialog_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.dialog_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // The prefs are cleared before leaving, so a later form does not reuse this
                // account's id or draft.
                shrPrfAccount.ClearPref();
                leave();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // No keeps the form as it is and only restores the Cancel colour.
                tvCancel.setTextColor(getResources().getColor(R.color.colorBlue));
            }
        });
        // The window feature is requested before show(), since it must be set before the dialog's
        // content is created.
        alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
        // A touch outside the dialog does not close it, so the user answers with yes or no.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The name is required; any other field may be empty. A new account is inserted with its local
     * id, not synced and new; an edited one is updated and flagged unsynced. Either way the sync
     * then uploads it. The channel's list position is its code, kept as the external id.
     */
    private void save() {
        String name = edName.getText().toString();
        // trim() makes a name of only spaces count as missing.
        if (name.trim().isEmpty()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_delivery, null);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();
            Button btnOk = (Button) dialogView.findViewById(R.id.dialog_ok);
            TextView asking = (TextView) dialogView.findViewById(R.id.asking);
            asking.setText("Please Fill out the form");
            asking.setTypeface(fontThSarabunBold);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    // Restores the Done colour that was turned orange when Done was pressed.
                    tvDone.setTextColor(getResources().getColor(R.color.colorBlue));
                }
            });
            alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.show();
            // Returns before any database write; the prefs and typed fields stay as they are.
            return;
        }
        // The channel and its code come only from the prefs, not from the loaded account row.
        String channel = shrPrfAccount.getString("channels");
        String channelCode = shrPrfAccount.getString("channels_index");
        if (isEdit) {
            acctDBHelper.updateAccount(newId, name, channel,
                    edEmail.getText().toString(), edFax.getText().toString(), edMobile.getText().toString(),
                    edPhone1.getText().toString(), edPhone2.getText().toString(), edWebsite.getText().toString(),
                    "", channelCode, edNote.getText().toString());
            // After the update, the row is flagged unsynced so the next sync uploads it.
            acctDBHelper.updateIsSyncFORacct(newId, false);
        } else {
            acctDBHelper.addAccount(newId, "", name, channel,
                    edEmail.getText().toString(), edFax.getText().toString(), edMobile.getText().toString(),
                    edPhone1.getText().toString(), edPhone2.getText().toString(), edWebsite.getText().toString(),
                    "", 0, 0, 0, "",
                    false, true, false, true, 0, channelCode, 0L, edNote.getText().toString());
        }
        // Updated so the edited account's detail opens with the saved name.
        newName = name;
        // Cleared only after the database write succeeds without throwing, so a failing save keeps
        // the draft.
        shrPrfAccount.ClearPref();
        leave();
    }

    /**
     * A new account returns to the customer list, an edited one to its detail.
     */
    private void leave() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Both branches replace the container without a back stack entry, so system back does not
        // return to the form.
        if (isEdit) {
            TabletCustomer2Detail2 detail = new TabletCustomer2Detail2();
            bundle.putString("getId", newId);
            bundle.putString("getName", newName);
            bundle.putString("getNumber", newNumber);
            detail.setArguments(bundle);
            ft.replace(R.id.master_Fragment, detail);
        } else {
            TabletMasterCustomerList list = new TabletMasterCustomerList();
            // Tells the customer list it was opened after an account was created.
            bundle.putBoolean("createAccount", true);
            list.setArguments(bundle);
            ft.replace(R.id.master_Fragment, list);
        }
        ft.commit();
    }
}
