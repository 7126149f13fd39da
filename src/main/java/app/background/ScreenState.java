package app.background;

import java.util.List;

import androidx.room.RoomDatabase.QueryCallback;

public final class ScreenState {

    public QueryCallback state;
    public List<Object> entries;
    public String name;

}
