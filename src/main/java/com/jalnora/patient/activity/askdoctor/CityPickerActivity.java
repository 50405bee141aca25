package com.jalnora.patient.activity.askdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenmevex.model.HavedocCity;
import com.jalnora.patient.R;
import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.json.JSONArray;

/**
 * City picker for the doctor search. DoctorCityUtil opens it with the cities that have doctors
 * (the "json" extra, a HavedocCity array in first-letter order). The first row, 全国, clears the
 * filter. A tap returns result 300 with "city" (the name) and "cityid" ("" for 全国).
 */
public class CityPickerActivity extends BaseActivity {

    private List<HavedocCity> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citypicker);
        setActionBarTitle("选择城市");
        try {
            cities = new StringToJson<HavedocCity>().JsonStringToList(
                    new JSONArray(getIntent().getStringExtra("json")), HavedocCity.class, this);
        } catch (Exception e) {
            // no list: only 全国 is offered
        }
        List<String> names = new ArrayList<>();
        names.add("全国");
        for (HavedocCity city : cities) {
            names.add(city.getCityName());
        }
        ListView listView = (ListView) findViewById(R.id.citypicker_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                if (position == 0) {
                    data.putExtra("city", "全国");
                    data.putExtra("cityid", "");
                } else {
                    data.putExtra("city", cities.get(position - 1).getCityName());
                    data.putExtra("cityid", cities.get(position - 1).getId());
                }
                setResult(300, data);
                finish();
            }
        });
    }
}
