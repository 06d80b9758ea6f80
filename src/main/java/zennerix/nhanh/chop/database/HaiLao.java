/*
 * Holds one record of string fields with a plain getter and setter for each: _id, cauhoi, the four
 * fields a to d, dapandung, the matching fields gt_a to gt_d, nickname and mat_day. It implements
 * Serializable, so whole objects or lists of them can be written as Java serialized data, for
 * example into Intent extras.
 */
package zennerix.nhanh.chop.database;

import java.io.Serializable;

public class HaiLao implements Serializable {

    /**
     * The fields are package-private, so code in the same package can read and write them without
     * the accessors.
     */
    String _id;
    String cauhoi;
    String a;
    String b;
    String c;
    String d;
    String dapandung;
    String gt_a;
    String gt_b;
    String gt_c;
    String gt_d;
    String nickname;
    String mat_day;
    /**
     * While this stays 1L, data written before a field change can still be read back, and any
     * field missing from that data keeps its default value.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Sets mat_day to "0" so a new record starts with a value there; every other field stays null
     * until it is set.
     */
    public HaiLao(){
        this.mat_day ="0";
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCauhoi() {
        return cauhoi;
    }

    public void setCauhoi(String cauhoi) {
        this.cauhoi = cauhoi;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }


    public String getDapandung() {
        return dapandung;
    }

    public void setDapandung(String dapandung) {
        this.dapandung = dapandung;
    }
    public String getGt_a() {
        return gt_a;
    }

    public void setGt_a(String gt_a) {
        this.gt_a = gt_a;
    }
    public String getGt_b() {
        return gt_b;
    }

    public void setGt_b(String gt_b) {
        this.gt_b = gt_b;
    }

    public String getGt_c() {
        return gt_c;
    }

    public void setGt_c(String gt_c) {
        this.gt_c = gt_c;
    }

    public String getGt_d() {
        return gt_d;
    }

    public void setGt_d(String gt_d) {
        this.gt_d = gt_d;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMat_day() {
        return mat_day;
    }

    public void setMat_day(String mat_day) {
        this.mat_day = mat_day;
    }
}
