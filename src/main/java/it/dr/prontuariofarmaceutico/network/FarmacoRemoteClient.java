/*
 * Fetches drug data from a PHP web service over HTTP POST and turns the JSON replies into strings
 * or lists of Farmaco. Each public method runs the same three steps. It sends one form parameter
 * to an endpoint URL joined from AppConstants parts, reads the whole reply into the responseBody
 * field as ISO-8859-1 text, then parses that text as a JSON array. Failures at any step are logged
 * under AppConstants.errorTag and swallowed, so callers get an empty string or an empty or partly
 * filled list instead of an exception. The two fields hold per-call state that every method resets
 * at its start, so calls on one instance must not run at the same time.
 */
package it.dr.prontuariofarmaceutico.network;

import android.util.Log;

import it.dr.prontuariofarmaceutico.model.Farmaco;
import it.dr.prontuariofarmaceutico.util.AppConstants;
import it.dr.prontuariofarmaceutico.util.TextUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmacoRemoteClient {
	/**
	 * Text of the current reply, set only once the whole stream has been read; it stays "" when
	 * the request or the read failed, which makes the JSON step throw and the method return its
	 * empty default.
	 */
	private String responseBody = "";
    /**
     * Content stream of the current reply; it stays null when the POST failed, and then the read
     * step throws while building the reader and falls into its catch.
     */
    private InputStream responseStream = null;
    
    /**
     * Returns the "posologia" text for an AIC code, or "" when the request, the read or the parse
     * fails, or when the array is empty.
     */
    public String getPosologia(String aic) {
    	// In milliseconds, so 10000 is 10 seconds; it bounds only opening the connection, and the
    	// read timeout stays at the client's default.
    	int connectionTimeout = 10000;
		String posologia = "";
		
		// The code goes as the single form field "aic", so UrlEncodedFormEntity sends a body such
		// as "aic=012345678".
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("aic", aic));
		// Each call starts from an empty state, so a failed request reads nothing of the last one.
		responseStream = null;
		responseBody = "";
	    
	    try {
	    	HttpParams httpParameters = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
	    	HttpClient client = new DefaultHttpClient(httpParameters);    
	    	// The endpoint is server URL + path + method name + extension, with the posology
	    	// method name taken from AppConstants.
	    	HttpPost request = new HttpPost(AppConstants.serverUrl + AppConstants.serverPath + AppConstants.posologyMethod + AppConstants.phpExtension);
	    	request.setEntity(new UrlEncodedFormEntity(params));
	    	HttpResponse response = client.execute(request);
	    	// Only the stream is kept here and the body is read in the next block; if execute or
	    	// getEntity threw, this stays null.
	    	responseStream = response.getEntity().getContent();
	    } catch (Exception e) {
	    	Log.e(AppConstants.errorTag, "Error in http connection "+ e.toString());
	    }
	    
	    try {
	    	// Decodes ISO-8859-1, one char per byte, through an 8-char buffer; a null stream makes
	    	// the InputStreamReader constructor throw, and the catch below logs it.
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
	    	StringBuilder sb = new StringBuilder();
	    	String line = null;
	    	// readLine drops line terminators, so a newline is added back after each line; a body
	    	// of "[" and "]" on two lines becomes "[\n]\n".
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line + "\n");
	    	}
	    	// The stream is closed here only on success; on any exception the catch closes it
	    	// through closeResponseStream.
	    	responseStream.close();
	    	// Assigned only after the loop ends, so a read that fails midway leaves responseBody
	    	// at "" rather than a partial body.
	    	responseBody = sb.toString();
	    } catch (Exception e) {
	      	Log.e(AppConstants.errorTag, "Error converting result " + e.toString());
	      	closeResponseStream();
	    }
	    
	    // An empty or non-JSON body throws JSONException here, and the method returns "".
	    try {
	    	JSONArray jArray = new JSONArray(responseBody);
	    	// Each element overwrites the value, so [{"posologia":"A"},{"posologia":"B"}] yields
	    	// "B", and an empty array yields "".
	    	for(int i=0;i < jArray.length();i++) {
	    		JSONObject jData = jArray.getJSONObject(i);
	    		// getString throws if the key is missing, which ends the loop and keeps the value
	    		// from the elements before.
	    		posologia = jData.getString("posologia");
	    	}
	    } catch(JSONException e) {
	      	Log.e(AppConstants.errorTag, "Error parsing data " + e.toString());
	    }
	    
	    return posologia;
    }
    
    /**
     * Same steps as getPosologia against the indications endpoint, returning the "indicazioni"
     * value of the last array element, or "" on any failure.
     */
    public String getIndicazioni(String aic) {
    	int connectionTimeout = 10000;
		String indicazioni = "";
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("aic", aic));
		// Clearing both fields keeps a failed call from parsing a body left behind by an earlier
		// call on this instance.
		responseStream = null;
		responseBody = "";
	    
	    try {
	    	HttpParams httpParameters = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
	    	HttpClient client = new DefaultHttpClient(httpParameters);    
	    	HttpPost request = new HttpPost(AppConstants.serverUrl + AppConstants.serverPath + AppConstants.indicationsMethod + AppConstants.phpExtension);
	    	request.setEntity(new UrlEncodedFormEntity(params));
	    	HttpResponse response = client.execute(request);
	    	responseStream = response.getEntity().getContent();
	    } catch (Exception e) {
	    	Log.e(AppConstants.errorTag, "Error in http connection "+ e.toString());
	    }
	    
	    try {
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
	    	StringBuilder sb = new StringBuilder();
	    	String line = null;
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line + "\n");
	    	}
	    	responseStream.close();
	    	responseBody = sb.toString();
	    } catch (Exception e) {
	      	Log.e(AppConstants.errorTag, "Error converting result " + e.toString());
	      	// Any read failure, a null stream included, is logged, and the stream is closed if one
	      	// exists.
	      	closeResponseStream();
	    }
	    
	    try {
	    	JSONArray jArray = new JSONArray(responseBody);
	    	for(int i=0;i < jArray.length();i++) {
	    		JSONObject jData = jArray.getJSONObject(i);
	    		// With several objects the last one's "indicazioni" is returned; a missing key
	    		// stops the loop and keeps the earlier value.
	    		indicazioni = jData.getString("indicazioni");
	    	}
	    } catch(JSONException e) {
	      	Log.e(AppConstants.errorTag, "Error parsing data " + e.toString());
	    }
	    
	    return indicazioni;
    }
    
    /**
     * Searches by drug name and returns one Farmaco per JSON object; the list is new on each call
     * and empty when nothing could be fetched or parsed.
     */
    public ArrayList<Farmaco> searchByNome(String nome) {
    	int connectionTimeout = 10000;
    	ArrayList<Farmaco> farmaci = new ArrayList<Farmaco>();
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sent as form field "nome", so a query of "acido folico" goes as nome=acido+folico.
		params.add(new BasicNameValuePair("nome", nome));
		responseStream = null;
		responseBody = "";
	    
	    try {
	    	HttpParams httpParameters = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
	    	HttpClient client = new DefaultHttpClient(httpParameters);
	    	// Unlike the two detail lookups, this endpoint name is a literal and not an
	    	// AppConstants field.
	    	HttpPost request = new HttpPost(AppConstants.serverUrl + AppConstants.serverPath + "getFarmacoByName" + AppConstants.phpExtension);
	    	request.setEntity(new UrlEncodedFormEntity(params));
	    	HttpResponse response = client.execute(request);
	    	responseStream = response.getEntity().getContent();
	    } catch(Exception e) {
	    	Log.e(AppConstants.errorTag, "Error in http connection "+ e.toString());
	    }
	    
	    try {
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
	    	StringBuilder sb = new StringBuilder();
	    	String line = null;
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line + "\n");
	    	}
	    	responseStream.close();
	    	responseBody = sb.toString();
	    } catch(Exception e) {
	      	Log.e(AppConstants.errorTag, "Error converting result " + e.toString());
	      	closeResponseStream();
	    }
	    
	    // The locals are declared outside the loop and hold one row's values until they are passed
	    // to the constructor.
	    try {           
	    	String nomeFarmaco;
	        String principioAttivo;
	        String confezione;
	        String classe;
	        String notaAifa;
	        String ricetta;
	        String tipo;
	        String infoAgg;
	        String atc;
	        String aic;
	        String prezzo;
			String ditta;
			String tipologia;
	        // A body of "" or any non-JSON text throws here before any row is added, so the list
	        // comes back empty.
	        JSONArray jArray = new JSONArray(responseBody);
	    	for(int i=0;i < jArray.length();i++) {
	    		JSONObject jData = jArray.getJSONObject(i);
				// All 13 keys are read with getString, which throws if a key is absent; the catch
				// then ends the loop, so of three objects where the third lacks "ditta" only the
				// first two are returned.
				nomeFarmaco = jData.getString("nome");
	    		principioAttivo = jData.getString("principio_attivo");
	    		confezione = jData.getString("confezione");
	    		classe = jData.getString("classe");
	    		notaAifa = jData.getString("nota_aifa");
	    		ricetta = jData.getString("ricetta");
	    		tipo = jData.getString("tipo");
	    		infoAgg = jData.getString("info_agg");
	    		atc = jData.getString("atc");
	    		aic = jData.getString("aic");
	    		prezzo = jData.getString("prezzo");
				ditta = jData.getString("ditta");	    		
				tipologia = jData.getString("tipologia");	    		
				// Only the principio attivo and confezione values go through
				// TextUtil.stripAifaPrefix; the other eleven reach Farmaco as the server sent
				// them, in constructor order.
				farmaci.add(new Farmaco(nomeFarmaco,
						TextUtil.stripAifaPrefix(principioAttivo),
						TextUtil.stripAifaPrefix(confezione),
						classe, notaAifa, ricetta, tipo, infoAgg, atc, aic, prezzo, ditta, tipologia));
	    	}
	    } catch (JSONException e) {
	      	Log.e(AppConstants.errorTag, "Error parsing data " + e.toString());
	    }
	    
	    // Rows added before a parse error stay in the list, so a partial result cannot be told
	    // apart from a complete one.
	    return farmaci;
    }
    
    /**
     * Same flow as searchByNome, with form field "atc" and the ATC endpoint; the rows come from
     * the server's filter, and nothing here checks them against the query.
     */
    public ArrayList<Farmaco> searchByAtc(String atc) {
    	int connectionTimeout = 10000;
    	ArrayList<Farmaco> farmaci = new ArrayList<Farmaco>();
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("atc", atc));
		responseStream = null;
		responseBody = "";
	    
	    try {
	    	HttpParams httpParameters = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
	    	HttpClient client = new DefaultHttpClient(httpParameters);
	    	HttpPost request = new HttpPost(AppConstants.serverUrl + AppConstants.serverPath + "getFarmacoByATC" + AppConstants.phpExtension);
	    	request.setEntity(new UrlEncodedFormEntity(params));
	    	HttpResponse response = client.execute(request);
	    	responseStream = response.getEntity().getContent();
	    } catch(Exception e) {
	    	Log.e(AppConstants.errorTag, "Error in http connection "+ e.toString());
	    }
	    
	    try {
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
	    	StringBuilder sb = new StringBuilder();
	    	String line = null;
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line + "\n");
	    	}
	    	responseStream.close();
	    	responseBody = sb.toString();
	    } catch(Exception e) {
	      	Log.e(AppConstants.errorTag, "Error converting result " + e.toString());
	      	closeResponseStream();
	    }
	    
	    try {           
	    	String nomeFarmaco;
	        String principioAttivo;
	        String confezione;
	        String classe;
	        String notaAifa;
	        String ricetta;
	        String tipo;
	        String infoAgg;
	        String classeAtc;
	        String aic;
	        String prezzo;
			String ditta;
			String tipologia;
	        JSONArray jArray = new JSONArray(responseBody);
	    	for(int i=0;i < jArray.length();i++) {
	    		JSONObject jData = jArray.getJSONObject(i);
				nomeFarmaco = jData.getString("nome");
	    		principioAttivo = jData.getString("principio_attivo");
	    		confezione = jData.getString("confezione");
	    		classe = jData.getString("classe");
	    		notaAifa = jData.getString("nota_aifa");
	    		ricetta = jData.getString("ricetta");
	    		tipo = jData.getString("tipo");
	    		infoAgg = jData.getString("info_agg");
	    		// The local is named classeAtc so it does not clash with the atc parameter; it
	    		// still reads the row's "atc" key.
	    		classeAtc = jData.getString("atc");
	    		aic = jData.getString("aic");
	    		prezzo = jData.getString("prezzo");
				ditta = jData.getString("ditta");	    		
				tipologia = jData.getString("tipologia");	    		
				farmaci.add(new Farmaco(nomeFarmaco,
						TextUtil.stripAifaPrefix(principioAttivo),
						TextUtil.stripAifaPrefix(confezione),
						classe, notaAifa, ricetta, tipo, infoAgg, classeAtc, aic, prezzo, ditta, tipologia));
	    	}
	    } catch (JSONException e) {
	      	Log.e(AppConstants.errorTag, "Error parsing data " + e.toString());
	    }
	    
	    return farmaci;
    }
    
    /**
     * Same flow as the other searches, sending the active ingredient as form field
     * "principio_attivo".
     */
    public ArrayList<Farmaco> searchByPrincipioAttivo(String principioAttivo) {
    	int connectionTimeout = 10000;
    	ArrayList<Farmaco> farmaci = new ArrayList<Farmaco>();
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("principio_attivo", principioAttivo));
		responseStream = null;
		responseBody = "";
	    
	    try {
	    	HttpParams httpParameters = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
	    	HttpClient client = new DefaultHttpClient(httpParameters);    
	    	HttpPost request = new HttpPost(AppConstants.serverUrl + AppConstants.serverPath + "getFarmacoByPrincipioAttivo" + AppConstants.phpExtension);
	    	request.setEntity(new UrlEncodedFormEntity(params));
	    	HttpResponse response = client.execute(request);
	    	responseStream = response.getEntity().getContent();
	    } catch (Exception e) {
	    	Log.e(AppConstants.errorTag, "Error in http connection "+ e.toString());
	    }
	    
	    try {
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
	    	StringBuilder sb = new StringBuilder();
	    	String line = null;
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line + "\n");
	    	}
	    	responseStream.close();
	    	responseBody = sb.toString();
	    } catch (Exception e) {
	      	Log.e(AppConstants.errorTag, "Error converting result " + e.toString());
	      	closeResponseStream();
	    }
	    
	    try {           
	    	String nomeFarmaco;
	        // Named principio so it does not clash with the principioAttivo parameter; it holds
	        // the row's value, which is stripped below, not the query term.
	        String principio;
	        String confezione;
	        String classe;
	        String notaAifa;
	        String ricetta;
	        String tipo;
	        String infoAgg;
	        String atc;
	        String aic;
	        String prezzo;
			String ditta;
			String tipologia;
	        JSONArray jArray = new JSONArray(responseBody);
	    	for(int i=0;i < jArray.length();i++) {
	    		JSONObject jData = jArray.getJSONObject(i);
				nomeFarmaco = jData.getString("nome");
	    		principio = jData.getString("principio_attivo");
	    		confezione = jData.getString("confezione");
	    		classe = jData.getString("classe");
	    		notaAifa = jData.getString("nota_aifa");
	    		ricetta = jData.getString("ricetta");
	    		tipo = jData.getString("tipo");
	    		infoAgg = jData.getString("info_agg");
	    		atc = jData.getString("atc");
	    		aic = jData.getString("aic");
	    		prezzo = jData.getString("prezzo");
				ditta = jData.getString("ditta");	    		
				tipologia = jData.getString("tipologia");	    		
				farmaci.add(new Farmaco(nomeFarmaco,
						TextUtil.stripAifaPrefix(principio),
						TextUtil.stripAifaPrefix(confezione),
						classe, notaAifa, ricetta, tipo, infoAgg, atc, aic, prezzo, ditta, tipologia));
	    	}
	    } catch (JSONException e) {
	      	Log.e(AppConstants.errorTag, "Error parsing data " + e.toString());
	    }
	    
	    return farmaci;
    }
    
    /**
     * Looks up by AIC and returns a list that is empty if nothing matched or any step failed;
     * nothing here limits it to a single row.
     */
    public ArrayList<Farmaco> searchByAic(String aic) {
    	int connectionTimeout = 10000;
    	ArrayList<Farmaco> farmaci = new ArrayList<Farmaco>();
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("aic", aic));
		responseStream = null;
		responseBody = "";
	    
	    try {
	    	HttpParams httpParameters = new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
	    	HttpClient client = new DefaultHttpClient(httpParameters);    
	    	HttpPost request = new HttpPost(AppConstants.serverUrl + AppConstants.serverPath + "getFarmacoByAIC" + AppConstants.phpExtension);
	    	request.setEntity(new UrlEncodedFormEntity(params));
	    	HttpResponse response = client.execute(request);
	    	responseStream = response.getEntity().getContent();
	    } catch (Exception e) {
	    	Log.e(AppConstants.errorTag, "Error in http connection "+ e.toString());
	    }
	    
	    try {
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
	    	StringBuilder sb = new StringBuilder();
	    	String line = null;
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line + "\n");
	    	}
	    	responseStream.close();
	    	responseBody = sb.toString();
	    } catch(Exception e) {
	      	Log.e(AppConstants.errorTag, "Error converting result " + e.toString());
	      	closeResponseStream();
	    }
	    
	    try {           
	    	String nomeFarmaco;
	        String principioAttivo;
	        String confezione;
	        String classe;
	        String notaAifa;
	        String ricetta;
	        String tipo;
	        String infoAgg;
	        String atc;
	        // farmacoAic keeps the row's code apart from the aic parameter that was sent in the
	        // request.
	        String farmacoAic;
	        String prezzo;
			String ditta;
			String tipologia;
	        JSONArray jArray = new JSONArray(responseBody);
	    	for(int i=0;i < jArray.length();i++){
	    		JSONObject jData = jArray.getJSONObject(i);
				nomeFarmaco = jData.getString("nome");
	    		principioAttivo = jData.getString("principio_attivo");
	    		confezione = jData.getString("confezione");
	    		classe = jData.getString("classe");
	    		notaAifa = jData.getString("nota_aifa");
	    		ricetta = jData.getString("ricetta");
	    		tipo = jData.getString("tipo");
	    		infoAgg = jData.getString("info_agg");
	    		atc = jData.getString("atc");
	    		farmacoAic = jData.getString("aic");
	    		prezzo = jData.getString("prezzo");
				ditta = jData.getString("ditta");	    		
				tipologia = jData.getString("tipologia");	    		
				farmaci.add(new Farmaco(nomeFarmaco,
						TextUtil.stripAifaPrefix(principioAttivo),
						TextUtil.stripAifaPrefix(confezione),
						classe, notaAifa, ricetta, tipo, infoAgg, atc, farmacoAic, prezzo, ditta, tipologia));
	    	}
	    } catch (JSONException e) {
	      	Log.e(AppConstants.errorTag, "Error parsing data " + e.toString());
	    }
	    
	    return farmaci;
    }
    
    /** Closes the response stream that a failed read left open, which also releases its connection. */
    private void closeResponseStream() {
    	// Exceptions from close are ignored because this runs only inside a catch that has already
    	// logged the failure; a null stream, left by a failed POST, is skipped.
    	try {
    		if (responseStream != null)
    			responseStream.close();
    	} catch (Exception e) {
    	}
    }
}
