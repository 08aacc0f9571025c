/*
 * Displays one image passed as a Base64 string under the "image" argument, with a back control in
 * the toolbar. The "tab" argument decides where back leads: "tab1" replaces containerView1 with a
 * new TabletTab1, and any other value pops the fragment back stack. The arguments must contain a
 * non-null "tab" value, because equals is called on it when back is tapped.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

public class TabletTab1ImageViewer extends Fragment {
    private ImageView imageViewer;
    private LinearLayout back;
    private TextView toolbar_title, dialog_toolbar_back;
    private String tab_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_image, container, false);

        Typeface fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        Bundle bundle = getArguments();
        // The tab value is read once here and compared only when back is tapped.
        tab_number = bundle.getString("tab");

        back = (LinearLayout) v.findViewById(R.id.image_viewer_back);
        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        dialog_toolbar_back = (TextView) v.findViewById(R.id.dialog_toolbar_back);
        dialog_toolbar_back.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);

        ImageView goBack = (ImageView) v.findViewById(R.id.goBack);

        TabletTab1ImageViewer t = new TabletTab1ImageViewer();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pressed colour and the pressed drawable are shown before the fragment is
                // left.
                dialog_toolbar_back.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

                // Only "tab1" builds a new TabletTab1, and it gets no arguments; "tab3", "tab4"
                // and every other value pop the back stack and return to the fragment shown before
                // this one.
                if (tab_number.equals("tab1")){
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    TabletTab1 f = new TabletTab1();
                    ft.replace(R.id.containerView1, f);
                    ft.commit();

                } else if (tab_number.equals("tab3")){
                    getFragmentManager().popBackStack();


                } else if (tab_number.equals("tab4")){
                    getFragmentManager().popBackStack();

                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        imageViewer = (ImageView) v.findViewById(R.id.imageDialog);
        Bundle args = getArguments();
        String img = "";
        img = args.getString("image");
        try
        {
            // Base64.DEFAULT decodes the standard alphabet and ignores line breaks, and it throws
            // IllegalArgumentException on malformed input. BitmapFactory returns null for bytes
            // that are not an image, which leaves the ImageView empty.
            byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imageViewer.setImageBitmap(decodedByte);
        }
        catch (Exception e)
        {
            e.getMessage();
            // When decoding throws, onCreateView returns null, so the fragment shows no view and
            // the back handler set above is never reachable.
            return null;
        }

        return v;
    }
}
