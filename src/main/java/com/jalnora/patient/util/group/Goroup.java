/*
 * A named node whose listGoroup holds child nodes of the same type, forming a tree; the child list
 * starts empty, and callers add children through the returned list.
 */
package com.jalnora.patient.util.group;

import java.util.ArrayList;
import java.util.List;

public class Goroup {
    private String id;
    private String name;
    private List<Goroup> listGoroup = new ArrayList<Goroup>();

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

    public List<Goroup> getListGoroup() {
        return listGoroup;
    }
}
