/*
 * Keeps a communicationList as raw JSON text given to the constructor, with id, name and
 * headPortrait set afterwards through setters. Each call to getCommunicationListArry parses that
 * text again into Communication objects through StringToJson.
 */
package com.jalnora.patient.model.docmessage;

import android.content.Context;
import com.jalnora.patient.util.StringToJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class MainCommunication {
    private String id;
    private String name;
    private String headPortrait;
    private String communicationList;

    public MainCommunication(String communicationList) {
        this.communicationList = communicationList;
    }

    /**
     * Never returns null. A null or malformed communicationList throws inside the try, the
     * exception is dropped, and an empty list comes back.
     */
    public List<Communication> getCommunicationListArry(Context context) {
        List<Communication> list = null;
        try {
            list = new StringToJson<Communication>().JsonStringToList(new JSONArray(communicationList), Communication.class, context);
        } catch (Exception e) {
        }
        if (list == null) list = new ArrayList<Communication>();
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
