/*
 * Refreshes the country list in the background: it checks for an internet connection with
 * CheckInternetStatus and only when one is found calls MyAPIServices.getCountryList with true,
 * producing no result.
 */
package com.app.nairan.java_class;

import android.content.Context;
import android.os.AsyncTask;

public class GetCountryTask extends AsyncTask<Void, Void, Void> {
    
    private static final String TAG = "GetCountryTask";
    Context context;
    
    public GetCountryTask(Context context){
        this.context = context;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        CheckInternetStatus checkInternetStatus = new CheckInternetStatus();
        boolean is_internet = checkInternetStatus.checkIt(context);
        if(is_internet){
            new MyAPIServices(context).getCountryList(true);
        }
        return null;
    }
    
}
