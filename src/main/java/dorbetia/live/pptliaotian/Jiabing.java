/*
 * Holds one guest entry with an id, name and phone, plus a checked flag that is false until
 * setIscheck changes it.
 */
package dorbetia.live.pptliaotian;

public class Jiabing {
    private String id;
    private String name;
    private String phone;
    private boolean ischeck;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
