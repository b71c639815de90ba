/*
 * Holds one competency record as it is mapped to and from Firestore documents: its unit, name,
 * description, the id of the user who made it and a timestamp. The CompetencyID base carries the
 * document id.
 */
package com.drariza.personalroadmap;

import java.util.Date;

public class Competency extends CompetencyID {
    private String unit_kerja;
    private String name;
    private String desc;
    private String userid;
    private Date timestamp;

    /**
     * Firestore's toObject needs this empty constructor, and then fills the fields through the
     * setters.
     */
    public Competency(){

    }

    public Competency(String unit_kerja, String name, String desc, String userid, Date timestamp) {
        this.unit_kerja = unit_kerja;
        this.name = name;
        this.desc = desc;
        this.userid = userid;
        this.timestamp = timestamp;
    }

    public String getUnit_kerja() {
        return unit_kerja;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserid() {
        return userid;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setUnit_kerja(String unit_kerja) {
        this.unit_kerja = unit_kerja;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
