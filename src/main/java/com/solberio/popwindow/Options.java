package com.solberio.popwindow;

/**
 * One choice of a pop-up: its id, the name shown, whether it is checked, and any object the
 * caller hangs on it.
 */
public class Options {
    private String id;
    private String name;
    private boolean ischeck;
    private Object object;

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

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
