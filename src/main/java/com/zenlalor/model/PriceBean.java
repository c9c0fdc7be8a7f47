/*
 * Holds four prices as strings, one each for month, quarter, single and year, behind plain setters
 * and getters. Each value is stored exactly as given, with no parsing, range check or null check,
 * so a null stays null and reads back as null.
 */
package com.zenlalor.model;

import java.io.Serializable;

public class PriceBean implements Serializable{

    private String month;
    private String quarter;
    private String single;
    private String year;

    public void setMonth(String month) {
        this.month = month;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public String getQuarter() {
        return quarter;
    }

    public String getSingle() {
        return single;
    }

    public String getYear() {
        return year;
    }

    /**
     * Wraps each value in single quotes; string concatenation turns a null field into the text
     * null, so an unset price prints as month='null'.
     */
    @Override
    public String toString() {
        return "PriceBean{" +
                "month='" + month + '\'' +
                ", quarter='" + quarter + '\'' +
                ", single='" + single + '\'' +
                ", year='" + year + '\'' +
                '}';
    }
}
