/*
 * Builds one JSON object that describes a single account together with its contacts and addresses,
 * all read through local database helpers. The account row fills the flat top-level keys. Its
 * unsynced contacts go under "contacts". Its unsynced addresses are split by type code into
 * "billTos" (type 1) and "shipTos" (type 2), and each address carries its own nested "contacts"
 * array, fetched with that address's id. Every record follows one identity rule: a record flagged
 * new sends JSON null as "id" and its local id as "externalId", and any other record sends the
 * reverse. Most string fields turn null or empty values into JSON null, so the key stays present.
 * A JSONException stops the build, and whatever was filled so far is returned.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountEditSyncClass;

import android.content.Context;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so an instance keeps no state between calls and can be reused. All the work is
 * in the single method below. That method declares a return type, so it is an ordinary instance
 * method and not a constructor, even though it shares the class name. Callers must therefore write
 * new EditAccountSync().EditAccountSync(context, id) to get the payload.
 */
public class EditAccountSync {


    /**
     * Looks up the account by the given id, then its contacts, then its addresses and each
     * address's contacts, and returns the assembled object. Precondition: the account search must
     * return at least one row. Only the first row is read, and on an empty list get(0) throws
     * IndexOutOfBoundsException, which is not caught here and reaches the caller. The catch below
     * handles only JSONException. So a NumberFormatException from channelCode also propagates,
     * while a JSON error yields a partial object instead. baseContext is used only to open the
     * three helpers.
     */
    public JSONObject EditAccountSync(Context baseContext, String id) {
        // The top-level result, returned on both the normal and the JSONException path. Keys are
        // added in the order they appear below, so after a failure only the keys put before it are
        // present.
        JSONObject syncJson = new JSONObject();
        // The three arrays are created before the try, so they exist on every path. billTos and
        // shipTos are filled inside the address loop but attached to syncJson only at the very
        // end. If anything fails midway, both keys are missing from the result rather than present
        // and partly filled.
        JSONArray syncBillToJsonArray = new JSONArray();
        // Account-level contacts only. Contacts that hang off an address get their own per-address
        // arrays further down, so the two groups never mix.
        JSONArray syncContactAccountJsonArray = new JSONArray();
        JSONArray syncShipToJsonArray = new JSONArray();



        try{
            // Fresh helper instances are opened from the passed context on every call. The contact
            // helper is shared by three kinds of query: the account's own contacts, each bill-to
            // address's contacts and each ship-to address's contacts.
            AccountDatabaseHelper accountDatabaseHelper = new AccountDatabaseHelper(baseContext);
            ContactDatabaseHelper contactDatabaseHelper = new ContactDatabaseHelper(baseContext);
            AddressDatabaseHelper addressDatabaseHelper = new AddressDatabaseHelper(baseContext);

            // The search returns a list, but every field below reads index 0. The code assumes the
            // id matches at least one account and ignores any further matches. Each account.get(0)
            // call re-reads that same first element.
            List<Account> account = accountDatabaseHelper.getListAccountListBySearchId(id);

            // Identity rule: when isNew is true, "id" is JSON null and the local id goes under
            // "externalId" (set further down). Otherwise "id" carries the id and "externalId" is
            // null. Example: a new account with local id "A-7" yields id:null, externalId:"A-7".
            // Once it is no longer flagged new, it yields id:"A-7", externalId:null. Both keys are
            // always written, and exactly one holds the id.
            syncJson.put("id",
                    account.get(0).isNew() ?
                            JSONObject.NULL :
                            account.get(0).getId()
            );
            // Null and "" both become JSONObject.NULL rather than Java null. org.json's put
            // removes the key when given null, so the sentinel is what keeps "name" present with a
            // JSON null value. Every guarded string field below repeats this same two-part test.
            syncJson.put("name",
                    (account.get(0).getName() != null && !account.get(0).getName().isEmpty()) ?
                            account.get(0).getName() :
                            JSONObject.NULL
            );
            // The account's getExternalId value is sent as the integer "channelCode", not under
            // "externalId". Example: "105" becomes the JSON number 105, and null or "" becomes
            // JSON null. A value Integer.parseInt cannot read, such as "10A" or " 105", throws
            // NumberFormatException, which the JSONException catch does not handle.
            syncJson.put("channelCode",
                    (account.get(0).getExternalId() != null && !account.get(0).getExternalId().isEmpty()) ?
                            Integer.parseInt(account.get(0).getExternalId()) :
                            JSONObject.NULL
            );
            // Phone, mobile, fax, email, website and notes all use the null-or-empty rule, so a
            // blank value is sent as JSON null, never as "".
            syncJson.put("phone1",
                    (account.get(0).getPhone1() != null && !account.get(0).getPhone1().isEmpty()) ?
                            account.get(0).getPhone1() :
                            JSONObject.NULL
            );
            syncJson.put("phone2",
                    (account.get(0).getPhone2() != null && !account.get(0).getPhone2().isEmpty()) ?
                            account.get(0).getPhone2() :
                            JSONObject.NULL
            );
            syncJson.put("mobile",
                    (account.get(0).getMobile() != null && !account.get(0).getMobile().isEmpty()) ?
                            account.get(0).getMobile() :
                            JSONObject.NULL
            );
            syncJson.put("fax",
                    (account.get(0).getFax() != null && !account.get(0).getFax().isEmpty()) ?
                            account.get(0).getFax() :
                            JSONObject.NULL
            );
            syncJson.put("email",
                    (account.get(0).getEmail() != null && !account.get(0).getEmail().isEmpty()) ?
                            account.get(0).getEmail() :
                            JSONObject.NULL
            );
            syncJson.put("website",
                    (account.get(0).getWebsite() != null && !account.get(0).getWebsite().isEmpty()) ?
                            account.get(0).getWebsite() :
                            JSONObject.NULL
            );
            syncJson.put("notes",
                    (account.get(0).getNote() != null && !account.get(0).getNote().isEmpty()) ?
                            account.get(0).getNote() :
                            JSONObject.NULL
            );
            // Mirror of "id": filled with the local id only when the account is new, and JSON null
            // otherwise. This key never carries getExternalId, which went to channelCode above.
            syncJson.put("externalId",
                    account.get(0).isNew() ?
                            account.get(0).getId() :
                            JSONObject.NULL
            );
            // Unsynced contacts are looked up by the account id. The same helper method is later
            // called with each address's id to fetch the contacts stored under that address. An
            // empty result still leaves "contacts" in the payload, as an empty array.
            List<Contact> accountContactList = contactDatabaseHelper.getListContactUnsync(id);
            // One JSON object per contact, appended in list order. Every getter call goes through
            // get(i), so each field re-reads the same element.
            for (int i=0; i<accountContactList.size();i++){
                JSONObject syncAccountContactJson = new JSONObject();
                // Same identity rule as the account. A new contact sends id:null and puts its id
                // under "externalId"; an existing one does the reverse.
                syncAccountContactJson.put("id",
                        accountContactList.get(i).isNew() ?
                                JSONObject.NULL :
                                accountContactList.get(i).getId());
                // Each local getter maps to a payload key: getFavFood to favoriteFood, getFavAct
                // to favoriteSportsActivities, getNonFavAct to nonFavoriteSportsActivities,
                // getRelateOwner to relationToOwner, getNote to notes. Every string uses the
                // null-or-empty rule. The identical key list is repeated for bill-to and ship-to
                // contacts, so any field change must be made in all three contact loops.
                syncAccountContactJson.put("firstName",
                        (accountContactList.get(i).getFirstname() != null && !accountContactList.get(i).getFirstname().isEmpty()) ?
                                accountContactList.get(i).getFirstname() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("lastName",
                        (accountContactList.get(i).getLastname() != null && !accountContactList.get(i).getLastname().isEmpty()) ?
                                accountContactList.get(i).getLastname()  :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("birthday",
                        (accountContactList.get(i).getBirthday() != null && !accountContactList.get(i).getBirthday().isEmpty()) ?
                                accountContactList.get(i).getBirthday() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("mobile",
                        (accountContactList.get(i).getMobile() != null && !accountContactList.get(i).getMobile().isEmpty()) ?
                                accountContactList.get(i).getMobile()  :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("email",
                        (accountContactList.get(i).getEmail() != null && !accountContactList.get(i).getEmail().isEmpty()) ?
                                accountContactList.get(i).getEmail() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("lineId",
                        (accountContactList.get(i).getLineId() != null && !accountContactList.get(i).getLineId().isEmpty()) ?
                                accountContactList.get(i).getLineId() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("title",
                        (accountContactList.get(i).getTitle() != null && !accountContactList.get(i).getTitle().isEmpty()) ?
                                accountContactList.get(i).getTitle() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("position",
                        (accountContactList.get(i).getPosition() != null && !accountContactList.get(i).getPosition().isEmpty()) ?
                                accountContactList.get(i).getPosition() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("favoriteFood",
                        (accountContactList.get(i).getFavFood() != null && !accountContactList.get(i).getFavFood().isEmpty()) ?
                                accountContactList.get(i).getFavFood() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("nonFavoriteFood",
                        (accountContactList.get(i).getNonFavFood() != null && !accountContactList.get(i).getNonFavFood().isEmpty()) ?
                                accountContactList.get(i).getNonFavFood() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("favoriteDrink",
                        (accountContactList.get(i).getFavDrink() != null && !accountContactList.get(i).getFavDrink().isEmpty()) ?
                                accountContactList.get(i).getFavDrink() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("nonFavoriteDrink",
                        (accountContactList.get(i).getNonFavDrink() != null && !accountContactList.get(i).getNonFavDrink().isEmpty()) ?
                                accountContactList.get(i).getNonFavDrink() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("favoriteSportsActivities",
                        (accountContactList.get(i).getFavAct() != null && !accountContactList.get(i).getFavAct().isEmpty()) ?
                                accountContactList.get(i).getFavAct() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("nonFavoriteSportsActivities",
                        (accountContactList.get(i).getNonFavAct() != null && !accountContactList.get(i).getNonFavAct().isEmpty()) ?
                                accountContactList.get(i).getNonFavAct() :
                                JSONObject.NULL
                );
                syncAccountContactJson.put("notes",
                        (accountContactList.get(i).getNote() != null && !accountContactList.get(i).getNote().isEmpty()) ?
                                accountContactList.get(i).getNote() :
                                JSONObject.NULL
                );
                // isOwner is written exactly as the getter returns it, with no null check or
                // conversion, unlike the numeric decision-maker flag below.
                syncAccountContactJson.put("isOwner",
                        accountContactList.get(i).isOwner()

                );
                // The stored decision-maker value is numeric, and only 0 maps to false. Any other
                // value, for example 1 or -1, maps to true.
                syncAccountContactJson.put("isDecisionMaker",
                        accountContactList.get(i).getIsDecismaker() == 0 ? false : true
                );
                syncAccountContactJson.put("relationToOwner",
                        (accountContactList.get(i).getRelateOwner() != null && !accountContactList.get(i).getRelateOwner().isEmpty()) ?
                                accountContactList.get(i).getRelateOwner() :
                                JSONObject.NULL
                );
                // Completes the identity rule for this contact. Only new contacts put their id
                // here; others send JSON null.
                syncAccountContactJson.put("externalId",
                        accountContactList.get(i).isNew() ?
                                accountContactList.get(i).getId() :
                                JSONObject.NULL
                );
                // The finished contact object is appended only after all its keys are set. A
                // JSONException on any key skips the append and ends the whole build.
                syncContactAccountJsonArray.put(syncAccountContactJson);
            }
            // Attached after the loop, so every completed payload has a top-level "contacts"
            // array, possibly empty.
            syncJson.put("contacts",syncContactAccountJsonArray);
            // Addresses are queried by the account id, like the contacts. Each one is then routed
            // by its type code into the bill-to or ship-to array.
            List<Address> accountAddressList = addressDatabaseHelper.getListAddressUnsync(id);
            // Walks the addresses in the order the helper returns them. Entries keep that order
            // within billTos and within shipTos.
            for (int i = 0; i < accountAddressList.size(); i++){
                // Type 1 goes to billTos and type 2 goes to shipTos. An address with any other
                // type code is skipped silently: no JSON object is built for it and its contacts
                // are never queried.
                if(accountAddressList.get(i).getType() == 1){
                    JSONObject syncAccountAddressJson = new JSONObject();
                    // Same identity rule as the account and contacts: a new address gets a null id
                    // and its id under "externalId".
                    syncAccountAddressJson.put("id",
                            accountAddressList.get(i).isNew() ?
                                    JSONObject.NULL :
                                    accountAddressList.get(i).getId()
                    );
                    // name is put without the null-or-empty check used elsewhere. An empty name is
                    // sent as "". A null name makes org.json remove the key, so "name" is then
                    // absent from that address object rather than JSON null.
                    syncAccountAddressJson.put("name",
                            accountAddressList.get(i).getName()
                    );
                    // The address lines, subDistrict, district, province, postalCode, phones, fax,
                    // email and notes follow the null-or-empty rule. The same field list appears
                    // again in the ship-to branch, so the two must be edited together.
                    syncAccountAddressJson.put("addressLine1",
                            (accountAddressList.get(i).getAddrLine1() != null && !accountAddressList.get(i).getAddrLine1().isEmpty()) ?
                                    accountAddressList.get(i).getAddrLine1() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("addressLine2",
                            (accountAddressList.get(i).getAddrLine2() != null && !accountAddressList.get(i).getAddrLine2().isEmpty()) ?
                                    accountAddressList.get(i).getAddrLine2() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("subDistrict",
                            (accountAddressList.get(i).getSubDistrict() != null && !accountAddressList.get(i).getSubDistrict().isEmpty()) ?
                                    accountAddressList.get(i).getSubDistrict() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("district",
                            (accountAddressList.get(i).getDistrict() != null && !accountAddressList.get(i).getDistrict().isEmpty()) ?
                                    accountAddressList.get(i).getDistrict() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("province",
                            (accountAddressList.get(i).getProvince() != null && !accountAddressList.get(i).getProvince().isEmpty()) ?
                                    accountAddressList.get(i).getProvince() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("postalCode",
                            (accountAddressList.get(i).getPostalCode() != null && !accountAddressList.get(i).getPostalCode().isEmpty()) ?
                                    accountAddressList.get(i).getPostalCode() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("phone1",
                            (accountAddressList.get(i).getPhone1() != null && !accountAddressList.get(i).getPhone1().isEmpty()) ?
                                    accountAddressList.get(i).getPhone1() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("phone2",
                            (accountAddressList.get(i).getPhone2() != null && !accountAddressList.get(i).getPhone2().isEmpty()) ?
                                    accountAddressList.get(i).getPhone2() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("mobile",
                            (accountAddressList.get(i).getMobile() != null && !accountAddressList.get(i).getMobile().isEmpty()) ?
                                    accountAddressList.get(i).getMobile() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("fax",
                            (accountAddressList.get(i).getFax() != null && !accountAddressList.get(i).getFax().isEmpty()) ?
                                    accountAddressList.get(i).getFax() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("email",
                            (accountAddressList.get(i).getEmail() != null && !accountAddressList.get(i).getEmail().isEmpty()) ?
                                    accountAddressList.get(i).getEmail() :
                                    JSONObject.NULL
                    );
                    syncAccountAddressJson.put("notes",
                            (accountAddressList.get(i).getNote() != null && !accountAddressList.get(i).getNote().isEmpty()) ?
                                    accountAddressList.get(i).getNote() :
                                    JSONObject.NULL
                    );
                    // Zero is treated as "not set": a latitude of exactly 0 is sent as JSON null,
                    // and any other value as a number. Example: 13.75 stays 13.75, while 0.0
                    // becomes null. A genuine coordinate of 0 therefore arrives as null.
                    syncAccountAddressJson.put("latitude",
                            accountAddressList.get(i).getLatitude() == 0 ?
                                    JSONObject.NULL :
                                    accountAddressList.get(i).getLatitude()
                    );
                    // Same zero rule as latitude. The getter is spelled getLongtitude, but the
                    // payload key is "longitude".
                    syncAccountAddressJson.put("longitude",
                            accountAddressList.get(i).getLongtitude() == 0 ?
                                    JSONObject.NULL :
                                    accountAddressList.get(i).getLongtitude()
                    );
                    // Only new addresses put their id here. Existing ones send null, since their
                    // id already went under "id".
                    syncAccountAddressJson.put("externalId",
                            accountAddressList.get(i).isNew() ?
                                    accountAddressList.get(i).getId() :
                                    JSONObject.NULL
                    );

                    // Each bill-to address gets its own contact list
                    JSONArray syncContactJsonArray = new JSONArray();
                    // A fresh array per address keeps one address's contacts from leaking into the
                    // next. The contact query is reused with this address's id, so contacts stored
                    // under the bill-to address nest inside it, separate from the account-level
                    // "contacts".
                    List<Contact> contactAddressList = contactDatabaseHelper.getListContactUnsync(accountAddressList.get(i).getId());
                    // Builds each nested contact with the same keys, order and null rules as the
                    // account-level contact loop.
                    for(int j = 0; j< contactAddressList.size(); j++){
                        JSONObject syncContactAddressJson = new JSONObject();
                        syncContactAddressJson.put("id",
                                contactAddressList.get(j).isNew() ?
                                        JSONObject.NULL :
                                        contactAddressList.get(j).getId());
                        syncContactAddressJson.put("firstName",
                                (contactAddressList.get(j).getFirstname() != null && !contactAddressList.get(j).getFirstname().isEmpty()) ?
                                        contactAddressList.get(j).getFirstname() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("lastName",
                                (contactAddressList.get(j).getLastname() != null && !contactAddressList.get(j).getLastname().isEmpty()) ?
                                        contactAddressList.get(j).getLastname()  :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("birthday",
                                (contactAddressList.get(j).getBirthday() != null && !contactAddressList.get(j).getBirthday().isEmpty()) ?
                                        contactAddressList.get(j).getBirthday() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("mobile",
                                (contactAddressList.get(j).getMobile() != null && !contactAddressList.get(j).getMobile().isEmpty()) ?
                                        contactAddressList.get(j).getMobile()  :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("email",
                                (contactAddressList.get(j).getEmail() != null && !contactAddressList.get(j).getEmail().isEmpty()) ?
                                        contactAddressList.get(j).getEmail() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("lineId",
                                (contactAddressList.get(j).getLineId() != null && !contactAddressList.get(j).getLineId().isEmpty()) ?
                                        contactAddressList.get(j).getLineId() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("title",
                                (contactAddressList.get(j).getTitle() != null && !contactAddressList.get(j).getTitle().isEmpty()) ?
                                        contactAddressList.get(j).getTitle() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("position",
                                (contactAddressList.get(j).getPosition() != null && !contactAddressList.get(j).getPosition().isEmpty()) ?
                                        contactAddressList.get(j).getPosition() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("favoriteFood",
                                (contactAddressList.get(j).getFavFood() != null && !contactAddressList.get(j).getFavFood().isEmpty()) ?
                                        contactAddressList.get(j).getFavFood() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("nonFavoriteFood",
                                (contactAddressList.get(j).getNonFavFood() != null && !contactAddressList.get(j).getNonFavFood().isEmpty()) ?
                                        contactAddressList.get(j).getNonFavFood() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("favoriteDrink",
                                (contactAddressList.get(j).getFavDrink() != null && !contactAddressList.get(j).getFavDrink().isEmpty()) ?
                                        contactAddressList.get(j).getFavDrink() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("nonFavoriteDrink",
                                (contactAddressList.get(j).getNonFavDrink() != null && !contactAddressList.get(j).getNonFavDrink().isEmpty()) ?
                                        contactAddressList.get(j).getNonFavDrink() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("favoriteSportsActivities",
                                (contactAddressList.get(j).getFavAct() != null && !contactAddressList.get(j).getFavAct().isEmpty()) ?
                                        contactAddressList.get(j).getFavAct() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("nonFavoriteSportsActivities",
                                (contactAddressList.get(j).getNonFavAct() != null && !contactAddressList.get(j).getNonFavAct().isEmpty()) ?
                                        contactAddressList.get(j).getNonFavAct() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("notes",
                                (contactAddressList.get(j).getNote() != null && !contactAddressList.get(j).getNote().isEmpty()) ?
                                        contactAddressList.get(j).getNote() :
                                        JSONObject.NULL
                        );
                        syncContactAddressJson.put("isOwner",
                                contactAddressList.get(j).isOwner()

                        );
                        // Same numeric flag rule: 0 means false, and anything else means true.
                        syncContactAddressJson.put("isDecisionMaker",
                                contactAddressList.get(j).getIsDecismaker() == 0 ? false : true
                        );
                        syncContactAddressJson.put("relationToOwner",
                                (contactAddressList.get(j).getRelateOwner() != null && !contactAddressList.get(j).getRelateOwner().isEmpty()) ?
                                        contactAddressList.get(j).getRelateOwner() :
                                        JSONObject.NULL
                        );
                        // A new nested contact sends its id here and null under "id". An existing
                        // one does the reverse.
                        syncContactAddressJson.put("externalId",
                                contactAddressList.get(j).isNew() ?
                                        contactAddressList.get(j).getId() :
                                        JSONObject.NULL
                        );
                        // Appends the nested contact to this address's own array, not to the
                        // account-level contact array.
                        syncContactJsonArray.put(syncContactAddressJson);
                    }
                    // The contact array is attached before the address goes into billTos. An
                    // address with no unsynced contacts still carries "contacts": [].
                    syncAccountAddressJson.put("contacts",syncContactJsonArray);
                    // Only type-1 addresses reach this array, one object per address, in query
                    // order.
                    syncBillToJsonArray.put(syncAccountAddressJson);
                }else if(accountAddressList.get(i).getType() == 2){
                    // The ship-to object is built with the same keys and rules as the bill-to one.
                    // Only the variable names and the target array differ.
                    JSONObject syncAddressShipToJson = new JSONObject();
                    // Identity rule again: a new ship-to address sends id:null and puts its id
                    // under "externalId".
                    syncAddressShipToJson.put("id",
                            accountAddressList.get(i).isNew() ?
                                    JSONObject.NULL :
                                    accountAddressList.get(i).getId()
                    );
                    // Like the bill-to name, this is put unchecked. "" is sent as-is, and a null
                    // value makes org.json drop the "name" key from the object.
                    syncAddressShipToJson.put("name",
                            accountAddressList.get(i).getName()

                    );
                    syncAddressShipToJson.put("addressLine1",
                            (accountAddressList.get(i).getAddrLine1() != null && !accountAddressList.get(i).getAddrLine1().isEmpty()) ?
                                    accountAddressList.get(i).getAddrLine1() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("addressLine2",
                            (accountAddressList.get(i).getAddrLine2() != null && !accountAddressList.get(i).getAddrLine2().isEmpty()) ?
                                    accountAddressList.get(i).getAddrLine2() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("subDistrict",
                            (accountAddressList.get(i).getSubDistrict() != null && !accountAddressList.get(i).getSubDistrict().isEmpty()) ?
                                    accountAddressList.get(i).getSubDistrict() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("district",
                            (accountAddressList.get(i).getDistrict() != null && !accountAddressList.get(i).getDistrict().isEmpty()) ?
                                    accountAddressList.get(i).getDistrict() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("province",
                            (accountAddressList.get(i).getProvince() != null && !accountAddressList.get(i).getProvince().isEmpty()) ?
                                    accountAddressList.get(i).getProvince() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("postalCode",
                            (accountAddressList.get(i).getPostalCode() != null && !accountAddressList.get(i).getPostalCode().isEmpty()) ?
                                    accountAddressList.get(i).getPostalCode() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("phone1",
                            (accountAddressList.get(i).getPhone1() != null && !accountAddressList.get(i).getPhone1().isEmpty()) ?
                                    accountAddressList.get(i).getPhone1() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("phone2",
                            (accountAddressList.get(i).getPhone2() != null && !accountAddressList.get(i).getPhone2().isEmpty()) ?
                                    accountAddressList.get(i).getPhone2() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("mobile",
                            (accountAddressList.get(i).getMobile() != null && !accountAddressList.get(i).getMobile().isEmpty()) ?
                                    accountAddressList.get(i).getMobile() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("fax",
                            (accountAddressList.get(i).getFax() != null && !accountAddressList.get(i).getFax().isEmpty()) ?
                                    accountAddressList.get(i).getFax() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("email",
                            (accountAddressList.get(i).getEmail() != null && !accountAddressList.get(i).getEmail().isEmpty()) ?
                                    accountAddressList.get(i).getEmail() :
                                    JSONObject.NULL
                    );
                    syncAddressShipToJson.put("notes",
                            (accountAddressList.get(i).getNote() != null && !accountAddressList.get(i).getNote().isEmpty()) ?
                                    accountAddressList.get(i).getNote() :
                                    JSONObject.NULL
                    );
                    // A latitude of exactly 0 is sent as JSON null, and any other value as a
                    // number.
                    syncAddressShipToJson.put("latitude",
                            accountAddressList.get(i).getLatitude() == 0 ?
                                    JSONObject.NULL :
                                    accountAddressList.get(i).getLatitude()
                    );
                    // Same zero rule for longitude, read through the getLongtitude getter.
                    syncAddressShipToJson.put("longitude",
                            accountAddressList.get(i).getLongtitude() == 0 ?
                                    JSONObject.NULL :
                                    accountAddressList.get(i).getLongtitude()
                    );
                    // Filled only for new ship-to addresses, and JSON null otherwise.
                    syncAddressShipToJson.put("externalId",
                            accountAddressList.get(i).isNew() ?
                                    accountAddressList.get(i).getId() :
                                    JSONObject.NULL
                    );

                    // Each ship-to address gets its own contact list
                    JSONArray syncShipContactJsonArray = new JSONArray();
                    // Contacts stored under this ship-to address are queried by the address's id
                    // and nested in a fresh array, separate from both the account-level and the
                    // bill-to contact lists.
                    List<Contact> contactShipToList = contactDatabaseHelper.getListContactUnsync(accountAddressList.get(i).getId());
                    // Same contact key list and rules as the two other contact loops. A change to
                    // one of the three loops has to be copied to the others.
                    for(int j = 0; j< contactShipToList.size(); j++){
                        JSONObject syncShipContactJson = new JSONObject();
                        syncShipContactJson.put("id",
                                contactShipToList.get(j).isNew() ?
                                        JSONObject.NULL :
                                        contactShipToList.get(j).getId());
                        syncShipContactJson.put("firstName",
                                (contactShipToList.get(j).getFirstname() != null && !contactShipToList.get(j).getFirstname().isEmpty()) ?
                                        contactShipToList.get(j).getFirstname() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("lastName",
                                (contactShipToList.get(j).getLastname() != null && !contactShipToList.get(j).getLastname().isEmpty()) ?
                                        contactShipToList.get(j).getLastname()  :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("birthday",
                                (contactShipToList.get(j).getBirthday() != null && !contactShipToList.get(j).getBirthday().isEmpty()) ?
                                        contactShipToList.get(j).getBirthday() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("mobile",
                                (contactShipToList.get(j).getMobile() != null && !contactShipToList.get(j).getMobile().isEmpty()) ?
                                        contactShipToList.get(j).getMobile()  :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("email",
                                (contactShipToList.get(j).getEmail() != null && !contactShipToList.get(j).getEmail().isEmpty()) ?
                                        contactShipToList.get(j).getEmail() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("lineId",
                                (contactShipToList.get(j).getLineId() != null && !contactShipToList.get(j).getLineId().isEmpty()) ?
                                        contactShipToList.get(j).getLineId() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("title",
                                (contactShipToList.get(j).getTitle() != null && !contactShipToList.get(j).getTitle().isEmpty()) ?
                                        contactShipToList.get(j).getTitle() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("position",
                                (contactShipToList.get(j).getPosition() != null && !contactShipToList.get(j).getPosition().isEmpty()) ?
                                        contactShipToList.get(j).getPosition() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("favoriteFood",
                                (contactShipToList.get(j).getFavFood() != null && !contactShipToList.get(j).getFavFood().isEmpty()) ?
                                        contactShipToList.get(j).getFavFood() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("nonFavoriteFood",
                                (contactShipToList.get(j).getNonFavFood() != null && !contactShipToList.get(j).getNonFavFood().isEmpty()) ?
                                        contactShipToList.get(j).getNonFavFood() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("favoriteDrink",
                                (contactShipToList.get(j).getFavDrink() != null && !contactShipToList.get(j).getFavDrink().isEmpty()) ?
                                        contactShipToList.get(j).getFavDrink() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("nonFavoriteDrink",
                                (contactShipToList.get(j).getNonFavDrink() != null && !contactShipToList.get(j).getNonFavDrink().isEmpty()) ?
                                        contactShipToList.get(j).getNonFavDrink() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("favoriteSportsActivities",
                                (contactShipToList.get(j).getFavAct() != null && !contactShipToList.get(j).getFavAct().isEmpty()) ?
                                        contactShipToList.get(j).getFavAct() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("nonFavoriteSportsActivities",
                                (contactShipToList.get(j).getNonFavAct() != null && !contactShipToList.get(j).getNonFavAct().isEmpty()) ?
                                        contactShipToList.get(j).getNonFavAct() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("notes",
                                (contactShipToList.get(j).getNote() != null && !contactShipToList.get(j).getNote().isEmpty()) ?
                                        contactShipToList.get(j).getNote() :
                                        JSONObject.NULL
                        );
                        syncShipContactJson.put("isOwner",
                                contactShipToList.get(j).isOwner()

                        );
                        // 0 maps to false, and any non-zero stored value maps to true.
                        syncShipContactJson.put("isDecisionMaker",
                                contactShipToList.get(j).getIsDecismaker() == 0 ? false : true
                        );
                        syncShipContactJson.put("relationToOwner",
                                (contactShipToList.get(j).getRelateOwner() != null && !contactShipToList.get(j).getRelateOwner().isEmpty()) ?
                                        contactShipToList.get(j).getRelateOwner() :
                                        JSONObject.NULL
                        );
                        // Only new nested contacts carry their id under "externalId".
                        syncShipContactJson.put("externalId",
                                contactShipToList.get(j).isNew() ?
                                        contactShipToList.get(j).getId() :
                                        JSONObject.NULL
                        );
                        // Appends to the array that belongs to this ship-to address only.
                        syncShipContactJsonArray.put(syncShipContactJson);
                    }
                    // Attached before the address is added, so each ship-to object always has a
                    // "contacts" array, possibly empty.
                    syncAddressShipToJson.put("contacts",syncShipContactJsonArray);
                    // Only type-2 addresses reach this array, kept in the order the address query
                    // returned them.
                    syncShipToJsonArray.put(syncAddressShipToJson);

                }


            }
            // billTos and shipTos are attached only after every address has been processed. When
            // no exception occurs, both keys are always present, as empty arrays if the account
            // has no addresses of that type.
            syncJson.put("billTos",syncBillToJsonArray);
            syncJson.put("shipTos",syncShipToJsonArray);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and execution falls through to the
            // return. Keys put before the failure remain, and keys after it, such as billTos and
            // shipTos, are missing. The returned object carries no flag marking it as partial.
            e.printStackTrace();
        }
        // Never null: the object created at the start is returned whether the build completed or
        // stopped on a JSONException.
        return syncJson;

    }
}
