/*
 * Refreshes the village list in the background: it checks for an internet connection with
 * CheckInternetStatus and only when one is found calls MyAPIServices.getVillageList with true,
 * producing no result.
 */
package com.app.nairan.java_class;

import android.content.Context;
import android.os.AsyncTask;

public class GetVillageTask extends AsyncTask<Void, Void, Void> {
    
    private static final String TAG = "GetVillageTask";
    Context context;
    
    public GetVillageTask(Context context){
        this.context = context;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        CheckInternetStatus checkInternetStatus = new CheckInternetStatus();
        boolean is_internet = checkInternetStatus.checkIt(context);
        if(is_internet){
            new MyAPIServices(context).getVillageList(true);
        }
        return null;
    }
    
}
