/*
 * Enumerates diabetes types, each carrying a Chinese display label returned by getInfo.
 */
package dorbetia.live.rtcutil;

public enum DiabetesType {

    t1dm("一型糖尿病"),
    t2dm("二型糖尿病"),
    gdm("妊娠糖尿病"),
    others("其他糖尿病"),
    unknown("未知类型");

    private final String info;

    DiabetesType(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
