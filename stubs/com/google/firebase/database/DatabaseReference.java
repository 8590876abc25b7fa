/* Stand-in for a Firebase Realtime Database reference: a path in the in-memory FirebaseDatabase. */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /**
     * Stores the value at once and returns nothing, unlike Firebase's setValue, which returns a
     * Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
