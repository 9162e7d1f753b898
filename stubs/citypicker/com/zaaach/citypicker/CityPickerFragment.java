/*
 * Stand-in for CityPicker's CityPickerFragment (com.zaaach.citypicker), which no registry serves: a platform
 * ListView of the current city, the located city, the hot cities and all cities under their pinyin letters. Tapping
 * a city hands it to the OnPickListener; the located row asks the listener to locate (when the view is made, and on
 * a tap until a location came) and shows what locationChanged gives it.
 */
package com.zaaach.citypicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one flat list of title strings and City rows that the ListView adapter reads by position.
 * The list is rebuilt after each setter and when the view is made, so the adapter always matches
 * the latest cities and location state.
 */
public class CityPickerFragment extends Fragment {
    /** The state the app passes to locationChanged when the device was located. */
    private static final int LOCATE_SUCCESS = 132;
    private final List<Object> rows = new ArrayList<>();
    private List<City> allCities = Collections.emptyList();
    private List<HotCity> hotCities = Collections.emptyList();
    private City currentCity;
    private LocatedCity locatedCity = new LocatedCity("正在定位…", "", "");
    private int locateState;
    private OnPickListener listener;
    private BaseAdapter adapter;

    public void setAllCities(List<City> allCities, List<HotCity> hotCities, City currentCity) {
        this.allCities = allCities;
        this.hotCities = hotCities;
        this.currentCity = currentCity;
        rebuild();
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void locationChanged(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        rebuild();
    }

    /** Rows: a String is a section title, a City a city. */
    private void rebuild() {
        rows.clear();
        if (currentCity != null) {
            rows.add("当前城市");
            rows.add(currentCity);
        }
        rows.add("定位城市");
        rows.add(locatedCity);
        if (!hotCities.isEmpty()) rows.add("热门城市");
        rows.addAll(hotCities);
        String letter = null;
        for (City city : allCities) {
            if (!String.valueOf(city.getPinyin()).equals(letter)) rows.add(letter = String.valueOf(city.getPinyin()));
            rows.add(city);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void onRowClick(int position) {
        if (listener == null) return;
        City city = (City) rows.get(position);
        if (city == locatedCity && locateState != LOCATE_SUCCESS) listener.onLocate();
        else listener.onPick(position, city);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rebuild();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                return rows.get(position) instanceof City;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Object row = rows.get(position);
                boolean title = row instanceof String;
                TextView view = new TextView(parent.getContext());
                int pad = (int) ((title ? 6 : 14) * view.getResources().getDisplayMetrics().density);
                view.setPadding(3 * pad / (title ? 1 : 2), pad, pad, pad);
                view.setText(title ? (String) row : ((City) row).getName());
                view.setTextSize(title ? 13 : 15);
                view.setTextColor(title ? Color.GRAY : Color.BLACK);
                view.setBackgroundColor(title ? 0xFFF5F5F5 : Color.WHITE);
                return view;
            }
        };
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        if (locateState != LOCATE_SUCCESS && listener != null) listener.onLocate();
    }
}
