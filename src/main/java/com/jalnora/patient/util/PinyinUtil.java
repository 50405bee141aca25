/*
 * Reorders cities by first letter: gathers the distinct letters, sorts them, then appends the
 * matching cities letter by letter, keeping input order within each letter.
 */
package com.jalnora.patient.util;

import com.jalnora.patient.model.PingyinCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinUtil {

    /**
     * Example: [Beijing(B), Anshan(A), Baoding(B)] gives letters [A, B] and returns [Anshan,
     * Beijing, Baoding]. The loops cost letters × cities comparisons.
     */
    public List<PingyinCity> getpinyin(List<PingyinCity> pingyinCities){

        List<PingyinCity> pingyinCityList;
        pingyinCityList= new ArrayList<>();
        List<String> py=new ArrayList<>();

        for (int i = 0; i <pingyinCities.size() ; i++) {
            String firstLetter=pingyinCities.get(i).getFirstletter();
            if (!py.contains(firstLetter)) {
                py.add(firstLetter);
            }
        }

        Collections.sort(py);
        for (int i = 0; i <py.size() ; i++) {
            for (int j = 0; j <pingyinCities.size(); j++) {
                String res=py.get(i);
                String res2=pingyinCities.get(j).getFirstletter();
                if (res2.equals(res)){
                    pingyinCityList.add(pingyinCities.get(j));
                }
            }

        }
        return pingyinCityList;
    }

}
