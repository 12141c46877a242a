/*
 * Shows a single-button "About" alert built from fixed title and message text; MainActivity
 * creates it and shows it through the support fragment manager.
 */
package com.syberix.okaybrowserfastprivate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

public class AboutDialog extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("About")
                .setMessage("Browser Lite is a free and open browser for all users. The app has a very minimal design to keep you immersed, it's also very light. Browser Lite does not and never will collect users data.")
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return  builder.create();

    }
}
