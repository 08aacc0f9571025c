/*
 * Shows an OK/Cancel alert whose message and extra identifiers are passed through the fragment's
 * arguments Bundle. Each newInstance overload stores the given values under fixed keys.
 * onCreateDialog later reads the message and fragment name, then copies whichever group of
 * identifiers is complete into fields. Pressing OK starts the intent held in i, as a request for a
 * result when num is 777, while Cancel just dismisses the dialog.
 */
package com.telsaren.integra8.mobilesales.v2.Library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.telsaren.integra8.mobilesales.v2.R;

public class GetDialogAlert extends DialogFragment {

    int idSV;
    String mText,fragText,name,idAddr,id,number,time,idContact;
    int num;
    /**
     * Starts as the literal text "null", not a null reference.
     */
    public String chckClick = "null";
    Intent i = new Intent();




    /**
     * Values go into the arguments Bundle rather than fields because the platform keeps arguments
     * when it re-creates the fragment, so onCreateDialog can still read them. This two-argument
     * form sets no identifier keys, so no branch in onCreateDialog matches it.
     */
    public static GetDialogAlert newInstance(String error, String fragName) {

        GetDialogAlert getDialogAlertFragment = new GetDialogAlert();
        Bundle args = new Bundle();
        args.putString("text", error);
        args.putString("fragment", fragName);
        getDialogAlertFragment.setArguments(args);
        return getDialogAlertFragment;
    }

    /**
     * Adds only the contact id, under the key getIdContact, and in onCreateDialog this matches
     * only the last branch.
     */
    public static GetDialogAlert newInstance(String error, String fragName,String idContact) {

        GetDialogAlert getDialogAlertFragment = new GetDialogAlert();
        Bundle args = new Bundle();
        args.putString("text", error);
        args.putString("fragment",fragName);
        args.putString("getIdContact", idContact);
        getDialogAlertFragment.setArguments(args);
        return getDialogAlertFragment;
    }

    /**
     * Stores name, id and number. onCreateDialog copies them in the branch that needs only these
     * three keys.
     */
    public static GetDialogAlert newInstance(String error, String fragName, String name,String id,String number) {

        GetDialogAlert getDialogAlertFragment = new GetDialogAlert();
        Bundle args = new Bundle();
        args.putString("text", error);
        args.putString("fragment",fragName);
        args.putString("name",name);
        args.putString("id",id);
        args.putString("number",number);
        getDialogAlertFragment.setArguments(args);
        return getDialogAlertFragment;
    }

    /**
     * The contact id plus name, id and number match the third branch. That branch is checked
     * before the name-id-number branch, so the contact id is copied too.
     */
    public static GetDialogAlert newInstance(String error, String fragName, String getIdContact,String name,String id,String number) {

        GetDialogAlert getDialogAlertFragment = new GetDialogAlert();
        Bundle args = new Bundle();
        args.putString("text", error);
        args.putString("fragment",fragName);
        args.putString("getIdContact", getIdContact);
        args.putString("name",name);
        args.putString("id",id);
        args.putString("number",number);
        getDialogAlertFragment.setArguments(args);
        return getDialogAlertFragment;
    }



    /**
     * Without a contact id, this set matches the second branch. A getIdSv of 0 counts as missing
     * there, so the call falls through to the name-id-number branch and idAddr, time and idSV stay
     * unset.
     */
    public static GetDialogAlert newInstance(String error, String fragName, String name,String getIdAddr,String id,String number
                                                ,String time,int getIdSv) {

        GetDialogAlert getDialogAlertFragment = new GetDialogAlert();
        Bundle args = new Bundle();
        args.putString("text", error);
        args.putString("fragment", fragName);
        args.putString("name",name);
        args.putString("idAddr",getIdAddr);
        args.putString("id",id);
        args.putString("number",number);
        args.putString("time",time);
        args.putInt("idSV",getIdSv);
        getDialogAlertFragment.setArguments(args);
        return getDialogAlertFragment;
    }

    /**
     * Every key is set here, so the first branch copies all seven values, as long as getIdSv is
     * not 0.
     */
    public static GetDialogAlert newInstance(String error, String fragName, String getIdContact,String name,String getIdAddr,String id,String number
                                           ,String time,int getIdSv) {

        GetDialogAlert getDialogAlertFragment = new GetDialogAlert();
        Bundle args = new Bundle();
        args.putString("text", error);
        args.putString("fragment", fragName);
        args.putString("name",name);
        args.putString("idAddr",getIdAddr);
        args.putString("id",id);
        args.putString("number",number);
        args.putString("time",time);
        args.putInt("idSV",getIdSv);
        args.putString("getIdContact", getIdContact);
        getDialogAlertFragment.setArguments(args);
        return getDialogAlertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() must be non-null, which holds when the fragment was built through one of
        // the newInstance methods.
        mText = getArguments().getString("text");
        fragText = getArguments().getString("fragment");


       // The branches run from the fullest key set to the smallest, and only the first match is
       // applied. getString returns null for an absent key and getInt returns 0, so an idSV of 0
       // counts as absent. Fields that are not copied keep their defaults.
       if(getArguments().getString("name") != null && getArguments().getString("idAddr") != null && getArguments().getString("id") != null
               && getArguments().getString("number") != null && getArguments().getString("time") != null && getArguments().getInt("idSV") != 0
               && getArguments().getString("getIdContact") != null){

           name = getArguments().getString("name");
           idAddr = getArguments().getString("idAddr");
           id = getArguments().getString("id");
           number = getArguments().getString("number");
           time = getArguments().getString("time");
           idSV = getArguments().getInt("idSV");
           idContact = getArguments().getString("getIdContact");
       }

        else if (getArguments().getString("name") != null && getArguments().getString("idAddr") != null && getArguments().getString("id") != null
               && getArguments().getString("number") != null && getArguments().getString("time") != null && getArguments().getInt("idSV") != 0){

           name = getArguments().getString("name");
           idAddr = getArguments().getString("idAddr");
           id = getArguments().getString("id");
           number = getArguments().getString("number");
           time = getArguments().getString("time");
           idSV = getArguments().getInt("idSV");
       }

        else if (getArguments().getString("getIdContact") != null && getArguments().getString("name") != null && getArguments().getString("id") != null
           && getArguments().getString("number") != null){

            idContact = getArguments().getString("getIdContact");
            name = getArguments().getString("name");
            id = getArguments().getString("id");
            number = getArguments().getString("number");
        }

        else if(getArguments().getString("name") != null && getArguments().getString("id") != null
                && getArguments().getString("number") != null){

            name = getArguments().getString("name");
            id = getArguments().getString("id");
            number = getArguments().getString("number");
        }

       else if(getArguments().getString("getIdContact") != null){

           // Reached only when the contact id is the one complete group, as with the
           // three-argument factory.
           idContact = getArguments().getString("getIdContact");
       }

        return new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Alert Dialog")
                .setMessage(mText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // With 777, the intent is started through the fragment's
                        // startActivityForResult, so the result comes back to this fragment's
                        // onActivityResult with request code 777. Any other num starts it with no
                        // result expected.
                        if(num == 777){

                            startActivityForResult(i,num);
                        }else {
                            startActivity(i);

                        }

                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

    }

}
