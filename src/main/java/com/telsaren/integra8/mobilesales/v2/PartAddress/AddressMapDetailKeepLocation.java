/*
 * Shows a shop location screen whose map is a nested AddressMapEdit_MAP2 placed in
 * mMapViewSetLocation, with edit and back buttons in the toolbar. onCreateView reads the customer
 * and address identifiers from the arguments, and onClick forwards them, together with the
 * coordinates held in SharedPrefMapAddress, to either TabletCustomer1AddressEdit or
 * AddressMapEdit. Which of the two is chosen depends on the account preference "AddressCustomer".
 * The edit path also promotes the edited coordinates to the stored ones and resets the edit state,
 * while the back path leaves the preferences alone. The inflated view sits in a static field, and
 * onDestroyView removes the nested map fragment and clears that field.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartAddress.SetLocation.SetLocation;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer1AddressEdit;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;

import java.util.Date;
import java.util.List;

public class AddressMapDetailKeepLocation extends Fragment implements View.OnClickListener {


    /**
     * Name of the preference file wrapped by shrPrfMapAddress; it holds the stored and edited
     * coordinates and the address suggestions that onClick reads and resets.
     */
    public static final String myprefMapAddress = "myprefMapAddress";
    SharedPreferences sharedprefMapAddress;
    SharedPrefMapAddress shrPrfMapAddress;

    /**
     * Name of the account preference file; a non-empty "AddressCustomer" entry in it sends both
     * buttons to TabletCustomer1AddressEdit instead of AddressMapEdit.
     */
    public static final String myprefAccount = "myprefAccount";
    SharedPreferences sharedprefAccount;
    SharedPrefAccount shrPrfAccount;

    Typeface fontThSarabun, fontThSarabunBold;
    /**
     * newNumber, newName and newId are filled from the arguments in onCreateView and copied
     * unchanged into every bundle that onClick builds.
     */
    String newNumber, newName, newId, newTime;
    /**
     * Static field holding the inflated view; it is cleared in onDestroyView so it does not outlive
     * the fragment's view.
     */
    private static View v;
    /**
     * Nested map fragment that is added to the activity's fragment manager rather than a child
     * manager, which is why onDestroyView removes it by container id.
     */
    AddressMapEdit_MAP2 fragTwo2;

    String newIdAddr, fromPage;
    /**
     * Read from the arguments, but the bundles built in onClick take their coordinates from
     * shrPrfMapAddress instead of these fields.
     */
    double getLat,getLng;
    int newIdSV;
    SetLocation setLocation;
    TextView tvLatlongLocation;
    TextView tvEdit, toolbar_back;
    private ImageView arrow;

    AddressDatabaseHelper mDBHelper4Addr;
    List<Address> getAddress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the inflation below throws, the previous v is returned, so it is first detached from
        // its old parent, because a view that still has a parent cannot be added to another.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        // If inflation throws, v keeps its current value.
        try {
            v = inflater.inflate(R.layout.detail_address_detail2_keep_location, container, false);
        } catch (InflateException e) {

        }

        mDBHelper4Addr =  new AddressDatabaseHelper(getActivity());

        // Both preference wrappers are rebuilt each time the view is created; onClick reads
        // sharedprefAccount directly and shrPrfMapAddress through its accessors.
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress,getActivity());

        sharedprefAccount = getActivity().getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount,getActivity());

        // Requires arguments to be set; a missing string key reads as null, and a missing getLat
        // or getLng reads as 0.0.
        newId = this.getArguments().getString("getId");
        newNumber = this.getArguments().getString("getNumber");
        newName = this.getArguments().getString("getName");
        fromPage = this.getArguments().getString("fromPage");
        getLat = this.getArguments().getDouble("getLat");
        getLng = this.getArguments().getDouble("getLng");
        newIdAddr = this.getArguments().getString("getIdAddr");
        // filterArea is only handed on to the map fragment and is not kept in a field.
        String filterArea = this.getArguments().getString("filterArea");


        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction ft2 = fm.beginTransaction();
        android.app.FragmentTransaction transaction = fm.beginTransaction();
        // The map fragment receives the shop address type, the filter area and an edit-mode flag
        // in its own bundle.
        fragTwo2 = new AddressMapEdit_MAP2();
        Bundle bdl2 = new Bundle();
        bdl2.putString("typeAddress", "shop");
        bdl2.putString("filterArea", filterArea);
        bdl2.putString("editMode", "editMode");
        fragTwo2.setArguments(bdl2);
        // commit() is asynchronous, so the replace runs after this method has returned v and its
        // mMapViewSetLocation container is in place.
        ft2.replace(R.id.mMapViewSetLocation, fragTwo2);
        ft2.commit();

        Date d = new Date();

        tvLatlongLocation = (TextView) v.findViewById(R.id.latlongLocation);


        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        tvEdit = (TextView) v.findViewById(R.id.toolbar_edit);
        toolbar_back = (TextView) v.findViewById(R.id.toolbar_back);
        arrow = (ImageView) v.findViewById(R.id.arrow);
        // tvLatlongLocation, toolbar_back and tvEdit must exist in the layout, or these calls
        // throw NullPointerException.
        tvLatlongLocation.setTypeface(fontThSarabun);
        toolbar_back.setTypeface(fontThSarabunBold);
        tvEdit.setTypeface(fontThSarabunBold);
        // Only tvEdit and toolbar_back get this listener here, so onClick sees just those two ids
        // from this class.
        tvEdit.setOnClickListener(this);
        toolbar_back.setOnClickListener(this);

        //-- Set title
        getActivity().setTitle(null);
        Toolbar myToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(fontThSarabunBold);

        return v;

    }

    /**
     * Both the edit path and the back path open the next screen with the same five string
     * arguments and two coordinates, and the account preference decides which screen that is. The
     * edit path also fills a dialog from the saved suggestions and resets the edit state in
     * shrPrfMapAddress.
     */
    @Override
    public void onClick(View v) {
        TextView latitude, longtitude, subDistrict, district, province, postalCode, subdistHead, distHead, provinceHead, postalCodeHead;


        FragmentManager manager = getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Bundle bdl  = new Bundle();
        // transact is the transaction that every branch commits, once per click.
        FragmentTransaction transact = getFragmentManager().beginTransaction();

        switch(v.getId()){
            case R.id.toolbar_edit :
            case R.id.LnRight :
                // Uses "" as the default, so a missing "AddressCustomer" key counts as empty and
                // leads to AddressMapEdit.
                if(!sharedprefAccount.getString("AddressCustomer","").isEmpty()){
                    TabletCustomer1AddressEdit fragEdit1 = new TabletCustomer1AddressEdit();
                    bdl.putString("getIdAddr", newIdAddr);
                    bdl.putString("getId", newId);
                    bdl.putString("getNumber", newNumber);
                    bdl.putString("getName", newName);
                    bdl.putString("fromPage", fromPage);
                    //Get From Shared
                    bdl.putDouble("getLat",shrPrfMapAddress.getLat());
                    bdl.putDouble("getLng",shrPrfMapAddress.getLng());
                    fragEdit1.setArguments(bdl);
                    tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                    tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_dialog_map, null);
                    builder.setView(dialogView);
                    builder.create();

                    // The dialog widgets come from alert_dialog_map; the EditText casts still fit
                    // the TextView variables, since EditText extends TextView.
                    latitude = (TextView) dialogView.findViewById(R.id.latitude);
                    longtitude = (TextView) dialogView.findViewById(R.id.longtitude);
                    subDistrict = (EditText) dialogView.findViewById(R.id.subDistrict);
                    district = (EditText) dialogView.findViewById(R.id.district);
                    province = (EditText) dialogView.findViewById(R.id.province);
                    postalCode = (EditText) dialogView.findViewById(R.id.postalCode);

                    subdistHead = (TextView) dialogView.findViewById(R.id.subdistHead);
                    distHead = (TextView) dialogView.findViewById(R.id.distHead);
                    provinceHead = (TextView) dialogView.findViewById(R.id.provinceHead);
                    postalCodeHead = (TextView) dialogView.findViewById(R.id.postalCodeHead);

                    String getSubDist  = "";
                    String getDist  = "";
                    String getProv  = "";
                    String getCountry  = "";
                    String getPostalCode  = "";

                    subdistHead.setTypeface(fontThSarabunBold);
                    distHead.setTypeface(fontThSarabunBold);
                    provinceHead .setTypeface(fontThSarabunBold);
                    postalCodeHead.setTypeface(fontThSarabunBold);

                    latitude.setTypeface(fontThSarabun);
                    longtitude.setTypeface(fontThSarabun);
                    subDistrict.setTypeface(fontThSarabun);
                    district.setTypeface(fontThSarabun);
                    province.setTypeface(fontThSarabun);
                    postalCode.setTypeface(fontThSarabun);


                    // The suggestions must be read before setAddressSuggestionClear further down,
                    // or the dialog fields would show the cleared values.
                    getSubDist = shrPrfMapAddress.getAddrSubDistSuggestion();
                    getDist = shrPrfMapAddress.getAddrDistSuggestion();
                    getProv = shrPrfMapAddress.getAddrProvSuggestion();
                    getCountry =  shrPrfMapAddress.getAddrCountrySuggestion();
                    getPostalCode =  shrPrfMapAddress.getAddrPostalCodeSuggestion();


                    // String.valueOf turns the edited coordinates into text; an edit value of 0.0
                    // shows as "0.0".
                    latitude.setText(String.valueOf(shrPrfMapAddress.getLatEDIT()));
                    longtitude.setText(String.valueOf(shrPrfMapAddress.getLngEDIT()));
                    subDistrict.setText(getSubDist);
                    district.setText(getDist);
                    province.setText(getProv);
                    postalCode.setText(getPostalCode);


                    // The edited coordinates become the stored ones and the edit pair is reset to
                    // 0.0, so on a second edit click without a new map edit the stored coordinates
                    // become 0.0 as well.
                    shrPrfMapAddress.setLat(shrPrfMapAddress.getLatEDIT());
                    shrPrfMapAddress.setLng(shrPrfMapAddress.getLngEDIT());
                    shrPrfMapAddress.setLatEDIT(0.0);
                    shrPrfMapAddress.setLngEDIT(0.0);
                    shrPrfMapAddress.setAddressSuggestionClear();

                    // Replacing master_Fragment removes this fragment, which triggers
                    // onDestroyView and removes the nested map.
                    transact.replace(R.id.master_Fragment,fragEdit1);
                    transact.commit();
                }else {
                    // Same steps as the branch above, but the target is AddressMapEdit and the
                    // created dialog is kept in alertDialog.
                    AddressMapEdit fragEdit2 = new AddressMapEdit();
                    bdl.putString("getIdAddr", newIdAddr);
                    bdl.putString("getId", newId);
                    bdl.putString("getNumber", newNumber);
                    bdl.putString("getName", newName);
                    bdl.putString("fromPage", fromPage);
                    //Get From Shared
                    bdl.putDouble("getLat",shrPrfMapAddress.getLat());
                    bdl.putDouble("getLng",shrPrfMapAddress.getLng());
                    fragEdit2.setArguments(bdl);
                    tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                    tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_dialog_map, null);
                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();

                    latitude = (TextView) dialogView.findViewById(R.id.latitude);
                    longtitude = (TextView) dialogView.findViewById(R.id.longtitude);
                    subDistrict = (EditText) dialogView.findViewById(R.id.subDistrict);
                    district = (EditText) dialogView.findViewById(R.id.district);
                    province = (EditText) dialogView.findViewById(R.id.province);
                    postalCode = (EditText) dialogView.findViewById(R.id.postalCode);

                    subdistHead = (TextView) dialogView.findViewById(R.id.subdistHead);
                    distHead = (TextView) dialogView.findViewById(R.id.distHead);
                    provinceHead = (TextView) dialogView.findViewById(R.id.provinceHead);
                    postalCodeHead = (TextView) dialogView.findViewById(R.id.postalCodeHead);

                    String getSubDist = "";
                    String getDist  = "";
                    String getProv  = "";
                    String getCountry  = "";
                    String getPostalCode  = "";

                    subdistHead.setTypeface(fontThSarabunBold);
                    distHead.setTypeface(fontThSarabunBold);
                    provinceHead .setTypeface(fontThSarabunBold);
                    postalCodeHead.setTypeface(fontThSarabunBold);

                    latitude.setTypeface(fontThSarabun);
                    longtitude.setTypeface(fontThSarabun);
                    subDistrict.setTypeface(fontThSarabun);
                    district.setTypeface(fontThSarabun);
                    province.setTypeface(fontThSarabun);
                    postalCode.setTypeface(fontThSarabun);


                    // As in the first branch, these reads come before the suggestions are cleared
                    // below.
                    getSubDist = shrPrfMapAddress.getAddrSubDistSuggestion();
                    getDist = shrPrfMapAddress.getAddrDistSuggestion();
                    getProv = shrPrfMapAddress.getAddrProvSuggestion();
                    getCountry =  shrPrfMapAddress.getAddrCountrySuggestion();
                    getPostalCode =  shrPrfMapAddress.getAddrPostalCodeSuggestion();


                    latitude.setText(String.valueOf(shrPrfMapAddress.getLatEDIT()));
                    longtitude.setText(String.valueOf(shrPrfMapAddress.getLngEDIT()));
                    subDistrict.setText(getSubDist);
                    district.setText(getDist);
                    province.setText(getProv);
                    postalCode.setText(getPostalCode);


                    // The promotion happens after the bundle was filled, so fragEdit2 receives the
                    // coordinates stored before this click.
                    shrPrfMapAddress.setLat(shrPrfMapAddress.getLatEDIT());
                    shrPrfMapAddress.setLng(shrPrfMapAddress.getLngEDIT());
                    shrPrfMapAddress.setLatEDIT(0.0);
                    shrPrfMapAddress.setLngEDIT(0.0);
                    shrPrfMapAddress.setAddressSuggestionClear();

                    transact.replace(R.id.master_Fragment, fragEdit2);
                    transact.commit();
                    alertDialog.cancel();
                }
                break;
            // Highlights the back label and arrow, then navigates with the same arguments as the
            // edit path but leaves the edited coordinates and the suggestions untouched.
            case R.id.toolbar_back:
                toolbar_back.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                // Same "AddressCustomer" test as the edit path, so both buttons always lead to the
                // same target screen.
                if(!sharedprefAccount.getString("AddressCustomer","").isEmpty()){
                    TabletCustomer1AddressEdit fragmentEdit1 = new TabletCustomer1AddressEdit();
                    bdl.putString("getIdAddr", newIdAddr);
                    bdl.putString("getId", newId);
                    bdl.putString("getNumber", newNumber);
                    bdl.putString("getName", newName);
                    bdl.putString("fromPage", fromPage);
                    //Get From Shared
                    bdl.putDouble("getLat",shrPrfMapAddress.getLat());
                    bdl.putDouble("getLng",shrPrfMapAddress.getLng());
                    fragmentEdit1.setArguments(bdl);
                    transact.replace(R.id.master_Fragment,fragmentEdit1);
                    transact.commit();
                }else {
                    AddressMapEdit fragmentEdit2 = new AddressMapEdit();
                    bdl.putString("getIdAddr", newIdAddr);
                    bdl.putString("getId", newId);
                    bdl.putString("getNumber", newNumber);
                    bdl.putString("getName", newName);
                    bdl.putString("fromPage", fromPage);
                    //Get From Shared
                    bdl.putDouble("getLat",shrPrfMapAddress.getLat());
                    bdl.putDouble("getLng",shrPrfMapAddress.getLng());
                    fragmentEdit2.setArguments(bdl);
                    transact.replace(R.id.master_Fragment,fragmentEdit2);
                    transact.commit();
                }

                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map fragment was added through the activity's fragment manager, so it outlives this
        // view unless it is removed here; otherwise the next onCreateView would find it still
        // attached.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragTwo = getFragmentManager().findFragmentById(R.id.mMapViewSetLocation);

        if (fragTwo != null) ft.remove(fragTwo);
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once the
        // activity state has been saved, at the cost of losing this removal if the state is
        // restored.
        ft.commitAllowingStateLoss();
        v = null;
    }

}
