/*
 * Binds a list of Country items to a spinner, giving the closed view and every drop-down row the
 * same one-line layout. getView and getDropDownView both delegate to initview, which inflates
 * layout_spinner only when no recycled view is passed in and then writes the country's name into
 * its txt_title view.
 */
package com.app.nairan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.nairan.R;
import com.app.nairan.model.Country;

import java.util.ArrayList;

public class Adapter_Country extends ArrayAdapter<Country> {

    public Adapter_Country(Context context, ArrayList<Country> countries) {
        // Resource id 0 is passed because initview inflates its own layout for every row the base
        // class asks for.
        super(context, 0, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initview(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initview(position, convertView, parent);
    }

    private View initview(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Country country = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_spinner, parent, false);
        }
        // Lookup view for data population
        TextView txt_title = convertView.findViewById(R.id.txt_title);
        txt_title.setText(country.getName());
        return convertView;
    }
}
