/*
 * Inflates the privacy layout and wires two taps. The link text opens the privacy_url page with
 * ACTION_VIEW. The agree button closes the screen through the activity's onBackPressed.
 */
package com.eltavex.crossmarktosecure.editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;

/**
 * Shows the privacy text. Keeps its MainActivity so the agree button can go back through it.
 */
public class PrivacyFragment  extends Fragment {

    MainActivity activity;
    Button agreeButton;

    @SuppressLint("ValidFragment")
    public PrivacyFragment(MainActivity activity){
        this.activity=activity;
    }
    public PrivacyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_fragment__privacy_revised, container, false);
        // Taken from the host, so the agree button works even after the no-argument constructor.
        activity = (MainActivity) getActivity();
        agreeButton=view.findViewById(R.id.agree);
        TextView linkTV = view.findViewById(R.id.link_tv);
        linkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW lets whichever installed app handles the URL open it. startActivity
                // throws ActivityNotFoundException if none does.
                intent.setData(Uri.parse(getActivity().getString(R.string.privacy_url)));
                startActivity(intent);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing about agreeing is recorded here. The tap only goes back.
                activity.onBackPressed();
            }
        });

        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

}
