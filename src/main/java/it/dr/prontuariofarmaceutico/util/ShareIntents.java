package it.dr.prontuariofarmaceutico.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import it.dr.prontuariofarmaceutico.model.Farmaco;

import java.util.List;

public final class ShareIntents {
	//*** INTENTS TWITTER ***
    public static Intent twitterIntent(final Context context, final String message) {
        // Matching uses startsWith, so each entry also accepts any package whose name begins with
        // it; the first authorized entry found wins, in array order.
        final String[] authorizedPackages = new String[]{"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);

        // Recupera la lista di componenti capaci di condividere testo
        // e ne cerca uno tra quelli autorizzati
        final PackageManager pm = context.getPackageManager();
        // Only activities that accept ACTION_SEND with text/plain as a default action are
        // considered; an empty list makes the method return null.
        final List<ResolveInfo> matches = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

        for (final String packageName : authorizedPackages) {
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName != null && info.activityInfo.packageName.startsWith(packageName)) {
                    // Pinning the package makes startActivity go straight to that client without
                    // the chooser.
                    share.setPackage(info.activityInfo.packageName);
                    return share;
                }
            }
        }

        // Null means no authorized client is installed; callers must check before starting the
        // activity.
        return null;
    }

    /**
     * Prova a lanciare il client Twitter sul dispositivo, se non è presente
     * visualizza un messaggio. 
     * Viene creato un messaggio preformattato per la condivisione.
     * 
     * @param context
     * @param farmaco
     */
    public static void shareViaTwitter(final Context context, final Farmaco farmaco) {
    	// Example: name "X", active ingredient "Y", empty package gives "Prontuario Farmaceutico: X, Y".
    	// Empty or null parts are skipped so no dangling comma appears.
    	String tweetText = "Prontuario Farmaceutico: " + farmaco.getNome();
    	if (farmaco.getPrincipioAttivo() != null && !farmaco.getPrincipioAttivo().equals("")) {
    		tweetText += ", " + farmaco.getPrincipioAttivo();
    	}
    	if (farmaco.getConfezione() != null && !farmaco.getConfezione().equals("")) {
    		tweetText += ", " + farmaco.getConfezione();
    	}
		final Intent tweet = twitterIntent(context, tweetText);
    	if (tweet != null) {
        	// startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this
        	// intent does not set.
        	context.startActivity(tweet);
        } else {
        	Toast.makeText(context, "Non hai installato il client Twitter sul tuo dispositivo. " +
        			"Scaricalo gratis da Google Play.", Toast.LENGTH_SHORT).show();
        }
    }

    //*** INTENTS GOOGLE PLUS ***
    public static Intent googlePlusIntent(final Context context, final String message) {
        // Only one package is accepted, so other share targets for text are ignored even if
        // installed.
        final String[] authorizedPackages = new String[]{"com.google.android.apps.plus"};

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);

        // Recupera la lista di componenti capaci di condividere testo
        // e ne cerca uno tra quelli autorizzati
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

        for (final String packageName : authorizedPackages) {
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName != null && info.activityInfo.packageName.startsWith(packageName)) {
                    share.setPackage(info.activityInfo.packageName);
                    return share;
                }
            }
        }

        return null;
    }
    
    /**
     * Prova a lanciare il client Google Plus sul dispositivo, se non è presente
     * visualizza un messaggio. 
     * Viene creato un messaggio preformattato per la condivisione.
     * 
     * @param context
     * @param farmaco
     */
    public static void shareViaGooglePlus(final Context context, final Farmaco farmaco) {
    	String gTextPlus = "Prontuario Farmaceutico: " + farmaco.getNome();
    	if (farmaco.getPrincipioAttivo() != null && !farmaco.getPrincipioAttivo().equals("")) {
    		gTextPlus += ", " + farmaco.getPrincipioAttivo();
    	}
    	if (farmaco.getConfezione() != null && !farmaco.getConfezione().equals("")) {
    		gTextPlus += ", " + farmaco.getConfezione();
    	}
		// Same text format as the Twitter share: name, then active ingredient and package when
		// not empty, separated by ", ".
		final Intent gPlus = googlePlusIntent(context, gTextPlus);
    	if (gPlus != null) {
        	context.startActivity(gPlus);
        } else {
        	Toast.makeText(context, "Non hai installato il client Google+ sul tuo dispositivo. " +
        			"Scaricalo gratis da Google Play.", Toast.LENGTH_SHORT).show();
        }
    }

    //*** INTENTS GMAIL ***
    public static Intent gmailIntent(final Context context, final String message) {
        // The second entry already begins with the first, so with startsWith the first entry
        // always matches before it.
        final String[] authorizedPackages = new String[]{"com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"};

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);

        // Recupera la lista di componenti capaci di condividere testo
        // e ne cerca uno tra quelli autorizzati
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

        for (final String packageName : authorizedPackages) {
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName != null && info.activityInfo.packageName.startsWith(packageName)) {
                    share.setPackage(info.activityInfo.packageName);
                    return share;
                }
            }
        }

        return null;
    }
    
    /**
     * Prova a lanciare il client Gmail sul dispositivo, se non è presente
     * visualizza un messaggio. 
     * Viene creato un messaggio preformattato per la condivisione.
     * 
     * @param context
     * @param farmaco
     */
    public static void shareViaGmail(final Context context, final Farmaco farmaco) {
    	// The text goes only into EXTRA_TEXT; no subject or recipient is set on the mail intent.
    	String gMailText = "Prontuario Farmaceutico: " + farmaco.getNome();
    	if (farmaco.getPrincipioAttivo() != null && !farmaco.getPrincipioAttivo().equals("")) {
    		gMailText += ", " + farmaco.getPrincipioAttivo();
    	}
    	if (farmaco.getConfezione() != null && !farmaco.getConfezione().equals("")) {
    		gMailText += ", " + farmaco.getConfezione();
    	}
		final Intent gMail = gmailIntent(context, gMailText);
    	if (gMail != null) {
        	context.startActivity(gMail);
        } else {
        	Toast.makeText(context, "Non hai installato il client gmail sul tuo dispositivo. " +
        			"Scaricalo gratis da Google Play.", Toast.LENGTH_SHORT).show();
        }
    }
}
