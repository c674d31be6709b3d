package com.example.lichunyu.mapruler;

import common.Strings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * Static helpers for handling runtime permission results.
 */
public abstract class PermissionUtils {

    /**
     * Checks if the result contains a
     * {@link PackageManager#PERMISSION_GRANTED} result for a permission from a
     * runtime permission request.
     *
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the permission request.
     * @param permission The permission to look up. Must be a single permission.
     * @return true if the permission's grant result is
     *     {@link PackageManager#PERMISSION_GRANTED} and false otherwise.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        // permissions and grantResults are parallel arrays, and the first match decides. A
        // permission that is absent, or empty arrays, return false.
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * A dialog fragment showing a message that can finish the hosting
     * activity when it is dismissed.
     */
    public static class ExitDialogFragment extends DialogFragment {
        /**
         * Read from the arguments in onCreateDialog, so the flag survives the fragment being
         * recreated.
         */
        private boolean finishActivity = false;

        /**
         * Create a new instance of an ExitDialogFragment, providing "finish"
         * as an argument.
         */
        public static ExitDialogFragment newInstance(boolean finish) {
            Bundle args = new Bundle();
            args.putBoolean("finish", finish);
            ExitDialogFragment f = new ExitDialogFragment();
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            finishActivity = getArguments().getBoolean("finish");
            // The OK button has no listener, so any close path ends in onDismiss.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(Strings.permissionDenied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // When the flag is set, dismissing explains why with a toast, then finishes the host
            // activity.
            if (finishActivity) {
                Toast.makeText(getActivity(),
                        Strings.permissionRequired,
                        Toast.LENGTH_SHORT)
                        .show();
                getActivity().finish();
            }
        }
    }
}
