/*
 * Attaches a document's id to an object built from that document, apart from its stored fields.
 */
package com.drariza.personalroadmap;

import android.support.annotation.NonNull;

import com.google.firebase.firestore.Exclude;

public class PostID {

    @Exclude
    public String PostID;

    public <T extends PostID> T withId(@NonNull final String id){
        this.PostID = id;
        // Returns this same object cast to the caller's subclass type, so the call can be chained.
        return (T) this;
    }
}
