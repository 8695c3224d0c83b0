/*
 * Holds two String fields that are read through getters; no setters are declared.
 */
package com.EvreTor;

public class ModelDmrTxn {

    private String id,banner_image;

    public String getId() {
        return id;
    }

    public String getBanner_image() {
        return banner_image;
    }
}
