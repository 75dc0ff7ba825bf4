/*
 * Handles a tap that opens the pharmacy-finder app: when the package named by
 * AppConstants.searchPackage is installed, it starts that app's launch intent, otherwise it shows
 * a yes/no dialog whose two buttons both go to a PlayStoreListener.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import it.dr.prontuariofarmaceutico.util.AppConstants;

class FinderClickListener implements View.OnClickListener {

    final VisualizzaDettaglio activity;

    FinderClickListener(VisualizzaDettaglio visualizzaDettaglio) {
        activity = visualizzaDettaglio;
    }

    /**
     * Launches the Cerca Farmacia app if it is installed, otherwise
     * asks the user whether to install it from Google Play.
     */
    @Override
    public void onClick(View v) {
        if (activity.isAppInstalled(AppConstants.searchPackage)) {
            Intent i = activity.getPackageManager().getLaunchIntentForPackage(AppConstants.searchPackage);
            activity.startActivity(i);
        } else {
            AlertDialog.Builder sBuilder = new AlertDialog.Builder(activity);
            // One listener serves both buttons, so PlayStoreListener has to tell them apart by the
            // button index it receives; it gets this object so it can reach the activity.
            DialogInterface.OnClickListener listener = new PlayStoreListener(this);

            sBuilder.setMessage(
                    "L'applicazione Cerca Farmacia non \u00e8 installata, vuoi scaricarla gratuitamente dal Google Play Store?")
                    .setTitle("Avviso").setPositiveButton("Si", listener).setNegativeButton("No", listener).show();
        }
    }
}
