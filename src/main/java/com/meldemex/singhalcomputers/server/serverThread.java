/*
 * Runs one HTTP request off the main thread and hands the raw response text to a
 * serverResultListener. The constructor stores the URL, the form pairs, the GET/POST choice and
 * the listener; execute() then drives doInBackground, which calls getServerResult to pick
 * webserviceCallingWithGet or webserviceCallingWithPost and store the body in server_result before
 * invoking the listener. Any failure leaves server_result null and the listener is still called,
 * so it must accept null. Listeners that touch views have to switch to the UI thread themselves.
 */
package com.meldemex.singhalcomputers.server;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class serverThread extends AsyncTask<Object, String, Void> {
    private serverResultListener mListener = null;
    private String server_result = null;
    private String mUrl= null;
    /**
     * Only read for POST; a GET sends no body, so any parameters it needs must already be part of
     * mUrl.
     */
    private ArrayList<serverKeyValue> mKeyValuePair= null;
    private boolean isMethodPost= false;

    /**
     * keyValuePair may be null for a GET, but a POST with null pairs fails inside getQuery and so
     * yields a null result.
     */
    public serverThread(String url, ArrayList<serverKeyValue> keyValuePair,boolean isPost, serverResultListener responseListener) {
        this.mUrl= url;
        this.mKeyValuePair= keyValuePair;
        this.mListener = responseListener;
        this.isMethodPost= isPost;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Object... params) {
        // getServerResult returns true on every path, so the listener is always called, with null
        // when the request failed.
        if (getServerResult()) {
            onPostExecute();

        }
        return null;
    }

    protected void onProgressUpdate(String value) {
    }

    // Delivers the result on the background thread
    protected void onPostExecute() {
        mListener.onComplete(server_result);
    }

    private boolean getServerResult() {
        try {
            if(isMethodPost){
                server_result= webserviceCallingWithPost(mUrl,mKeyValuePair);
            }else{
                server_result= webserviceCallingWithGet(mUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private String webserviceCallingWithGet(String url){
        HttpURLConnection urlConnection = null;
        String result=null;
        try {
            URL urlReq= new URL(url);
            System.out.println("url+++++++"+urlReq);
            urlConnection= (HttpURLConnection) urlReq.openConnection();
            // The same timeouts as POST; either one expiring is caught below. A status of 400 or
            // above makes getInputStream throw, and then null is returned.
            urlConnection.setReadTimeout(10000 /* milliseconds */);
            urlConnection.setConnectTimeout(15000 /* milliseconds */);
            InputStream in= urlConnection.getInputStream();
            // No charset is given, so the response bytes are decoded with the platform default
            // charset.
            BufferedReader reader= new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer= new StringBuffer();
            String line;
            // readLine drops line breaks, so a body of "a\nb" is joined as "ab"; for JSON this is
            // harmless because raw newlines can only appear as whitespace between tokens.
            while ((line= reader.readLine())!=null){
                buffer.append(line);
            }
            result = buffer.toString().trim();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(urlConnection!=null){
                urlConnection.disconnect();
            }
        }

        return result;

    }

    private String webserviceCallingWithPost(String url,ArrayList<serverKeyValue> keyValuePair)throws IOException {
        InputStream is = null;
        HttpURLConnection conn= null;
        String result=null;

        try {
            URL url2= new URL(url);
            conn= (HttpURLConnection) url2.openConnection();
            // The read timeout limits waiting for data after connecting, the connect timeout
            // limits setting up the connection; when either expires the exception is logged below
            // and null is returned.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // getOutputStream already opens the connection, so the later connect() adds nothing;
            // the body must be completely written and closed before getInputStream, which sends it
            // and reads the reply.
            OutputStream os= conn.getOutputStream();
            BufferedWriter writer= new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(keyValuePair));
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            is= conn.getInputStream();
            BufferedReader reader= new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer= new StringBuffer();
            String line;
            while ((line= reader.readLine())!=null){
                buffer.append(line);
            }
            result = buffer.toString().trim();
            reader.close();

        } catch (Exception e) {
            // Unlike the GET path, failures here go to logcat under this tag rather than to a
            // printed stack trace.
            Log.d("Exception while fetching data", e.toString());
        } finally {
            // An IOException from closing the stream propagates to getServerResult, which catches
            // it, leaving server_result unassigned and therefore null.
            if (is != null)
                is.close();
            conn.disconnect();

        }
        return result;
    }

    // Builds a URL-encoded form body from the key/value pairs
    private String getQuery(List<serverKeyValue> keyValuePair) throws UnsupportedEncodingException
    {
        // Example: pairs (name, "A B") and (id, "7") produce "name=A+B&id=7", since URLEncoder
        // turns a space into '+' and escapes '&' and '=' inside values.
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (serverKeyValue pair : keyValuePair)
        {
            // The first flag places "&" only between pairs, never before the first or after the
            // last; an empty list gives "".
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        // Prints the full encoded body to standard output, including every value being sent.
        System.out.println("string++++++"+result.toString());
        return result.toString();
    }
}
