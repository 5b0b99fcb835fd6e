/*
 * Shows a search screen over data held in the local database, or leaves it when that data is
 * empty. check_update counts rows through MyDatabaseHelper. With no rows, it either starts
 * Update_Task1 and closes, or opens No_Internet_Activity when there is no connection. With data,
 * fetchData fills three chained spinners whose listeners write mantagheh_id, nahieh_id and
 * komiteh_id. The click handlers from init_views read those three fields to decide which activity
 * to open and which "type" and "id_type" extras to send.
 */
package com.app.nairan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.app.nairan.R;
import com.app.nairan.database.MyDatabaseHelper;
import com.app.nairan.java_class.CheckInternetStatus;
import com.app.nairan.java_class.Update_Task1;
import com.app.nairan.model.KomiteShahri;
import com.app.nairan.model.Nahieh;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class SearchMahdodeKhadamati extends AppCompatActivity {

    /**
     * The three ids start at 0 and are only changed by the spinner listeners. nahieh_id and
     * komiteh_id become -1 while a spinner shows its placeholder entry, and a database id
     * otherwise.
     */
    private int mantagheh_id = 0;
    private int nahieh_id = 0;
    private int komiteh_id = 0;
    /**
     * Set when the instance is built, so it refers to this activity in every method below.
     */
    private Context context = this;
    private Spinner sp_Mantagheh;
    private Spinner sp_Nahieh;
    private Spinner sp_Komiteh;
    private TextView txt_advancSearch;
    private Button searchButton;
    private ImageButton btn_searchKeshvari;
    private TextView txt_searchKeshvari;
    private ImageButton btn_searchgps;
    private TextView txt_searchgps;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search_mahdode_khadamati);
        // Views and listeners are only wired inside check_update when data exists. On the other
        // paths the activity finishes without them.
        check_update();
    }

    private void check_update() {
        MyDatabaseHelper db = new MyDatabaseHelper(context);
        // Any count of zero or less is treated as an empty database.
        int dataNumber = db.GetOstanCount();
        if (dataNumber <= 0) {
            if (check_internet()) {
                // The task is started and the activity closes at once; it does not wait for the
                // task to end.
                new Update_Task1(context).execute();
                // A toast, not a snackbar on this activity, so the message outlives the finish below.
                Toast.makeText(context, R.string.m_error_loding_data, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Intent i = new Intent(context, No_Internet_Activity.class);
                // Passes a fixed "activity" value so the receiving activity can tell which screen
                // sent it.
                i.putExtra("activity", "meetings_region");
                // finish only marks this activity to close, so startActivity on the next line
                // still runs from this context.
                finish();
                startActivity(i);
            }
        } else {
            // fetchData sets up the spinners and init_views the buttons. Both only touch views
            // that setContentView has already inflated.
            fetchData();
            init_views();
        }
    }


    private void init_views() {

        txt_advancSearch = findViewById(R.id.txt_advancedSearch);
        searchButton = findViewById(R.id.search_mahdodeKhadamati);
        btn_searchKeshvari = findViewById(R.id.btn_search_keshvari);
        txt_searchKeshvari = findViewById(R.id.txt_search_keshvari);
        btn_searchgps = findViewById(R.id.btn_search_gps);
        txt_searchgps = findViewById(R.id.txt_search_gps);
        img_back = findViewById(R.id.img_back);

        // Decides the search scope from the three ids. With mantagheh_id 1 and nahieh_id 0, the
        // Nahieh spinner has not reported yet, so the user is asked to choose an area. With
        // nahieh_id 5 and komiteh_id -1, it sends "nah" with "5". With komiteh_id 8 as well, it
        // sends "kom" with "8". If nahieh_id is -1 (placeholder), no branch matches and the
        // m_choose_item message is shown.
        txt_advancSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAble = false;
                Intent i = new Intent(SearchMahdodeKhadamati.this, AdvancedSearch.class);
                if (mantagheh_id > 0 && nahieh_id == 0 && komiteh_id <= 0) {
                    Snackbar snack = Snackbar.make(findViewById(android.R.id.content), R.string.m_choose_area, Snackbar.LENGTH_SHORT);
                    View view = snack.getView();
                    // Forces right-to-left layout on the snackbar view so its text follows the
                    // right-to-left direction.
                    ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snack.show();
                    return;
                } else if (mantagheh_id > 0 && nahieh_id > 0 && komiteh_id <= 0) {
                    isAble = true;
                    i.putExtra("type", "nah");
                    i.putExtra("id_type", String.valueOf(nahieh_id));

                } else if (mantagheh_id > 0 && nahieh_id > 0 && komiteh_id > 0) {
                    isAble = true;
                    i.putExtra("type", "kom");
                    i.putExtra("id_type", String.valueOf(komiteh_id));

                }
                if (isAble) {
                    // Only reached when a "type" and "id_type" pair was set above; "groupType" is
                    // always "0" here.
                    i.putExtra("groupType", "0");
                    startActivity(i);
                } else {
                    Snackbar snack = Snackbar.make(findViewById(android.R.id.content), R.string.m_choose_item, Snackbar.LENGTH_SHORT);
                    View view = snack.getView();
                    ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snack.show();
                }
            }
        });

        // Uses the same id checks as the advanced search handler. It opens GroupList instead and
        // also marks the request as not advanced with IsAdvanced "0".
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAble = false;
                Intent i = new Intent(SearchMahdodeKhadamati.this, GroupList.class);
                if (mantagheh_id > 0 && nahieh_id == 0 && komiteh_id <= 0) {
                    Snackbar snack = Snackbar.make(findViewById(android.R.id.content), R.string.m_choose_area, Snackbar.LENGTH_SHORT);
                    View view = snack.getView();
                    ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snack.show();
                    return;
                } else if (mantagheh_id > 0 && nahieh_id > 0 && komiteh_id <= 0) {
                    isAble = true;
                    i.putExtra("type", "nah");
                    i.putExtra("id_type", String.valueOf(nahieh_id));
                } else if (mantagheh_id > 0 && nahieh_id > 0 && komiteh_id > 0) {
                    isAble = true;
                    i.putExtra("type", "kom");
                    i.putExtra("id_type", String.valueOf(komiteh_id));

                }
                if (isAble) {
                    i.putExtra("groupType", "0");
                    i.putExtra("IsAdvanced", "0");
                    startActivity(i);
                } else {
                    Snackbar snack = Snackbar.make(findViewById(android.R.id.content), R.string.m_choose_item, Snackbar.LENGTH_SHORT);
                    View view = snack.getView();
                    ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snack.show();
                }
            }
        });

        btn_searchKeshvari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchMahdodeKhadamati.this, SearchTaghsimatKeshvari.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the back stack once
                // the user leaves it.
                i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
            }
        });

        // The text label repeats the button's action, so both open the same screen with the same
        // flag.
        txt_searchKeshvari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchMahdodeKhadamati.this, SearchTaghsimatKeshvari.class);
                i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
            }
        });

        // The button and the label beside it both go through callByGPS.
        btn_searchgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callByGPS();
            }
        });

        txt_searchgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callByGPS();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Opens GroupList with "type" set to "gps" and ignores the spinner ids. Unlike the spinner
     * paths, "id_type" is put as an int 0 rather than a String, so a reader of this extra must
     * fetch it by its int type.
     */
    private void callByGPS() {
        Intent i = new Intent(this, GroupList.class);
        i.putExtra("type", "gps");
        i.putExtra("id_type", 0);
        i.putExtra("groupType", "0");
        i.putExtra("IsAdvanced", "0");
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }

    /**
     * Builds the first spinner, and each selection in it rebuilds the next spinner down. Only the
     * first adapter is created here; the other two are created inside the listeners.
     */
    private void fetchData() {
        final MyDatabaseHelper db = new MyDatabaseHelper(this);
        final List<String> spinnerArray = new ArrayList<>();
        // The first spinner holds exactly one fixed entry, so its only selectable position is 0.
        spinnerArray.add(0, "شورای منطقه ایران");
        sp_Mantagheh = findViewById(R.id.spn_mantagheh);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.rebingroup_spinner, spinnerArray);
        sp_Mantagheh.setAdapter(adapter);

        sp_Mantagheh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Set to 1 whatever the position, since the single entry has no database id. That
                // value is then the key for GetNahiehList.
                mantagheh_id = 1;

                //make the Nahieh list
                ArrayList<Nahieh> nahiehList = db.GetNahiehList(mantagheh_id);
                final List<String> spinnerArray2 = new ArrayList<>();
                final List<Integer> spinnerArray2_id = new ArrayList<>();
                // Starting at -1 puts a placeholder at index 0 with id -1, so each spinner
                // position maps to the same index in spinnerArray2_id. For example, with two
                // Nahieh rows, position 0 gives -1, and positions 1 and 2 give the rows' ids.
                for (int i = -1; i < nahiehList.size(); i++) {
                    if (i == -1) {
                        spinnerArray2.add("انتخاب ناحیه");
                        spinnerArray2_id.add(-1);
                    } else {
                        spinnerArray2.add(nahiehList.get(i).getName());
                        spinnerArray2_id.add(nahiehList.get(i).getId());
                    }
                }
                // Each time the first spinner fires, a new adapter and listener replace the ones
                // set before.
                sp_Nahieh = findViewById(R.id.spn_nahieh);
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                        SearchMahdodeKhadamati.this, R.layout.rebingroup_spinner, spinnerArray2);
                sp_Nahieh.setAdapter(adapter2);

                sp_Nahieh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The selected position matches an index in spinnerArray2_id, because both
                        // lists were filled in the same loop.
                        int nahiehPosition = sp_Nahieh.getSelectedItemPosition();
                        nahieh_id = spinnerArray2_id.get(nahiehPosition);

                        // When the placeholder is chosen, nahieh_id is -1 and that value is still
                        // passed to GetKomitehList.
                        ArrayList<KomiteShahri> komiteList = db.GetKomitehList(nahieh_id);
                        final List<String> spinnerArray3 = new ArrayList<>();
                        final List<Integer> spinnerArray3_id = new ArrayList<>();
                        // Uses the same placeholder scheme as the Nahieh list: position 0 maps to
                        // id -1, and each later position maps to the matching komite id.
                        for (int j = -1; j < komiteList.size(); j++) {
                            if (j == -1) {
                                spinnerArray3.add("انتخاب کمیته شهری");
                                spinnerArray3_id.add(-1);
                            } else {
                                spinnerArray3.add(komiteList.get(j).getName());
                                spinnerArray3_id.add(komiteList.get(j).getId());
                            }

                        }
                        sp_Komiteh = findViewById(R.id.spn_komiteh);
                        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
                                SearchMahdodeKhadamati.this, R.layout.rebingroup_spinner, spinnerArray3);
                        sp_Komiteh.setAdapter(adapter3);

                        sp_Komiteh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                int komitePosition = sp_Komiteh.getSelectedItemPosition();
                                // Is -1 while the placeholder is chosen. The search handlers then
                                // fall into the "nah" branch and search by nahieh_id alone.
                                komiteh_id = spinnerArray3_id.get(komitePosition);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {

                            }

                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });
    }

    /**
     * Checks the connection through CheckInternetStatus using this activity as context;
     * check_update is the only caller.
     */
    private boolean check_internet() {
        CheckInternetStatus status = new CheckInternetStatus();
        return status.checkIt(context);
    }



}
