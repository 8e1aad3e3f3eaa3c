/*
 * Groups one date string with the Drug and Symp lists recorded on it; the getters return the held
 * lists themselves.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

/**
 * Symptoms and drugs recorded on one date.
 */
public class SympDrug {
    private String date;
    private ArrayList<Drug> drug;
    private ArrayList<Symp> symp;

    public String getDate() { return date; }
    public ArrayList<Drug> getDrug() { return drug; }
    public ArrayList<Symp> getSymp() { return symp; }
}
