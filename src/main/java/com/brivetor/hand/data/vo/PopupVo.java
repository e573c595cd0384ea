/*
 * A plain data holder for one popup entry: image variants, each with a matching JSON string, plus
 * element identifiers and several int flags and codes. It is filled and read through public fields
 * or their get/set pairs, with no logic between them.
 */
package com.brivetor.hand.data.vo;

public class PopupVo {


    /**
     * Every field is public and also has accessors, so callers can read or write either way. The
     * getters and setters add no checks or conversion.
     */
    public String imgFocus;
    public String url;
    public int layer;
    public String image;
    public String eleId;
    public String eleType;
    /**
     * The int fields start at 0 and the String fields at null until something sets them. Nothing
     * in this class limits their values.
     */
    public int resType;
    public String eleValue;
    public String eleName;
    public int freeFlag;
    public String imageVA;
    public String imageVB;
    public String imageVC;
    public int rule;
    /**
     * Each *json string is stored apart from the image field with the same letter. Setting one
     * never changes the other, so callers must keep each pair in step themselves.
     */
    public String imageVAjson;
    public String imageVBjson;
    public String imageVCjson;
    /**
     * optType is declared after the other fields but its accessors come first. Order has no effect
     * because every accessor touches only its own field.
     */
    public int optType;

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImgFocus() {
        return imgFocus;
    }

    public void setImgFocus(String imgFocus) {
        this.imgFocus = imgFocus;
    }

    public String getEleId() {
        return eleId;
    }

    public void setEleId(String eleId) {
        this.eleId = eleId;
    }

    public String getEleType() {
        return eleType;
    }

    public void setEleType(String eleType) {
        this.eleType = eleType;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getEleValue() {
        return eleValue;
    }

    public void setEleValue(String eleValue) {
        this.eleValue = eleValue;
    }

    public String getEleName() {
        return eleName;
    }

    public void setEleName(String eleName) {
        this.eleName = eleName;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }

    public String getImageVA() {
        return imageVA;
    }

    public void setImageVA(String imageVA) {
        this.imageVA = imageVA;
    }

    public String getImageVB() {
        return imageVB;
    }

    public void setImageVB(String imageVB) {
        this.imageVB = imageVB;
    }

    public String getImageVC() {
        return imageVC;
    }

    public void setImageVC(String imageVC) {
        this.imageVC = imageVC;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public String getImageVAjson() {
        return imageVAjson;
    }

    public void setImageVAjson(String imageVAjson) {
        this.imageVAjson = imageVAjson;
    }

    public String getImageVBjson() {
        return imageVBjson;
    }

    public void setImageVBjson(String imageVBjson) {
        this.imageVBjson = imageVBjson;
    }

    public String getImageVCjson() {
        return imageVCjson;
    }

    public void setImageVCjson(String imageVCjson) {
        this.imageVCjson = imageVCjson;
    }
}
