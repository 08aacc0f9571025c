/*
 * Shows the contacts for the visit whose ids are saved in the start-visit preferences, with a
 * search box that refilters the list as the user types. onCreateView reads newId and newIdSV, sets
 * up fonts and views in setLayout, and opens the contact database in setDB. It then fills the list
 * with an empty query, and this order matters because showResults needs both the ListView and the
 * database helper. Each change, submit or close of the search rebuilds the items from the database
 * and sets a new EntryAdapterContact. Tapping the left back area replaces the container with a
 * TabletTab1 that receives the same two ids.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.util.ArrayList;
import java.util.List;

public class TabletTab1FragmentVisitCont extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    EntryAdapterContact adapterProduct;

    private String newId;
    private int newIdSV;
    LinearLayout LnLeft;
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    public static final String myprefStartVisit = "myprefStartVisit";
    /**
     * Holds two section headers followed by one row per contact found; showResults rebuilds it on
     * every query.
     */
    ArrayList<ItemSinglePage> itemsProduct = new ArrayList<ItemSinglePage>();
    List<Contact> ContactList = new ArrayList<>();

    private TextView toolbar_title, toolCancel, tvgoCancel;
    ImageView  goBack;
    private SearchView searchView;
    ListView lvContactALL;
    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;
    private Bundle args;

    ContactDatabaseHelper mDBcontact;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.detail_tab1_visited_contact, container, false);

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        // newId selects the contacts in the database query, and both ids go to the adapter and to
        // TabletTab1 when the user goes back.
        newId = shrPrfStartVisit.getNewId();
        newIdSV = shrPrfStartVisit.getNewIdSV();

        itemsProduct.clear();
        setLayout(v);
        setDB();
        // The first fill uses the same empty query that onClose uses, so the opening list matches
        // the list shown after the search is closed.
        showResults("");

        LnLeft.setOnClickListener(this);

        return v;
    }

    private void setDB() {
        mDBcontact = new ContactDatabaseHelper(getActivity());
    }

    private void setLayout(View v) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        //set font search
        searchView = (SearchView) v.findViewById(R.id.search);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // SearchView does not expose its text field through its API, so the field's platform id is
        // resolved by name to give it the bold font.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
        textView.setTypeface(fontThSarabunBold);

        //set Font ALL
        TextView toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        TextView Title1 = (TextView) v.findViewById(R.id.Title1);
        TextView Title2 = (TextView) v.findViewById(R.id.Title2);
        Title1.setTypeface(fontThSarabunBold);
        Title2.setTypeface(fontThSarabunBold);

        //adapter
        lvContactALL = (ListView) v.findViewById(R.id.listview_contact);

        TextView tt1 = (TextView) v.findViewById(R.id.tt1);
        TextView tt2 = (TextView) v.findViewById(R.id.tt2);
        TextView tt3 = (TextView) v.findViewById(R.id.tt3);

        TextView tt4 = (TextView) v.findViewById(R.id.tt4);
        TextView tt5 = (TextView) v.findViewById(R.id.tt5);
        TextView tt6 = (TextView) v.findViewById(R.id.tt6);
        TextView tt7 = (TextView) v.findViewById(R.id.tt7);
        TextView tt8 = (TextView) v.findViewById(R.id.tt8);
        TextView tt9 = (TextView) v.findViewById(R.id.tt9);

        tt1.setTypeface(fontThSarabun);
        tt2.setTypeface(fontThSarabun);
        tt3.setTypeface(fontThSarabun);

        tt4.setTypeface(fontThSarabun);
        tt5.setTypeface(fontThSarabun);
        tt6.setTypeface(fontThSarabun);
        tt7.setTypeface(fontThSarabun);
        tt8.setTypeface(fontThSarabun);
        tt9.setTypeface(fontThSarabun);

        tvgoCancel = (TextView) v.findViewById(R.id.tvgoCancel);
        tvgoCancel.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
        goBack = (ImageView) v.findViewById(R.id.goBack);

        TextView tvEdit = (TextView) v.findViewById(R.id.tvEdit);
        tvEdit.setTypeface(fontThSarabunBold);

        // Img1
        int im = 150;
        Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.people);
        b1 = ImageConverter.getRoundedCornerBitmap(b1, im);
        ImageView Img1 = (ImageView) v.findViewById(R.id.Img1);
        Img1.setImageBitmap(b1);

        // Img2
        Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.drawable.people);
        b2 = ImageConverter.getRoundedCornerBitmap(b2, im);
        ImageView Img2 = (ImageView) v.findViewById(R.id.Img2);
        Img2.setImageBitmap(b2);

        // Img3
        Bitmap b3 = BitmapFactory.decodeResource(getResources(), R.drawable.people);
        b3 = ImageConverter.getRoundedCornerBitmap(b3, im);
        ImageView Img3 = (ImageView) v.findViewById(R.id.Img3);
        Img3.setImageBitmap(b3);

    }

    @Override
    public void onClick(View v) {
        // The transaction is started on every click but is committed only in the LnLeft case.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.LnLeft:
                // The pressed colour and the pressed back drawable are applied before the fragment
                // is swapped.
                tvgoCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                TabletTab1 f = new TabletTab1();
                // The ids are passed under the keys "getId" and "getIdSV".
                args = new Bundle();
                args.putString("getId", newId);
                args.putInt("getIdSV", newIdSV);
                f.setArguments(args);
                // The replace is not added to the back stack, so this fragment is swapped out
                // rather than kept for a later pop.
                ft.replace(R.id.containerView1, f);
                ft.commit();

                break;

        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        showResults(newText);
        // Returning false from the search callbacks leaves SearchView free to run its default
        // behaviour after the list is refreshed.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showResults(query);
        return false;
    }

    @Override
    public boolean onClose() {
        showResults("");
        return false;
    }

    private void showResults(String query) {
        // The list is rebuilt from scratch on each query rather than filtered in place.
        itemsProduct.clear();
        ContactList = mDBcontact.getListContactSearchById(newId, query);
        // The headers go in first, so contact rows always follow the "Branch" and "Customer"
        // sections.
        itemsProduct.add(new SectionItemSinglePageFeedback("Branch"));
        itemsProduct.add(new SectionItemSinglePageFeedback("Customer"));
        // When no contact matches, the headers are removed as well and the list is empty; for
        // example, a query matching 3 contacts gives 5 items, and a query matching none gives 0.
        if(ContactList.size() > 0 ) {
            for (int i = 0; i < ContactList.size(); i++) {
                // The row text is the first and last name joined by one space, and prefixing ""
                // turns the title and position into strings, so a null value becomes the text
                // "null".
                itemsProduct.add(new ItemSinglePageFeedback(ContactList.get(i).getFirstname() + " " + ContactList.get(i).getLastname(), "" + ContactList.get(i).getTitle(), "" + ContactList.get(i).getPosition(), ContactList.get(i).getId()));
            }
        } else {
            itemsProduct.clear();
        }

        // A fresh adapter is created and set on each query instead of the old adapter being
        // notified of changes.
        adapterProduct = new EntryAdapterContact(getActivity(),itemsProduct,newIdSV,newId);
        lvContactALL.setAdapter(adapterProduct);
    }

}
