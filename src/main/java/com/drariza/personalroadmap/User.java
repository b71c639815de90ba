package com.drariza.personalroadmap;

/**
 * A Users document: the name, divisi and unit_kerja of one user, filled by toObject.
 */
public class User {
    private String name;
    private String divisi;
    private String unit_kerja;

    /**
     * toObject(User.class) needs this no-argument constructor.
     */
    public User(){

    }

    public String getName() {
        return name;
    }

    public String getDivisi() {
        return divisi;
    }

    public String getUnit_kerja() {
        return unit_kerja;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDivisi(String divisi) {
        this.divisi = divisi;
    }

    public void setUnit_kerja(String unit_kerja) {
        this.unit_kerja = unit_kerja;
    }
}
