/*
 * Lets a Firestore-mapped model carry its document id, which @Exclude keeps out of mapping, and
 * set it by chaining withId.
 */
package com.drariza.personalroadmap;

import android.support.annotation.NonNull;

import com.google.firebase.firestore.Exclude;

public class CompetencyID {

    @Exclude
    public String CompetencyID;

    public <T extends CompetencyID> T withId(@NonNull final String id){
        this.CompetencyID = id;
        return (T) this;
    }
}
