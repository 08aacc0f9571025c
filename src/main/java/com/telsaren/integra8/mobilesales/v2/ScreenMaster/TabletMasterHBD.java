/*
 * Shows a list of contacts whose birthday is today or still ahead, and opens a contact's detail
 * screen when a row is tapped. onCreateView loads every contact from the contact database and
 * sorts them by birthday text. It keeps only those whose CalDate day count is zero or positive,
 * and builds three parallel lists: ids, display names and countdown labels. The names and labels
 * become EntryItem rows in the adapter, while the ids stay in idCont so onItemClick can map a row
 * position back to a contact. A tap stores that id through SharedPrefContact and swaps the detail
 * fragment into master_Fragment; the back control swaps in the home fragment instead.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.HBD.CalDate;
import com.telsaren.integra8.mobilesales.v2.HBD.EntryAdapterOrder;
import com.telsaren.integra8.mobilesales.v2.HBD.EntryItem;
import com.telsaren.integra8.mobilesales.v2.HBD.Item;
import com.telsaren.integra8.mobilesales.v2.PartContacts.TabletCustomer3ContactDetail;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TabletMasterHBD extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView list;
    private EntryAdapterOrder entAdap;
    LinearLayout LnLeft;
    private ArrayList<Item> itemList;
    /**
     * Parallel to idCont: index i in lsName, lsDate and idCont describes the same contact, and
     * that index is also the row's position in the list.
     */
    private ArrayList<String> lsName, lsDate;
    private ImageView list_item_image;
    ImageView toolbar_arrowback;
    private TextView header_text, list_item_name, list_item_subtitle, toolbar_title;

    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView tvgoBack;

    private ContactDatabaseHelper dbContact;
    private List<Contact> lsCont;

    SharedPreferences sharedprefContact;
    SharedPrefContact shrPrfContact;
    /**
     * Contact ids in row order; onItemClick looks up the tapped position here, so it must be
     * filled in the same loop and order as lsName and lsDate.
     */
    List<String> idCont;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tablet_master_hbd,
                container, false);

        // setLayout must run first because it assigns LnLeft, which the next line registers as the
        // back control.
        setLayout(v);
        LnLeft.setOnClickListener(this);

        // The tapped contact's id is written to this file before the detail fragment is opened.
        sharedprefContact = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.cont_pref), Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact, getActivity());

        dbContact = new ContactDatabaseHelper(getActivity());
        lsCont = dbContact.getListContact();

        lsName = new ArrayList<>();
        lsDate = new ArrayList<>();

        // Birthday strings are compared character by character, so rows follow the text order of
        // the stored birthday, not the number of days left; a contact with a null or empty
        // birthday sorts first and is then skipped.
        if(lsCont.size()>0) {
            Collections.sort(lsCont, new Comparator<Contact>() {
                @Override
                public int compare(Contact o1, Contact o2) {
                    // contacts without a birthday are skipped below, so treat them as empty here
                    String b1 = o1.getBirthday() == null ? "" : o1.getBirthday();
                    String b2 = o2.getBirthday() == null ? "" : o2.getBirthday();
                    return b1.compareTo(b2);
                }
            });
        }

        idCont = new ArrayList<>();
        for (int i = 0; i < lsCont.size(); i++) {
            String keydate = "";
            // Contacts with a null or empty birthday are left out of all three lists.
            if(lsCont.get(i).getBirthday()!=null && !lsCont.get(i).getBirthday().equals("")) {
                keydate = lsCont.get(i).getBirthday();

                CalDate cl = new CalDate(keydate);
                // For example, a days value of 5 gives the label "5 days to go...", 0 gives
                // "Today", and any negative value drops the contact entirely.
                int days = cl.getValue();

                if(days>0) {
                    // Each kept branch appends to idCont, lsName and lsDate together, so their
                    // indexes stay aligned.
                    idCont.add(lsCont.get(i).getId());
                    lsName.add(lsCont.get(i).getFirstname() + " " + lsCont.get(i).getLastname());
                    lsDate.add(days + " days to go...");
                }else if(days==0){
                    idCont.add(lsCont.get(i).getId());
                    lsName.add(lsCont.get(i).getFirstname() + " " + lsCont.get(i).getLastname());
                    lsDate.add("Today");
                }
            }
        }

        header_text = (TextView)v.findViewById(R.id.header_text);
        list = (ListView)v.findViewById(R.id.list);
        list_item_image = (ImageView)v.findViewById(R.id.list_item_image);
        list_item_name = (TextView)v.findViewById(R.id.list_item_name);
        list_item_subtitle = (TextView)v.findViewById(R.id.list_item_subtitle);

        itemList = new ArrayList<Item>();
        // One EntryItem per kept contact, built in the same order, so adapter position i matches
        // idCont.get(i).
        for (int i = 0; i < lsName.size(); i++)
        {
            Item entry = new EntryItem(lsName.get(i).toString(), lsDate.get(i).toString());
            itemList.add(entry);
        }

        entAdap = new EntryAdapterOrder(getActivity(), itemList);
        list.setAdapter(entAdap);
        // With no kept contacts the adapter is empty, so no row click can reach onItemClick.
        list.setOnItemClickListener(this);

        return v;
    }

    /**
     * Loads both TH Sarabun fonts from assets and applies the bold one to the back label, toolbar
     * title and header; it also assigns LnLeft and toolbar_arrowback, which onClick uses.
     */
    private void setLayout(View v){
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) v.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        header_text = (TextView) v.findViewById(R.id.header_text);

        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
        toolbar_arrowback = (ImageView) v.findViewById(R.id.toolbar_arrowback);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        header_text.setTypeface(fontThSarabunBold);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position indexes idCont directly, relying on the adapter rows keeping the order built in
        // onCreateView.
        String getCont = idCont.get(position);
        // The preference helper commits synchronously, so the id is written before the fragment
        // transaction below is started.
        shrPrfContact.setContactPrefContId(getCont);

        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        TabletCustomer3ContactDetail fragment = new TabletCustomer3ContactDetail();
        // Because this transaction is on the back stack, Back returns to this birthday list.
        fragmentManager.addToBackStack("xyz");
        fragmentManager.replace(R.id.master_Fragment, fragment);
        fragmentManager.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.LnLeft:
                // The orange text and pressed arrow drawable give tap feedback just before the
                // home fragment replaces this one.
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                toolbar_arrowback.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                TabletMasterFragmentHome fragment = new TabletMasterFragmentHome();
                // No addToBackStack here, so Back does not undo this replacement.
                fragmentManager.replace(R.id.master_Fragment, fragment);
                fragmentManager.commit();
                break;
        }
    }
}
