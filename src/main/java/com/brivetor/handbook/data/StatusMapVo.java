/*
 * Holds one entry of a status map. right, order, continueType and month are Integer values and
 * validDate is a String, with no checks or conversions.
 */
package com.brivetor.handbook.data;

public class StatusMapVo {
    /**
     * Each Integer field reads null when absent, which is distinct from 0, so callers can tell a
     * missing value from zero.
     */
    private Integer right;
    private Integer order;
    private Integer continueType;
    private Integer month;
    /**
     * Kept as text; no date format is parsed or enforced here.
     */
    private String validDate;

    public Integer getRight() {
        return right;
    }

    public void setRight(Integer right) {
        this.right = right;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getContinueType() {
        return continueType;
    }

    public void setContinueType(Integer continueType) {
        this.continueType = continueType;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
